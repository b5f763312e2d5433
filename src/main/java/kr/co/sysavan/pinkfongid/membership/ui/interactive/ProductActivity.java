/*
 * Hosts the product screen: it puts a ProductFragment in R.id.frame, wires one
 * ProductViewModelImpl to observers and a purchase flow, and forwards activity results to a
 * delegate. The view model is built lazily by ViewModelLazy from three provider lambdas, and its
 * factory comes from this class's own getDefaultViewModelProviderFactory. onCreate must run first,
 * because it sets activityResultDelegate, which onSaveInstanceState and onActivityResult need. A
 * pending purchase SKU is carried across recreation under the saved-state key
 * skuForLoginAfterPurchase.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import data.ProductStateObserver;

import delegate.ActivityResultDelegate;
import delegate.ProductObserverRegistrar;
import delegate.PurchaseFlowController;

import app.injection.RepositoryFactory;

import membership.pricing.ActionCallback;
import membership.pricing.BaseActivity;
import pricing.MembershipViewModelFactory;

import membership.product.ProductBackStackListener;
import membership.product.ProductFragment;
import membership.product.ProductViewModelImpl;
import membership.product.InteractiveProductResolver;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kr.co.sysavan.ssgamelib.R;

public final class ProductActivity extends BaseActivity implements ActionCallback {
    /**
     * Assigned at the end of onCreate; onSaveInstanceState and onActivityResult throw if it is
     * still unset.
     */
    public ActivityResultDelegate activityResultDelegate;
    /**
     * Created on first access through FragmentFactory; that same instance is reused by every later
     * onConfirm.
     */
    public final Lazy<Fragment> hiddenFragment;
    public final int layoutResId;
    public ProgressBar progressBar;
    public final ProductFragment productFragment;
    public MembershipViewModelFactory viewModelFactory;
    /**
     * The first getValue creates ProductViewModelImpl in the activity's ViewModelStore; later
     * calls in onCreate return that same instance.
     */
    public final ViewModelLazy viewModelProvider;
    public static final int DEFAULT_VALUE = 0;

    public ProductActivity() {
        ViewModelFactoryProvider viewModelFactoryProvider = new ViewModelFactoryProvider(this);
        ViewModelStoreProvider viewModelStoreProvider = new ViewModelStoreProvider(this);
        // The lambdas run only when the view model is first requested, so the factory getter,
        // which needs the application context, is not called during construction.
        this.viewModelProvider = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(ProductViewModelImpl.class), viewModelStoreProvider, viewModelFactoryProvider, new CreationExtrasProvider(this));
        this.productFragment = new ProductFragment();
        this.hiddenFragment = LazyKt.lazy(FragmentFactory.INSTANCE);
        this.layoutResId = R.layout.activity_product;
    }

    @Override // membership.pricing.ActionCallback
    public final void onConfirm() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces the fragment in R.id.frame; addToBackStack(null) lets Back pop this fragment
        // and restore the previous one.
        transaction.replace(R.id.frame, this.hiddenFragment.getValue(), "hidden_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate; the null check throws if the current content has no
        // R.id.progress view.
        View viewFindViewById = findViewById(R.id.progress);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(R.id.progress)");
        this.progressBar = (ProgressBar) viewFindViewById;
        ViewModelLazy viewModelLazy = this.viewModelProvider;
        ((ProductViewModelImpl) viewModelLazy.getValue()).state.observe(this, new ProductStateObserver(this, (ProductViewModelImpl) viewModelLazy.getValue()));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        ProductBackStackListener productBackStackListener = new ProductBackStackListener(supportFragmentManager, this);
        supportFragmentManager.addOnBackStackChangedListener(productBackStackListener);
        // Only on a fresh start: after recreation the FragmentManager restores product_fragment
        // itself, and adding it again would put a second copy in the frame.
        if (bundle == null) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.frame, this.productFragment, "product_fragment");
            transaction.commit();
        }
        // The registrar and the result delegate share this one controller instance.
        PurchaseFlowController purchaseFlowController = new PurchaseFlowController((ProductViewModelImpl) viewModelLazy.getValue());
        ProductObserverRegistrar productObserverRegistrar = new ProductObserverRegistrar(this, (ProductViewModelImpl) viewModelLazy.getValue(), purchaseFlowController);
        productObserverRegistrar.observeProducts();
        productObserverRegistrar.observePurchaseResult();
        productObserverRegistrar.observeRestoreResult();
        productObserverRegistrar.observeLoginRequest();
        productObserverRegistrar.observeError();
        productObserverRegistrar.observeLoading();
        productObserverRegistrar.observeToast();
        ActivityResultDelegate activityResultDelegate = new ActivityResultDelegate(purchaseFlowController);
        // Restores the SKU written by onSaveInstanceState; on a first launch the bundle is null,
        // so the value is null.
        activityResultDelegate.setSkuForLoginAfterPurchase(bundle != null ? bundle.getString("skuForLoginAfterPurchase") : null);
        purchaseFlowController.attach(this);
        this.activityResultDelegate = activityResultDelegate;
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        ActivityResultDelegate activityResultDelegate = this.activityResultDelegate;
        if (activityResultDelegate != null) {
            // Written under the same key that onCreate reads back.
            outState.putString("skuForLoginAfterPurchase", activityResultDelegate.getSkuForLoginAfterPurchase());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activityResultDelegate");
            throw null;
        }
    }

    @Override // androidx.activity.ComponentActivity, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Built once, on first request, from a product use case made with the application context
        // plus an InteractiveProductResolver, then cached in the field.
        if (this.viewModelFactory == null) {
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            this.viewModelFactory = new MembershipViewModelFactory(RepositoryFactory.createProductUseCase(applicationContext), new InteractiveProductResolver());
        }
        MembershipViewModelFactory membershipViewModelFactory = this.viewModelFactory;
        if (membershipViewModelFactory != null) {
            return membershipViewModelFactory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        ActivityResultDelegate activityResultDelegate = this.activityResultDelegate;
        if (activityResultDelegate != null) {
            activityResultDelegate.onActivityResult(this, i, i2, intent);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activityResultDelegate");
            throw null;
        }
    }

    @Override // membership.pricing.BaseActivity
    public final int getLayoutResId() {
        return this.layoutResId;
    }
}
