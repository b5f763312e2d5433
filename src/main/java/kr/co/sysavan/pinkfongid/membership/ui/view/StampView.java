/*
 * Shows or hides a stamp image on a membership product card. setProduct picks the purchased,
 * subscribed or next-plan drawable from the product's ownership and upgrade flags, reshapes the
 * image's top corners, and makes the view visible. When no stamp applies the view is set to GONE,
 * and an unknown interactive type leaves the view unchanged.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import app.ads.util.ContextUtils;

import membership.pricing.ProductState;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.Objects;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.ssgamelib.R;

import membership.MembershipInitializer;

public final class StampView extends ShapeableImageView {
    public StampView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public <T extends Product> void setProduct(final ProductState<T> bundle) {
        if (bundle instanceof ProductState.InteractiveState) {
            final ProductState.InteractiveState interactiveBundle = (ProductState.InteractiveState) bundle;
            final Product.Interactive product = interactiveBundle.getProduct();
            final String type = product.getType();

            Integer stampResId = null;
            if (Objects.equals(type, Product.Interactive.Type.NcItem.getValue())) {
                // Logged in, only ownership by the current id earns the purchased stamp; logged
                // out, any subscription does.
                stampResId = (interactiveBundle.isLoggedIn())
                        ? (product.isNcItemSubscribedByCurrentId() ? R.drawable.stamp_purchased : null)
                        : (product.isSubscribed() ? R.drawable.stamp_purchased : null);
            } else if (Objects.equals(type, Product.Interactive.Type.TotalSubs.getValue())) {
                // Other-store ownership takes priority, then a pending down/upgrade (next-plan
                // stamp), then a subscription held by the current id.
                if (product.isSubscribedFromOtherStores()) {
                    stampResId = R.drawable.stamp_subscribed;
                } else if (product.isReadyForDownUpGrade() || product.isReadyForDownUpGradeFromOtherStore()) {
                    stampResId = R.drawable.stamp_nextplan;
                } else {
                    stampResId = product.isTotalSubscribedByCurrentId()
                            ? R.drawable.stamp_subscribed
                            : null;
                }
            } else {
                // An unknown type leaves the image and visibility as they were; test mode also
                // shows a message naming the type.
                if (MembershipInitializer.testMode)
                    ContextUtils.showMessage(getContext(), "Stamp. 잘못된 Type " + product.getType());
                return;
            }

            if (stampResId != null) {
                // Rounds the top-left and top-right corners to product_item_radius so the stamp
                // follows the card's top edge.
                setShapeAppearanceModel(getShapeAppearanceModel().toBuilder().setTopLeftCorner(0, ContextUtils.getDimension(this, R.dimen.product_item_radius)).setTopRightCorner(0, ContextUtils.getDimension(this, R.dimen.product_item_radius)).build());
                setImageResource(stampResId);
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else if (bundle instanceof ProductState.Ptv) {
            // A PTV card shows the subscribed stamp while its plan is subscribed.
            setImageResource(R.drawable.stamp_subscribed);
            setVisibility(((ProductState.Ptv) bundle).getProduct().isSubscribed() ? VISIBLE : GONE);
        }
    }
}
