/*
 * Static helpers for membership views: giving a view a square size, linking it to a URL through
 * CustomTabWebActivity's link dialog, loading its image with Glide, and finding the Activity
 * behind a context, which linkToUrl relies on.
 */
package views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import kr.co.sysavan.pinkfongid.membership.data.ImageUrl;
import kr.co.sysavan.pinkfongid.membership.ui.CustomTabWebActivity;

/**
 * View helpers of the membership pages.
 */
public final class ViewExtensions {
    private ViewExtensions() {
    }

    /**
     * Square size in pixels.
     */
    public static void applyPixelSize(View view, int sizePx) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no layout params yet is left unchanged.
        if (params != null) {
            params.width = sizePx;
            params.height = sizePx;
            view.setLayoutParams(params);
        }
    }

    /**
     * A click opens the URL held in the string resource, behind the parental gate.
     */
    public static void linkToUrl(View view, int urlRes) {
        // The URL is read from resources at click time. The activity passed to the dialog is null
        // when no Activity wraps the view's context.
        view.setOnClickListener(v -> CustomTabWebActivity.Companion.showLinkDialog(activityOf(v.getContext()), v.getContext().getString(urlRes)));
    }

    public static void loadImage(ImageView view, ImageUrl imageUrl) {
        Glide.with(view).load(imageUrl != null ? imageUrl.getMedium() : null).into(view);
    }

    public static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; a context that is not a
        // wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
