/*
 * Click listener for the image slider's close button that dismisses the fragment it was built
 * with.
 */
package app.membership.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class CloseButtonClickListener implements View.OnClickListener {
    public final DetailImagesDialogFragment $fragment;

    public CloseButtonClickListener(DetailImagesDialogFragment detailImagesDialogFragment) {
        this.$fragment = detailImagesDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = DetailImagesDialogFragment.DEFAULT_PAGE;
        DetailImagesDialogFragment detailImagesDialogFragment = this.$fragment;
        // Throws NullPointerException if it was built with a null fragment; otherwise dismiss()
        // closes the dialog and tears down its view.
        Intrinsics.checkNotNullParameter(detailImagesDialogFragment, "this$0");
        detailImagesDialogFragment.dismiss();
    }
}
