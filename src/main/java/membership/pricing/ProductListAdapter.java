/*
 * RecyclerView adapter that mixes three row kinds in one list: loading placeholders, products
 * (ProductState) and failed placeholders. Items enter through setItems. getItemViewType maps each
 * item's class to a view type, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills product and failed rows. A tap on a product row's purchase area calls the
 * constructor's function with that row's ProductState through ProductClickListener. Until the
 * first setItems call, the list shows three loading placeholders.
 */
package membership.pricing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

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

import app.ads.util.ContextUtils;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import views.CornerSizes;

/**
 * Adapter responsible for displaying the 상품 리스트.
 */
public final class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed to every ProductViewHolder this adapter creates; the cast only changes the generic
     * type.
     */
    public final Function1<ProductState<?>, Unit> onItemClick;
    /**
     * Raw list whose entries must all be ProductItem subclasses, because every lookup casts them
     * to ProductItem.
     */
    public final ArrayList items;

    /**
     * The cast only changes the generic type; the same function object is stored.
     */
    public ProductListAdapter(Function1<? super ProductState<?>, Unit> onClick) {
        this.onItemClick = (Function1<ProductState<?>, Unit>) (Function1) onClick;
        this.items = new ArrayList();
        if( !this.items.isEmpty()) this.items.clear();
        // Three placeholder rows make the list show loading rows before any data arrives.
        this.items.addAll((Collection) CollectionsKt.listOf(new LoadingProductItem[]{new LoadingProductItem(), new LoadingProductItem(), new LoadingProductItem()}));
        notifyDataSetChanged();
    }

    /**
     * Replaces all items. Null shows three loading placeholders and an empty list shows three
     * failed placeholders, so a pending fetch looks different from an empty result. Anything else
     * is shown as a copy of the list.
     */
    public final void setItems(List<? extends ProductItem> items) {
        // Clearing first makes every call a full replacement rather than an append.
        this.items.clear();

        List result;
        if (items == null) {
            result = (List) CollectionsKt.listOf(new LoadingProductItem[]{new LoadingProductItem(), new LoadingProductItem(), new LoadingProductItem()});
        } else if (items.isEmpty()) {
            result = (List) CollectionsKt.listOf(new FailedProductItem[]{new FailedProductItem(0), new FailedProductItem(0), new FailedProductItem(0)});
        } else {
            // The elements are copied into the adapter's own list, so changing the caller's list
            // afterwards does not alter the rows until setItems is called again.
            result = CollectionsKt.toList((Iterable) items);
        }

        this.items.addAll(result);
        // A full refresh is used because both the count and the kinds of rows can change at once,
        // for example from 3 loading rows to 5 product rows.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * View types are 0 for loading, 1 for a product and 2 for failed. They must match the cases in
     * onCreateViewHolder and the casts in onBindViewHolder. Any other ProductItem subclass throws NoWhenBranchMatchedException.
     */
    @Override
    public final int getItemViewType(int position) {
        // Throws ClassCastException if an entry is not a ProductItem.
        ProductItem item = (ProductItem) items.get(position);
        if (item instanceof ProductState) {
            return 1;
        } else if (item instanceof LoadingProductItem) {
            return 0;
        } else if (item instanceof FailedProductItem) {
            return 2;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * i is a view type returned by getItemViewType. Rows are inflated with attachToRoot false because the
     * RecyclerView attaches them itself. An unknown type throws IllegalArgumentException.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        switch (i) {
            case 0:
                View inflate = LayoutInflater.from(recyclerView.getContext())
                        .inflate(R.layout.content_product_loading_view, recyclerView, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   \u2026ding_view, parent, false)");
                return new LoadingViewHolder(inflate);
            case 1:
                View inflate2 = LayoutInflater.from(recyclerView.getContext())
                        .inflate(R.layout.content_product_view, recyclerView, false);
                Intrinsics.checkNotNullExpressionValue(inflate2, "from(parent.context)\n   \u2026duct_view, parent, false)");
                // Each product holder keeps the adapter's click function so the listener made at
                // bind time can reach it.
                Function1<ProductState<?>, Unit> function1 = this.onItemClick;
                return new ProductViewHolder(inflate2, function1);
            case 2:
                View inflate3 = LayoutInflater.from(recyclerView.getContext())
                        .inflate(R.layout.content_product_failed_load_view, recyclerView, false);
                Intrinsics.checkNotNullExpressionValue(inflate3, "from(parent.context)\n   \u2026load_view, parent, false)");
                return new FailedViewHolder(inflate3);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Loading rows need no binding. The holder casts hold only while getItemViewType and onCreateViewHolder agree.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item at position decides the branch. Loading items match neither branch and are left
        // as inflated.
        ProductItem item = (ProductItem) this.items.get(position);

         if (item instanceof ProductState) {
            ProductViewHolder holder1 = (ProductViewHolder) holder;
            ProductState<?> item1 = (ProductState<?>) item;
            String title = null;

            Intrinsics.checkNotNullParameter(item1, "item");

            ProductImageView mainImage = holder1.mainImage;

            Intrinsics.checkNotNullExpressionValue(mainImage, "mainView");

            // A missing thumbnail leaves the URL null. Glide then treats the load as failed, and
            // with no fallback set it shows the error drawable.
            ImageUrl thumbnail = item1.getProduct().getThumbnail();
            if (thumbnail != null)
                title = thumbnail.getMedium();

            String mediumUrl = title;

            // The first two of the four corner sizes get the product_item_radius dimension and the
            // other two are 0.
            float cornerRadius = ContextUtils.getDimension(mainImage, R.dimen.product_item_radius);
            float cornerRadius2 = ContextUtils.getDimension(mainImage, R.dimen.product_item_radius);
            mainImage.setCorner( new CornerSizes(cornerRadius, cornerRadius2, 0.0F, 0.0F));

            // The error drawable replaces the image when the URL is null or the load fails.
            Glide.with(mainImage).load(mediumUrl).error(R.drawable.product_img_load_fail_img).into(mainImage);

             // The stamp, badge and price views each receive the whole ProductState and work out
             // their own display from it.
             holder1.stampView.setProduct(item1);

             BadgeImageView badgeView = holder1.badgeView;
             Intrinsics.checkNotNullExpressionValue(badgeView, "badgeView");
             badgeView.setProduct(item1);
             float cornerRadius3 = ContextUtils.getDimension(badgeView, R.dimen.product_item_radius);
             // Only the first of the four corner sizes is rounded on the badge.
             badgeView.setCorner( new CornerSizes(cornerRadius3, 0.0F, 0.0F, 0.0F));

             // title is reused here; it now holds the product title rather than the thumbnail URL.
             title = item1.getProduct().getTitle();
             holder1.titleView.setText(title);
             holder1.originalPriceView.setProduct(item1);
             holder1.pricePerMonthView.setProduct(item1);
             holder1.salePriceView.setProduct(item1);

             // A new listener is made on every bind, so a recycled holder reports the item it
             // currently shows. Only the purchase area gets the listener, not the whole row.
             ProductClickListener listener = new ProductClickListener(holder1, item1);
             holder1.purchaseArea.setOnClickListener(listener);

        } else if (item instanceof FailedProductItem) {
            // Failed rows show the drawable carried by their item, with the same corner sizes as
            // the product image.
            FailedViewHolder holder2 = (FailedViewHolder) holder;
            FailedProductItem item2 = (FailedProductItem) item;

            View itemView = holder2.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");

            float cornerRadius4 = ContextUtils.getDimension(itemView, R.dimen.product_item_radius);
            float cornerRadius5 = ContextUtils.getDimension(itemView, R.dimen.product_item_radius);
            CornerSizes corner = new CornerSizes(cornerRadius4, cornerRadius5, 0.0F, 0.0F);

            ProductImageView imageView = holder2.imageView;
            // Throws NullPointerException here if the img view was missing from the layout.
            imageView.getClass();
            imageView.setCorner( corner);

            imageView.setImageResource(item2.drawableResId);
        }
    }

    /**
     * Holder for failed rows; it looks up the img view once from content_product_failed_load_view.
     */
    public final static class FailedViewHolder extends RecyclerView.ViewHolder {
        public final View  itemView;
        public final ProductImageView imageView;

        public FailedViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.imageView = (ProductImageView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * Loading rows are never bound, so this holder looks up no child views.
     */
    public final static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Holder for a product row. It keeps the row's child views and the adapter's click function,
     * and RecyclerView reuses it for different items as the list scrolls.
     */
    public final static class ProductViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        /**
         * Called by ProductClickListener with the ProductState last bound to this holder.
         */
        public final Function1<ProductState<?>, Unit> onClick;
        public final ProductImageView mainImage;
        /**
         * The only view in the row that gets a click listener.
         */
        public final View purchaseArea;
        public final StampView stampView;
        public final BadgeImageView badgeView;
        public final TextView titleView;
        public final OriginalPriceArea originalPriceView;
        public final SalePricePerMonthTextView pricePerMonthView;
        public final SalePriceTextView salePriceView;

        /**
         * Looks up child views once per holder, so binding does no searches. The title id must exist
         * in content_product_view.
         */
        public ProductViewHolder(View itemView, Function1<? super ProductState<?>, Unit> onClick) {
            super(itemView);
            // Throws when onClick is null, before any view lookup.
            Intrinsics.checkNotNullParameter(onClick, "onClick");
            this.itemView = itemView;
            this.onClick = (Function1<ProductState<?>, Unit>) (Function1) onClick;

            this.mainImage = (ProductImageView) itemView.findViewById(R.id.main_img);
            this.purchaseArea = itemView.findViewById(R.id.purchase_able_touch_area);
            this.stampView = (StampView) itemView.findViewById(R.id.stamp);
            this.badgeView = (BadgeImageView) itemView.findViewById(R.id.badge_img);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.originalPriceView = (OriginalPriceArea) itemView.findViewById(R.id.original_price_area);
            this.pricePerMonthView = (SalePricePerMonthTextView) itemView.findViewById(R.id.price_per_month);
            this.salePriceView = (SalePriceTextView) itemView.findViewById(R.id.sale_price_text);
        }
    }
}
