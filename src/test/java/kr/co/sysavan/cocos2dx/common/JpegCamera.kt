package kr.co.sysavan.cocos2dx.common

import android.graphics.Bitmap
import android.hardware.Camera
import java.io.ByteArrayOutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera

/**
 * The device's camera for the camera's tests and the start: Robolectric's camera hands the picture callback no bytes;
 * this one hands it a JPEG.
 */
@Implements(Camera::class)
class JpegCamera : ShadowCamera() {
    @Implementation
    override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        shutter?.onShutter()
        val bytes = ByteArrayOutputStream().also {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        jpeg?.onPictureTaken(bytes, null)
    }
}
