package kr.co.sysavan.soundpoolcompat;

/** Native player of the SoundPoolCompat library: plays audio sources as streams. */
public final class AudioEngine {
    static {
        System.loadLibrary("SoundPoolCompat");
    }

    private AudioEngine() {
    }

    /** Starts a stream of the source; returns its id, 0 if the source holds no sound. */
    public static native int nativePlay(int sourceHandle, float volume, boolean loop);

    public static native void nativeStop(int streamId);
}
