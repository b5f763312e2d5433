/*
 * Builds an ObjectAnimator that swings the dialog's root view horizontally between -20 and 20
 * pixels and attaches a ShakeEndListener that restores the dialog afterwards.
 */
package bravarel;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Builds the horizontal shake animation of the dialog's root view.
public final class ShakeAnimatorProvider extends Lambda<ObjectAnimator> implements Function0<ObjectAnimator> {
    public final BravaRelDialog dialog;

    public ShakeAnimatorProvider(BravaRelDialog bravaRelDialog) {
        super(0);
        this.dialog = bravaRelDialog;
    }

    @Override
    public final ObjectAnimator invoke() {
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, new float[]{-20f, 20f});
        BravaRelDialog bravaRelDialog = this.dialog;
        View root = bravaRelDialog.root;
        if(root == null) {
            // This call throws, so root is known to be set below.
            Intrinsics.throwUninitializedPropertyAccessException("root");
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(root, new PropertyValuesHolder[]{holder});
        animator.setDuration(100);
        // Five repeats give six passes of 100 ms each, 600 ms in all; with alternating direction
        // the sixth pass ends at -20, which is why the end listener resets the offset.
        animator.setRepeatCount(5);
        // 2 = reverse
        animator.setRepeatMode(2);
        animator.addListener(new ShakeEndListener(bravaRelDialog));
        return animator;
    }
}
