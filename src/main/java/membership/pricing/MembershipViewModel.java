/*
 * Abstract base for view models over a MembershipApi. The constructor creates each observable once
 * and stores it twice: as a typed mutable field that subclasses set, and as a raw-typed field
 * holding the same object for observers. Subclasses implement the screen actions (refresh, page
 * and product selection, verification, purchase and the dialog) and report their results by
 * setting these holders. No logic lives here beyond construction.
 */
package membership.pricing;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.lifecycle.SingleLiveEvent;

import domain.MembershipApi;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.Banner;
import kr.co.sysavan.pinkfongid.membership.data.Notice;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest;

/**
 * Base view model holding the live data used by the membership screens.
 */
public abstract class MembershipViewModel<T extends Product> extends ViewModel {
    /**
     * Checked non-null at construction and kept for subclasses, since no method in this class
     * calls it.
     */
    public final MembershipApi useCase;

    /**
     * banner, products and notices are MutableLiveData holders; every field from mutableFlag on is a
     * SingleLiveEvent.
     */
    public final MutableLiveData<Banner> mutableBanner;
    /**
     * Same instance as mutableBanner under a raw type, so a value set through either field reaches
     * observers of both. Each later pair follows the same pattern.
     */
    public final MutableLiveData banner;

    /**
     * Products arrive wrapped in ProductState, the type that ProductListAdapter renders as a
     * product row.
     */
    public final MutableLiveData<List<ProductState<T>>> mutableProducts;
    public final MutableLiveData products;

    public final MutableLiveData<List<Notice>> mutableNotices;
    public final MutableLiveData notices;

    public final SingleLiveEvent<Boolean> mutableFlag;
    public final SingleLiveEvent flag;

    public final SingleLiveEvent<String> mutableMessage;
    public final SingleLiveEvent message;

    public final SingleLiveEvent<Integer> mutableCount;
    public final SingleLiveEvent count;

    public final SingleLiveEvent<T> mutableSelectedProduct;
    public final SingleLiveEvent selectedProduct;

    public final SingleLiveEvent<T> mutablePurchasedProduct;
    public final SingleLiveEvent purchasedProduct;

    /**
     * Pairs a State with an Integer so observers receive both in one event.
     */
    public final SingleLiveEvent<kotlin.Pair<State, Integer>> mutableStateCode;
    public final SingleLiveEvent stateCode;

    public final SingleLiveEvent<Object> mutableEvent;
    public final SingleLiveEvent event;

    public final SingleLiveEvent<State> mutableState;
    public final SingleLiveEvent state;

    public final SingleLiveEvent<T> mutableCurrentProduct;
    public final SingleLiveEvent currentProduct;

    public final SingleLiveEvent<T> mutablePendingProduct;
    public final SingleLiveEvent pendingProduct;

    /**
     * The parameter check throws before any field is assigned when useCase is null.
     */
    public MembershipViewModel(MembershipApi useCase) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(useCase, "useCase");
        this.useCase = useCase;

        // Each alias is assigned right after its mutable field is created; reversing the two lines
        // would leave the alias null.
        this.mutableBanner = new MutableLiveData<Banner>();
        this.banner = this.mutableBanner;

        this.mutableProducts = new MutableLiveData<List<ProductState<T>>>();
        this.products = this.mutableProducts;

        this.mutableNotices = new MutableLiveData<List<Notice>>();
        this.notices = this.mutableNotices;

        this.mutableFlag = new SingleLiveEvent<Boolean>();
        this.flag = this.mutableFlag;

        this.mutableMessage = new SingleLiveEvent<String>();
        this.message = this.mutableMessage;

        this.mutableCount = new SingleLiveEvent<Integer>();
        this.count = this.mutableCount;

        this.mutableSelectedProduct = new SingleLiveEvent<T>();
        this.selectedProduct = this.mutableSelectedProduct;

        this.mutablePurchasedProduct = new SingleLiveEvent<T>();
        this.purchasedProduct = this.mutablePurchasedProduct;

        this.mutableStateCode = new SingleLiveEvent<kotlin.Pair<State, Integer>>();
        this.stateCode = this.mutableStateCode;

        this.mutableEvent = new SingleLiveEvent<Object>();
        this.event = this.mutableEvent;

        this.mutableState = new SingleLiveEvent<State>();
        this.state = this.mutableState;

        this.mutableCurrentProduct = new SingleLiveEvent<T>();
        this.currentProduct = this.mutableCurrentProduct;

        this.mutablePendingProduct = new SingleLiveEvent<T>();
        this.pendingProduct = this.mutablePendingProduct;
    }

    public abstract void refresh();

    /**
     * page is an index whose range is defined by the subclass.
     */
    public abstract void selectPage(int page);

    /**
     * Takes any Product rather than T, so a subclass may need to cast it.
     */
    public abstract void selectProduct(Product itemModel);

    public abstract void requestVerification(String orderId);

    public abstract void requestPurchase(PurchaseRequest item);

    /**
     * The activity is needed to host the dialog; purchaseWayIndex picks the purchase method by
     * position.
     */
    public abstract void showDialog(FragmentActivity activity, int purchaseWayIndex);
}
