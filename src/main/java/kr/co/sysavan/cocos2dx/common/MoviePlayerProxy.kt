/*
 * Passes movie commands from native Cocos2d-x code to one shared ExoPlayer helper shown inside a
 * placeholder view group, and reports playback state back to native code. Each public static entry
 * point runs its work as a coroutine on the current activity's lifecycle scope, and the call is
 * skipped when there is no activity. setPlaceHolder must come before startMoviePlayer, which makes
 * the GL surface translucent and builds a fresh PlayerView and helper whose callbacks queue native
 * notifications on SharedGLQueue. Loading, play, pause, seek and setViewMode act on that helper
 * and leave playback unchanged until it exists. endMoviePlayer restores the opaque surface,
 * releases the helper and empties the placeholder.
 */
package kr.co.sysavan.cocos2dx.common

import android.net.Uri
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper
import kr.co.sysavan.exoplayer_npk.NpkDataSource
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.ssgamelib.SharedGLQueue
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxGLSurfaceView

/**
 * MoviePlayerProxy: 무비 플레이어 프록시
 *
 * 네이티브(Cocos2d-x)의 영상 재생 명령을 ExoPlayer 로 전달하고, 재생 상태를 네이티브에 알린다.
 *
 * @see ExoPlayerHelper
 */
object MoviePlayerProxy {


    const val VIEWMODE_SCALE_FIT_XY: Int = 0 // 스케일 비율을 무시하고, 게임 뷰 전체 사이즈로 확대
    const val VIEWMODE_SCALE_ORIGINAL: Int = 1 // 원본 사이즈 유지
    const val VIEWMODE_SCALE_FIT_WIDTH: Int = 2 // 비율 유지하면서 게임 뷰 전체 사이즈에 가로 사이즈로 꽉차게
    const val VIEWMODE_SCALE_FIT_HEIGHT: Int = 3 // 비율 유지하면서 게임 뷰 전체 사이즈에 세로 사이즈로 꽉차게
    const val VIEWMODE_SCALE_FULL_CROP: Int = 4     // 비율 유지하면서 꽉차게 (다 안들어갈 수 있음)
    const val VIEWMODE_SCALE_FULL_INSIDE: Int = 5     // 비율 유지하면서 게임 뷰에 꼭맞게

    /**
     * setViewMode compares only the low 8 bits, so this value is matched as 255.
     */
    const val VIEWMODE_CUSTOM: Int = 65535  // NPK 사이즈에 의한 사이징 모드 사용


    @JvmField
    val logger = Logger.getLogger {}

    /**
     * Replaced by createExoPlayer and set to null by endMoviePlayer. Every command checks it for
     * null, so commands given before start or after end do nothing.
     */
    private var exoPlayerHelper: ExoPlayerHelper? = null
    /**
     * Held weakly so this object does not keep the view alive. createExoPlayer needs it to be
     * non-null and throws through !! if it has been cleared or never set.
     */
    private var placeHolder: WeakReference<ViewGroup?> = WeakReference(null)

    /**
     * The last requested mode. It outlives player recreation and is applied again at the end of
     * createExoPlayer.
     */
    private var viewModeScale: Int = VIEWMODE_SCALE_FIT_XY

    /**
     * The previous helper is released before the placeholder is cleared, so only one player is
     * attached at a time. The new PlayerView fills the placeholder. An activity is required
     * because of the !! on getActivity.
     */
    private fun createExoPlayer() {
        exoPlayerHelper?.release()
        exoPlayerHelper = null

        val placeHolder = placeHolder.get()!!
        placeHolder.removeAllViews()

        val context = placeHolder.context
        val _exoPlayerView = PlayerView(context)
        placeHolder.addView(_exoPlayerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val exoPlayerHelper = ExoPlayerHelper(getActivity()!!, _exoPlayerView)

        // Native notifications are handed to SharedGLQueue rather than called directly from the
        // player callback.
        exoPlayerHelper.onPlayerComplete = { _ ->
            SharedGLQueue.enqueue { nativeNotifyOnMoviePlayerComplete() }
        }

        // Position and duration are read when the callback fires and captured as Ints before
        // queuing. The prepare notice always reports isPlaying as true.
        exoPlayerHelper.onRenderedFirstFrameOnce = { p ->
            val nowPosition = p.player.currentPosition.toInt()
            val duration = p.player.duration.toInt()
            logger.verbose("onRenderedFirstFrameOnce: $nowPosition / $duration")
            SharedGLQueue.enqueue { nativeNotifyOnPrepareComplete(true, nowPosition, duration) }
        }

        // Forced so that a change to paused is still reported, because the periodic loop only
        // reports while playing.
        exoPlayerHelper.onIsPlayingChanged = { _, isPlaying ->
            logger.verbose("onIsPlayingChanged: $isPlaying")
            notifyPlayingInfo(true)
        }

        exoPlayerHelper.onPlayerError = { _, error ->
            logger.error("onPlayerError", error)
            SharedGLQueue.enqueue { nativeNotifyOnMoviePlayerError() }
        }

        // 정보 수시 알림
        exoPlayerHelper.coroutineScope.launch {
            // Runs for as long as the helper's coroutine scope is active.
            while (isActive) {
                // Not forced, so a paused or stopped player sends nothing each second.
                notifyPlayingInfo()
                delay(1000L)
            }
        }

        // Must be assigned before setViewMode below, because setViewMode returns early while the
        // field is null.
        this.exoPlayerHelper = exoPlayerHelper

        setViewMode(viewModeScale)
    }

    /**
     * 비디오뷰 사이즈 모드 설정
     * - 플레이어가 아직 없으면 값만 저장하고, 플레이어 생성 시 적용된다.
     */
    @JvmStatic
    fun setViewMode(viewMode: Int) {
        // Stored before the null check, so a mode set before startMoviePlayer takes effect when
        // the player is created.
        viewModeScale = viewMode

        val exoPlayer = exoPlayerHelper ?: return

        exoPlayer.coroutineScope?.launch {
            // Reads the field again inside the coroutine, so whichever helper is current when the
            // coroutine runs is the one used, and nothing happens if it has been cleared.
            exoPlayerHelper?.playerView?.let {
                // 하위 8비트로 모드를 판단한다.
                when (viewMode and 0xFF) {
                    VIEWMODE_SCALE_FIT_XY -> {
                        it.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
                    }

                    VIEWMODE_SCALE_FIT_WIDTH -> {
                        it.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH)
                    }

                    VIEWMODE_SCALE_FIT_HEIGHT -> {
                        it.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT)
                    }

                    VIEWMODE_SCALE_FULL_CROP -> {
                        it.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
                    }

                    VIEWMODE_SCALE_FULL_INSIDE -> {
                        it.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    }

                    else -> {
                        logger.warning("Unknown viewmode:$viewMode")
                    }
                }
            }
        }
    }

    @JvmStatic
    fun endMoviePlayer() {
        getMainScope()?.launch {

            logger.debug("endMoviePlayer")

            // Reverses the translucent format set by startMoviePlayer.
            Cocos2dxGLSurfaceView.setFormatOpaque()

            exoPlayerHelper?.release()
            exoPlayerHelper = null

            placeHolder.get()?.apply {
                removeAllViews()
            }

        }
    }

    private fun getActivity(): Cocos2dxActivity? {
        return Cocos2dxActivity.getActivity()
    }

    private fun getMainScope(): LifecycleCoroutineScope? {
        return getActivity()?.lifecycleScope
    }

    @JvmStatic
    fun loadMovie(path: String) {
        getMainScope()?.launch {

            logger.verbose("loadMovie: $path")

            val uri: Uri = if (path.startsWith("http://") || path.startsWith("https://")) {
                Uri.parse(path)
            } else {
                var mPath = path
                if (mPath.startsWith("assets/")) {
                    mPath = mPath.removePrefix("assets/")
                }
                Uri.parse("file:///android_asset/${mPath.trimStart('/')}")
            }

            // If there is no helper, the load is dropped. It is not kept for a later start.
            exoPlayerHelper?.loadMedia(uri)
        }
    }

    @JvmStatic
    fun loadMovieNPK(npkPath: String, movieName: String, imgName: String) {
        getMainScope()?.launch {
            exoPlayerHelper?.let { exoPlayerHelper ->
                val npkFile = File(npkPath)
                // The URI combines the NPK archive file and the entry name, for NpkDataSource to
                // resolve.
                val uri = NpkDataSource.Companion.buildUri(npkFile, movieName)
                exoPlayerHelper.loadMedia(uri)
            }
        }
    }

    external fun nativeNotifyOnPrepareComplete(isPlaying: Boolean, now: Int, duration: Int)
    external fun nativeNotifyOnMoviePlayerComplete()
    external fun nativeNotifyOnMoviePlayerError()
    external fun nativeNotifyOnPlayingInfo(isPlaying: Boolean, now: Int, duration: Int)

    @Suppress("unused")
    external fun nativeNotifyOnScreenShotReceived(jpgFileData: ByteArray?)

    /**
     * forceNotify sends the state even when paused. Positions are ExoPlayer milliseconds narrowed
     * to Int.
     */
    private fun notifyPlayingInfo(forceNotify: Boolean = false) {
        val exoPlayerHelper = this.exoPlayerHelper ?: return
        with(exoPlayerHelper) {
            if (forceNotify || player.isPlaying) {
                val isPlaying = player.isPlaying
                val nowPosition = player.currentPosition.toInt()
                val duration = player.duration.toInt()

                SharedGLQueue.enqueue { nativeNotifyOnPlayingInfo(isPlaying, nowPosition, duration) }
            }
        }
    }

    @JvmStatic
    fun pause() {
        getMainScope()?.launch {
            logger.verbose("pause()")
            exoPlayerHelper?.pause()
        }
    }

    @JvmStatic
    fun play() {
        getMainScope()?.launch {
            logger.verbose("play()")
            exoPlayerHelper?.play()
        }
    }

    @JvmStatic
    fun seek(timeMs: Int) {
        getMainScope()?.launch {
            exoPlayerHelper?.let {
                // Seeks within the current media item. timeMs is in milliseconds.
                it.player.seekTo(it.player.currentMediaItemIndex, timeMs.toLong())
            }
        }
    }

    @JvmStatic
    fun setPlaceHolder(_placeHolder: ViewGroup?) {
        // Only the reference is replaced. The player is not rebuilt until startMoviePlayer runs
        // again.
        placeHolder = WeakReference(_placeHolder)
    }


    @JvmStatic
    fun startMoviePlayer() {
        getMainScope()?.launch {

            logger.debug("startMoviePlayer")

            // Cocos2Dx의 SurfaceView 컬러 포멧을 투명으로 바꿈.
            Cocos2dxGLSurfaceView.setFormatTranslucent()


            // Runs on the main scope because it creates views. Calling startMoviePlayer again
            // replaces the existing player.
            createExoPlayer()
        }
    }


}
