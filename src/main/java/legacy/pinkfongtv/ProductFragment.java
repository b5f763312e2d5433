/*
 * Shows the purchasable products in a horizontal list, together with notices, a banner, terms
 * links and a restore button, and turns a product pick into a purchase request. The view model is
 * looked up in the host activity's ViewModelStore, so it outlives the fragment's view and is
 * shared with any caller that uses that store and class. onCreate builds the list adapter and
 * refreshes the page before any view exists. onCreateView must fill every view field before
 * onViewCreated reads them, because each missing field throws. The LiveData observers are tied to
 * the view lifecycle.
 */
package legacy.pinkfongtv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.CallbackAdapter;
import app.membership.IndexedObserver;

import com.bumptech.glide.Glide;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kr.co.sysavan.pinkfongid.membership.ui.view.NoticeArea;

import kr.co.sysavan.sscore.DisplayUtils;
import kr.co.sysavan.ssgamelib.R;

import listeners.HeaderClickListener;

import membership.pricing.MembershipAccessGate;
import membership.pricing.ProductListAdapter;
import membership.pricing.ProductState;
import membership.product.WindowInsetsListener;

import app.ads.util.ContextUtils;

import views.ViewExtensions;

import java.util.List;

/**
 * PTV product screen. Views are bound in onCreateView, listeners and observers are attached in onViewCreated,
 * and the page refresh starts in onCreate.
 */
public final class ProductFragment extends Fragment {
    /**
     * Set to 0 by the static initializer at the end of the class.
     */
    public static final int DEFAULT_CODE;
    /**
     * Created in onCreate and attached to productListView in onViewCreated. Because onCreate does
     * not run again when only the view is rebuilt, the same adapter and its items carry over to a
     * new view.
     */
    public ProductListAdapter productListAdapter;
    /**
     * View fields stay null until onCreateView finds them. Nothing in this class clears them, so
     * between a destroyed view and the next onCreateView they still point at the old views.
     */
    public ImageView headerView;
    public ImageView backView;
    public RecyclerView productListView;
    public NoticeArea noticeView;
    public TextView tosBtnView;
    public TextView restoreBtnView;
    public View hiddenAreaView;
    public TextView pinkfongServiceTosView;
    public TextView pinkfongtvTosView;
    public TextView privacyTosView;
    public ImageView pinkfongStoreImgView;

    /**
     * Resolved on first getValue. The three lookups supply the activity's store, creation extras
     * and default factory, so the first access needs an attached activity, and the instance is
     * keyed to the activity rather than to this fragment.
     */
    public final Lazy viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ProductViewModelImpl.class),
            new ViewModelStoreLookup(this), new CreationExtrasLookup(this),
            new ViewModelFactoryLookup(this));
    /**
     * One gate per fragment instance, handed to the hidden-area listener in onViewCreated; its
     * state lasts as long as this fragment object.
     */
    public final MembershipAccessGate visibilityController = new MembershipAccessGate();

    /**
     * Supplies the activity's ViewModelStore; requireActivity throws if the fragment is detached
     * when the lazy first resolves.
     */
    public final class ViewModelStoreLookup extends Lambda implements Function0 {
        public final Fragment fragment;
        public ViewModelStoreLookup(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }
        @Override
        public final Object invoke() {
            ViewModelStore store = this.fragment.requireActivity().getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
            return store;
        }
    }

    /**
     * Supplies the activity's default creation extras, so any arguments the factory reads come
     * from the activity, not from this fragment's own arguments.
     */
    public final class CreationExtrasLookup extends Lambda implements Function0 {
        public final Fragment fragment;
        public CreationExtrasLookup(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    
        @Override
        public final Object invoke() {
            CreationExtras extras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
            Intrinsics.checkNotNullExpressionValue(extras, "requireActivity().defaultViewModelCreationExtras");
            return extras;
        }
    }

    /**
     * Supplies the activity's default ViewModelProvider.Factory, which is consulted only when the
     * store holds no ProductViewModelImpl yet.
     */
    public final class ViewModelFactoryLookup extends Lambda implements Function0 {
        public final Fragment fragment;
        public ViewModelFactoryLookup(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }
        @Override
        public final Object invoke() {
            ViewModelProvider.Factory factory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
            return factory;
        }
    }

    /**
     * Every call goes through the lazy; after the first call the same instance comes back, and
     * that first call must happen while the fragment is attached.
     */
    public final ProductViewModelImpl getViewModel() {
        return (ProductViewModelImpl)viewModelDelegate.getValue();
    }

    @Override //androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Each view field is checked in turn, and the first null one throws and leaves everything
        // after it unbound, so the nesting below is also the order of setup.
        RecyclerView productListView = this.productListView;
        if(productListView == null)  Intrinsics.throwUninitializedPropertyAccessException("productListView");
        else {
            ProductListAdapter productListAdapter = this.productListAdapter;
            if(productListAdapter != null) {
                productListView.setAdapter(productListAdapter);
                productListView.getContext();
                // Horizontal and not reversed, so items run left to right in list order.
                productListView.setLayoutManager(new LinearLayoutManager(productListView.getContext(), RecyclerView.HORIZONTAL, false));
                // Observers use the view lifecycle owner, so they stop when the view is destroyed
                // and are added again for the next view instead of piling up on the fragment's
                // longer lifecycle.
                getViewModel().selectedProduct.observe(getViewLifecycleOwner(),new IndexedObserver(5,this));
                // Each new product list replaces the adapter's items; the selection handler built
                // in onCreate reads the same LiveData again at click time.
                getViewModel().products.observe(getViewLifecycleOwner(),(Observer<Object>) items -> productListAdapter.setItems((List) items));
                getViewModel().banner.observe(getViewLifecycleOwner(),new CallbackAdapter(this));
                getViewModel().notices.observe(getViewLifecycleOwner(),new NoticesObserver(this));
                View backView = this.backView;
                if(backView == null) Intrinsics.throwUninitializedPropertyAccessException("backView");
                else{
                    // The back button finishes the activity; see BackClickListener.
                    backView.setOnClickListener(new BackClickListener(this));
                    View hiddenAreaView = this.hiddenAreaView;
                    if(hiddenAreaView == null) Intrinsics.throwUninitializedPropertyAccessException("hiddenAreaView");
                    else {
                        hiddenAreaView.setOnClickListener(new HiddenAreaClickListener(this, this.visibilityController));
                        View restoreBtnView = this.restoreBtnView;
                        if(restoreBtnView == null) Intrinsics.throwUninitializedPropertyAccessException("restoreBtnView");
                        else {
                            // The restore button calls refresh, which is a separate view model
                            // call from the refreshPage started in onCreate.
                            restoreBtnView.setOnClickListener(v -> getViewModel().refresh());
                            TextView tosBtn = this.tosBtnView;
                            if(tosBtn == null) Intrinsics.throwUninitializedPropertyAccessException("tosBtnView");
                            else {
                                // Each link is given a string resource id, and the resource holds
                                // the address to open.
                                ViewExtensions.linkToUrl(tosBtn, kr.co.sysavan.ssgamelib.R.string.pinkfongtv_notice_url);
                                TextView pinkfongServiceTos = this.pinkfongServiceTosView;
                                if(pinkfongServiceTos == null) Intrinsics.throwUninitializedPropertyAccessException("pinkfongServiceTosView");
                                else {
                                    ViewExtensions.linkToUrl(pinkfongServiceTos, kr.co.sysavan.ssgamelib.R.string.pinkfong_total_service_tos_url);
                                    TextView pinkfongtvTos = this.pinkfongtvTosView;
                                    if(pinkfongtvTos == null) Intrinsics.throwUninitializedPropertyAccessException("pinkfongtvTosView");
                                    else {
                                        ViewExtensions.linkToUrl(pinkfongtvTos, kr.co.sysavan.ssgamelib.R.string.pinkfongtv_tos_url);
                                        TextView privacyTos = this.privacyTosView;
                                        if(privacyTos == null) Intrinsics.throwUninitializedPropertyAccessException("privacyTosView");
                                        else {
                                            ViewExtensions.linkToUrl(privacyTos, kr.co.sysavan.ssgamelib.R.string.privacy_tos_url);
                                            ImageView pinkfongStoreImg = this.pinkfongStoreImgView;
                                            if(pinkfongStoreImg == null) Intrinsics.throwUninitializedPropertyAccessException("pinkfongStoreImgView");
                                            else {
                                                ViewExtensions.linkToUrl(pinkfongStoreImg, kr.co.sysavan.ssgamelib.R.string.pinkfong_store_url);
                                                View headerView = this.headerView;
                                                if(headerView == null)  Intrinsics.throwUninitializedPropertyAccessException("headerView");
                                                else headerView.setOnClickListener(new HeaderClickListener(this, getViewModel()));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else Intrinsics.throwUninitializedPropertyAccessException("productListAdapter");
        }
    }

    @Override //androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter calls this with the picked ProductState. It reads the current product list
        // at click time and requests a purchase only when that list is non-null and non-empty.
        // Otherwise it shows the unavailable message. Example: a tap before the first products
        // arrive finds null, so it only shows the toast.
        class ProductSelectionHandler extends Lambda implements Function1 {
            ProductSelectionHandler() { super(1); }

            @Override
            public final Object invoke(Object p1) {
                ProductState productState = (ProductState)p1;
                Intrinsics.checkNotNullParameter(productState,"it");
                ProductFragment fragment = ProductFragment.this;
                List list = (List)fragment.getViewModel().products.getValue();
                // The whole product list goes along with the pick, so the view model can weigh the
                // chosen product against the others.
                if(list != null && !list.isEmpty()) fragment.getViewModel().requestPurchase(productState, list);
                else  ContextUtils.showToast(fragment.requireContext(), kr.co.sysavan.ssgamelib.R.string.membership_item_unavailable);
                return Unit.INSTANCE;
            }
        }
        Glide.with(this);
        ProductViewModelImpl viewModel = getViewModel();
        // This runs once per fragment instance, not once per view, and may finish before any
        // observer exists; LiveData hands the latest value to the observers attached later in
        // onViewCreated.
        viewModel.refreshPage();
        // Created here so that onViewCreated finds it ready.
        this.productListAdapter = new ProductListAdapter(new ProductSelectionHandler());
    }

    @Override //androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_product_for_ptv, container, false);
        // Each lookup is null-checked and cast, so a layout missing an id throws at the check, and
        // a view of the wrong type throws ClassCastException.
        View header = view.findViewById(R.id.header);
        Intrinsics.checkNotNullExpressionValue(header, "findViewById(R.id.header)");
        this.headerView = (ImageView)header;
        View back = view.findViewById(R.id.back);
        Intrinsics.checkNotNullExpressionValue(back, "findViewById(R.id.back)");
        this.backView = (ImageView)back;
        View productList = view.findViewById(R.id.product_list);
        Intrinsics.checkNotNullExpressionValue(productList, "findViewById(R.id.product_list)");
        this.productListView = (RecyclerView)productList;
        View noticesArea = view.findViewById(R.id.notices_area);
        Intrinsics.checkNotNullExpressionValue(noticesArea, "findViewById(R.id.notices_area)");
        this.noticeView = (NoticeArea)noticesArea;
        View tosBtn = view.findViewById(R.id.tos_btn);
        Intrinsics.checkNotNullExpressionValue(tosBtn, "findViewById(R.id.tos_btn)");
        this.tosBtnView = (TextView)tosBtn;
        View restoreBtn = view.findViewById(R.id.restore_btn);
        Intrinsics.checkNotNullExpressionValue(restoreBtn, "findViewById(R.id.restore_btn)");
        this.restoreBtnView = (TextView)restoreBtn;
        View hiddenArea = view.findViewById(R.id.hidden_area);
        Intrinsics.checkNotNullExpressionValue(hiddenArea, "findViewById(R.id.hidden_area)");
        // Kept as a plain View because it only gets a click listener.
        this.hiddenAreaView = hiddenArea;
        View pinkfongServiceTos = view.findViewById(R.id.pinkfong_service_tos);
        Intrinsics.checkNotNullExpressionValue(pinkfongServiceTos, "findViewById(R.id.pinkfong_service_tos)");
        this.pinkfongServiceTosView = (TextView)pinkfongServiceTos;
        View pinkfongtvTos = view.findViewById(R.id.pinkfongtv_tos);
        Intrinsics.checkNotNullExpressionValue(pinkfongtvTos, "findViewById(R.id.pinkfongtv_tos)");
        this.pinkfongtvTosView = (TextView)pinkfongtvTos;
        View privacyTos = view.findViewById(R.id.privacy_tos);
        Intrinsics.checkNotNullExpressionValue(privacyTos, "findViewById(R.id.privacy_tos)");
        this.privacyTosView = (TextView)privacyTos;
        View pinkfongStoreImg = view.findViewById(R.id.pinkfong_store_img);
        Intrinsics.checkNotNullExpressionValue(pinkfongStoreImg, "findViewById(R.id.pinkfong_store_img)");
        this.pinkfongStoreImgView = (ImageView)pinkfongStoreImg;
        // The back icon's size below: at density 2.75, 2.75 * 24 + 0.5 = 66.5, which truncates to
        // 66 pixels.
        ImageView backImageView = this.backView;
        if(backImageView == null) Intrinsics.throwUninitializedPropertyAccessException("backView");
        else {
            // 24dp in pixels, rounded to the nearest integer
            ViewExtensions.applyPixelSize(backImageView, (int)(((Number)DisplayUtils.density.getValue()).floatValue() * 24.0f + 0.5));
            // Registered on the back_wrap container with the root view passed in, so insets
            // dispatched to that container reach WindowInsetsListener.
            ViewCompat.setOnApplyWindowInsetsListener((View)view.findViewById(R.id.back_wrap), new WindowInsetsListener(view));
            return view;
        }
        return null;
    }

    static {
        // Assigned once, when the class is loaded.
        DEFAULT_CODE = 0;
    }
}
