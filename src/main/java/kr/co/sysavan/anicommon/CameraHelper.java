/*
 * Captures a cropped, rotation-corrected still image with the legacy android.hardware.Camera API
 * and reports progress codes through CameraProxy.notifyCameraProxyState. start picks a camera and
 * a temp directory. resume opens the camera into a CameraPreview placed in the parent view.
 * rotationChecker polls the display every 300 ms and reopens the camera when the rotation changes.
 * takePicture moves the state from Previewing to TakingPicture and calls capture; its JPEG
 * callback decodes, crops, rotates and mirrors the image on an AsyncTask, saves it under tempDir
 * and then calls the listener. The state field gates takePicture, openCamera, rotationChecker and
 * switchCamera, and only start sets it back to Previewing.
 */
package kr.co.sysavan.anicommon;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class CameraHelper {
  public interface OnCameraHelperListener {
    public void onCaptureComplete(String a_path, boolean a_success, String a_code);
  }



  enum CaptureState {
    Previewing, TakingPicture, DoneTakingPicture, SavingPicture
  }



  /**
   * Picks PNG when the path ends in "png" and JPEG at quality 85 otherwise. On any failure the
   * partial file is deleted and false is returned.
   */
  private static boolean saveBitmap(Bitmap a_bitmap, String a_filePath) {
    Log.d("CameraHelper", "saveBitmapFile :" + a_filePath);
    boolean isSuccessed = false;
    OutputStream out = null;
    try {
      out = new BufferedOutputStream(new FileOutputStream (a_filePath));
      a_bitmap.compress(a_filePath.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85,
          out);
      isSuccessed = true;
    }
    catch (Exception e) {
      Log.e("CameraHelper", "", e);
    }
    finally {
      try {
        if (out != null) {
          out.close();
        }
      }
      catch (IOException e) {
        // the file is only complete once the stream has been closed
        isSuccessed = false;
      }
    }
    Log.d("CameraHelper", "saveBitmapFile finish");

    if (isSuccessed == false) {
      File f = new File (a_filePath);
      f.delete();
    }

    return isSuccessed;
  }

  Camera camera;

  int cameraCount;

  int cameraId;

  Camera.CameraInfo cameraInfo = null;

  CaptureState state = CaptureState.Previewing;

  OnCameraHelperListener listener = null;

  int displayOrientation = 0;

  private CameraPreview preview;

  RectF previewRect; // normalized

  File tempDir;

  ViewGroup parentView = null;

  ProgressDialog progressDialog = null;

  /**
   * Stays -1 until configureDisplayOrientation records the display rotation that rotationChecker
   * later compares against.
   */
  int lastRotation = -1;

  @SuppressWarnings ("deprecation")
  public void releasePreview() {
    if (preview != null) {
      preview.setPictureBitmap(null);
    }
  }

  public void start(ViewGroup a_parent, RectF a_previewRect, boolean a_frontCamera,
      OnCameraHelperListener a_listener) {
    parentView = a_parent;
    listener = a_listener;

    // Copying the rectangle keeps later changes made by the caller from altering the crop.
    previewRect = new RectF (a_previewRect);

    cameraCount = Camera.getNumberOfCameras();

    cameraId = 0;
    // The first camera facing the requested way is chosen; if none does, cameraId stays 0.
    for (int i = 0; i < cameraCount; i++) {
      Camera.CameraInfo c = new Camera.CameraInfo();
      Camera.getCameraInfo(i, c);
      if ((c.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && a_frontCamera)
          || (c.facing == Camera.CameraInfo.CAMERA_FACING_BACK && !a_frontCamera)) {
        cameraId = i;
        break;
      }
    }

    setState(CaptureState.Previewing);

    tempDir = new File (parentView.getContext().getFilesDir(), "temp_camera");
    tempDir.mkdirs();
  }

  public void takePicture(String a_fileName) {
    // Any other state means a capture is under way or already done, so extra requests are dropped.
    if (state != CaptureState.Previewing) {
      return;
    }
    CameraProxy.notifyCameraProxyState(4);

    setState(CaptureState.TakingPicture);
    if (TextUtils.isEmpty(a_fileName)) {
      a_fileName = "tempSavedCamera.jpg";
    }
    capture(a_fileName);
  }

  void setState(CaptureState a_state) {
    state = a_state;
  }

  public void resume() {
    Log.i("CameraHelper", "onResume()");
    openCamera();
  }

  @SuppressWarnings ("deprecation")
  void capture(final String a_fileName) {
    // Any leftover file with this name is removed before shooting.
    final File fullPreviewFile = new File (tempDir, a_fileName);

    fullPreviewFile.delete();
    camera.takePicture(new Camera.ShutterCallback() {

      @Override
      public void onShutter() {
        CameraProxy.notifyCameraProxyState(5);
      }
    }, null, new Camera.PictureCallback() {

      @Override
      public void onPictureTaken(final byte[] a_data, Camera a_camera) {
        AsyncTask<Void, Integer, String> t = new AsyncTask<Void, Integer, String>() {

          @Override
          protected String doInBackground(Void... a_params) {
            byte[] data = a_data;
            if (data != null) {
              Log.d("CameraHelper", "onPictureTaken datalen=" + data.length);
            }
            RectF normalizedFullPreview = new RectF (preview.getNormalizedRect());
            float normalizedPreviewWidth = normalizedFullPreview.width();
            float normalizedPreviewHeight = normalizedFullPreview.height();

            // The JPEG comes in sensor orientation. For a 90 or 270 degree display, the normalized
            // width and height are swapped so that they describe the crop in the image's own axes.
            boolean isRotated = (displayOrientation == 90 || displayOrientation == 270);
            if (isRotated) {
              float t = normalizedPreviewWidth;
              normalizedPreviewWidth = normalizedPreviewHeight;
              normalizedPreviewHeight = t;
            }

            Bitmap bitmapPreviewFullSize = null;
            Bitmap bitmapRotatedPreviewPartial = null;
            if (data != null) {
              BitmapFactory.Options options2 = new BitmapFactory.Options();
              options2.inJustDecodeBounds = true;
              // A bounds-only decode sets the sample size so that the smaller side of the wanted
              // crop is about 1024 pixels at most. For example, a 4000x3000 image with normalized
              // sizes 0.5 and 1.0 wants a 2000x3000 crop, and (2000 + 1023) / 1024 gives
              // inSampleSize 2.
              int inSampleSize = 1;
              try {
                BitmapFactory.decodeByteArray(data, 0, data.length, options2);
                if (options2.outWidth > 0) {
                  int wantWidth = (int) (options2.outWidth * normalizedPreviewWidth);
                  int wantHeight = (int) (options2.outHeight * normalizedPreviewHeight);
                  int areaSize = Math.min(wantWidth, wantHeight);
                  inSampleSize = Math.max(1, (areaSize + 1023) / 1024);
                }
              }
              catch (Exception e) {
              }
              // retry with a larger sample size as long as memory runs out
              while (true) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = inSampleSize;
                options.inPurgeable = false;

                bitmapPreviewFullSize = null;
                bitmapRotatedPreviewPartial = null;
                // Besides the OutOfMemoryError retry, any other exception ends the loop at once.
                // This includes the one getWidth throws when decoding returns null.
                try {
                  System.gc();
                  bitmapPreviewFullSize = BitmapFactory.decodeByteArray(data, 0, data.length,
                      options);

                  int bitmapWidth = (int) (bitmapPreviewFullSize.getWidth() * normalizedPreviewWidth);
                  int bitmapHeight = (int) (bitmapPreviewFullSize.getHeight() * normalizedPreviewHeight);
                  if (isRotated) {
                    // The output bitmap takes the display-oriented size, so its width and height
                    // swap when rotated. RGB_565 uses two bytes per pixel, against four for
                    // ARGB_8888.
                    bitmapRotatedPreviewPartial = Bitmap.createBitmap(bitmapHeight, bitmapWidth,
                        Bitmap.Config.RGB_565);
                  }
                  else {
                    bitmapRotatedPreviewPartial = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                        Bitmap.Config.RGB_565);
                  }

                  Log.d("CameraHelper", String.format("crop = %d %d", bitmapWidth, bitmapHeight));
                  break;
                }
                catch (OutOfMemoryError e) {
                }
                catch (Exception e) {
                  break;
                }
                inSampleSize++;

                if (bitmapRotatedPreviewPartial != null) {
                  bitmapRotatedPreviewPartial.recycle();
                }
                if (bitmapPreviewFullSize != null) {
                  bitmapPreviewFullSize.recycle();
                }
              }
            }

            // The whole decoded image is posted to the preview on the CameraProxy handler, which
            // also releases the camera there. The preview keeps this bitmap, so it is not recycled
            // here.
            final Bitmap bitmapPreviewPartialFinal = bitmapPreviewFullSize;
            Runnable r = new Runnable() {
              @Override
              public void run() {
                preview.setPictureBitmap(bitmapPreviewPartialFinal);
                releaseCamera();
              }
            };
            CameraProxy.gHandler.post(r);

            if (bitmapRotatedPreviewPartial != null && bitmapPreviewFullSize != null) {
              Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG
                  | Paint.ANTI_ALIAS_FLAG);
              Canvas canvas = new Canvas (bitmapRotatedPreviewPartial);
              int bitmapFullSizeWidth = bitmapPreviewFullSize.getWidth();
              int bitmapFullSizeHeight = bitmapPreviewFullSize.getHeight();

              // src is measured in the rotated frame, which is why the full-size dimensions are
              // swapped.
              if (isRotated) {
                int t = bitmapFullSizeWidth;
                bitmapFullSizeWidth = bitmapFullSizeHeight;
                bitmapFullSizeHeight = t;
              }

              RectF src = new RectF ((int) (bitmapFullSizeWidth * normalizedFullPreview.left),
                  (int) (bitmapFullSizeHeight * normalizedFullPreview.top), bitmapFullSizeWidth
                      * normalizedFullPreview.right, bitmapFullSizeHeight * normalizedFullPreview.bottom);
              RectF dst = new RectF (0, 0, bitmapRotatedPreviewPartial.getWidth(),
                  bitmapRotatedPreviewPartial.getHeight());

              // The pre operations apply to source pixels in reverse order: mirror for a front
              // camera, move the image centre to the origin, rotate by displayOrientation, move to
              // the centre of the rotated frame, then map src onto dst. For example, a 2000x1500
              // image at 90 degrees has its centre (1000,750) moved to (0,0), left there by the
              // rotation, then moved to (750,1000), the centre of the 1500x2000 frame.
              Matrix matrix = new Matrix();
              matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);

              matrix.preTranslate(bitmapFullSizeWidth / 2, bitmapFullSizeHeight / 2);
              matrix.preRotate(displayOrientation);
              matrix.preTranslate(-bitmapPreviewFullSize.getWidth() / 2, -bitmapPreviewFullSize.getHeight() / 2);

              // A front camera image is flipped horizontally about x = width / 2 before any other
              // step.
              if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                matrix.preScale(-1, 1, bitmapPreviewFullSize.getWidth() / 2.0f, 0.0f);
              }

              canvas.drawBitmap(bitmapPreviewFullSize, matrix, paint);
            }

            // The saved name embeds the current time in milliseconds. savePath becomes null when
            // there is no output bitmap or the save fails.
            String saveFileName = String.format("aniphoto_%d.jpg", System.currentTimeMillis());
            String savePath = new File (tempDir, saveFileName).getAbsolutePath();
            if (bitmapRotatedPreviewPartial == null
                || !saveBitmap(bitmapRotatedPreviewPartial, savePath))
            {
              savePath = null; // 실패
            }
            if (bitmapRotatedPreviewPartial != null) {
              bitmapRotatedPreviewPartial.recycle();
            }
            System.gc();
            return savePath;
          }

          // Called from onPostExecute, so it runs on the UI thread. The state becomes
          // DoneTakingPicture either way. The listener gets the requested file name, the success
          // flag, and as code the saved path or an empty string.
          protected void deliverResult(String a_savePath) {

            setState(CaptureState.DoneTakingPicture);

            if (listener != null) {
              boolean success = a_savePath != null;

              String code;
              if (!success) {
                code = "";
              }
              else {
                code = a_savePath;
              }
              listener.onCaptureComplete(a_fileName, success, code);
            }
          }

          @Override
          protected void onPostExecute(String a_result) {
            deliverResult(a_result);
          }
        };
        t.execute();
      }
    });
  }

  public void stop() {
    releaseCamera();
  }

  /**
   * Replaces every child of parentView with a new preview. Reports 2 before opening and 3 once the
   * preview is set. A failure reports 8 if checkCallingOrSelfPermission says CAMERA is denied, otherwise
   * 7.
   */
  @SuppressWarnings ("deprecation")
  void openCamera() {
    // Only the Previewing state opens the camera, so after a capture resume does nothing until
    // start runs again.
    if (state == CaptureState.Previewing) {
      if (preview != null) {
        preview.setPictureBitmap(null);
      }
      preview = new CameraPreview (CameraProxy.gAppContext, previewRect);

      parentView.removeAllViews();
      // -1 is MATCH_PARENT, so the preview fills the parent in both directions.
      parentView.addView(preview, -1, -1);

      CameraProxy.notifyCameraProxyState(2);

      try {
        camera = Camera.open(cameraId);

        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        configureDisplayOrientation();
        preview.setCamera(camera, displayOrientation);

        CameraProxy.notifyCameraProxyState(3);
        // The rotation poll starts only after the camera has opened successfully.
        CameraProxy.gHandler.post(rotationChecker);
      }
      catch (Exception e) {
        int result;
        if (CameraProxy.gAppContext.checkCallingOrSelfPermission("android.permission.CAMERA")
            == PackageManager.PERMISSION_DENIED) {
          result = 8;
        }
        else {
          result = 7;
        }
        CameraProxy.notifyCameraProxyState(result);
      }
    }
  }

  /**
   * Converts the display rotation to degrees and combines it with the sensor orientation. For a
   * front camera with orientation 270 and display 90, (270 + 90) % 360 = 0 and then (360 - 0) %
   * 360 = 0; the second step offsets the front camera's mirroring. For a back camera with
   * orientation 90 and display 0, the result is 90.
   */
  void configureDisplayOrientation() {
    if (camera == null) {
      return;
    }
    WindowManager windowMgr = (WindowManager) CameraProxy.gAppContext.getSystemService(Context.WINDOW_SERVICE);
    int rotation = windowMgr.getDefaultDisplay().getRotation();
    int degrees = 0;
    switch (rotation) {
    case Surface.ROTATION_0:
      degrees = 0;
      break;
    case Surface.ROTATION_90:
      degrees = 90;
      break;
    case Surface.ROTATION_180:
      degrees = 180;
      break;
    case Surface.ROTATION_270:
      degrees = 270;
      break;
    }

    int result;
    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      result = (cameraInfo.orientation + degrees) % 360;
      result = (360 - result) % 360;
    }
    else {
      result = (cameraInfo.orientation - degrees + 360) % 360;
    }
    camera.setDisplayOrientation(result);
    lastRotation = rotation;
    displayOrientation = result;
  }

  @SuppressWarnings ("deprecation")
  void releaseCamera() {
    // Reports 1 even when no camera is open. The preview is detached before stopPreview and
    // release. preview is non-null here because openCamera creates it before opening the camera.
    CameraProxy.notifyCameraProxyState(1);
    if (camera != null) {
      preview.setCamera(null, 0);
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  Runnable rotationChecker = new Runnable() {
    @Override
    public void run() {
      // Polling stops once a capture begins or the camera is gone. On a rotation change, the
      // reopen posts this checker again from openCamera; otherwise it checks again in 300 ms.
      if (state != CaptureState.Previewing || camera == null) {
        return;
      }
      WindowManager windowMgr = (WindowManager) CameraProxy.gAppContext
          .getSystemService(Context.WINDOW_SERVICE);
      int rotation = windowMgr.getDefaultDisplay().getRotation();
      if (rotation != lastRotation) {
        releaseCamera();
        openCamera();
      }
      else {
        CameraProxy.gHandler.postDelayed(this, 300);
      }
    }
  };

  void switchCamera() {
    // Cycles cameraId modulo the camera count, only while previewing; with two cameras, id 1
    // becomes 0.
    if (cameraCount == 1) {
      return;
    }

    if (state == CaptureState.Previewing) {
      releaseCamera();
      cameraId = (cameraId + 1) % cameraCount;
      openCamera();
    }
  }

}
