/*
 * Turns a drawable resource into a Bitmap. Drawables already backed by a bitmap hand back that
 * bitmap, and any other drawable is rendered at its intrinsic size into a new ARGB_8888 bitmap.
 */
package com.q42.android.scrollingimageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class BitmapLoader {
    @SuppressWarnings("deprecation")
    Bitmap loadBitmap(Context context, int resourceId) {
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(resourceId, context.getTheme());
        // A BitmapDrawable already holds a bitmap, so it is returned directly with no new
        // allocation.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the new bitmap before drawing, because a drawable's default bounds are
        // empty and it would paint nothing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
