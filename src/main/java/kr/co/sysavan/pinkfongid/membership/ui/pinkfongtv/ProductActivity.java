/*
 * Hosts the product screen. It shows a ProductFragment in the frame container, swaps in a
 * PreLiveFragment when onConfirm is called, and wires one shared ProductViewModelImpl to the UI.
 * The view model is created lazily through three provider functions, and the factory comes from
 * this class's cached getDefaultViewModelProviderFactory. onCreate has to run first: it builds the
 * PurchaseFlowController, registers the observers through ProductObserverRegistrar and stores the
 * ActivityResultDelegate that onActivityResult and onSaveInstanceState later use. The pending
 * login SKU survives recreation because it is written to and read from the saved-state Bundle
 * under the same key.
 */
package kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import membership.pricing.ActionCallback;
import membership.pricing.BaseActivity;
import pricing.MembershipViewModelFactory;

import delegate.ActivityResultDelegate;
import delegate.ProductObserverRegistrar;
import delegate.PurchaseFlowController;

import domain.MembershipApi;

import app.injection.RepositoryFactory;

import kotlin.jvm.internal.Reflection;

import kr.co.sysavan.ssgamelib.R;

import data.ProductStateObserver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import legacy.pinkfongtv.BackStackListener;
import legacy.pinkfongtv.PreLiveFragment;
import legacy.pinkfongtv.ProductFragment;
import legacy.pinkfongtv.ProductViewModelImpl;
import legacy.pinkfongtv.PurchaseStatusResolver;

public final class ProductActivity extends BaseActivity implements ActionCallback {

    public static final int DEFAULT_INDEX = 0;
    public MembershipViewModelFactory viewModelFactory;
    public ActivityResultDelegate activityResultDelegate;
    public ProgressBar progressBar;
    /**
     * Created on the first getValue call, which happens in onCreate; later calls return the same
     * instance, kept in the activity's ViewModelStore.
     */
    public final ViewModelLazy<ProductViewModelImpl> viewModel;
    public final int layoutResId;

    public ProductActivity() {
        ViewModelFactoryProvider factoryProducer = new ViewModelFactoryProvider(this);
        this.viewModel = new ViewModelLazy<ProductViewModelImpl>(
                Reflection.getOrCreateKotlinClass(ProductViewModelImpl.class),
                new ViewModelStoreProvider(this), factoryProducer, new CreationExtrasProvider(this));
        this.layoutResId = R.layout.activity_product;
    }

    @Override
    public final void onConfirm() {
        // Replaces whatever is in the frame with a PreLiveFragment and records the step on the
        // back stack, so pressing Back restores the previous fragment.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, new PreLiveFragment(), "hidden_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View progressView = this.findViewById(R.id.progress);
        this.progressBar = (ProgressBar)progressView;
        this.viewModel.getValue().state.observe(this, new ProductStateObserver(this, this.viewModel.getValue()));
        FragmentManager fm = this.getSupportFragmentManager();
        fm.addOnBackStackChangedListener(new BackStackListener(fm, this));
        // The ProductFragment is added only on a fresh start. After recreation the fragment
        // manager restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction product = fm.beginTransaction();
            product.add(R.id.frame, new ProductFragment(), "product_fragment");
            product.commit();
        }
        PurchaseFlowController purchaseFlowController = new PurchaseFlowController(this.viewModel.getValue());
        ProductObserverRegistrar eventBinder = new ProductObserverRegistrar(this, this.viewModel.getValue(), purchaseFlowController);
        eventBinder.observeProducts();
        eventBinder.observePurchaseResult();
        eventBinder.observeRestoreResult();
        eventBinder.observeLoginRequest();
        eventBinder.observeError();
        eventBinder.observeLoading();
        eventBinder.observeToast();
        ActivityResultDelegate resultDelegate = new ActivityResultDelegate(purchaseFlowController);
        // Restores the SKU saved by onSaveInstanceState. The key must match the one written there,
        // and a fresh start passes null.
        resultDelegate.setSkuForLoginAfterPurchase(
                savedInstanceState != null ? savedInstanceState.getString("skuForLoginAfterPurchase") : null);
        purchaseFlowController.attach(this);
        // Assigned last in onCreate. onActivityResult and onSaveInstanceState read this field, so
        // they rely on onCreate having completed first.
        this.activityResultDelegate = resultDelegate;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultDelegate resultDelegate = this.activityResultDelegate;
        resultDelegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public final void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityResultDelegate resultDelegate = this.activityResultDelegate;
        outState.putString("skuForLoginAfterPurchase", resultDelegate.getSkuForLoginAfterPurchase());
    }

    @NotNull
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        // Built once on the first request and then reused. It takes the application context rather
        // than the activity, a use case from RepositoryFactory and a PurchaseStatusResolver.
        if (viewModelFactory == null)
        {
            Context appContext = getApplicationContext();
            MembershipApi membershipApi = RepositoryFactory.createPtvProductUseCase(appContext);
            viewModelFactory = new MembershipViewModelFactory(membershipApi, new PurchaseStatusResolver());
        }

        return viewModelFactory;
    }

    @Override
    public final int getLayoutResId() {
        return layoutResId;
    }
}
