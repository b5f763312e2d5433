/*
 * Supplies Retrofit with Gson-backed converters. For each requested body type, it looks up a Gson
 * TypeAdapter and wraps it, together with the shared Gson instance, in a response or request
 * converter. Annotations and the Retrofit instance are not consulted, so a converter depends only
 * on the Java type.
 */
package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import gsonresponse.GsonResponseBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter(gson, adapter);
    }

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        // Delegates to the one-argument overload, so request converters can also be built without
        // Retrofit's annotation arrays.
        return requestBodyConverter(type);
    }

    public final Converter requestBodyConverter(Type type) {
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<Object>(gson, adapter);
    }
}
