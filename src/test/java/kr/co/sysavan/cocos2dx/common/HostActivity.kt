package kr.co.sysavan.cocos2dx.common

import android.widget.FrameLayout
import org.cocos2dx.lib.Cocos2dxActivity

/** The engine's activity for the media tests, as the game's own activity is to the stand-in host. */
class HostActivity : Cocos2dxActivity() {
    val placeHolder: FrameLayout get() = mSurfaceViewPlaceHolder

    companion object {
        init {
            System.loadLibrary("cocos2dcpp")
        }
    }
}
