/*
 * Stand-in for the native Cocos2d-x game (libcocos2dcpp.so): the JNI functions through which the movie
 * player (MoviePlayerProxy) and the camera (CameraProxy) report to the engine. Each hands what it gets to
 * org.cocos2dx.lib.Cocos2dxEngine.record (engine.h).
 */
#include "engine.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MoviePlayerProxy_nativeNotifyOnPrepareComplete(
        JNIEnv *env, jobject self, jboolean isPlaying, jint now, jint duration) {
    engine_record(env, "MoviePlayerProxy.nativeNotifyOnPrepareComplete", 3, engine_bool(env, isPlaying),
                  engine_int(env, now), engine_int(env, duration));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MoviePlayerProxy_nativeNotifyOnMoviePlayerComplete(
        JNIEnv *env, jobject self) {
    engine_record(env, "MoviePlayerProxy.nativeNotifyOnMoviePlayerComplete", 0);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MoviePlayerProxy_nativeNotifyOnMoviePlayerError(
        JNIEnv *env, jobject self) {
    engine_record(env, "MoviePlayerProxy.nativeNotifyOnMoviePlayerError", 0);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MoviePlayerProxy_nativeNotifyOnPlayingInfo(
        JNIEnv *env, jobject self, jboolean isPlaying, jint now, jint duration) {
    engine_record(env, "MoviePlayerProxy.nativeNotifyOnPlayingInfo", 3, engine_bool(env, isPlaying),
                  engine_int(env, now), engine_int(env, duration));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MoviePlayerProxy_nativeNotifyOnScreenShotReceived(
        JNIEnv *env, jobject self, jbyteArray jpgFileData) {
    engine_record(env, "MoviePlayerProxy.nativeNotifyOnScreenShotReceived", 1,
                  engine_int(env, jpgFileData == NULL ? -1 : (*env)->GetArrayLength(env, jpgFileData)));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_CameraProxy_nativeNotifyOnCameraProxyState(
        JNIEnv *env, jclass cls, jint state) {
    engine_record(env, "CameraProxy.nativeNotifyOnCameraProxyState", 1, engine_int(env, state));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_CameraProxy_nativeNotifyOnCameraProxyCaptureComplete(
        JNIEnv *env, jclass cls, jstring guid, jboolean success, jstring targetPath) {
    engine_record(env, "CameraProxy.nativeNotifyOnCameraProxyCaptureComplete", 3, guid, engine_bool(env, success),
                  targetPath);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_CameraProxy_nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(
        JNIEnv *env, jclass cls, jstring path, jint resultType) {
    engine_record(env, "CameraProxy.nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete", 2, path,
                  engine_int(env, resultType));
}
