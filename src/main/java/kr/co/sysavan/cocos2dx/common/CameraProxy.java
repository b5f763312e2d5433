/*
 * Bridges a native Cocos2d-x layer to an Android camera view, and copies finished images into
 * public photo storage. The code relies on this order: setPlaceHolder, then initCamera to turn
 * fractional coordinates into a pixel rectangle, then startCamera, and later endCamera. capture
 * and switchFace act only while a camera helper exists. Camera work runs as coroutines on a
 * main-thread scope, and each one reads or replaces the shared static cameraHelper. Results go
 * back to native code as Function0 tasks queued on SharedGLQueue rather than as direct calls from
 * the calling thread.
 */
package kr.co.sysavan.cocos2dx.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.callbacks.CaptureCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import kr.co.sysavan.sscore.LazyPaths;
import kr.co.sysavan.sscore.Logger;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import scanning.ScanCompletedListener;

public final class CameraProxy {

	/**
	 * Singleton used only to reach the instance accessors below; all state lives in static fields.
	 */
	public static final CameraProxy INSTANCE = new CameraProxy();

	/**
	 * Built through LoggerConfigurator, whose invoke leaves the logger unchanged.
	 */
	private static final Logger logger = Logger.LoggerHelper.getLoggerOf(LoggerConfigurator.INSTANCE);

	/**
	 * Pixel rectangle for the preview inside the place holder; set by initCamera, null until that
	 * succeeds, and passed to CameraHelper.init by StartCameraCoroutine.
	 */
	private static RectF cameraRect;
	/**
	 * Start-facing flag handed to CameraHelper.init together with the rectangle.
	 */
	private static boolean faceCameraStart;

	/**
	 * Live camera helper, or null when none runs; it is stored only after init and resume return,
	 * so relay, capture and switch calls before that do nothing.
	 */
	private static CameraHelper cameraHelper;

	/**
	 * Held weakly so this static does not keep the view alive; it starts empty, so initCamera and
	 * startCamera do nothing until setPlaceHolder is called, or after the view is collected.
	 */
	private static WeakReference<ViewGroup> placeHolder = new WeakReference<>(null);

	/**
	 * MainScope dispatches on the Android main thread, so every coroutine below touches views and
	 * cameraHelper from that thread.
	 */
	private static final CoroutineScope mainScope = CoroutineScopeKt.MainScope();

	public static void setPlaceHolder(@NonNull ViewGroup vg) {
		placeHolder = new WeakReference<>(vg);
	} // setPlaceHolder()

	/**
	 * Arguments are fractions of the place holder size: x 0.1, y 0.2, width 0.5, height 0.5 in a
	 * 1000 by 2000 view give RectF(100, 400, 600, 1400). If the place holder is gone, the previous
	 * rectangle and flag stay.
	 */
	public static void initCamera(float x, float y, float width, float height, boolean faceCameraStart) {
		ViewGroup viewGroup = placeHolder.get();
		if (viewGroup == null) {
			return;
		}
		cameraRect = new RectF(x * viewGroup.getWidth(), y * viewGroup.getHeight(),
				(x + width) * viewGroup.getWidth(), (y + height) * viewGroup.getHeight());
		CameraProxy.faceCameraStart = faceCameraStart;
	} // initCamera()

	/**
	 * Forwards the activity lifecycle to the helper; with no camera started these calls are
	 * no-ops.
	 */
	public static void relayOnPause() {
		if (cameraHelper != null) {
			cameraHelper.relayOnPause();
		}
	} // relayOnPause()

	public static void relayOnResume() {
		if (cameraHelper != null) {
			// Resume makes the GL surface translucent again, as startCamera does, while endCamera
			// sets it opaque.
			Cocos2dxGLSurfaceView.setFormatTranslucent();
			cameraHelper.relayOnResume();
		}
	} // relayOnResume()

	// Runs on the main scope: asks the camera helper for a capture
	private static final class CaptureCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
		CaptureCoroutine(Continuation completion) {
			super(2, completion);
		}

		@Override
		public final Object invoke(Object scope, Object completion) {
			// invoke builds a fresh instance with the given completion and runs the body at once,
			// and create serves the coroutine machinery when launch starts it; the other coroutine
			// classes below follow the same pattern.
			return new CaptureCoroutine((Continuation) completion).invokeSuspend(Unit.INSTANCE);
		}

		@Override
		public final Continuation<Unit> create(Object value, Continuation<?> completion) {
			return (Continuation) new CaptureCoroutine(completion);
		}

		@Override
		public final Object invokeSuspend(Object result) {
			// Reads the field once into a local so that the null check and the call see the same
			// helper.
			CameraHelper helper = cameraHelper;
			if (helper != null) {
				helper.capture(new CaptureCallback(4));
			}
			return Unit.INSTANCE;
		}
	}

	/**
	 * Only schedules the capture and returns at once; if no camera helper exists when the
	 * coroutine runs, nothing happens.
	 */
	public static void capture(@NonNull String jpgFileName) {
		BuildersKt.launch(mainScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CaptureCoroutine(null));
	}

	/**
	 * The state value is passed through unchanged to the native side on a SharedGLQueue task.
	 */
	public static void notifyCameraProxyState(final int state) {
		SharedGLQueue.INSTANCE.enqueue(new Function0<Unit>() {
			@Override
			public Unit invoke() {
				nativeNotifyOnCameraProxyState(state);
				return Unit.INSTANCE;
			}
		});
	}

	// Runs on the main scope: creates and resumes a new camera helper in the place holder
	private static final class StartCameraCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
		StartCameraCoroutine(Continuation completion) {
			super(2, completion);
		}

		@Override
		public final Object invoke(Object scope, Object completion) {
			return new StartCameraCoroutine((Continuation) completion).invokeSuspend(Unit.INSTANCE);
		}

		@Override
		public final Continuation<Unit> create(Object value, Continuation<?> completion) {
			return (Continuation) new StartCameraCoroutine(completion);
		}

		@Override
		public final Object invokeSuspend(Object result) {
			// The translucent format is set even when no place holder is found.
			Cocos2dxGLSurfaceView.setFormatTranslucent();
			ViewGroup group = placeHolder.get();
			if (group != null) {
				// Calling startCamera twice without endCamera in between fails this check and
				// throws on the main thread.
				if (cameraHelper != null) {
					throw new IllegalStateException("Check failed.");
				}
				CameraHelper helper = new CameraHelper();
				// Uses the rectangle and flag from initCamera; if initCamera never succeeded, the
				// rectangle is null.
				helper.init(group, INSTANCE.getCameraRect(), INSTANCE.getFaceCameraStart());
				helper.relayOnResume();
				// Stored last, so if init or resume throws, cameraHelper stays null and a later
				// startCamera is not blocked by the check above.
				cameraHelper = helper;
			}
			return Unit.INSTANCE;
		}
	}

	public static void startCamera() {
		BuildersKt.launch(mainScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartCameraCoroutine(null));
	}

	// Runs on the main scope: stops and releases the camera helper and clears the place holder
	private static final class EndCameraCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
		EndCameraCoroutine(Continuation completion) {
			super(2, completion);
		}

		@Override
		public final Object invoke(Object scope, Object completion) {
			return new EndCameraCoroutine((Continuation) completion).invokeSuspend(Unit.INSTANCE);
		}

		@Override
		public final Continuation<Unit> create(Object value, Continuation<?> completion) {
			return (Continuation) new EndCameraCoroutine(completion);
		}

		@Override
		public final Object invokeSuspend(Object result) {
			// Restores the opaque GL surface that startCamera made translucent.
			Cocos2dxGLSurfaceView.setFormatOpaque();
			CameraHelper helper = cameraHelper;
			if (helper != null) {
				helper.stopCamera();
				helper.release();
			}
			// Cleared even when no helper existed, so that startCamera can run again afterwards.
			cameraHelper = null;
			ViewGroup group = placeHolder.get();
			if (group != null) {
				// Removes every child view of the place holder; the weak reference itself is kept,
				// so a later startCamera can reuse it.
				group.removeAllViews();
			}
			return Unit.INSTANCE;
		}
	}

	public static void endCamera() {
		BuildersKt.launch(mainScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EndCameraCoroutine(null));
	}

	// Runs on the main scope: switches between front and back camera
	private static final class SwitchFaceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
		SwitchFaceCoroutine(Continuation completion) {
			super(2, completion);
		}

		@Override
		public final Object invoke(Object scope, Object completion) {
			return new SwitchFaceCoroutine((Continuation) completion).invokeSuspend(Unit.INSTANCE);
		}

		@Override
		public final Continuation<Unit> create(Object value, Continuation<?> completion) {
			return (Continuation) new SwitchFaceCoroutine(completion);
		}

		@Override
		public final Object invokeSuspend(Object result) {
			CameraHelper helper = cameraHelper;
			if (helper != null) {
				// No-op when no camera is running.
				helper.switchCamera();
			}
			return Unit.INSTANCE;
		}
	}

	public static void switchFace() {
		BuildersKt.launch(mainScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SwitchFaceCoroutine(null));
	}

	// Runs on the main scope: lets the media scanner pick up the copied file
	private static final class MediaScanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
		/**
		 * File copied on the pre-Android-10 path, handed to the media scanner by its absolute
		 * path.
		 */
		private final File targetFile;

		MediaScanCoroutine(File targetFile, Continuation completion) {
			super(2, completion);
			this.targetFile = targetFile;
		}

		@Override
		public final Object invoke(Object scope, Object completion) {
			return new MediaScanCoroutine(targetFile, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
		}

		@Override
		public final Continuation<Unit> create(Object value, Continuation<?> completion) {
			return (Continuation) new MediaScanCoroutine(targetFile, completion);
		}

		@Override
		public final Object invokeSuspend(Object result) {
			// The scan uses the application context and reports to ScanCompletedListener; no
			// result is queued from this coroutine.
			MediaScannerConnection.scanFile(SSAppHolder.getSharedApplication(),
					new String[]{targetFile.getAbsolutePath()}, null, new ScanCompletedListener());
			return Unit.INSTANCE;
		}
	}

	/**
	 * Copies the image at path into public storage and reports to native code with the original
	 * path and a REGISTERPHOTOALBUM result code. Example: on Android 10 or later, shot.png becomes
	 * <millis>_shot.png under Pictures with type image/png.
	 */
	public static void registerToPhotoAlbum(@NonNull String path, @NonNull String folderName) {

		File srcFile = new File(path);
		// The millisecond prefix keeps repeated registrations of the same file from sharing a
		// name.
		String displayName = System.currentTimeMillis() + "_" + srcFile.getName();

		if (Build.VERSION.SDK_INT >= 29) { // Android 10 (Q Version)

			// Inserts through MediaStore into the primary external volume instead of writing to a
			// file path.
			Uri volume = MediaStore.Images.Media.getContentUri("external_primary");
			String mimeType = "image/jpeg";
			// Takes the lowercased text from the last dot. With no dot, lastIndexOf gives -1,
			// which is clamped to 0, so the whole name is used: "photo" stays "photo" and keeps
			// image/jpeg.
			String extension = srcFile.getName().substring(Math.max(0, srcFile.getName().lastIndexOf('.'))).toLowerCase(Locale.ROOT);
			// Switches on the hash code with image/jpeg as the default; the png branch confirms
			// with equals before choosing image/png, and an extension matching no case keeps
			// image/jpeg.
			switch (extension.hashCode()) {
				case 1475827:
				case 45750678: {
					mimeType = "image/jpeg";
					break;
				}
				case 1481531: {
					if (extension.equals(".png")) {
						mimeType = "image/png";
					}
					break;
				}
			}

			ContentResolver cr = SSAppHolder.getSharedApplication().getContentResolver();
			ContentValues cv = new ContentValues();
			cv.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
			cv.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
			cv.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
			// IS_PENDING 1 keeps the new entry hidden until the copy finishes.
			cv.put(MediaStore.Images.Media.IS_PENDING, 1);

			Uri targetUri;
			try {
				// An insert that throws is treated like a null result and ends in an error
				// notification.
				targetUri = cr.insert(volume, cv);
			} catch (Throwable th) {
				targetUri = null;
			}
			boolean copyResult = false;
			if (targetUri != null) {
				try {
					// Both streams are closed before the row is published, even if the copy
					// throws.
					try (FileInputStream fis = new FileInputStream(srcFile)) {
						try (OutputStream os = cr.openOutputStream(targetUri)) {
							// without an output stream nothing is copied
							if (os != null) {
								ByteStreamsKt.copyTo(fis, os, 8192);
							}
						}
					}
					// Clearing first makes the update change only IS_PENDING, which publishes the
					// finished image.
					cv.clear();
					cv.put(MediaStore.Images.Media.IS_PENDING, 0);
					cr.update(targetUri, cv, null, null);
					copyResult = true;
				} catch (Throwable th) {
					logger.error("", th);
					try {
						// Removes the half-written pending row; if that fails too, the error is
						// logged and ignored.
						cr.delete(targetUri, null, null);
					} catch (Throwable th2) {
						logger.error("", th2);
					}
				}
			}
			// Effectively final copy needed by the anonymous class.
			final boolean finalCopyResult = copyResult;
			SharedGLQueue.INSTANCE.enqueue(new Function0<Unit>() {
				@Override
				public Unit invoke() {
					// true maps to SUCCESS (0) and false to ERROR_UNKNOWN (2).
					int notifyResult = finalCopyResult ? CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_SUCCESS : CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN;
					nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(path, notifyResult);
					return Unit.INSTANCE;
				}
			});
			return;

		} else {
			// Older releases write straight into DCIM/folderName; the result of mkdirs is not
			// checked here, and the parent-exists test below catches a failed create.
			File targetFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folderName);
			targetFolder.mkdirs();
			File srcImageFile = new File(path);
			final File targetFilePath = new File(targetFolder, System.currentTimeMillis() + "_" + srcImageFile.getName());

			FileChannel fis = null;
			FileChannel fos = null;
			boolean copyResult;
			try {
				// A missing source, a missing parent or any exception leaves copyResult false.
				if (srcImageFile.exists()) {
					if (targetFilePath.getParentFile() != null) {
						File targetFileFile = targetFilePath.getParentFile();
						if (!targetFileFile.exists()) {
							((Logger) LazyPaths.__logger.getValue()).error("coptFile : not exist parent directory : " + targetFileFile.getPath(), null);
							copyResult = false;
						} else {
							fis = new FileInputStream(srcImageFile).getChannel();
							fos = new FileOutputStream(targetFilePath).getChannel();
							// Copies the whole source from offset 0 in one transferTo call.
							fis.transferTo(0, fis.size(), fos);
							copyResult = true;
						}

					} else {
						copyResult = false;
					}
				} else {
					copyResult = false;
				}

			} catch (Exception e) {
				((Logger) LazyPaths.__logger.getValue()).error("", e);
				copyResult = false;
			} finally {
				// Both channels close in finally, and close errors are swallowed so they do not
				// replace the copy result.
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
					}
				}
			}
			// On success only the media scan is launched; this branch queues no native completion
			// here.
			if (copyResult) {
				BuildersKt.launch(mainScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MediaScanCoroutine(targetFilePath, null));
				return;
			}
			// Failure is reported at once with ERROR_UNKNOWN.
			SharedGLQueue.INSTANCE.enqueue(new Function0<Unit>() {
				@Override
				public Unit invoke() {
					nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(path, CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN);
					return Unit.INSTANCE;
				}
			});
		}
	} // registerToPhotoAlbum()

	/**
	 * Instance accessors over the static fields, read by StartCameraCoroutine through INSTANCE.
	 */
	public final RectF getCameraRect() {
		return cameraRect;
	}

	public final boolean getFaceCameraStart() {
		return faceCameraStart;
	}

	public final void setCameraRect(RectF cameraRect) {
		CameraProxy.cameraRect = cameraRect;
	}

	public final void setFaceCameraStart(boolean faceCameraStart) {
		CameraProxy.faceCameraStart = faceCameraStart;
	}

	/**
	 * Implemented on the native side; the callers shown here invoke them inside Function0 tasks,
	 * such as those queued on SharedGLQueue.
	 */
	public static native void nativeNotifyOnCameraProxyState(int state);

	public static native void nativeNotifyOnCameraProxyCaptureComplete(String guid, boolean success, String targetPath);

	public static native void nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(String path, int resultType);

    //////////////////////////////////////////////////////////////////////
    // CameraProxy STATE
    /////////////////////////////////////////////////////////////////////
    public static final int CAMERAPROXY_STATE_NONE = 1;
    public static final int CAMERAPROXY_STATE_WAITING_START = 2;
    public static final int CAMERAPROXY_STATE_READY = 3;
    public static final int CAMERAPROXY_STATE_WAITING_CAPTURE = 4;
    public static final int CAMERAPROXY_STATE_SHUTTERED = 5;
    // error
    public static final int CAMERAPROXY_STATE_ERROR_UNKNOWN = 7;
    public static final int CAMERAPROXY_STATE_ERROR_ANDROID_PERMISSION_DENIED = 8;

    //////////////////////////////////////////////////////////////////////
    // CameraProxy RegisterPhotoAlbum Result
    /////////////////////////////////////////////////////////////////////
    public static final int CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_SUCCESS = 0;
    /**
     * Result codes passed as resultType by registerToPhotoAlbum and RegisterCompleteCallback:
     * SUCCESS is 0 and this one is 2.
     */
    public static final int CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN = 2;

	/**
	 * The private constructor makes INSTANCE the only instance.
	 */
	private CameraProxy() {
	}

}
