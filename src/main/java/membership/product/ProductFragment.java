/*
 * Screen that shows membership products in a horizontal list and binds its controls to a
 * ProductViewModelImpl scoped to the hosting activity's view model store. Order matters. onCreate
 * resolves the view model, starts refreshPage and builds the list adapter. onCreateView inflates
 * the layout and looks up each view. onViewCreated then attaches the adapter, observes the model's
 * live data with the view lifecycle owner, and installs click handlers and terms links.
 */
package membership.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.util.ContextUtils;
import app.callbacks.ReportCallback;
import app.callbacks.WrappedCallback;
import app.membership.IndexedObserver;

import com.bumptech.glide.Glide;

import kr.co.sysavan.pinkfongid.membership.ui.view.NoticeArea;
import kr.co.sysavan.sscore.DisplayUtils;
import kr.co.sysavan.ssgamelib.R;

import legacy.pinkfongtv.HiddenAreaClickListener;
import listeners.HeaderClickListener;

import membership.pricing.MembershipAccessGate;
import membership.pricing.ProductListAdapter;
import membership.pricing.ProductState;

import moreapps.ClickHandler;

import kotlin.Lazy;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import views.ViewExtensions;

public final class ProductFragment extends Fragment {

    /**
     * Resolved on the first getViewModel call; its store, extras and factory all come from
     * requireActivity, so it must not be read before the fragment is attached.
     */
    public final Lazy viewModel;

    /**
     * These view fields stay null until onCreateView assigns them; each use checks for null and
     * throws an uninitialized-property exception that names the field.
     */
    public RecyclerView productListView;
    public ImageView headerView;
    public ImageView backView;
    public NoticeArea noticeArea;
    public View hiddenAreaView;
    public TextView restoreBtnView;
    public TextView pinkfongServiceTosView;
    public TextView pinkfongAppTosView;
    public TextView privacyTosView;

    /**
     * Created in onCreate, which runs before onViewCreated attaches it to the list.
     */
    public ProductListAdapter productListAdapter;
    public static final int DEFAULT_POSITION = 0;
    /**
     * One gate per fragment instance, handed to the hidden-area click listener.
     */
    public final MembershipAccessGate productDataHolder = new MembershipAccessGate();


    public ProductFragment() {
        ViewModelStoreGetter viewModelProducer = new ViewModelStoreGetter(this);
        CreationExtrasGetter extrasProducer = new CreationExtrasGetter(this);
        ViewModelFactoryGetter factoryProducer = new ViewModelFactoryGetter(this);
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ProductViewModelImpl.class), viewModelProducer, extrasProducer, factoryProducer);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        RecyclerView listView = this.productListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("productListView");
        }
        ProductListAdapter adapter = this.productListAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("productListAdapter");
        }
        listView.setAdapter(adapter);
        listView.getContext();
        // Products scroll sideways, and the false flag keeps the normal, non-reversed item order.
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), RecyclerView.HORIZONTAL, false));
        // Observers are bound to the view lifecycle, so they are dropped when the view is
        // destroyed and a recreated view registers fresh ones without duplicates.
        getViewModel().selectedProduct.observe(getViewLifecycleOwner(), new IndexedObserver(4, this));
        getViewModel().products.observe(getViewLifecycleOwner(), new WrappedCallback(this));
        getViewModel().banner.observe(getViewLifecycleOwner(), new ReportCallback(this));
        getViewModel().notices.observe(getViewLifecycleOwner(), new NoticesObserver(this));
        View clickTarget = this.backView;
        if (clickTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backView");
        }

        clickTarget.setOnClickListener(new ClickHandler(1, this));
        clickTarget = this.hiddenAreaView;
        if (clickTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hiddenAreaView");

        }

        // The listener receives the same productDataHolder instance that this fragment keeps.
        clickTarget.setOnClickListener((new HiddenAreaClickListener(this, this.productDataHolder)));
        TextView textView = this.restoreBtnView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("restoreBtnView");
        }

        textView.setOnClickListener(new RetryClickListener(this));
        textView = this.pinkfongServiceTosView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pinkfongServiceTosView");
        }
        // Each terms text view is linked to a URL held in string resources.
        int urlRes = R.string.pinkfong_total_service_tos_url;
        ViewExtensions.linkToUrl(textView, urlRes);
        textView = this.pinkfongAppTosView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pinkfongAppTosView");
        }

        urlRes = R.string.interactive_app_tos_url;
        ViewExtensions.linkToUrl(textView, urlRes);
        textView = this.privacyTosView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privacyTosView");
        }

        urlRes = R.string.privacy_tos_url;
        ViewExtensions.linkToUrl(textView, urlRes);
        clickTarget = this.headerView;
        if (clickTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerView");
        }

        clickTarget.setOnClickListener(new HeaderClickListener(this, getViewModel()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide.with(this) ties image loading to this fragment's lifecycle; its result is only
        // checked for null here.
        Intrinsics.checkNotNullExpressionValue(Glide.with(this), "with(this)");
        ProductViewModelImpl model = this.getViewModel();
        // Refresh starts in onCreate, so it runs once per fragment creation and not on each view
        // recreation.
        RefreshPageCoroutineKt.refreshPage(model);

        // Selecting a product only goes on to the view model once the product list has loaded.
        final class ProductSelectionHandler extends Lambda implements Function1 {
            ProductSelectionHandler() {
                super(1);
            }

            @Override
            public final Object invoke(Object item) {
                ProductState product = (ProductState) item;
                Intrinsics.checkNotNullParameter(product, "it");
                ProductFragment fragment = ProductFragment.this;
                List products = (List) fragment.getViewModel().products.getValue();
                if (products != null && !products.isEmpty()) {
                    fragment.getViewModel().selectProduct(product, products);
                } else {
                    // An empty product list is handled the same as one that has not loaded yet.
                    ContextUtils.showMessage(fragment.requireContext(), R.string.membership_item_unavailable);
                }
                return Unit.INSTANCE;
            }
        }
        // The adapter is given the handler; any item passed to it that is not a ProductState fails
        // the cast with a ClassCastException.
        this.productListAdapter = new ProductListAdapter(new ProductSelectionHandler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_product_for_interactive, container, false);
        this.headerView = (ImageView) root.findViewById(R.id.header);
        this.backView = (ImageView) root.findViewById(R.id.back);
        this.productListView = (RecyclerView) root.findViewById(R.id.product_list);
        this.noticeArea = (NoticeArea) root.findViewById(R.id.notices_area);
        this.hiddenAreaView = root.findViewById(R.id.hidden_area);
        this.restoreBtnView = (TextView) root.findViewById(R.id.restore_btn);
        this.pinkfongServiceTosView = (TextView) root.findViewById(R.id.pinkfong_service_tos);
        this.pinkfongAppTosView = (TextView) root.findViewById(R.id.pinkfong_app_tos);
        this.privacyTosView = (TextView) root.findViewById(R.id.privacy_tos);
        ImageView back = this.backView;
        if (back == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backView");

        }
        // 24dp in pixels, rounded to the nearest whole pixel
        double size = (double) (24.0F * ((Number) DisplayUtils.density.getValue()).floatValue());
        Double.isNaN(size);
        Double.isNaN(size);
        Double.isNaN(size);
        // Example: with density 1.33, 24 × 1.33 = 31.92, and adding 0.5 gives 32.42, which
        // truncates to 32 px.
        int sizePx = (int) (size + 0.5);

        ViewExtensions.applyPixelSize(back, sizePx);
        // Insets for the back button's wrapper are handled by a listener that holds the root view.
        ViewCompat.setOnApplyWindowInsetsListener(root.findViewById(R.id.back_wrap), new WindowInsetsListener(root));
        return root;
    }

    /**
     * The first call creates the model in the activity's store, or fetches it from there if it
     * already exists.
     */
    public final ProductViewModelImpl getViewModel() {
        return (ProductViewModelImpl) this.viewModel.getValue();
    }

}
