/*
 * Runs a dialog that shows a problem built from two random operands with a "?" result, and gives
 * each number view a click listener that carries its index. The views are bound in onCreate, so
 * the lateinit fields and generateProblem must not be used before it runs. Cancel handling,
 * showing and the close button are routed through helper classes, and dismiss clears the shake
 * animator's listeners and releases the click sound player.
 */
package bravarel

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import dialogbase.BaseAlertDialog
import kr.co.sysavan.ssgamelib.R
import schedule.DialogUtils
import viewutils.ViewPostRunnable
import java.util.Random

/**
 * 키즈락패드 대화상자
 */
class BravaRelDialog(
    _context: Activity,
    @JvmField val passCallback: () -> Unit,
    @JvmField val cancelCallback: () -> Unit
) : BaseAlertDialog(_context, 0) {
    // The activity the dialog was created for; getContext() returns a wrapper instead
    private val hostContext: Context = _context
    /**
     * Created in init and released in dismiss, so it is not usable after the dialog has been
     * dismissed.
     */
    @JvmField val clickEffect: MediaPlayer
    lateinit var root: LinearLayout
    lateinit var leftOpText: TextView
    lateinit var rightOpText: TextView
    lateinit var resultText: TextView

    private val random = Random()
    @JvmField val numberViews: Lazy<List<TextView>> = lazy(NumberViewsProvider(this))
    @JvmField val shakeAnimator: Lazy<ObjectAnimator> = lazy(ShakeAnimatorProvider(this))

    init {
        clickEffect = MediaPlayer.create(context, R.raw.button)
        // Calling the overridden setter with null still installs a CancelListener wrapper, so one
        // is in place even if no caller sets a listener.
        setOnCancelListener(null)
    }

    override fun dismiss() {
        // The animator is lazy, so its listeners are cleared only if it was ever created.
        if (shakeAnimator.isInitialized()) shakeAnimator.value.removeAllListeners()
        super.dismiss()
        clickEffect.release()
    }

    fun generateProblem() {
        var leftOperand: Int = random.nextInt(8) + 1
        // The right operand is 0 to 8 minus the left, so the two always add to at most 8; e.g. a
        // left of 3 gives nextInt(6), a right operand of 0 to 5.
        var rightOperand: Int = random.nextInt(9 - leftOperand)
        leftOpText.setText(leftOperand.toString())
        rightOpText.setText(rightOperand.toString())
        resultText.setText("?")
    }

    /** A wrong answer gets a new problem. */
    fun onWrongAnswer() {
        generateProblem()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getDialogDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_bravarel)

        window?.apply { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }

        window?.apply { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }


        // Each !! throws if the layout lacks that id.
        root = findViewById<LinearLayout>(R.id.root)!!
        leftOpText = findViewById<TextView>(R.id.operand_left)!!
        rightOpText = findViewById<TextView>(R.id.operand_right)!!
        resultText = findViewById<TextView>(R.id.result)!!
        generateProblem()
        numberViews.value.forEachIndexed { index, view ->
            view.setOnClickListener(SubmitClickListener(this, index))
            view.isSoundEffectsEnabled = false
        }
        findViewById<ImageView>(R.id.close)!!.run {
            val parentView = parent as View
            // The runnable is queued on the parent's message queue instead of being run during
            // onCreate.
            parentView.post(ViewPostRunnable(this, parentView))
            setOnClickListener(DismissClickListener(this@BravaRelDialog))
        }

        setCanceledOnTouchOutside(false)
    }

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        super.setOnCancelListener(CancelListener(this, listener))
    }

    override fun show() {
        // The base show is passed to DialogUtils as a lambda; the cast cannot fail, since the
        // constructor only accepts an Activity.
        DialogUtils.show(this, hostContext as? Activity) { super.show() }
    }
}
