/*
 * Keeps a table of loaded sounds and a table of playing streams, each guarded by its own lock, so
 * load, play and unload can run on any thread. A sound gets its id before its data is set, and its
 * load status reaches the listener later on the main looper. Play asks the native engine for a
 * stream and maps it to its sound until a stream-end message removes it.
 */
package kr.co.sysavan.soundpoolcompat;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.io.FileDescriptor;

/**
 * Sound pool of the SoundPoolCompat library: each loaded sound is an {@link AudioSource}, each play a
 * stream of {@link AudioEngine}. Load results (what 1) and stream ends (what 2) are posted to the main
 * looper; load results go on to the listener.
 */
public final class SoundPoolEngine {

    public interface EngineListener {
        void onComplete(int soundId, int status);
    }

    public final boolean isMusic;
    public volatile boolean released = false;
    public EngineListener listener = null;
    public final SparseArray<AudioSource> sounds = new SparseArray<>();
    // streamId -> soundId
    public final SparseArray<Integer> playingSounds = new SparseArray<>();
    /**
     * Starts at 1 so a sound id is never 0, the value play returns for failure.
     */
    private int nextSoundId = 1;
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        handle(msg.what, msg.arg1, msg.arg2);
        return true;
    });

    public SoundPoolEngine(boolean isMusic) {
        this.isMusic = isMusic;
    }

    public final int load(FileDescriptor fd, long offset, long length) {
        AudioSource source = new AudioSource();
        int soundId;
        synchronized (sounds) {
            soundId = nextSoundId++;
            sounds.put(soundId, source);
        }
        boolean loaded = AudioSource.nativeSetAudioSourceFileDescriptor(source.nativeHandle, fd, offset, length);
        // Status 0 means the file descriptor was accepted and 1 that it was not; the sound stays
        // in the table either way.
        post(1, soundId, loaded ? 0 : 1);
        return soundId;
    }

    public final int play(int soundId, float volume, boolean loop) {
        AudioSource source;
        synchronized (sounds) {
            source = sounds.get(soundId);
        }
        // A released pool, or an id that is unknown or already unloaded, plays nothing and returns
        // 0.
        if (released || source == null) {
            return 0;
        }
        int streamId = AudioEngine.nativePlay(source.nativeHandle, volume, loop);
        if (streamId > 0) {
            synchronized (playingSounds) {
                playingSounds.put(streamId, soundId);
            }
        }
        return streamId;
    }

    public final void post(int what, int arg1, int arg2) {
        handler.obtainMessage(what, arg1, arg2).sendToTarget();
    }

    private void handle(int what, int arg1, int arg2) {
        if (what == 1) {
            EngineListener listener = this.listener;
            if (listener != null) {
                listener.onComplete(arg1, arg2);
            }
        } else if (what == 2) {
            synchronized (playingSounds) {
                playingSounds.remove(arg1);
            }
        }
    }

    /**
     * Removes the sound under the lock, then releases its native source outside the lock.
     */
    public final void unloadSound(int soundId) {
        AudioSource source;
        synchronized (sounds) {
            source = sounds.get(soundId);
            sounds.remove(soundId);
        }
        if (source != null) {
            source.release();
        }
    }
}
