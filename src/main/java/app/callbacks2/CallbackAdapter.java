/*
 * Lets one object serve as four different callbacks: an activity-result callback that runs a
 * profile result hook, a player listener event that passes device info, a token callback that
 * copies an access token to the clipboard, and an observer that loads a header image. Each method
 * casts the shared owner to its own expected type. An instance built for one callback therefore
 * throws ClassCastException if used as another.
 */
package app.callbacks2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.ads.util.ContextUtils;
import app.alvalin.PinkfongID;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Player;

import legacy.pinkfongtv.ProductFragment;

import membership.MembershipInitializer;
import membership.product.OwnedItemsFragment;

import kr.co.sysavan.pinkfongid.PinkfongIDActivityResultLauncher;
import kr.co.sysavan.pinkfongid.membership.data.Banner;
import kr.co.sysavan.pinkfongid.membership.data.NavigationHeader;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.exoplayer2.util.ListenerSet;

import views.ViewExtensions;

// Shared implementation of several callbacks; each one casts the owner to the type it expects.
public final class CallbackAdapter implements ListenerSet.Event, ActivityResultCallback, PinkfongID.TokenAuthMarker, Observer {
    /**
     * Held untyped so each callback can cast it to the type it needs.
     */
    public final Object owner;

    public CallbackAdapter(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object arg) {
        // The cast comes before the null check, so a wrong owner type fails with
        // ClassCastException, and the activity result itself is never inspected.
        PinkfongIDActivityResultLauncher.ShowProfile showProfile = (PinkfongIDActivityResultLauncher.ShowProfile) owner;
        ActivityResult memoizedArg = (ActivityResult) arg;
        Intrinsics.checkNotNullParameter(showProfile, "this$0");
        showProfile.onResult.invoke();
    }

    @Override
    public final void invoke(Object arg) {
        // Here the owner is the device info payload rather than a listener, and the listener set
        // replays this event on each listener passed in.
        DeviceInfo packed = (DeviceInfo) owner;
        ((Player.Listener) arg).onDeviceInfoChanged(packed);
    }

    // Copies the access token to the clipboard and shows the outcome.
    @Override
    public final void onResult(PinkfongID.AuthToken authToken) {
        OwnedItemsFragment fragment = (OwnedItemsFragment) owner;
        int defaultState = OwnedItemsFragment.DEFAULT_STATE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(authToken, "it");
        // Login is checked before the token, so a logged-out user sees only this toast even when
        // the token request succeeded.
        if (!MembershipInitializer.getPinkfongId().isLoggedIn()) {
            ContextUtils.showToast(fragment.requireContext(), "로그인이 안되어있어용");
            return;
        }

        Context context = fragment.requireContext();
        String str;
        if (authToken.isSuccess()) {
            String token = authToken.getToken();
            // A non-empty token is copied under the label "access_token" and echoed in the toast;
            // an empty token or a failed request gets a fixed message instead. Every path reaching
            // here shows exactly one toast.
            if (token.length() > 0) {
                fragment.getClipboardService().setPrimaryClip(ClipData.newPlainText("access_token", token));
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
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // Banners that are not navigation headers are ignored.
        if (banner instanceof NavigationHeader) {
            ImageView imageView = fragment.headerView;
            // An unbound header view throws instead of skipping the load, so this observer must
            // not fire before the view is set.
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("headerView");
                throw null;
            }
            ViewExtensions.loadImage(imageView, ((NavigationHeader) banner).getImageUrl());
        }
    }
}
