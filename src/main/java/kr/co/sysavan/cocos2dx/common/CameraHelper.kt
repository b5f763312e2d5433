/*
 * Shows a live preview from the android.hardware.Camera API inside a caller-supplied ViewGroup,
 * then takes a still, crops it to the preview's capture rectangle and saves it as a JPEG. init
 * must run first: it stores the view group and rectangle and builds the list of camera ids.
 * startCamera and stopCamera then open and release the camera, and switchCamera moves through that
 * list. currentState gates the flow: startCamera, switchCamera, capture and the rotation poll act
 * only in Previewing, and capture moves the state on to TakingPicture and then DoneTakingPicture.
 * capture receives the picture bytes on the main thread, decodes and crops them on IO, and passes
 * the saved path to the callback, or an empty path on failure. While previewing, a 300 ms poll
 * restarts the camera whenever the display rotation changes.
 */
package kr.co.sysavan.cocos2dx.common

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.hardware.Camera
import android.os.Build
import android.view.Display
import android.view.Surface
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.ref.WeakReference

import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSAppHolder

class CameraHelper {
	enum class State {
		Previewing,
		TakingPicture,
		DoneTakingPicture,
		SavingPicture
	}

	interface OnCaptureComplete {
		fun onCaptureComplete(bSuccess: Boolean, path: String)
	}

	/**
	 * Width/height pair. swapIf exchanges the two sides for 90 and 270 degree rotations, so a
	 * sensor-oriented size can be compared with a display-oriented one.
	 */
	data class Size<T : Number>(
		val w: T,
		val h: T
	) {
		@Suppress("UNCHECKED_CAST")
		fun<TO : Number> map(action: (T) -> TO): Size<TO> = Size(action(w), action(h))
		fun swapIf(b: Boolean): Size<T> = if (b) Size(h, w) else this
	}

	// fields
	private var preview: CameraPreviewView? = null
	/**
	 * Copied in init and handed to each new CameraPreviewView, so init must run before
	 * startCamera.
	 */
	lateinit var rectFCamera: RectF
	/**
	 * Order in which switchCamera cycles cameras. The same id can appear more than once; see init.
	 */
	var cameraIds: List<Int> = emptyList()
	var currentCameraIdsIndex: Int = 0
	var currentCameraInfo: Camera.CameraInfo? = null
	var camera: Camera? = null
	/**
	 * Degrees last passed to setDisplayOrientation. takePictureReal reuses it to rotate and crop
	 * the captured picture.
	 */
	var displayOrientation: Int = 0
	var surfacePlaceHolder: WeakReference<ViewGroup> = WeakReference(null)
	/**
	 * Surface rotation the camera was last oriented for. It stays -1 until setRotation succeeds,
	 * and checkRotation compares it with the current display rotation.
	 */
	var cameraRotation: Int = -1

	var currentState: State = State.Previewing

	val mainScope = MainScope()

	private val localFolder: File by lazy {
		File(
			SSAppHolder.sharedApplication.filesDir,
			"temp_camera"
		).also { it.mkdirs() }
	}

	/**
	 * Decodes only the bounds, scales each side by the capture fraction (the fractions are swapped
	 * when swap is true), then divides the shorter side by 1024, rounding up. Example: a 4000x3000
	 * JPEG with fractions 0.5x0.5 gives 2000x1500, and (1500+1023)/1024 = 2. A failed decode or a
	 * zero width returns 1.
	 */
	private fun calcSamplingSize(bytes: ByteArray, swap: Boolean, captureSize: Size<Float>): Int {
		val option = android.graphics.BitmapFactory.Options()
		option.inJustDecodeBounds = true
		try {
			android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size, option)
			if (option.outWidth <= 0) {
				throw IllegalStateException()
			}
			val captureSizeSwapped = Size(captureSize.w, captureSize.h).swapIf(swap)
			val ws = option.outWidth * captureSizeSwapped.w
			val hs = option.outHeight * captureSizeSwapped.h

			// number of 1024 pixel blocks, rounded up, at least 1
			return max(1, (min(ws, hs).toInt() + 1023) / 1024)
		} catch (e: Throwable) {
			return 1 // fail-safe
		}
	}

	/**
	 * Tries each sample size from inSampleSize up to 128. On OutOfMemoryError it recycles the
	 * decoded bitmap and moves to the next size. The first success returns the full decode and the
	 * crop; if every size fails, both are null.
	 */
	private fun createSrcAndCropBmp(
		bytes: ByteArray,
		inSampleSize: Int,
		rectFCapture: RectF,
		displayRotation: Int
	): Pair<Bitmap?, Bitmap?> {
		val isSwap = listOf(90, 270).contains(displayRotation)
		val captureBmpSizeOri =
			Size(
				rectFCapture.width(),
				rectFCapture.height()
			)
		for (n in inSampleSize..128) {
			var loadedBmp: Bitmap? = null
			try {
				val opt = android.graphics.BitmapFactory.Options()
				opt.inSampleSize = n
				opt.inPurgeable = false
				System.gc()
				loadedBmp =
					android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opt)
				val loadedSize = Size(
					loadedBmp!!.width,
					loadedBmp.height
				).swapIf(isSwap)
				// Example: a 4000x3000 decode at n=2 gives 2000x1500, which rotation 90 swaps to
				// 1500x2000; a 0.5x0.5 rectangle then yields a 750x1000 crop.
				val captureBmpSize =
					Size(
						loadedSize.w * captureBmpSizeOri.w,
						loadedSize.h * captureBmpSizeOri.h
					).let { cropBitmapSize ->
						Size(cropBitmapSize.w.toInt(), cropBitmapSize.h.toInt())
					}
				val cropBitmap =
					Bitmap.createBitmap(
						captureBmpSize.w,
						captureBmpSize.h,
						Bitmap.Config.RGB_565
					)
				logger.debug("crop = ${captureBmpSize.w} ${captureBmpSize.h}")
				if (cropBitmap != null) {
					drawCropBmp(loadedBmp, cropBitmap, rectFCapture, displayRotation)
					return Pair(loadedBmp, cropBitmap)
				}
			} catch (e: java.lang.OutOfMemoryError) {
				loadedBmp?.recycle()
			}
		}
		return Pair(null, null)
	}

	private suspend fun takePictureReal(): String {
		val bytes: ByteArray? = withContext(Dispatchers.Main) {
			// Bridges the camera callback into the coroutine. With no open camera it resumes with
			// null, so the IO block returns an empty path.
			suspendCoroutine { continuation ->
				val cam = camera ?: return@suspendCoroutine continuation.resume(null)
				cam.takePicture(
					Camera.ShutterCallback {
						CameraProxy.notifyCameraProxyState(5)
					},
					null,
					Camera.PictureCallback { data, _ ->
						continuation.resume(data)
					})
			}
		}

		return withContext(Dispatchers.IO) {
			val isSwap = listOf(90, 270).contains(displayOrientation)
			// The rectangle is multiplied by pixel sizes later, so it is treated as fractions of
			// the image.
			val captureRect = RectF(preview?.captureRateRt)
			if (bytes == null) {
				System.gc()
				return@withContext ""
			}
			val captureSizeRate = Size(captureRect.width(), captureRect.height())
			val inSampleSize = calcSamplingSize(bytes, isSwap, captureSizeRate)

			val (loadedBmp, cropBitmap) = createSrcAndCropBmp(
				bytes,
				inSampleSize,
				captureRect,
				displayOrientation
			)

			// The full decode is shown as a still image and the camera is released on the main
			// thread before the crop is written.
			withContext(Dispatchers.Main) {
				preview?.setImagePreview(loadedBmp)
				stopCamera()
			}
			// The result is a path only when the crop was saved; every other outcome returns an
			// empty string.
			val res: String = if (loadedBmp != null) {
				val path: String = File(localFolder, "aniphoto_${System.currentTimeMillis()}.jpg").absolutePath
				if (saveBitmapFile(cropBitmap!!, path)) {
					cropBitmap.recycle()
					path
				} else {
					""
				}
			} else {
				""
			}
			System.gc()
			res
		}
	}

	// methods
	fun init(vg: ViewGroup, rectFCamera: RectF, frontFirst: Boolean) {
		this.surfacePlaceHolder = WeakReference(vg)
		this.rectFCamera = RectF(rectFCamera)
		val numberOfCameras = Camera.getNumberOfCameras()

		val frontCameras = mutableListOf<Int>()
		val backCameras = mutableListOf<Int>()
		for (n in 0 until numberOfCameras) {
			val cameraInfo = Camera.CameraInfo()
			Camera.getCameraInfo(n, cameraInfo)
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				frontCameras.add(n)
			} else {
				backCameras.add(n)
			}
		}

		// front, back cameras order handling logic
		cameraIds = if (frontCameras.isEmpty() || backCameras.isEmpty()) {
			listOf(frontCameras, backCameras).flatten()
		} else {
			// repeat both lists up to a common length, then interleave them
			val lcmResult = lcm(frontCameras.size, backCameras.size)
			val newFrontList =
				List(lcmResult / frontCameras.size) { frontCameras }.flatten()
			val newBackList =
				List(lcmResult / backCameras.size) { backCameras }.flatten()
			val newCameraIds =
				if (frontFirst) {
					newFrontList.zip(newBackList)
				} else {
					newBackList.zip(newFrontList)
				}
			newCameraIds.flatMap { listOf(it.first, it.second) }
		}
		currentState = State.Previewing
	}

	/**
	 * Euclid's algorithm, recursing until the remainder reaches 0.
	 */
	private fun gcd(number1: Int, number2: Int): Int {
		return if (number2 == 0) {
			number1
		} else gcd(number2, number1 % number2)
	}

	/**
	 * Product divided by the gcd; for example, 2 and 3 give 6/1 = 6.
	 */
	private fun lcm(number1: Int, number2: Int): Int {
		val accounting = number1 * number2
		val gcd = gcd(number1, number2)
		return accounting / gcd
	}

	/**
	 * Polls every 300 ms. The loop ends once the state leaves Previewing or the camera is null. On
	 * a rotation change, the restart in startCamera launches a fresh poll.
	 */
	private fun checkRotation() {
		if (currentState != State.Previewing) {
			return
		}
		if (camera == null) {
			return
		}
		if (getDisplayRotation() != cameraRotation) {
			stopCamera()
			startCamera()
		} else {
			mainScope.launch {
				delay(300)
				checkRotation()
			}
		}
	}

	/**
	 * The pre* calls apply in reverse order to the source pixels. Front-camera pictures are first
	 * mirrored about their vertical centre, then rotated about the centre and moved to the middle
	 * of the swapped size, and finally the crop rectangle is stretched onto the whole destination
	 * with FILL.
	 */
	private fun drawCropBmp(
		srcBitmap: Bitmap,
		cropBitmap: Bitmap,
		rectUnit: RectF,
		displayRotation: Int
	) {
		val isSwap = listOf(90, 270).contains(displayRotation)
		val mPaint = Paint(
			Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
		)
		val srcSize = Size(srcBitmap.width, srcBitmap.height).swapIf(isSwap)
		val srcRect = RectF(
			srcSize.w * rectUnit.left,
			srcSize.h * rectUnit.top,
			srcSize.w * rectUnit.right,
			srcSize.h * rectUnit.bottom
		)
		val dstRect = RectF(0f, 0f, cropBitmap.width * 1f, cropBitmap.height * 1f)
		val matrix = Matrix()
		// map the crop area onto the destination bitmap
		matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL)
		// rotate by the display orientation
		matrix.preTranslate((srcSize.w / 2f), (srcSize.h / 2f))
		matrix.preRotate(displayRotation * 1f)
		matrix.preTranslate((-srcBitmap.width / 2f), (-srcBitmap.height / 2f))
		// flip h
		if (currentCameraInfo?.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			matrix.preScale(-1f, 1f, srcBitmap.width / 2f, 0f)
		}
		Canvas(cropBitmap).drawBitmap(srcBitmap, matrix, mPaint)
	}

	/**
	 * On Android R and later, uses the placeholder's display and returns 0 when the view is gone
	 * or not attached. Older versions use the default display.
	 */
	private fun getDisplayRotation(): Int {
		val display: Display =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				val placeHolder = surfacePlaceHolder.get() ?: return 0
				placeHolder.display ?: return 0
			} else {
				@Suppress("DEPRECATION")
				ContextCompat.getSystemService(SSAppHolder.sharedApplication, WindowManager::class.java)!!
					.defaultDisplay
			}

		return display.rotation
	}

	/**
	 * Converts the Surface rotation to degrees and combines it with the sensor orientation; the
	 * front-camera formula also offsets for mirroring. Example: back sensor 90 at display 90 gives
	 * (360+0)%360 = 0, and front sensor 270 at display 0 gives (360-270)%360 = 90.
	 */
	private fun setRotation() {
		if (camera == null) {
			return
		}
		val displayRotation = getDisplayRotation()
		val startDegree = when (displayRotation) {
			Surface.ROTATION_0 -> 0
			Surface.ROTATION_90 -> 90
			Surface.ROTATION_180 -> 180
			Surface.ROTATION_270 -> 270
			else -> {
				throw IllegalStateException()
			}
		}
		if (currentCameraInfo == null) {
			return
		}
		val info = currentCameraInfo!!
		val degree =
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				(360 - (info.orientation + startDegree) % 360) % 360
			} else {
				(360 + (info.orientation - startDegree)) % 360
			}

		camera?.setDisplayOrientation(degree)
		cameraRotation = displayRotation
		displayOrientation = degree
	}

	fun relayOnResume() {
		logger.debug("onResume()")
		startCamera()
	}

	fun relayOnPause() {
		stopCamera()
	}

	/**
	 * Runs only from Previewing. Nothing here returns the state to Previewing, so later
	 * startCamera and capture calls do nothing until init runs again. Any exception becomes an
	 * empty path and reports false.
	 */
	fun capture(onCaptureComplete: OnCaptureComplete) {
		if (currentState != State.Previewing) {
			return
		}
		CameraProxy.notifyCameraProxyState(4)
		currentState = State.TakingPicture

		mainScope.launch {
			val pictureFilePath =
				try {
					takePictureReal()
				} catch (e: Throwable) {
					""
				}
			currentState = State.DoneTakingPicture
			onCaptureComplete.onCaptureComplete(pictureFilePath.isNotBlank(), pictureFilePath)
		}
	}

	/**
	 * Reopens the stream on each attempt and raises the sample size by one after each
	 * OutOfMemoryError. Any other exception is logged and returns null.
	 */
	fun loadImage(fromAssets: Boolean, imgPath: String): Bitmap? {
		var inSampleRate = 1
		// retry with a larger sample size on OutOfMemoryError
		while (true) {
			try {
				val stream: InputStream =
					if (fromAssets) {
						SSAppHolder.sharedApplication.getAssets().open(imgPath)
					} else {
						FileInputStream(File(imgPath))
					}
				val options = BitmapFactory.Options()
				options.inSampleSize = inSampleRate

				stream.use {
					return BitmapFactory.decodeStream(it, null, options)
				}
			} catch (e: OutOfMemoryError) {
				inSampleRate++
			} catch (e: Exception) {
				logger.error("", e)
				return null
			}
		}
	}

	/**
	 * Cancelling mainScope stops the rotation poll and any pending capture; the scope cannot
	 * launch again after this.
	 */
	fun release() {
		preview?.setImagePreview(null)

		mainScope.cancel()
	}

	/**
	 * Replaces every child of the placeholder with a new preview view. If opening the camera
	 * throws, it reports one of two codes depending on whether the CAMERA permission is granted.
	 */
	fun startCamera() {
		if (currentState != State.Previewing) {
			return
		}
		preview?.setImagePreview(null)
		surfacePlaceHolder.get()?.apply {
			removeAllViews()
			preview = CameraPreviewView(context, rectFCamera)
			addView(preview, -1, -1)
			CameraProxy.notifyCameraProxyState(2)
		}

		try {
			camera = Camera.open(cameraIds[currentCameraIdsIndex])
			currentCameraInfo = Camera.CameraInfo().apply {
				Camera.getCameraInfo(cameraIds[currentCameraIdsIndex], this)
			}
			setRotation()
			preview?.setCamera(camera as Camera, displayOrientation)
			CameraProxy.notifyCameraProxyState(3)
			mainScope.launch {
				checkRotation()
			}
		} catch (e: Exception) {
			when (ContextCompat.checkSelfPermission(
				SSAppHolder.sharedApplication,
				"android.permission.CAMERA"
			)) {
				PackageManager.PERMISSION_GRANTED -> 7
				PackageManager.PERMISSION_DENIED -> 8
				else -> throw IllegalStateException()
			}.let {
				CameraProxy.notifyCameraProxyState(it)
			}
		}
	}

	/**
	 * Detaches the preview before stopPreview and release. With no camera open, it only sends the
	 * notification and clears the field.
	 */
	fun stopCamera() {
		CameraProxy.notifyCameraProxyState(1)
		camera?.let {
			preview?.setCamera(null, 0)
			it.stopPreview()
			it.release()
		}
		camera = null
	}

	/**
	 * Advances the index with wrap-around and does nothing with fewer than two ids.
	 */
	fun switchCamera() {
		if (cameraIds.size <= 1) {
			return
		}
		if (currentState != State.Previewing) {
			return
		}
		stopCamera()
		currentCameraIdsIndex = (currentCameraIdsIndex + 1) % cameraIds.size
		startCamera()
	}

	companion object {
		private val logger: Logger = Logger.getLogger { }

		/**
		 * Writes PNG when the path ends with "png" and JPEG at quality 85 otherwise. On any
		 * throwable it deletes the file and returns false.
		 */
		fun saveBitmapFile(bmp: Bitmap, path: String): Boolean {
			logger.debug("saveBitmapFile :${path}")
			val file = File(path)
			try {
				FileOutputStream(file).use {
					bmp.compress(
						if (path.endsWith("png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
						85,
						it
					)
				}
				logger.debug("saveBitmapFile finish")
				return true
			} catch (err: Throwable) {
				file.delete()
				logger.error("saveBitmapFile failed.", err)
			}
			return false
		}
	}
}
