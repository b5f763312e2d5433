/*
 * Wraps one MediaPlayer. The surface callbacks attach and detach its display, play sets the source
 * and prepares it without blocking the caller, and onPrepared starts playback before passing the
 * player on to the caller's listener. The player can't be used again after release.
 */
package kr.co.sysavan.ssgamelib;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * A MediaPlayer that shows on the given SurfaceView and starts the movie as soon as it is
 * prepared; the listeners set after play() still hear the player.
 */
public class SSMoviePlayer implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {
    private final MediaPlayer player = new MediaPlayer();
    /**
     * Held here because the player's own prepared slot is taken by this class, which must start
     * playback first.
     */
    private MediaPlayer.OnPreparedListener preparedListener;

    public SSMoviePlayer(Activity activity, SurfaceView surfaceView) {
        surfaceView.getHolder().addCallback(this);
        player.setOnPreparedListener(this);
    }

    public void play(AssetFileDescriptor afd) throws IOException {
        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        // prepareAsync returns at once, and playback begins in onPrepared. A descriptor the player
        // rejects throws from setDataSource.
        player.prepareAsync();
    }

    /** A URL that can't be opened plays nothing. */
    public void play(String url) {
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void release() {
        player.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (preparedListener != null) preparedListener.onPrepared(mp);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Video frames show only while the surface exists, so a movie prepared earlier has no
        // display until this runs.
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }
}
