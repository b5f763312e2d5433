/*
 * Shows a CameraHelper preview inside a placeholder ViewGroup for native code and reports results
 * back through native callbacks. Work on the view and camera is posted to the main looper through
 * gHandler. Results go back by wrapping the native call in a Runnable handed to mQueueMessage. The
 * expected order is setPlaceHolder and setQueueMessage, then initCamera, startCamera, any
 * switchFace or capture calls, and endCamera. registerToPhotoAlbum copies a file into a DCIM
 * subfolder, has the media scanner index it, and reports the outcome.
 */
package kr.co.sysavan.anicommon;

import android.content.Context;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.lang.ref.WeakReference;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.sspatcher.FileCopier;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CameraProxy {

	final static String TAG = "CameraProxy";

	/**
	 * Held weakly so the proxy does not keep the view alive; get() can return null, which the
	 * posted tasks check before touching the view.
	 */
	private static WeakReference<ViewGroup> mPlaceHolder = new WeakReference<ViewGroup>(null);
	/**
	 * Set by the startCamera task and cleared by the endCamera task, both running on the main
	 * looper.
	 */
	private static CameraHelper mCameraHelper;
	private static CommonGLQueueMessage mQueueMessage = null;
	static Handler gHandler = new Handler(Looper.getMainLooper());
	static Context gAppContext = null;

	/**
	 * Preview area in placeholder pixels, computed by initCamera and read when the startCamera
	 * task runs.
	 */
	static RectF gCameraRect;
	static boolean gStartFaceCameraStart = false;

	public static void setPlaceHolder(ViewGroup holder) {
		mPlaceHolder = new WeakReference<ViewGroup>(holder);
		if (holder != null) {
			gAppContext = holder.getContext().getApplicationContext();
		}
	}

	public static void setQueueMessage(CommonGLQueueMessage object) {
		mQueueMessage = object;
	}

	/**
	 * Resumes only an existing helper, setting the GL surface to translucent first as startCamera
	 * does.
	 */
	public static void relayOnResume() {
		if (mCameraHelper != null) {
			Cocos2dxGLSurfaceView.setFormatTranslucent();
			mCameraHelper.resume();
		}
	}

	public static void relayOnPause() {
		if (mCameraHelper != null) {
			mCameraHelper.stop();
		}
	}

	static void notifyCameraProxyState(final int state) {
		mQueueMessage.run(new Runnable() {
			@Override
			public void run() {
				nativeNotifyOnCameraProxyState(state);
			}
		});
	}
	static native void nativeNotifyOnCameraProxyState(int state);

	/**
	 * State codes passed to notifyCameraProxyState.
	 */
	final static int CAMERAPROXY_STATE_NONE = 1;
	final static int CAMERAPROXY_STATE_WAITING_START = 2;
	final static int CAMERAPROXY_STATE_READY = 3;
	final static int CAMERAPROXY_STATE_WAITING_CAPTURE = 4;
	final static int CAMERAPROXY_STATE_SHUTTERED = 5;
	final static int CAMERAPROXY_STATE_ERROR_IOS_PERMISSION_DENIED = 6; // Not Used
	final static int CAMERAPROXY_STATE_ERROR_UNKNOWN = 7;
	final static int CAMERAPROXY_STATE_ERROR_ANDROID_PERMISSION_DENIED = 8;

	public static void startCamera() {

		// All view and camera work runs on the main looper, so startCamera returns before the
		// helper exists.
		gHandler.post(new Runnable() {
			public void run() {
				Cocos2dxGLSurfaceView.setFormatTranslucent();
				ViewGroup f = mPlaceHolder.get();
				if (f != null) {
					// A second start without an endCamera in between is rejected, so the endCamera
					// task must clear mCameraHelper first.
					if (mCameraHelper != null) {
						throw new IllegalStateException();
					}
					mCameraHelper = new CameraHelper();
					// gCameraRect and gStartFaceCameraStart are read when this task runs, so
					// initCamera must be called before startCamera.
					mCameraHelper.start(f, gCameraRect, gStartFaceCameraStart,
							new CameraHelper.OnCameraHelperListener() {
								public void onCaptureComplete(final String path,
										final boolean success,
										final String exif) {
                                    mQueueMessage.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        nativeNotifyOnCameraProxyCaptureComplete(
                                        path, success, exif);
                                    }
                                    });
                                }
                            });
                    mCameraHelper.resume();
                }
            }
        });
    }

    public static void switchFace() {
        // The outer check skips posting when no camera is open. The inner check is needed because
        // an endCamera task posted earlier may already have cleared the helper by the time this
        // one runs.
        if (mCameraHelper != null) {
            gHandler.post(new Runnable() {
                public void run() {
                    if (mCameraHelper != null) {
                        mCameraHelper.switchCamera();
                    }
                }
            });
        }
    }

    public static void capture(final String path) {
        if (mCameraHelper != null) {
            gHandler.post(new Runnable() {
                public void run() {
                    if (mCameraHelper != null) {
                        mCameraHelper.takePicture(path);
                    }
                }
            });
        }
    }

    public static void endCamera() {
        gHandler.post(new Runnable() {

            @Override
            public void run() {
                // Switched to opaque even when no helper exists, so a call with no open camera
                // still restores the opaque format.
                Cocos2dxGLSurfaceView.setFormatOpaque();
                if (mCameraHelper != null) {
                    // The camera is released before the preview. The placeholder's views are
                    // removed after the helper is dropped, which leaves startCamera free to create
                    // a new one.
                    mCameraHelper.releaseCamera();
                    mCameraHelper.releasePreview();
                    mCameraHelper = null;
                    ViewGroup f = mPlaceHolder.get();
                    if (f != null) {
                        f.removeAllViews();
                    }
                }
            }
        });
    }

    /**
     * x, y, w and h are fractions of the placeholder size. For a 1000 by 2000 holder with x 0.1, y
     * 0.2, w 0.5 and h 0.3, the rect is left 100, top 400, right 600, bottom 1000. Requires a
     * placeholder view that has been laid out, since its current size is used.
     */
    public static void initCamera(float x, float y, float w, float h,
            boolean startFaceCamera) {
        ViewGroup grop = mPlaceHolder.get();

        gCameraRect = new RectF(grop.getWidth() * x, grop.getHeight() * y,
                grop.getWidth() * (x + w), grop.getHeight() * (y + h));
        gStartFaceCameraStart = startFaceCamera;
    }

    public static void registerToPhotoAlbum(final String path,
            String albumName) {

        String targetDirPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + albumName;
        File targetDirPathFile = new File(targetDirPath);
        // The return value is ignored because mkdirs also returns false when the folder already
        // exists.
        targetDirPathFile.mkdirs();

        File source = new File(path);
        // Prefixes the current time in milliseconds, so registering the same file again gets a new
        // name; for example, shot.png becomes 12345_shot.png.
        String fileName = "" + (System.currentTimeMillis()) + "_"
                + source.getName();
        final File destination = new File(targetDirPathFile, fileName);

        // The copy runs on the caller's thread; only the media scan is posted to the main looper.
        if (FileCopier.copy(destination, source)) {

            gHandler.post(new Runnable() {
                @Override
                public void run() {
                    String[] filePaths = { destination.getAbsolutePath() };
                    OnScanCompletedListener listener = new OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(final String path, Uri uri) {
                            // A null uri means the scanner did not index the file, and this is
                            // reported as ERROR_UNKNOWN. The path reported here is the one the
                            // scanner returns, not the source path.
                            final boolean success = (uri != null);

                            mQueueMessage.run(new Runnable() {

                                @Override
                                public void run() {
                                    nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(
                                            path,
                                            success ? CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_SUCCESS
                                                    : CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN);
                                }
                            });
                        }
                    };
                    MediaScannerConnection.scanFile(gAppContext, filePaths,
                            null, listener);
                }
            });
        } else {
            // When the copy fails, the source path is reported and no scan is attempted.
            mQueueMessage.run(new Runnable() {
                @Override
                public void run() {
                    nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(path,
                            CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN);
                }
            });
        }

    }

	static final int CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_SUCCESS = 0;
	static final int CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_ACCESS_DENIED_IOS = 1;
	static final int CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN = 2;

	static native void nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(
			String path, int result);

	static native void nativeNotifyOnCameraProxyCaptureComplete(String path, boolean success, String exif);
}
