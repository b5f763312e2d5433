/*
 * Builds a transparent overlay that shows one bitmap stretched to fill the layout. The layout is
 * sized to 95% of the largest scale at which the bitmap fits the screen, and invisible tappable
 * areas are placed over it. Callers give click areas in bitmap pixel coordinates, and addClickArea
 * converts them with the same scale and 95% factor as the layout, so they stay aligned with the
 * drawn image.
 */
package eventpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kr.co.sysavan.sscore.DisplayUtils;

import schedule.DebouncedClickListener;

@SuppressLint("ViewConstructor")
public final class ImageOverlayLayout extends RelativeLayout {
    public final Bitmap bitmap;
    public final float scale;

    public ImageOverlayLayout(Activity activity, Bitmap bitmap) {
        super(activity);
        this.bitmap = bitmap;

        // Largest factor that still fits the bitmap on the screen.
        Pair size = DisplayUtils.getScreenSize(getContext(), true);
        // Example: a 1080x1920 screen and a 540x1200 bitmap give a width ratio of 2.0 and a height
        // ratio of 1.6, so scale is 1.6 and the height limits the fit.
        scale = Math.min(
                (float) ((Number) size.getFirst()).intValue() / bitmap.getWidth(),
                (float) ((Number) size.getSecond()).intValue() / bitmap.getHeight());

        setBackgroundColor(Color.TRANSPARENT);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Continuing the example, the layout becomes 820 by 1824 pixels, since 540 * 1.6 * 0.95 =
        // 820.8 and the int cast truncates it.
        setLayoutParams(new LayoutParams(
                (int) (bitmap.getWidth() * scale * 0.95F),
                (int) (bitmap.getHeight() * scale * 0.95F)));
    }

    public final void addClickArea(Rect indicatorRect, View.OnClickListener onClickListener) {
        View clickArea = new View(getContext());
        ClickListenerAdapter adapter = new ClickListenerAdapter(onClickListener);
        // Each click area gets its own LongRef, so no state is shared between areas.
        Ref.LongRef lastClick = new Ref.LongRef();
        clickArea.setOnClickListener(new DebouncedClickListener(lastClick, adapter, clickArea));

        // The caller's Rect is rewritten in place to view coordinates; with scale 1.6, a rect of
        // (100, 200, 300, 400) becomes (152, 304, 456, 608).
        indicatorRect.set(
                (int) (indicatorRect.left * scale * 0.95F),
                (int) (indicatorRect.top * scale * 0.95F),
                (int) (indicatorRect.right * scale * 0.95F),
                (int) (indicatorRect.bottom * scale * 0.95F));

        LayoutParams params = new LayoutParams(indicatorRect.width(), indicatorRect.height());
        params.leftMargin = indicatorRect.left;
        params.topMargin = indicatorRect.top;

        addView(clickArea, params);
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public static final class ClickListenerAdapter extends Lambda implements Function1 {
        public final View.OnClickListener listener;

        public ClickListenerAdapter(View.OnClickListener listener) {
            super(1);
            this.listener = listener;
        }

        @Override
        public final Object invoke(Object o) {
            View view = (View) o;
            if (listener != null) {
                listener.onClick(view);
            }
            return Unit.INSTANCE;
        }
    }
}
