/*
 * Sends sound operations to one of two backends, chosen once at construction: a platform SoundPool
 * or a SoundPoolEngine. Load-complete events from either backend are forwarded to the single
 * replaceable LoadListener. The forwarder holds the shared lock while it reads and calls the
 * listener. In SoundPool mode the wrapper also keeps loaded sound ids in a SparseArray. markLoaded
 * adds ids to it and unload removes them.
 */
package kr.co.sysavan.soundpoolcompat;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseArray;

public final class SoundPoolWrapper {
    
    /**
     * Decides which of soundPool or engine is set; stop and unload branch on it.
     */
    public final boolean useEngine;
    public       LoadListener listener = null;
    /**
     * Both forwarders hold this lock while reading and invoking the listener, so listener
     * callbacks never overlap.
     */
    public final Object       lock = new Object();
    
    public          SoundPool        soundPool = null;
    /**
     * Created only in SoundPool mode; values are null, so the array is used as a set of keys.
     */
    public SparseArray<Object> loadedSounds;
    public          SoundPoolEngine  engine    = null;
    
    static {
        Log.isLoggable("SoundPoolCompat", 3);
    }
    
    /**
     * Passes SoundPool's sampleId through unchanged as the sound id.
     */
    public final class SoundPoolLoadForwarder implements SoundPool.OnLoadCompleteListener {
        
        @Override
        public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
            synchronized (lock) {
                LoadListener listener = SoundPoolWrapper.this.listener;
                if (listener != null)
                    listener.onLoadComplete(sampleId, status);
            }
        }
    }
    
    public final class EngineCompletionForwarder implements SoundPoolEngine.EngineListener {
        
        public final void onComplete(int soundId, int status) {
            synchronized (lock) {
                LoadListener listener = SoundPoolWrapper.this.listener;
                if (listener != null)
                    listener.onLoadComplete(soundId, status);
            }
        }
    }
    
    public interface LoadListener {
        void onLoadComplete(int soundId, int status);
    }
    
    public SoundPoolWrapper(int maxStreams, boolean useEngine, boolean isMusic) {
        this.useEngine = useEngine;
        if (useEngine) {
            engine = new SoundPoolEngine(isMusic);
            engine.listener = new EngineCompletionForwarder();
        } else {
            // The last argument is SoundPool's source-quality value; all streams play on the music
            // stream type.
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPoolLoadForwarder());
            loadedSounds = new SparseArray<>(256);
        }
    }
    
    public final void markLoaded(int soundId) {
        synchronized (loadedSounds) {
            // append is cheapest for ascending keys and falls back to an ordinary insert
            // otherwise; a repeated id simply replaces itself.
            loadedSounds.append(soundId, null);
        }
    }
    
    public final void stop(int streamId) {
        if (useEngine) {
            SoundPoolEngine engine = this.engine;
            // Once the engine is released, stop does nothing.
            if (!engine.released) {
                AudioEngine.nativeStop(streamId);
                synchronized (engine.playingSounds) {
                    // A message is posted only for a stream still listed in playingSounds, so
                    // stopping an unknown or finished stream posts nothing.
                    if (engine.playingSounds.indexOfKey(streamId) >= 0)
                        engine.post(2, streamId, 1);
                }
            }
        } else
            soundPool.stop(streamId);
    }
    
    public final void unload(int soundId) {
        if (useEngine)
            engine.unloadSound(soundId);
        else {
            soundPool.unload(soundId);
            synchronized (loadedSounds) {
                loadedSounds.remove(soundId);
            }
        }
    }
}
