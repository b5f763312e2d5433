/*
 * Decides a submitted answer once the delay posted by SubmitClickListener ends: the two operand
 * views are parsed as integers and their sum is compared with the answer. On a match the dialog is
 * dismissed and passCallback runs; otherwise onWrongAnswer runs and the shake animation starts.
 */
package bravarel;

import android.animation.ObjectAnimator;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CheckAnswerRunnable implements Runnable {
    public final BravaRelDialog dialog;
    public final int answer;

    public CheckAnswerRunnable(BravaRelDialog bravaRelDialog, int i) {
        this.dialog = bravaRelDialog;
        this.answer = i;
    }

    @Override
    public final void run() {
        BravaRelDialog bravaRelDialog = this.dialog;
        TextView leftOpText = bravaRelDialog.leftOpText;
        if(leftOpText == null) {
            // Throws when the view was never assigned, as for a Kotlin lateinit property, so the
            // following throw is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("leftOpText");
            throw null;
        }
        // parseInt throws NumberFormatException if the operand text is not a plain integer.
        int left = Integer.parseInt(leftOpText.getText().toString());
        TextView rightOpText = bravaRelDialog.rightOpText;
        if(rightOpText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightOpText");
            throw null;
        }
        // Example: operands 3 and 4 with answer 7 take the pass branch; answer 8 takes the
        // wrong-answer branch.
        if(Integer.parseInt(rightOpText.getText().toString()) + left == this.answer) {
            try {
                bravaRelDialog.dismiss();
            }
            catch (Throwable e) {
                // a failed dismiss is ignored
            }
            // Runs even when dismiss threw, since that failure is swallowed above.
            Function0<Unit> passCallback = bravaRelDialog.passCallback;
            if(passCallback != null) {
                passCallback.invoke();
            }
        }
        else {
            bravaRelDialog.onWrongAnswer();
            ((ObjectAnimator) bravaRelDialog.shakeAnimator.getValue()).start();
        }
    }
}
