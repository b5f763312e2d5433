/*
 * Runs CameraProxy in a HostActivity on Robolectric's camera shadow, with JpegCamera supplying
 * real JPEG bytes, and checks the states and results reported to the engine. setUp gives the proxy
 * the activity's placeholder and clears the recorded engine calls. Each camera test starts through
 * initCamera and startCamera, then waits for state reports. tearDown ends the camera so the next
 * test starts fresh. The album test instead checks how an existing picture is written through the
 * content resolver.
 */
package kr.co.sysavan.cocos2dx.common

import android.Manifest
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.ViewGroup
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import kr.co.sysavan.sscore.SSAppHolder
import org.cocos2dx.lib.Cocos2dxEngine
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JpegCamera::class])
class CameraProxyTest {
    private lateinit var activity: HostActivity

    @Before
    fun setUp() {
        SSAppHolder.initialize(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        CameraProxy.setPlaceHolder(activity.placeHolder)
        Cocos2dxEngine.clear()
    }

    /** The arguments of each call of the engine function, joined by spaces. */
    private fun engineCalls(function: String) =
        Cocos2dxEngine.received().filter { it[0] == "CameraProxy.$function" }.map { it.drop(1).joinToString(" ") }

    /**
     * Polls done up to 300 times, advancing the main looper 100 ms and sleeping 10 ms each round.
     * It returns without failing when time runs out, so callers depend on the assertions that
     * follow.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun start() {
        CameraProxy.initCamera(0.25f, 0.25f, 0.5f, 0.5f, false)
        CameraProxy.startCamera()
        // Waits for two state reports, because even a failed open reports two states (for example
        // 2 then 8 below).
        idleUntil { engineCalls("nativeNotifyOnCameraProxyState").size >= 2 }
    }

    @Test
    fun previewStartsAndACaptureWritesAFileAndReportsItsPath() {
        // The open needs both the granted permission and a back-facing camera entry to succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        start()
        assertEquals(listOf("2", "3"), engineCalls("nativeNotifyOnCameraProxyState"))
        assertTrue(activity.placeHolder.getChildAt(0) is CameraPreviewView)
        // the game's view stays under the preview
        assertTrue((activity.placeHolder.parent as ViewGroup).getChildAt(0).let { it is Cocos2dxGLSurfaceView && it.isAttachedToWindow })

        // The capture moves through states 4 and 5 and back to 1. It then reports an empty guid,
        // success true and a path under filesDir/temp_camera whose file is not empty.
        CameraProxy.capture("photo.jpg")
        idleUntil { engineCalls("nativeNotifyOnCameraProxyCaptureComplete").isNotEmpty() }
        assertEquals(listOf("2", "3", "4", "5", "1"), engineCalls("nativeNotifyOnCameraProxyState"))
        // The capture-complete call carries three arguments after the function name, destructured
        // in order.
        val (guid, success, path) = Cocos2dxEngine.received().single { it[0] == "CameraProxy.nativeNotifyOnCameraProxyCaptureComplete" }.drop(1)
        assertEquals(listOf("", "true"), listOf(guid, success))
        assertEquals(File(activity.filesDir, "temp_camera"), File(path).parentFile)
        assertTrue(File(path).length() > 0)
    }

    @After
    fun tearDown() {
        // Ending the camera and idling the looper after each test lets its main-thread work finish
        // before the next setUp.
        CameraProxy.endCamera()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aCameraThatFailsToOpenIsReportedAsPermissionDeniedOrError() {
        // no camera at all: the open fails, and without the permission that is what is reported
        start()
        // With no camera and no permission, the failed open ends at state 8. After endCamera, the
        // same start with the permission granted ends at 7 instead.
        assertEquals(listOf("2", "8"), engineCalls("nativeNotifyOnCameraProxyState"))
        CameraProxy.endCamera()
        shadowOf(Looper.getMainLooper()).idle()

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Clearing the recorded calls keeps only the second start's states for the next check.
        Cocos2dxEngine.clear()
        start()
        assertEquals(listOf("2", "7"), engineCalls("nativeNotifyOnCameraProxyState").takeLast(2))
    }

    @Test
    fun aPictureIsRegisteredInTheAlbumAndAMissingOneFails() {
        // Creates a 100-byte file holding bytes 0..99, whose copy in the album must match byte for
        // byte.
        val picture = File(activity.filesDir, "aniphoto_1.jpg").apply { writeBytes(ByteArray(100) { it.toByte() }) }
        val resolver = shadowOf(activity.contentResolver)
        val album = ByteArrayOutputStream()
        // The resolver hands out this stream for the inserted image row, so whatever the proxy
        // writes ends up in album.
        resolver.registerOutputStream(Uri.parse("content://media/external_primary/images/media/1"), album)

        CameraProxy.registerToPhotoAlbum(picture.path, "PhotoAlbum")
        shadowOf(Looper.getMainLooper()).idle()
        assertArrayEquals(picture.readBytes(), album.toByteArray())
        val values = resolver.insertStatements.first().contentValues
        // The display name must end with the source file name after an underscore, and the MIME
        // type must be JPEG. After writing, the row must be updated to IS_PENDING 0.
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith("_aniphoto_1.jpg"))
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertEquals(0, resolver.updateStatements.first().contentValues.getAsInteger(MediaStore.Images.Media.IS_PENDING))

        // A missing file reports code 2 for its path, while the existing picture reported 0.
        // engineCalls joins the path and the code with a space.
        CameraProxy.registerToPhotoAlbum(File(activity.filesDir, "none.png").path, "PhotoAlbum")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("${picture.path} 0", "${File(activity.filesDir, "none.png").path} 2"),
            engineCalls("nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete"))
    }
}
