/*
 * A ViewGroup that shows a camera preview on a SurfaceView, with an ImageView stacked on top; both
 * are scaled to cover the rectangle cameraRectF. setCamera reads the supported preview and picture
 * sizes and requests a layout. onMeasure then picks the preview and picture pair whose aspect
 * ratios are closest. onLayout sizes both children to cover the rectangle and records
 * captureRateRt, the rectangle's position as fractions of the child bounds. The SurfaceHolder
 * callbacks attach the camera to the surface, apply the chosen sizes and settings, and start or
 * stop the preview. setImagePreview swaps the bitmap shown over the preview.
 */
package kr.co.sysavan.cocos2dx.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.sscore.Logger;

public final class CameraPreviewView extends ViewGroup implements SurfaceHolder.Callback {
    public static final CameraPreviewView.Companion Companion = new CameraPreviewView.Companion((DefaultConstructorMarker)null);
    private static final Logger logger;
    /**
     * Target rectangle in this view's coordinates; the children are scaled and centred to cover
     * it.
     */
    private final RectF cameraRectF;
    private SurfaceView surfaceView;
    private ImageView imageView;
    private SurfaceHolder holder;
    private Camera camera;
    private Camera.Size previewSize;
    private Camera.Size picSize;
    /**
     * Null until setCamera receives a non-null camera; while either list is null, onMeasure picks
     * no sizes.
     */
    private List<? extends Camera.Size> supportedPreviewSizes;
    private List<? extends Camera.Size> supportedPicSizes;
    /**
     * Rotation in degrees; at 90 or 270, onLayout swaps the preview's width and height.
     */
    private int displayOrientation;
    /**
     * The bitmap shown in imageView; setImagePreview recycles it when a different bitmap replaces
     * it.
     */
    private Bitmap imageViewBmp;
    /**
     * The cover rectangle as fractions of the child bounds, from 0 to 1 when fully inside; null
     * until the first layout that has children.
     */
    private RectF captureRateRt;

    public final SurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    public final void setSurfaceView(SurfaceView surfaceView) {
        Intrinsics.checkNotNullParameter(surfaceView, "<set-?>");
        this.surfaceView = surfaceView;
    }

    public final ImageView getImageView() {
        return this.imageView;
    }

    public final void setImageView(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.imageView = imageView;
    }

    public final SurfaceHolder getHolder() {
        return this.holder;
    }

    public final void setHolder(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "<set-?>");
        this.holder = holder;
    }

    public final Camera getCamera() {
        return this.camera;
    }

    public final void setCamera(Camera camera) {
        this.camera = camera;
    }

    public final Camera.Size getPreviewSize() {
        return this.previewSize;
    }

    public final void setPreviewSize(Camera.Size previewSize) {
        this.previewSize = previewSize;
    }

    public final Camera.Size getPicSize() {
        return this.picSize;
    }

    public final void setPicSize(Camera.Size picSize) {
        this.picSize = picSize;
    }

    public final List<Camera.Size> getSupportedPreviewSizes() {
        return (List<Camera.Size>)this.supportedPreviewSizes;
    }

    public final void setSupportedPreviewSizes(List<? extends Camera.Size> supportedPreviewSizes) {
        this.supportedPreviewSizes = supportedPreviewSizes;
    }

    public final List<Camera.Size> getSupportedPicSizes() {
        return (List<Camera.Size>)this.supportedPicSizes;
    }

    public final void setSupportedPicSizes(List<? extends Camera.Size> supportedPicSizes) {
        this.supportedPicSizes = supportedPicSizes;
    }

    public final int getDisplayOrientation() {
        return this.displayOrientation;
    }

    public final void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    public final Bitmap getImageViewBmp() {
        return this.imageViewBmp;
    }

    public final void setImageViewBmp(Bitmap imageViewBmp) {
        this.imageViewBmp = imageViewBmp;
    }

    public final RectF getCaptureRateRt() {
        return this.captureRateRt;
    }

    public final void setCaptureRateRt(RectF captureRateRt) {
        this.captureRateRt = captureRateRt;
    }

    public final RectF getCameraRectF() {
        return this.cameraRectF;
    }

    /**
     * Returns a two-element array holding the preview size and then the picture size; with an
     * empty list both entries stay null.
     */
    private final Camera.Size[] getOptimalPreviewSizeAndPicSize(List<? extends Camera.Size> supportedPreviewSizes, List<? extends Camera.Size> supportedPicSizes, int width, int height) {
        Camera.Size[] sizes = new Camera.Size[2];
        ArrayList<Camera.Size> previewSizes = new ArrayList<>(supportedPreviewSizes);
        ArrayList<Camera.Size> picSizes = new ArrayList<>(supportedPicSizes);
        // Orders sizes by area, then by width.
        Comparator<Camera.Size> comparator = new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                if (lhs.width == rhs.width && lhs.height == rhs.height) {
                    return 0;
                } else if (lhs.height * lhs.width < rhs.width * rhs.height) {
                    return -1;
                } else if (lhs.width * lhs.height > rhs.width * rhs.height) {
                    return 1;
                } else {
                    // Equal areas with different shapes are ordered by width; for example,
                    // 1200x1200 sorts before 1600x900, since both have 1,440,000 pixels.
                    return lhs.width < rhs.width ? -1 : 1;
                }
            }
        };
        Collections.sort(previewSizes, comparator);
        Collections.sort(picSizes, comparator);
        // Starting sentinel, larger than any ratio difference, so the first pair is always taken.
        float minDiff = 999999.0F;

        // Pick the pair with the closest aspect ratios; on a tie, a picture larger than 2048 does not replace the previous pair.
        for (Camera.Size picSize : picSizes) {
            float picRatio = (float)picSize.width / (float)picSize.height;

            for (Camera.Size previewSize : previewSizes) {
                float currRatio = (float)previewSize.width / (float)previewSize.height;
                float currDiff = Math.abs(picRatio - currRatio);
                // Because of <=, a later pair with an equal difference replaces an earlier one.
                // Since both lists are sorted ascending, the larger sizes win ties. For example,
                // with a 1440x1080 preview, a 2048x1536 picture is kept over a later 4000x3000,
                // whose long side is over 2048.
                if (currDiff <= minDiff) {
                    if (currDiff != minDiff || Math.max(picSize.width, picSize.height) <= 2048) {
                        sizes[0] = previewSize;
                        sizes[1] = picSize;
                        minDiff = currDiff;
                    }
                }
            }
        }

        return sizes;
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs on every layout pass. It expects the two children added in the constructor:
        // the surface at index 0 and the image at index 1.
        if (this.getChildCount() > 0) {
            View surfaceChild = this.getChildAt(0);
            View imageChild = this.getChildAt(1);
            // With no preview size chosen yet, the source size is this view's own bounds.
            int srcWidth = r - l;
            int srcHeight = b - t;
            Camera.Size previewSize = this.previewSize;
            if (previewSize != null) {
                // Preview sizes are in sensor orientation; swap them when the display is rotated.
                if (this.displayOrientation == 90 || this.displayOrientation == 270) {
                    srcWidth = previewSize.height;
                    srcHeight = previewSize.width;
                } else {
                    srcWidth = previewSize.width;
                    srcHeight = previewSize.height;
                }
            }

            // Taking the larger scale covers the rectangle and crops the overflow. Example: a
            // 1080x1080 rectangle and a 1280x720 preview at 90 degrees give a 720x1280 source; the
            // scales are 1.5 and 0.84375, so w=1080 and h=1920.
            float ratio = Math.max(this.cameraRectF.width() / (float)srcWidth, this.cameraRectF.height() / (float)srcHeight);
            int w = (int)((float)srcWidth * ratio);
            int h = (int)((float)srcHeight * ratio);
            Logger.info(logger, "onLayout ori=" + srcWidth + ' ' + srcHeight + " -> " + w + ' ' + h);
            // This centres the child on the rectangle; w/2 and h/2 are integer halves.
            l = (int)(this.cameraRectF.centerX() - (float)(w / 2));
            t = (int)(this.cameraRectF.centerY() - (float)(h / 2));
            int rr = l + w;
            int bb = t + h;
            surfaceChild.layout(l, t, rr, bb);
            imageChild.layout(l, t, rr, bb);
            RectF rect = this.cameraRectF;
            // Continuing the example with the rectangle at (0,0,1080,1080): t = 540 - 960 = -420,
            // so the top fraction is 420/1920 = 0.21875 and the height fraction is 1080/1920 =
            // 0.5625.
            float captureRateLeft = (rect.left - (float)l) / (float)w;
            float captureRateTop = (rect.top - (float)t) / (float)h;
            float captureRateWidth = rect.width() / (float)w;
            float captureRateHeight = rect.height() / (float)h;
            this.captureRateRt = new RectF(captureRateLeft, captureRateTop, captureRateLeft + captureRateWidth, captureRateTop + captureRateHeight);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes whatever size the parent's specs give, starting from the suggested
        // minimum.
        int w = View.resolveSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = View.resolveSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        this.setMeasuredDimension(w, h);
        List<? extends Camera.Size> previewSizes = this.supportedPreviewSizes;
        if (previewSizes != null) {
            List<? extends Camera.Size> picSizes = this.supportedPicSizes;
            if (picSizes != null) {
                // Sizes are chosen again on every measure pass, but only after setCamera has
                // filled both lists.
                Camera.Size[] sizes = this.getOptimalPreviewSizeAndPicSize(previewSizes, picSizes, w, h);
                this.previewSize = sizes[0];
                this.picSize = sizes[1];
                Camera.Size preview = this.previewSize;
                // This throws if no pair was chosen, which happens when either supported list is
                // empty.
                Intrinsics.checkNotNull(preview);
                Logger.info(logger, "preview = " + widthMeasureSpec + ' ' + heightMeasureSpec + ' ' + preview.width + ' ' + preview.height);
                Camera.Size pic = this.picSize;
                Intrinsics.checkNotNull(pic);
                Logger.info(logger, "pic = " + pic.width + ' ' + pic.height);
            }
        }

    }

    public final void setCamera(Camera camera, int displayOrientation) {
        // A null camera is stored, but the earlier size lists and orientation are left as they
        // were.
        this.camera = camera;
        if (this.camera != null) {
            this.supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
            this.supportedPicSizes = camera.getParameters().getSupportedPictureSizes();
            this.displayOrientation = displayOrientation;
            // The relayout leads to onMeasure, which picks sizes from the lists just read.
            this.requestLayout();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Logger.info(logger, "surfaceCreated");

        try {
            Camera camera = this.camera;
            if (camera != null) {
                // Binds the preview to this surface; if this fails, the IOException is logged and
                // the preview has no display.
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            logger.error("IOException caused by setPreviewDisplay()", e);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Logger.info(logger, "surfaceChanged " + width + ' ' + height);
        Camera camera = this.camera;
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (params != null) {
                // Preview and picture sizes come from onMeasure; either is skipped if it has not
                // been chosen yet.
                Camera.Size size = this.previewSize;
                if (size != null) {
                    params.setPreviewSize(size.width, size.height);
                }

                size = this.picSize;
                if (size != null) {
                    params.setPictureSize(size.width, size.height);
                }

                List<String> focusModes = params.getSupportedFocusModes();
                Intrinsics.checkNotNullExpressionValue(focusModes, "param.supportedFocusModes");
                // Continuous-picture focus is set only when the camera lists it; otherwise the
                // focus mode is left unchanged.
                if (CollectionsKt.toSet(focusModes).contains("continuous-picture")) {
                    logger.debug("setFocusMode = " + "continuous-picture", null);
                    params.setFocusMode("continuous-picture");
                }

                // JPEG quality is fixed at 80 for captured pictures.
                params.setJpegQuality(80);

                try {
                    Camera current = this.camera;
                    if (current != null) {
                        // Exceptions here are logged. Those from startPreview are swallowed, so the
                        // preview can stay off without any error being logged.
                        current.setParameters(params);
                    }
                } catch (Exception e) {
                    logger.error("Exception caused by setParameters()", e);
                }

                // Relayout so the children match the preview size just applied.
                this.requestLayout();

                try {
                    Camera current = this.camera;
                    if (current != null) {
                        current.startPreview();
                    }
                } catch (Exception e) {
                }
            }

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Logger.info(logger, "surfaceDestroyed");
        Camera camera = this.camera;
        if (camera != null) {
            // Only stops the preview; the camera itself is not released here.
            camera.stopPreview();
        }

    }

    public final void setImagePreview(Bitmap bmp) {
        // Detaching the bitmap first keeps the ImageView from drawing a bitmap that is about to be
        // recycled.
        this.imageView.setImageBitmap(null);
        Bitmap previous = this.imageViewBmp;
        // The old bitmap is recycled only when it is a different, still-live object, so passing
        // the same bitmap again keeps it usable.
        if (previous != null && !Intrinsics.areEqual(previous, bmp) && !previous.isRecycled()) {
            previous.recycle();
        }

        this.imageViewBmp = null;
        System.gc();
        this.imageViewBmp = bmp;
        this.imageView.setImageBitmap(this.imageViewBmp);
    }

    public CameraPreviewView(Context context, RectF cameraRectF) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cameraRectF, "cameraRectF");
        this.cameraRectF = cameraRectF;
        this.surfaceView = new SurfaceView(context);
        // Child order matters: onLayout reads the surface at index 0 and the image at index 1.
        this.addView(this.surfaceView);
        this.imageView = new ImageView(context);
        // Type 1 is View.LAYER_TYPE_SOFTWARE, so the overlay image is drawn in software.
        this.imageView.setLayerType(1, null);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(this.imageView);
        SurfaceHolder surfaceHolder = this.surfaceView.getHolder();
        Intrinsics.checkNotNullExpressionValue(surfaceHolder, "surfaceView.holder");
        this.holder = surfaceHolder;
        // Registers this view for the surface's created, changed and destroyed events, which drive
        // the preview.
        this.holder.addCallback(this);
        // Type 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS, the legacy type for camera preview
        // surfaces.
        this.holder.setType(3);
    }

    static {
        // The logger is built through LoggerHelper with the no-op setup function.
        logger = Logger.LoggerHelper.getLoggerOf(LoggerSetupLambda.INSTANCE);
    }

    /**
     * Holds no members and only occupies the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
