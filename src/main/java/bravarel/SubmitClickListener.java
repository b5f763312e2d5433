/*
 * Handles a tap on a digit button: plays the click effect, shows the digit in resultText, disables
 * every digit view so no second answer is taken while waiting, then posts a CheckAnswerRunnable
 * with that digit.
 */
package bravarel;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SubmitClickListener implements View.OnClickListener {
    public final BravaRelDialog dialog;
    public final int number;

    public SubmitClickListener(BravaRelDialog bravaRelDialog, int i) {
        this.dialog = bravaRelDialog;
        this.number = i;
    }

    @Override
    public final void onClick(View view) {
        BravaRelDialog bravaRelDialog = this.dialog;
        bravaRelDialog.clickEffect.start();
        TextView resultText = bravaRelDialog.resultText;
        if(resultText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resultText");
            throw null;
        }
        int i = this.number;
        resultText.setText(String.valueOf(i));
        for(View numberView : (List<? extends View>) bravaRelDialog.numberViews.getValue()) {
            numberView.setClickable(false);
        }
        // the answer is checked a second later
        view.postDelayed(new CheckAnswerRunnable(bravaRelDialog, i), 1000L);
    }
}
