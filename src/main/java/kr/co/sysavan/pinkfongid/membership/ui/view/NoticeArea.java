/*
 * Fills the layout with notice content built in code. setNotices clears all children, then shows
 * either the single default image, for a null list, or a bold title and a linkified description
 * for each notice, followed by a pale grey spacer. The default image view is created once in the
 * constructor and re-added on each null call.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.Notice;
import kr.co.sysavan.ssgamelib.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import app.ads.util.ContextUtils;

public final class NoticeArea extends LinearLayout {
   public final ImageView defaultImageView;

   public NoticeArea(@NotNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs, 0);
      ImageView imageView = new ImageView(context);
      // -1 is MATCH_PARENT, so the default image spans the width at the height from
      // product_notice_default_img_height, centred without scaling.
      imageView.setLayoutParams(new LinearLayout.LayoutParams(-1,
            (int) ContextUtils.getDimension(imageView, R.dimen.product_notice_default_img_height)));
      imageView.setScaleType(ImageView.ScaleType.CENTER);
      imageView.setImageResource(R.drawable.product_notice_default_img);
      this.defaultImageView = imageView;
   }

   public final void setNotices(@Nullable List<Notice> list) {
      // Clearing first keeps repeated calls from piling up views. It also detaches
      // defaultImageView, which could not be added again while it still had a parent.
      this.removeAllViews();
      if (list == null) {
         this.addView(this.defaultImageView);
      } else {
         List<Notice> notices = list;
         if (notices.isEmpty()) {
            // an empty list falls back to the built-in notice
            Context context = this.getContext();
            String title = context.getString(R.string.default_notice_title_1_for_interactive);
            String description = context.getString(R.string.default_notice_desc_1_for_interactive);
            notices = CollectionsKt.listOf(new Notice(title, description));
         }

         for (Notice notice : notices) {
            Context noticeContext = this.getContext();
            TextView titleView = new TextView(noticeContext);
            // -2 is WRAP_CONTENT. The 27dp top margin separates each notice from the one above,
            // and the 13dp margin set below sets the description apart from its title.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
            titleParams.topMargin = ContextUtils.dpToPx(titleView, 27);
            titleView.setLayoutParams(titleParams);
            titleView.setTextSize(16.0F);
            titleView.setText(notice.getTitle());
            titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.colorShuttleGrey));
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setIncludeFontPadding(false);
            Context noteContext = this.getContext();
            TextView descriptionView = new TextView(noteContext);
            LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-2, -2);
            descriptionParams.topMargin = ContextUtils.dpToPx(descriptionView, 13);
            descriptionView.setLayoutParams(descriptionParams);
            descriptionView.setTextSize(14.0F);
            descriptionView.setText(notice.getDescription());
            descriptionView.setTextColor(ContextCompat.getColor(descriptionView.getContext(), R.color.colorShuttleGrey));
            descriptionView.setLinkTextColor(ContextCompat.getColor(descriptionView.getContext(), R.color.colorShuttleGrey));
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 10dp of extra space is added between
            // description lines, with a line multiplier of 1.
            descriptionView.setLineSpacing(TypedValue.applyDimension(1, 10.0F,
                  descriptionView.getResources().getDisplayMetrics()), 1.0F);
            descriptionView.setIncludeFontPadding(false);
            this.addView(titleView);
            this.addView(descriptionView);
            // Mask 1 is Linkify.WEB_URLS, so web addresses in the description become links
            // coloured the same grey as the text. This runs after setText because it scans the
            // text already set.
            Linkify.addLinks(descriptionView, 1);
         }

         // A full-width pale grey block closes the list. It is added after the notices whether
         // they came from the caller or from the fallback, but not in the null case.
         View dummyView = new View(this.getContext());
         dummyView.setLayoutParams(new LinearLayout.LayoutParams(-1,
               (int) ContextUtils.getDimension(dummyView, R.dimen.product_notice_dummy_view_height)));
         dummyView.setBackgroundColor(ContextCompat.getColor(dummyView.getContext(), R.color.colorPaleGrey));
         this.addView(dummyView);
      }
   }
}
