/*
 * Draws a horizontal strip of bitmaps that scrolls in an endless loop. The constructor reads
 * styled attributes and loads either a single image or a typed array of images, repeating entries
 * as a frame-repeat array asks. It then builds a frame sequence of bitmap indices, either cycling
 * in order or random. Each onDraw measures the time since the previous frame, skips bitmaps that
 * have fully scrolled off, tiles bitmaps across the clip width, then moves scrollOffset by speed
 * times elapsed time and schedules the next frame. onMeasure uses the tallest loaded bitmap as the
 * view height.
 */
package com.q42.android.scrollingimageview;

import res.Styleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A View that scrolls through several images in an endless loop.
 */
public class ScrollingImageView extends View {
    public static final BitmapLoader BITMAP_LOADER = new BitmapLoader();
    public final Rect clipBounds;
    public final List<Bitmap> bitmaps;
    /**
     * Indices into bitmaps; slot k of the strip shows bitmaps.get(frameSequence[k]), and the
     * sequence wraps around at its end.
     */
    public final int[] frameSequence;
    public boolean animating;
    /**
     * Position in frameSequence of the leftmost bitmap currently on screen.
     */
    public int frameIndex = 0;
    /**
     * X position of the leftmost bitmap; it falls as the strip scrolls and is pulled back by one
     * bitmap width whenever that bitmap is fully off screen.
     */
    public float scrollOffset = 0f;
    /**
     * A value of -1 means no frame has been timed yet, so the first onDraw gets a delta of zero.
     */
    public long lastFrameTime = -1;
    public long frameDelta = -1;
    /**
     * Pixels per second; the sign only chooses the direction, while the magnitude sets the rate.
     */
    public final double scrollSpeed;
    public int maxBitmapHeight = 0;

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipBounds = new Rect();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.SCROLLING_IMAGE_VIEW, 0, 0);
        boolean preloadBitmaps;
        try {
            // When attribute 1 is 0 or absent, the animation is started at the end of the
            // constructor.
            preloadBitmaps = typedArray.getInt(1, 0) == 0;

            // Read as a dimension so units such as dp are converted to pixels; without the
            // attribute it is 60 pixels per second.
            scrollSpeed = typedArray.getDimension(5, 60f);
            int sequenceLength = typedArray.getInt(3, 1000);
            int frameRepeatsRef = typedArray.getResourceId(2, 0);
            boolean sequential = typedArray.getBoolean(0, false);
            int[] frameRepeats = new int[0];
            // The repeat array is only loaded when a resource id is given; without it, every image
            // appears once.
            if (frameRepeatsRef > 0) frameRepeats = getResources().getIntArray(frameRepeatsRef);

            int valueType;
            if (isInEditMode()) {
                // In edit mode, treat the images attribute as a single image.
                valueType = TypedValue.TYPE_STRING;
            } else {
                // The resolved value type of attribute 4 decides whether it names an array of
                // images or a single drawable.
                TypedValue typedValue = typedArray.peekValue(4);
                valueType = typedValue.type;
            }

            if (valueType == TypedValue.TYPE_REFERENCE) {
                int imagesReference = typedArray.getResourceId(4, 0);
                TypedArray imageResources = getResources().obtainTypedArray(imagesReference);

                try {
                    int framesSize = frameRepeats.length;
                    int totalFrameRepeats = 0;
                    for (int i = 0; i < framesSize; i++) totalFrameRepeats += frameRepeats[i];
                    // Pre-sizes the list to the larger of the image count and the summed repeats;
                    // the list still grows as needed.
                    bitmaps = new ArrayList<>(Math.max(imageResources.length(), totalFrameRepeats));
                    for (int i = 0; i < imageResources.length(); i++) {
                        int frameRepeat = 1;
                        // Counts below 1 are raised to 1, and images past the end of the repeat
                        // array get 1. For example, repeats {2, 0} with images A, B, C give A, A,
                        // B, C.
                        if (frameRepeats.length > 0 && i < frameRepeats.length) frameRepeat = Math.max(1, frameRepeats[i]);
                        Bitmap bitmap = BITMAP_LOADER.loadBitmap(getContext(), imageResources.getResourceId(i, 0));
                        // The same Bitmap instance is added repeatedly, so repeats cost list slots
                        // but no extra image memory.
                        for (int j = 0; j < frameRepeat; j++) bitmaps.add(bitmap);
                        maxBitmapHeight = Math.max(bitmap.getHeight(), maxBitmapHeight);
                    }
                    Random random = new Random();
                    frameSequence = new int[sequenceLength];
                    for (int i = 0; i < frameSequence.length; i++) {
                        if (sequential) {
                            // With 4 entries the sequence runs 0, 1, 2, 3, 0, 1, and so on. Random
                            // picks index the expanded list, so an image repeated twice is drawn
                            // twice as often.
                            frameSequence[i] = i % bitmaps.size();
                        } else {
                            frameSequence[i] = random.nextInt(bitmaps.size());
                        }
                    }
                } finally {
                    imageResources.recycle();
                }
            } else if (valueType == TypedValue.TYPE_STRING) {
                int imageReference = typedArray.getResourceId(4, 0);
                Bitmap bitmap = BITMAP_LOADER.loadBitmap(getContext(), imageReference);
                if (bitmap != null) {
                    bitmaps = Collections.singletonList(bitmap);
                    // A one-entry sequence makes the single image tile after itself forever.
                    frameSequence = new int[]{0};
                    maxBitmapHeight = bitmaps.get(0).getHeight();
                } else {
                    bitmaps = Collections.emptyList();
                    frameSequence = null;
                }
            } else {
                // Other value types leave the images unset.
                bitmaps = null;
                frameSequence = null;
            }
        } finally {
            typedArray.recycle();
        }

        if (preloadBitmaps && !animating) {
            animating = true;
            // Resetting the timestamp makes the first onDraw compute a delta of zero, so the strip
            // does not jump.
            lastFrameTime = -1;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            if(lastFrameTime == -1) {
                lastFrameTime = System.nanoTime();
            }
            frameDelta = System.nanoTime() - lastFrameTime;
            lastFrameTime = System.nanoTime();
            super.onDraw(canvas);
            if (canvas == null) return;
            if (bitmaps.isEmpty()) return;
            // Reuses the field Rect so each frame avoids allocating a new one.
            Rect clipBounds = this.clipBounds;
            canvas.getClipBounds(clipBounds);

            // Worked case: offset -130 with widths 100 then 50. The first pass gives -30 and
            // advances frameIndex; then -30 > -50 stops the loop.
            while (scrollOffset <= -bitmaps.get(frameSequence[frameIndex]).getWidth()) {
                scrollOffset += bitmaps.get(frameSequence[frameIndex]).getWidth();
                frameIndex = (frameIndex + 1) % frameSequence.length;
            }

            float left = scrollOffset;

            // Keeps drawing successive sequence entries until the next left edge passes the
            // visible width, wrapping through frameSequence as needed.
            for (int i = 0;left < clipBounds.width(); i++) {
                Bitmap bitmap = bitmaps.get(frameSequence[(frameIndex + i) % frameSequence.length]);
                float width = bitmap.getWidth();
                if (scrollSpeed < 0) {
                    // For negative speed, positions are mirrored from the right edge, so the strip
                    // appears to move right while scrollOffset still decreases.
                    canvas.drawBitmap(bitmap, clipBounds.width() - width - left, 0, null);
                } else {
                    canvas.drawBitmap(bitmap, left, 0, null);
                }
                left += width;
            }

            if (animating && scrollSpeed != 0) {
                // Converts nanoseconds to seconds: at speed 60 and a 16,666,667 ns frame, the
                // offset drops by about 1 pixel.
                scrollOffset -= (Math.abs(scrollSpeed) / 1000000000) * frameDelta;
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the parent's spec; height is always the tallest loaded bitmap, whatever
        // the height spec says.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxBitmapHeight);
    }
}
