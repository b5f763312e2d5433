/*
 * Wraps one native audio source handle from the SoundPoolCompat library and frees it exactly once,
 * either through an explicit release call or when the object is finalized.
 */
package kr.co.sysavan.soundpoolcompat;

import java.io.FileDescriptor;

/** Audio source. */
public class AudioSource {
    static {
        System.loadLibrary("SoundPoolCompat");
    }

    /** Native audio source handle. */
    public final int nativeHandle;
    public boolean released = false;

    public AudioSource() {
        nativeHandle = nativeCreateAudioSource();
    }

    /** Release resources. */
    public synchronized final void release() {
        // The flag is checked and set under the instance lock, so a release racing with finalize
        // frees the handle only once.
        if (!released) {
            released = true;
            nativeReleaseAudioSource(nativeHandle);
        }
    }

    @Override
    public final void finalize() {
        release();
    }

    public static native int nativeCreateAudioSource();

    public static native void nativeReleaseAudioSource(int nativeHandle);

    public static native boolean nativeSetAudioSourceFileDescriptor(
            int nativeHandle, FileDescriptor fd, long offset, long length);
};
