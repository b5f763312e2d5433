package app.callbacks2;

import ab.e_2;
import ab.f_2;

import account.LoginChecks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.n_2;
import androidx.lifecycle.Observer;

import app.ads.util.ContextUtils;
import app.alvalin.PinkfongID;

import d4.w_2;

import app.membership.p_2;
import app.membership.z1_2;

import legacy.pinkfongtv.ProductFragment;

import membership.MembershipInitializer;
import membership.product.OwnedItemsFragment;

import kr.co.sysavan.pinkfongid.PinkfongIDActivityResultLauncher;
import kr.co.sysavan.pinkfongid.membership.data.Banner;
import kr.co.sysavan.pinkfongid.membership.data.NavigationHeader;

import x3.t_2;

import xb.i_2;

import y5.o;

import z7.h_2;
import z7.l_2;

// Shared implementation of several callbacks; each one casts the owner to the type it expects.
public final class CallbackAdapter implements f4.b_2.a_2, o.a_2, h_2, ActivityResultCallback, PinkfongID.TokenCallback, Observer {
    /**
     * Each callback casts this owner to its own expected type, so calling a method meant for a
     * different owner type throws ClassCastException.
     */
    public final Object owner;

    public CallbackAdapter(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object arg) {
        PinkfongIDActivityResultLauncher.ShowProfile showProfile = (PinkfongIDActivityResultLauncher.ShowProfile) owner;
        ActivityResult memoizedArg = (ActivityResult) arg;
        i_2.f(showProfile, "this$0");
        showProfile.onResult.dispatch();
    }

    @Override
    public final void b(Object arg) {
        p_2 packed = (p_2) owner;
        ((z1_2.c_2) arg).l0(packed);
    }

    @Override
    public final Object c() {
        w_2 outer = (w_2) owner;
        for (t_2 productItem : outer.b.u()) {
            outer.c.a(productItem, 1);
        }
        return null;
    }

    @Override
    public final z7.i_2 d(Object arg) {
        f_2 outer = (f_2) owner;
        Void unit = (Void) arg;
        z7.i_2<bb.f_2> free = outer.c.b();
        z7.i_2<bb.f_2> seasonal = outer.d.b();
        z7.i_2 result = l_2.g(free, seasonal);
        // The continuation receives the same free and seasonal sources that were combined above.
        return result.j(outer.b, new e_2(outer, free, seasonal));
    }

    // Copies the access token to the clipboard and shows the outcome.
    @Override
    public final void onResult(PinkfongID.AuthToken authToken) {
        OwnedItemsFragment fragment = (OwnedItemsFragment) owner;
        int defaultState = OwnedItemsFragment.DEFAULT_STATE;
        i_2.f(fragment, "this$0");
        i_2.f(authToken, "it");
        // When nobody is logged in, only a toast is shown and the method returns before the token
        // is read, so the clipboard is left untouched.
        if (!LoginChecks.isLoggedIn(MembershipInitializer.getPinkfongId())) {
            ContextUtils.showToast(fragment.I(), "로그인이 안되어있어용");
            return;
        }

        Context context = fragment.I();
        String str;
        // A failed result shows the error toast whatever the token holds.
        if (authToken.success) {
            String token = authToken.token;
            // An empty token on success is reported but not copied, so the clipboard keeps
            // whatever it held before.
            if (token.length() > 0) {
                ((ClipboardManager) fragment.clipboardService.getValue()).setPrimaryClip(ClipData.newPlainText("access_token", token));
                str = "Access Token 클립보드에 저장!! ".concat(token);
            } else {
                str = "Access Token EMPTY!!";
            }
        } else {
            str = "PID ERROR!!";
        }
        ContextUtils.showToast(context, str);
    }

    @Override
    public final void onChanged(Object any) {
        ProductFragment fragment = (ProductFragment) owner;
        Banner banner = (Banner) any;
        int code = ProductFragment.DEFAULT_CODE;
        i_2.f(fragment, "this$0");

        // Only NavigationHeader banners change the header image; every other banner is ignored.
        if (banner instanceof NavigationHeader) {
            ImageView imageView = fragment.headerView;
            // This branch always ends in a throw, so a null headerView never reaches the image
            // load.
            if (imageView == null) {
                i_2.k("headerView");
                throw null;
            }
            n_2.l(imageView, ((NavigationHeader) banner).getImageUrl());
        }
    }
}
