/*
 * Undoes the effects of a shake: when the animation ends it puts the dialog's root back at zero
 * horizontal offset and makes every digit view clickable again after SubmitClickListener disabled
 * them. The start, cancel and repeat callbacks only check that the animator is not null.
 */
package bravarel;

import android.animation.Animator;
import android.view.View;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ShakeEndListener implements Animator.AnimatorListener {
    public final BravaRelDialog dialog;

    public ShakeEndListener(BravaRelDialog bravaRelDialog) {
        this.dialog = bravaRelDialog;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android also calls onAnimationEnd after a cancel, so an interrupted shake still restores
        // the dialog.
        Intrinsics.checkNotNullParameter(animator, "animator");
        View root = this.dialog.root;
        if(root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
        }
        root.setTranslationX(0f);
        for(View clickable : (List<? extends View>) this.dialog.numberViews.getValue()) {
            clickable.setClickable(true);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }
}
