package membership.pricing;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.m_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.ImageUrl;
import kr.co.sysavan.pinkfongid.membership.ui.view.BadgeImageView;
import kr.co.sysavan.pinkfongid.membership.ui.view.OriginalPriceArea;
import kr.co.sysavan.pinkfongid.membership.ui.view.ProductImageView;
import kr.co.sysavan.pinkfongid.membership.ui.view.SalePricePerMonthTextView;
import kr.co.sysavan.pinkfongid.membership.ui.view.SalePriceTextView;
import kr.co.sysavan.pinkfongid.membership.ui.view.StampView;
import kr.co.sysavan.ssgamelib.R;

import shape.RoundedCorners;

/**
 * Adapter responsible for displaying the 상품 리스트.
 */
public final class ProductListAdapter extends RecyclerView.d_2<RecyclerView.a0_2> {
    /**
     * Receives the ProductState of a product row when its purchase area is tapped.
     */
    public final wb.l_2<ProductState<?>, nb.j_2> onItemClick;
    public final ArrayList items;

    public ProductListAdapter(wb.l_2<? super ProductState<?>, nb.j_2> onClick) {
        this.onItemClick = (wb.l_2<ProductState<?>, nb.j_2>) (wb.l_2) onClick;
        this.items = new ArrayList();
        if( !this.items.isEmpty()) this.items.clear();
        // Until setItems runs, the list shows three loading placeholders.
        this.items.addAll((Collection) b0.a_2.l(new LoadingProductItem[]{new LoadingProductItem(), new LoadingProductItem(), new LoadingProductItem()}));
        d();
    }

    /**
     * Replaces all items. Null shows three loading placeholders and an empty list shows three
     * failed placeholders, so a pending fetch looks different from an empty result. Anything else
     * is shown through ob.g_2.S.
     */
    public final void setItems(List<? extends ProductItem> items) {
        this.items.clear();

        List result;
        if (items == null) {
            result = (List) b0.a_2.l(new LoadingProductItem[]{new LoadingProductItem(), new LoadingProductItem(), new LoadingProductItem()});
        } else if (items.isEmpty()) {
            result = (List) b0.a_2.l(new FailedProductItem[]{new FailedProductItem(0), new FailedProductItem(0), new FailedProductItem(0)});
        } else {
            result = ob.g_2.S((Iterable) items);
        }

        this.items.addAll(result);
        d();
    }

    @Override
    public final int a() {
        return this.items.size();
    }

    /**
     * View types are 0 for loading, 1 for a product and 2 for failed. They must match the cases in
     * f and the casts in e. Any other ProductItem subclass throws nb.e_2.
     */
    @Override
    public final int c(int position) {
        ProductItem item = (ProductItem) items.get(position);
        if (item instanceof ProductState) {
            return 1;
        } else if (item instanceof LoadingProductItem) {
            return 0;
        } else if (item instanceof FailedProductItem) {
            return 2;
        } else {
            throw new nb.e_2();
        }
    }

    /**
     * i is a view type returned by c. Rows are inflated with attachToRoot false because the
     * RecyclerView attaches them itself. An unknown type throws IllegalArgumentException.
     */
    @Override
    public final RecyclerView.a0_2 f(RecyclerView recyclerView, int i) {
        xb.i_2.f(recyclerView, "parent");
        switch (i) {
            case 0:
                View inflate = LayoutInflater.from(recyclerView.getContext())
                        .inflate(R.layout.content_product_loading_view, recyclerView, false);
                xb.i_2.e(inflate, "from(parent.context)\n   \u2026ding_view, parent, false)");
                return new LoadingViewHolder(inflate);
            case 1:
                View inflate2 = LayoutInflater.from(recyclerView.getContext())
                        .inflate(R.layout.content_product_view, recyclerView, false);
                xb.i_2.e(inflate2, "from(parent.context)\n   \u2026duct_view, parent, false)");
                wb.l_2<ProductState<?>, nb.j_2> function1 = this.onItemClick;
                return new ProductViewHolder(inflate2, function1);
            case 2:
                View inflate3 = LayoutInflater.from(recyclerView.getContext())
                        .inflate(R.layout.content_product_failed_load_view, recyclerView, false);
                xb.i_2.e(inflate3, "from(parent.context)\n   \u2026load_view, parent, false)");
                return new FailedViewHolder(inflate3);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Loading rows need no binding. The holder casts hold only while c and f agree on view types.
     */
    @Override
    public final void e(RecyclerView.a0_2 holder, int position) {
        ProductItem item = (ProductItem) this.items.get(position);

         if (item instanceof ProductState) {
            ProductViewHolder holder1 = (ProductViewHolder) holder;
            ProductState<?> item1 = (ProductState<?>) item;
            // title first holds the thumbnail URL and is reused for the product title below.
            String title = null;

            xb.i_2.f(item1, "item");

            ProductImageView mainImage = holder1.mainImage;

            xb.i_2.e(mainImage, "mainView");

            ImageUrl thumbnail = item1.getProduct().getThumbnail();
            if (thumbnail != null)
                title = thumbnail.getMedium();

            // mediumUrl stays null when the product has no thumbnail.
            String mediumUrl = title;

            // Both radii come from the same product_item_radius dimension.
            float cornerRadius = b0.e_2.c(mainImage, R.dimen.product_item_radius);
            float cornerRadius2 = b0.e_2.c(mainImage, R.dimen.product_item_radius);
            mainImage.setCorner( new RoundedCorners(cornerRadius, cornerRadius2, 12));

            m_2 requestManager = com.bumptech.glide.b_2.f(mainImage);
            requestManager.getClass();

            ((com.bumptech.glide.l_2)new com.bumptech.glide.l_2(requestManager.t, requestManager, Drawable.class,
                        requestManager.u).A(mediumUrl).e(R.drawable.product_img_load_fail_img)).
                        y(mainImage);

             holder1.stampView.setProduct(item1);

             BadgeImageView badgeView = holder1.badgeView;
             xb.i_2.e(badgeView, "badgeView");
             badgeView.setProduct(item1);
             float cornerRadius3 = b0.e_2.c(badgeView, R.dimen.product_item_radius);
             // Only the first value takes the radius here; the second is 0.
             badgeView.setCorner( new RoundedCorners(cornerRadius3, 0.0F, 14));

             title = item1.getProduct().getTitle();
             holder1.titleView.setText(title);
             holder1.originalPriceView.setProduct(item1);
             holder1.pricePerMonthView.setProduct(item1);
             holder1.salePriceView.setProduct(item1);

             // A new listener on every bind replaces the old one, so a recycled holder reports the
             // product it currently shows.
             ProductClickListener listener = new ProductClickListener(holder1, item1);
             holder1.purchaseArea.setOnClickListener(listener);

        } else if (item instanceof FailedProductItem) {
            FailedViewHolder holder2 = (FailedViewHolder) holder;
            FailedProductItem item2 = (FailedProductItem) item;

            View itemView = holder2.a;
            xb.i_2.e(itemView, "itemView");

            float cornerRadius4 = b0.e_2.c(itemView, R.dimen.product_item_radius);
            float cornerRadius5 = b0.e_2.c(itemView, R.dimen.product_item_radius);
            RoundedCorners corner = new RoundedCorners(cornerRadius4, cornerRadius5, 12);

            ProductImageView imageView = holder2.imageView;
            imageView.getClass();
            imageView.setCorner( corner);

            // Always product_fail_img, whatever the FailedProductItem was built with.
            imageView.setImageResource(item2.drawableResId);
        }
    }

    public final static class FailedViewHolder extends RecyclerView.a0_2 {
        public final View  itemView;
        public final ProductImageView imageView;

        public FailedViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // content_product_failed_load_view must hold a ProductImageView with id img, or the
            // cast fails.
            this.imageView = (ProductImageView) itemView.findViewById(R.id.img);
        }
    }

    public final static class LoadingViewHolder extends RecyclerView.a0_2 {
        /**
         * Holds no child views, since loading rows are never bound.
         */
        public final View itemView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public final static class ProductViewHolder extends RecyclerView.a0_2 {
        public final View itemView;
        /**
         * Every holder from one adapter gets the adapter's onItemClick.
         */
        public final wb.l_2<ProductState<?>, nb.j_2> onClick;
        public final ProductImageView mainImage;
        public final View purchaseArea;
        public final StampView stampView;
        public final BadgeImageView badgeView;
        public final TextView titleView;
        public final OriginalPriceArea originalPriceView;
        public final SalePricePerMonthTextView pricePerMonthView;
        public final SalePriceTextView salePriceView;

        /**
         * Looks up child views once per holder, so binding does no searches. The title id comes
         * from org.cocos2dx.lib.R and must exist in content_product_view.
         */
        public ProductViewHolder(View itemView, wb.l_2<? super ProductState<?>, nb.j_2> onClick) {
            super(itemView);
            xb.i_2.f(onClick, "onClick");
            this.itemView = itemView;
            this.onClick = (wb.l_2<ProductState<?>, nb.j_2>) (wb.l_2) onClick;

            this.mainImage = (ProductImageView) itemView.findViewById(R.id.main_img);
            this.purchaseArea = itemView.findViewById(R.id.purchase_able_touch_area);
            this.stampView = (StampView) itemView.findViewById(R.id.stamp);
            this.badgeView = (BadgeImageView) itemView.findViewById(R.id.badge_img);
            this.titleView = (TextView) itemView.findViewById(org.cocos2dx.lib.R.id.title);
            this.originalPriceView = (OriginalPriceArea) itemView.findViewById(R.id.original_price_area);
            this.pricePerMonthView = (SalePricePerMonthTextView) itemView.findViewById(R.id.price_per_month);
            this.salePriceView = (SalePriceTextView) itemView.findViewById(R.id.sale_price_text);
        }
    }
}
