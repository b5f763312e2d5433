/*
 * Shows a full-screen image slider dialog that cannot be cancelled. onCreateDialog decodes a JSON
 * list of ImageUrl from the "imageUrls" argument and builds the adapter, and onCreateView finds
 * the pager, the indicator row and the close button. onViewCreated then adds one indicator per
 * image and schedules a five-second auto-advance, and onResume sizes the window and attaches the
 * adapter. The fragment itself is the Runnable that advances the page; IndicatorPageChangeListener
 * posts it again whenever scrolling settles and cancels it while the user drags. The view and list
 * fields throw UninitializedPropertyAccessException if they are read before the step that sets
 * them.
 */
package app.membership.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kr.co.sysavan.pinkfongid.membership.data.ImageUrl;
import kr.co.sysavan.ssgamelib.R;

import app.ads.util.ContextUtils;
import views.ViewExtensions;

/**
 * Implementing Runnable lets this same object be posted to and removed from the root view's queue,
 * and removeCallbacks(this) matches the pending post by identity.
 */
public final class DetailImagesDialogFragment extends DialogFragment implements Runnable {
    public static final int DEFAULT_PAGE = 0;
    public ImageView closeBtn;
    public LinearLayout indicatorArea;
    /**
     * Set in onCreateDialog, which DialogFragment runs before onCreateView, so onViewCreated can
     * build the indicator row from it.
     */
    public List<ImageUrl> imageUrls;
    /**
     * Built from the same list and this fragment in onCreateDialog; the pager only receives it in
     * onResume.
     */
    public ImageSliderAdapter imageSliderAdapter;
    public ViewPager2 viewPager;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        ImageView imageView = this.closeBtn;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
            imageView = null;
        }
        imageView.setOnClickListener(new CloseButtonClickListener(this));
        List<ImageUrl> list = this.imageUrls;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageUrls");
            list = null;
        }
        // One indicator per image, and each one starts with the 'on' drawable;
        // IndicatorPageChangeListener later switches every child except the selected one to 'off'.
        // An empty list adds no indicators.
        for (ImageUrl imageUrl : list) {
            LinearLayout linearLayout = this.indicatorArea;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("indicatorArea");
                linearLayout = null;
            }
            ImageView indicator = new ImageView(getContext());
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 6 is passed through ContextUtils.dpToPx for the start and end margins.
            layoutParams.setMarginStart(ContextUtils.dpToPx(indicator, 6));
            layoutParams.setMarginEnd(ContextUtils.dpToPx(indicator, 6));
            indicator.setLayoutParams(layoutParams);
            indicator.setImageResource(R.drawable.detail_image_indicator_on);
            linearLayout.addView(indicator);
        }
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager2 = null;
        }
        viewPager2.registerOnPageChangeCallback(new IndicatorPageChangeListener(this));
        // Removing any pending advance before posting keeps at most one queued at a time.
        View rootView = getView();
        if (rootView != null) {
            rootView.removeCallbacks(this);
        }
        View rootView2 = getView();
        if (rootView2 != null) {
            // The first advance comes after 5000 ms; later ones are posted by
            // IndicatorPageChangeListener each time scrolling returns to idle.
            rootView2.postDelayed(this, 5000L);
        }
    }

    @Override
    public final void onDestroyView() {
        View rootView = getView();
        if (rootView != null) {
            rootView.removeCallbacks(this);
        }
        super.onDestroyView();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        TypeToken<List<? extends ImageUrl>> itemType = new ImageUrlListType();
        Gson gson = new Gson();
        Bundle arguments = getArguments();
        // A fragment with no arguments bundle at all fails here with IllegalStateException.
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        // Gson returns null for a missing or JSON-null "imageUrls" string, and the next check
        // turns that into a NullPointerException.
        Object fromJson = gson.fromJson(arguments.getString("imageUrls"), itemType.getType());
        Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson(requireA\u2026_KEY_IMAGEURL), itemType)");
        List<ImageUrl> list = (List<ImageUrl>) fromJson;
        this.imageUrls = list;
        this.imageSliderAdapter = new ImageSliderAdapter(list, this);
        Dialog dialog = super.onCreateDialog(bundle);
        // Neither the back button nor touches outside close the dialog; the close button dismisses
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature has to run before content is added to the window, so it is done while
            // the dialog is still being created.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            // FLAG_NOT_FOCUSABLE keeps this window from taking input focus.
            window2.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            Window window2 = dialog2.getWindow();
            if (window2 != null) {
                // Fully transparent, so only the layout's own content shows.
                window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        ViewPager2 viewPager2 = this.viewPager;
        ImageSliderAdapter imageSliderAdapter2 = null;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager2 = null;
        }
        ImageSliderAdapter imageSliderAdapter3 = this.imageSliderAdapter;
        if (imageSliderAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageSliderAdapter");
        } else {
            imageSliderAdapter2 = imageSliderAdapter3;
        }
        // The adapter is attached again on every resume, and the pager then binds its pages;
        // indicator colours come from onPageSelected.
        viewPager2.setAdapter(imageSliderAdapter2);
    }

    @Override
    public final void run() {
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager2 = null;
        }
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            if (itemCount != 0) {
                viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % itemCount);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated without attaching; the dialog attaches the returned view.
        View inflate = layoutInflater.inflate(R.layout.dialog_detail_images, viewGroup, false);
        View findViewById = inflate.findViewById(R.id.view_pager);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.view_pager)");
        this.viewPager = (ViewPager2) findViewById;
        View findViewById2 = inflate.findViewById(R.id.indicator_area);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.indicator_area)");
        this.indicatorArea = (LinearLayout) findViewById2;
        View findViewById3 = inflate.findViewById(R.id.close_btn);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.close_btn)");
        this.closeBtn = (ImageView) findViewById3;
        // The close button gets 20 passed to ViewExtensions.applyPixelSize.
        ViewExtensions.applyPixelSize(this.closeBtn, 20);
        return inflate;
    }

    /**
     * Pager adapter with one page per ImageUrl; each page is a plain ImageView filled from that
     * entry's getMedium() URL.
     */
    public static final class ImageSliderAdapter extends RecyclerView.Adapter {
        public final List<ImageUrl> imageUrls;
        public final Fragment fragment;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            ImageUrl imageUrl = imageUrls.get(position);
            Intrinsics.checkNotNullParameter(imageUrl, "url");
            if (imageViewHolder.imageView instanceof ImageView) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(imageViewHolder.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageBindCoroutine(imageViewHolder, imageUrl, null));
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            return new ImageViewHolder(imageView, fragment);
        }

        /**
         * fragment must not be null; imageUrls is not checked and is the same list the fragment
         * holds.
         */
        public ImageSliderAdapter(List<ImageUrl> imageUrls, Fragment fragment) {
            super();
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            this.imageUrls = imageUrls;
            this.fragment = fragment;
        }

        @Override
        public final int getItemCount() {
            return imageUrls.size();
        }

        /**
         * Keeps the page view, the fragment that Glide ties requests to, and request options built
         * once per holder.
         */
        public static final class ImageViewHolder extends RecyclerView.ViewHolder {
            public final View imageView;
            public final Fragment fragment;
            public final RequestOptions requestOptions;

            public ImageViewHolder(ImageView imageView, Fragment fragment) {
                super(imageView);
                Intrinsics.checkNotNullParameter(fragment, "fragment");
                this.imageView = imageView;
                this.fragment = fragment;
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                // MultiTransformation applies CenterCrop first and then RoundedCorners, so the
                // corners are rounded on the cropped image; the radius is 6 passed through
                // ContextUtils.dpToPx.
                Transformation[] transformations = {new CenterCrop(), new RoundedCorners(ContextUtils.dpToPx(imageView, 6))};
                BaseRequestOptions transformed = options.transform(new MultiTransformation(transformations));
                Intrinsics.checkNotNullExpressionValue(transformed, "RequestOptions().transfo\u2026ew.toDp(6))\n            )");
                this.requestOptions = (RequestOptions) transformed;
            }
        }
    }
}
