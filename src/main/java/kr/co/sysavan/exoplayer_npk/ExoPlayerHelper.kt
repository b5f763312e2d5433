/*
 * Wraps one player and its view: a listener added at construction and the coroutines in the scope
 * report playback through the nullable callback fields, which the owner sets. loadMedia sets the
 * item and waits in the scope for its first frame, while play and pause run as coroutines in the
 * same scope. release must come last, since it cancels the scope and frees the player; calling it
 * again does nothing.
 */
package kr.co.sysavan.exoplayer_npk

import android.app.Activity
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * ExoPlayer 와 플레이어 뷰를 묶고, 재생 상태를 콜백으로 알린다.
 * - "npk:" URI 는 NpkAwareDataSource 를 통해 NPK 패키지에서 읽는다.
 */
class ExoPlayerHelper(activity: Activity, @JvmField val playerView: PlayerView) {

    @JvmField
    val player: ExoPlayer = ExoPlayer.Builder(activity)
        .setMediaSourceFactory(DefaultMediaSourceFactory(NpkAwareDataSource.NpkAwareDataSourceFactory()))
        .build()

    // cancelled by release(), which stops every job launched in it
    val coroutineScope: CoroutineScope = MainScope()

    /**
     * Set only by release; the first-frame coroutine checks it before calling back.
     */
    @JvmField
    var released = false

    @JvmField
    var onPlayerComplete: ((ExoPlayerHelper) -> Unit)? = null

    @JvmField
    var onRenderedFirstFrameOnce: ((ExoPlayerHelper) -> Unit)? = null

    @JvmField
    var onIsPlayingChanged: ((ExoPlayerHelper, Boolean) -> Unit)? = null

    @JvmField
    var onPlayerError: ((ExoPlayerHelper, PlaybackException) -> Unit)? = null

    init {
        player.addListener(ExoPlayerListener(this))
        playerView.player = player
    }

    fun loadMedia(uri: Uri) {
        player.setMediaItem(MediaItem.fromUri(uri))
        PlayerFlushAction(this).invoke()

        // first frame of this media: reported once, then the listener is removed
        val listener = WaitRenderedCheckListener()
        player.addListener(listener)
        // invokeOnCompletion runs its handler whether the wait ends normally, is cancelled or
        // fails.
        coroutineScope.launch {
            listener.WaitRenderedCoroutine()
            // Skips the callback if the helper was released while the coroutine waited.
            if (!released) {
                onRenderedFirstFrameOnce?.invoke(this@ExoPlayerHelper)
            }
        }.invokeOnCompletion(ExoPlayerErrorCallback(this, listener))
    }

    @Suppress("UNCHECKED_CAST")
    fun play() {
        // The block runs on MainScope's main dispatcher, after any earlier calls already queued
        // there.
        coroutineScope.launch(block = ExoPlayerPlayCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    @Suppress("UNCHECKED_CAST")
    fun pause() {
        coroutineScope.launch(block = ExoPlayerPauseCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun release() {
        // The scope is cancelled before the player is released, so jobs still queued in it are
        // cancelled rather than run against a freed player; the view is detached before the player
        // goes.
        if (released) return
        released = true
        coroutineScope.cancel()
        playerView.player = null
        player.release()
    }

    class WaitRenderedCheckListener : Player.Listener {
        /**
         * Volatile so that a write made from the player listener is seen by other threads that
         * read the flag.
         */
        @Volatile
        var rendered = false

        override fun onRenderedFirstFrame() {
            rendered = true
        }
    }
}
