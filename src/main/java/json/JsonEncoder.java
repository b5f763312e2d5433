/*
 * Serializes Java values to JSON through an Android JsonWriter wrapped around the given Writer.
 * writeValue picks a form by checking, in order: null, Number, arrays, Collection, Map, a
 * per-class ObjectEncoder, a per-class ValueEncoder, Enum, and finally the fallback encoder.
 * Object encoders call back into add, addInt, addLong and addBoolean, and value encoders call
 * writeString and writeBoolean, so nested values recurse through this same instance and writer.
 * Named fields go through writeNamedValue, which handles null according to serializeNulls. Many
 * writes first call checkActive, which throws once active is false.
 */
package json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

public final class JsonEncoder implements ObjectEncoderContext, ValueEncoderContext {
    public final JsonWriter writer;
    /**
     * Looked up by the value's exact runtime class, so a subclass does not match an encoder
     * registered for its parent.
     */
    public final Map<Class<?>, ObjectEncoder<?>> serializers;
    public final Map<Class<?>, ValueEncoder<?>> valueSerializers;
    /**
     * Used for any non-null value that no earlier branch of writeValue handles; its output is
     * wrapped in a JSON object.
     */
    public final ObjectEncoder<Object> fallbackSerializer;
    // true이면 null 값은 이름째로 생략한다.
    public final boolean serializeNulls;

    /**
     * 각 Context가 활성인지 여부를 나타낸다.
     */
    public boolean active = true;

    public JsonEncoder(Writer writer,
                       HashMap<Class<?>, ObjectEncoder<?>> serializers,
                       HashMap<Class<?>, ValueEncoder<?>> valueSerializers,
                       ObjectEncoder<Object> fallbackSerializer,
                       boolean serializeNulls) {
        // The caller's Writer is wrapped, not replaced, so the JSON text goes into it as
        // JsonWriter emits it.
        this.writer = new JsonWriter(writer);
        // The maps are stored by reference, so later changes to them affect lookups in writeValue.
        this.serializers = serializers;
        this.valueSerializers = valueSerializers;
        this.fallbackSerializer = fallbackSerializer;
        this.serializeNulls = serializeNulls;
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        // Delegates to writeNamedValue, so null handling follows serializeNulls; the typed add
        // methods below write the name and value with no null case.
        return writeNamedValue(value, field.name);
    }

    @Override
    public ObjectEncoderContext addBoolean(FieldDescriptor field, boolean value) throws IOException {
        checkActive();
        // Writes into the object that writeValue opened around the calling encoder; JsonWriter
        // throws if no object is open.
        writer.name(field.name);
        checkActive();
        writer.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext addInt(FieldDescriptor field, int value) throws IOException {
        checkActive();
        writer.name(field.name);
        checkActive();
        writer.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext addLong(FieldDescriptor field, long value) throws IOException {
        checkActive();
        writer.name(field.name);
        checkActive();
        writer.value(value);
        return this;
    }

    public final JsonEncoder writeValue(Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return this;
        }

        // Boxed numbers are written directly by JsonWriter, never through a registered encoder,
        // because this check comes before the encoder lookups.
        if (value instanceof Number) {
            writer.value((Number) value);
            return this;
        }

        if (value.getClass().isArray()) {
            // byte 배열은 base64 문자열로 저장함.
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                // NO_WRAP keeps the base64 text on one line with no trailing newline, so it fits
                // in a single JSON string.
                String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
                checkActive();
                writer.value(encoded);
                return this;
            }

            // Primitive arrays are written element by element; for example, int[]{1, 2} becomes
            // [1,2].
            writer.beginArray();
            if (value instanceof int[]) {
                int[] array = (int[]) value;
                for (int each : array) {
                    writer.value(each);
                }
            } else if (value instanceof long[]) {
                long[] array = (long[]) value;
                for (long each : array) {
                    checkActive();
                    writer.value(each);
                }
            } else if (value instanceof double[]) {
                double[] array = (double[]) value;
                for (double each : array) {
                    writer.value(each);
                }
            } else if (value instanceof boolean[]) {
                boolean[] array = (boolean[]) value;
                for (boolean each : array) {
                    writer.value(each);
                }
            } else if (value instanceof Number[]) {
                // Number[] and other object arrays recurse through writeValue, so null elements
                // become JSON null and nested arrays or maps nest.
                Number[] array = (Number[]) value;
                for (Number each : array) {
                    writeValue(each);
                }
            } else {
                Object[] array = (Object[]) value;
                for (Object each : array) {
                    writeValue(each);
                }
            }
            writer.endArray();
            return this;
        }

        if (value instanceof Collection<?>) {
            // Any Collection, including a Set, becomes a JSON array in its iteration order.
            Collection<?> collection = (Collection<?>) value;
            writer.beginArray();
            for (Object each : collection) {
                writeValue(each);
            }
            writer.endArray();
            return this;
        }

        if (value instanceof Map<?, ?>) {
            Map<?, ?> map = (Map<?, ?>) value;
            writer.beginObject();
            // Entries follow the map's iteration order; each value goes through writeNamedValue,
            // so a null value is dropped or written as null according to serializeNulls.
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Map의 키는 String만 지원함.
                Object k = entry.getKey();
                try {
                    String name = (String) k;
                    writeNamedValue(entry.getValue(), name);
                } catch (ClassCastException e) {
                    // The cast failure is rethrown as EncodingException naming the key and its
                    // class; entries already written stay in the output.
                    throw new EncodingException(String.format(
                            "Only String keys are currently supported in maps, " +
                                    "got %s of type %s instead.", k, k.getClass()), e);
                }
            }
            writer.endObject();
            return this;
        }

        // A registered ObjectEncoder takes precedence over a ValueEncoder for the same class, and
        // both take precedence over the Enum branch, so an enum with an encoder is not written by
        // name.
        Class<?> clazz = value.getClass();
        @SuppressWarnings("unchecked")
        ObjectEncoder<Object> encoder = (ObjectEncoder<Object>) serializers.get(clazz);
        if (encoder != null) {
            writer.beginObject();
            // The encoder writes its fields through this context's add methods, between the braces
            // opened here.
            encoder.encode(value, this);
            writer.endObject();
            return this;
        }

        Class<?> valueClass = value.getClass();
        @SuppressWarnings("unchecked")
        ValueEncoder<Object> valueEncoder = (ValueEncoder<Object>) valueSerializers.get(valueClass);

        if (valueEncoder != null) {
            // A ValueEncoder writes one bare value via writeString or writeBoolean, with no
            // surrounding braces.
            valueEncoder.encode(value, this);
            return this;
        }

        if (value instanceof Enum<?>) {
            // Uses name(), not toString(), so a constant RED becomes the string "RED".
            String name = ((Enum<?>) value).name();
            checkActive();
            writer.value(name);
            return this;
        }

        writer.beginObject();
        fallbackSerializer.encode(value, this);
        writer.endObject();
        return this;
    }

    public final JsonEncoder writeNamedValue(Object value, String name) throws IOException {
        // With serializeNulls true, a null value writes nothing, not even the name, so a map {"a":
        // null} encodes as {}; with it false, the name is followed by null, giving {"a":null}.
        if (this.serializeNulls) {
            if (value == null) {
                return this;
            }
            checkActive();
            writer.name(name);
            return writeValue(value);
        }
        checkActive();
        writer.name(name);
        if (value == null) {
            writer.nullValue();
            return this;
        }
        return writeValue(value);
    }

    @Override
    public ValueEncoderContext writeString(String value) throws IOException {
        checkActive();
        writer.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext writeBoolean(boolean value) throws IOException {
        checkActive();
        writer.value(value);
        return this;
    }

    /**
     * Guards writes once active has been cleared; clearing it is left to whoever owns this
     * context.
     */
    public final void checkActive() {
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
