/*
 * Handles a tap on the membership header banner. It reads the view model's current banner, and for
 * a navigation header it either shows the detail images in a dialog or opens the header's link.
 * Any other banner does nothing, as does a header whose kind matches neither, or whose images or
 * link are null.
 */
package listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import app.membership.dialog.DetailImagesDialogFragment;
import kr.co.sysavan.pinkfongid.membership.data.Banner;
import kr.co.sysavan.pinkfongid.membership.data.NavigationHeader;
import kr.co.sysavan.pinkfongid.membership.ui.CustomTabWebActivity;
import membership.pricing.MembershipViewModel;

/**
 * Header banner tap: a DETAIL banner opens its detail images, an EXTERNAL one its link.
 */
public final class HeaderClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final MembershipViewModel<?> viewModel;

    public HeaderClickListener(Fragment fragment, MembershipViewModel<?> viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View view) {
        // The value is read at tap time, so the latest banner is used; a null value fails the
        // instanceof check and returns.
        Banner banner = (Banner) this.viewModel.banner.getValue();
        if (!(banner instanceof NavigationHeader)) {
            return;
        }
        NavigationHeader header = (NavigationHeader) banner;
        String kind = header.getKind();
        if (NavigationHeader.Kind.Detail.getValue().equals(kind) && header.getDetailImages() != null) {
            DetailImagesDialogFragment dialog = new DetailImagesDialogFragment();
            Bundle args = new Bundle();
            // Gson turns the image list into one JSON string, stored in the arguments under
            // imageUrls.
            args.putString("imageUrls", new Gson().toJson(header.getDetailImages()));
            dialog.setArguments(args);
            // The child fragment manager ties the dialog to this fragment rather than to the
            // activity.
            dialog.show(this.fragment.getChildFragmentManager(), "detail_images");
        } else if (NavigationHeader.Kind.External.getValue().equals(kind) && header.getLink() != null) {
            // requireActivity throws when the fragment is not attached to an activity.
            CustomTabWebActivity.Companion.showLinkDialog(this.fragment.requireActivity(), header.getLink());
        }
    }
}
