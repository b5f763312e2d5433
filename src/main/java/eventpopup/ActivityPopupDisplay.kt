/*
 * Shows a promo event's downloaded image as a dimmed full-screen overlay added into an activity's
 * own view tree. The host ViewGroup is chosen once at construction. show decodes the image file
 * and wraps it in an ImageOverlayLayout whose OK and close areas call listeners holding this
 * display and the result handler, then adds the overlay to the host. dismiss hands focus back to
 * whatever view had it before show and removes the overlay.
 */
package eventpopup

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.promo.PromoEvent
import patcher.SSPatcher

internal class ActivityPopupDisplay(private val activity: Activity, ap: ViewGroup?) :
    EventPopupDialog {
    private var overlayLayout: RelativeLayout? = null
    private var parent: ViewGroup? = null
    private var focusedView: View? = null

    init {
        parent = ap

        // Fallback chain: the given parent, then the activity's content view, then the decor root
        // view.
        if (ap == null) {
            parent = activity.findViewById(android.R.id.content)
        }

        if (parent == null) {
            parent = activity.window.decorView.rootView as ViewGroup
        }
    }

    override fun show(event: PromoEvent, handler: PopupResultHandler): Boolean {
        val eventDialog = event.dialog
        val file = eventDialog!!.imageDownloadElement!!.file

        val image: Bitmap?

        if (!file.exists()) {
            image = null
        } else {
            image = try {
                BitmapFactory.decodeFile(file.absolutePath)
            } catch (throwable: Throwable) {
                SSPatcher.logger.error("", throwable)

                null
            }
        }

        // A missing or undecodable file returns false so the caller can treat the popup as not
        // shown.
        if (image == null) {
            return false
        }

        ImageOverlayLayout(activity, image)
            .apply {
                focusedView = activity.currentFocus
                eventDialog.imageOk?.also { addClickArea(it, PositiveClickListener(this@ActivityPopupDisplay, handler)) }
                eventDialog.imageClose?.also { addClickArea(it, NegativeClickListener(this@ActivityPopupDisplay, handler)) }
            }
            .let { i ->
                RelativeLayout(activity)
                    .apply {
                        overlayLayout = this

                        setBackgroundColor(Color.argb(175, 0, 0, 0))

                        addView(
                            i,
                            i.layoutParams
                                .let { it as RelativeLayout.LayoutParams }
                                .apply { addRule(RelativeLayout.CENTER_IN_PARENT) }
                        )

                        // Taking focus lets the back-key listener receive key events while the
                        // overlay is up.
                        setFocusableInTouchMode(true)
                        setFocusable(true)
                        requestFocus()

                        // An empty click listener makes the backdrop consume taps so the views
                        // underneath do not receive them.
                        setOnClickListener {}
                        setOnKeyListener(BackKeyListener(this@ActivityPopupDisplay, handler))
                    }
            }
            .also { parent?.addView(it, RelativeLayout.LayoutParams(-1, -1)) }

        return true
    }

    override fun dismiss() {
        focusedView
            ?.also {
                runCatching {
                    it.requestFocus()
                }
            }

        overlayLayout?.also { parent?.removeView(it) }
    }
}
