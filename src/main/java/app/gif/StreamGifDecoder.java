/*
 * Checks whether a stream holds a GIF, then decodes it by reading the whole stream into memory and
 * passing those bytes to a ByteBuffer-based decoder. a() gates decoding and b() does the buffering
 * before delegating to gifDecoder.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import w2.k_2;

import y2.x_2;

public final class StreamGifDecoder implements k_2 {
    public final List<ImageHeaderParser> parsers;

    public final z2.b_2 arrayPool;

    public final k_2<ByteBuffer, c_2> gifDecoder;

    @Override
    public final boolean a(Object source, w2.i_2 options) throws IOException {
        InputStream stream = (InputStream) source;
        // The option flag is checked first, so when it is true the header parsers are never
        // consulted. Otherwise the stream is accepted only if the parsers report GIF.
        boolean result = !options.c(h_2.b).booleanValue() && com.bumptech.glide.load.a_2.c(arrayPool, stream, parsers) == ImageHeaderParser.ImageType.GIF;
        return result;
    }

    @Override
    public final x_2 b(Object source, int width2, int width, w2.i_2 options) throws IOException {
        // The stream is read in 16384-byte chunks to its end, so the entire GIF is held in memory
        // before decoding.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(16384);
        byte[] data = null;
        try {
            byte[] bytes = new byte[16384];
            int length;
            while ((length = ((InputStream) source).read(bytes)) != -1) {
                outputStream.write(bytes, 0, length);
            }
            outputStream.flush();
            data = outputStream.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
        }
        // A read failure is only logged at WARN level and leaves data null, so the caller gets
        // null instead of an IOException.
        if (data == null) {
            return null;
        } else {
            return gifDecoder.b(ByteBuffer.wrap(data), width2, width, options);
        }
    }

    public StreamGifDecoder(List parsers, a_2 gifDecoder, z2.b_2 arrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }
}
