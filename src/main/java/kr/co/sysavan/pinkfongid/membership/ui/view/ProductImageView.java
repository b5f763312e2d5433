/*
 * Shows a product picture in a Material shape-adjustable image view whose corners can be set one
 * by one.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import views.CornerSizes;

public final class ProductImageView extends ShapeableImageView {
    public ProductImageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Rebuilds the existing shape model with all four corners rounded to the sizes in corner,
     * keeping every other shape setting.
     */
    public void setCorner(@NotNull CornerSizes corner) {
        this.setShapeAppearanceModel(this.getShapeAppearanceModel().toBuilder().setTopLeftCorner(CornerFamily.ROUNDED, corner.topLeft).setTopRightCorner(CornerFamily.ROUNDED, corner.topRight).setBottomLeftCorner(CornerFamily.ROUNDED, corner.bottomLeft).setBottomRightCorner(CornerFamily.ROUNDED, corner.bottomRight).build());
    }
}
