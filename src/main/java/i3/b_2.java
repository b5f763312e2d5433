package i3;

import java.io.File;

import y2.x_2;

public final class b_2 implements x_2 {
    public final Object t;

    public b_2(File file) {
        // Rejects a missing file before it is stored.
        a8.a_2.i(file);
        this.t = file;
    }

    // A plain file holds nothing that needs releasing.
    @Override
    public void b() {
    }

    @Override
    public int c() {
        // Reports a fixed size of 1, whatever the file's length.
        return 1;
    }

    @Override
    public Class<File> d() {
        // The stored file's runtime class, which may be a subclass of File.
        return (Class<File>) t.getClass();
    }

    @Override
    public Object get() {
        return t;
    }
}
