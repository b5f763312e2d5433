/*
 * Displays a product's badge picture in a shape-adjustable image view. setProduct hides the view
 * for restricted products and otherwise maps the product's badge string to one of four badge
 * drawables, while setCorner sets the rounding of each corner.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import membership.pricing.ProductState;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;

import java.util.Objects;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.ssgamelib.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import views.CornerSizes;

public final class BadgeImageView extends ShapeableImageView {
    public BadgeImageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Copies the current shape model and replaces all four corners with rounded ones of the given
     * sizes, leaving the rest of the shape unchanged.
     */
    public void setCorner(@NotNull CornerSizes corner) {
        this.setShapeAppearanceModel(this.getShapeAppearanceModel().toBuilder().setTopLeftCorner(CornerFamily.ROUNDED, corner.topLeft).setTopRightCorner(CornerFamily.ROUNDED, corner.topRight).setBottomLeftCorner(CornerFamily.ROUNDED, corner.bottomLeft).setBottomRightCorner(CornerFamily.ROUNDED, corner.bottomRight).build());
    }

    public <T extends Product> void setProduct(@NotNull ProductState<T> bundle) {
        // 8 is GONE and 0 is VISIBLE, so a restricted product takes no space and no drawable is
        // looked up.
        this.setVisibility(bundle.isRestricted() ? 8 : 0);
        if (this.getVisibility() == 0) {
            String badge = bundle.getProduct().getBadge();
            Integer imageResId;
            // Objects.equals lets a null badge fall through every case to null. A badge matching
            // none of Event, Popular, Recommend or Sale also ends as null, which hides the view
            // below.
            if (Objects.equals(badge, Product.Badge.Event.getValue())) {
                imageResId = R.drawable.product_badge_event;
            } else {
                if (Objects.equals(badge, Product.Badge.Popular.getValue())) {
                    imageResId = R.drawable.product_badge_popular;
                } else {
                    if (Objects.equals(badge, Product.Badge.Recommend.getValue())) {
                        imageResId = R.drawable.product_badge_recommend;
                    } else {
                        if (Objects.equals(badge, Product.Badge.Sale.getValue())) {
                            imageResId = R.drawable.product_badge_sale;
                        } else {
                            imageResId = null;
                        }
                    }
                }
            }

            if (imageResId != null) {
                this.setImageResource(imageResId);
            } else {
                this.setVisibility(8);
            }
        }

    }
}
