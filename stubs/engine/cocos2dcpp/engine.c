/*
 * Stand-in for the native Cocos2d-x game (libcocos2dcpp.so): the JNI functions of the engine
 * bridge (HostClientProxy, BravaRelProxy, SSGame*). Each hands what it receives to
 * org.cocos2dx.lib.Cocos2dxEngine.record; onCheckToBeUpdatedFile answers through
 * Cocos2dxEngine.toBeUpdated.
 */
#include <stdarg.h>
#include <stdio.h>
#include "engine.h"

static jclass engine_class(JNIEnv *env) {
    return (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxEngine");
}

void engine_record(JNIEnv *env, const char *function, int argc, ...) {
    jclass engine = engine_class(env);
    if (engine == NULL) return;
    jmethodID record = (*env)->GetStaticMethodID(env, engine, "record", "(Ljava/lang/String;[Ljava/lang/String;)V");
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jobjectArray args = (*env)->NewObjectArray(env, argc, string, NULL);
    va_list ap;
    va_start(ap, argc);
    for (int i = 0; i < argc; i++) (*env)->SetObjectArrayElement(env, args, i, va_arg(ap, jstring));
    va_end(ap);
    (*env)->CallStaticVoidMethod(env, engine, record, (*env)->NewStringUTF(env, function), args);
}

jstring engine_int(JNIEnv *env, long long value) {
    char text[32];
    snprintf(text, sizeof text, "%lld", value);
    return (*env)->NewStringUTF(env, text);
}

jstring engine_bool(JNIEnv *env, jboolean value) {
    return (*env)->NewStringUTF(env, value ? "true" : "false");
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_HostClientProxy_nativeSendMessageToClient(
        JNIEnv *env, jobject self, jstring key, jstring msg) {
    engine_record(env, "HostClientProxy.nativeSendMessageToClient", 2, key, msg);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_BravaRelProxy_nativeSendBravaRelResult(
        JNIEnv *env, jobject self, jboolean isSucceed, jint requestCode) {
    engine_record(env, "BravaRelProxy.nativeSendBravaRelResult", 2, engine_bool(env, isSucceed), engine_int(env, requestCode));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameContentProxy_onSSGameContentProxyDownloadState(
        JNIEnv *env, jobject self, jstring url, jlong downloaded, jlong total, jint state) {
    engine_record(env, "SSGameContentProxy.onSSGameContentProxyDownloadState", 4, url,
                  engine_int(env, downloaded), engine_int(env, total), engine_int(env, state));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGamePermission_nativeRequestPermissionResult(
        JNIEnv *env, jobject self, jint requestCode, jboolean isGranted, jboolean allowRationale) {
    engine_record(env, "SSGamePermission.nativeRequestPermissionResult", 3, engine_int(env, requestCode),
                  engine_bool(env, isGranted), engine_bool(env, allowRationale));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameMsgBox_onSSGameMsgBoxResult(
        JNIEnv *env, jclass cls, jint style, jint btn) {
    engine_record(env, "SSGameMsgBox.onSSGameMsgBoxResult", 2, engine_int(env, style), engine_int(env, btn));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameMsgBox_onSSGameMsgInputBoxResult(
        JNIEnv *env, jclass cls, jint style, jint btn, jstring msg) {
    engine_record(env, "SSGameMsgBox.onSSGameMsgInputBoxResult", 3, engine_int(env, style), engine_int(env, btn), msg);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGamePatcher_onPatchComplete(JNIEnv *env, jclass cls) {
    engine_record(env, "SSGamePatcher.onPatchComplete", 0);
}

JNIEXPORT jstring JNICALL Java_kr_co_sysavan_SSGamePatcher_onCheckToBeUpdatedFile(
        JNIEnv *env, jclass cls, jstring listData) {
    engine_record(env, "SSGamePatcher.onCheckToBeUpdatedFile", 1, listData);
    jclass engine = engine_class(env);
    jmethodID answer = (*env)->GetStaticMethodID(env, engine, "toBeUpdated", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, engine, answer, listData);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGamePatcher_onNotiDownloadStatus(
        JNIEnv *env, jclass cls, jint notiStatus, jint notiValue) {
    engine_record(env, "SSGamePatcher.onNotiDownloadStatus", 2, engine_int(env, notiStatus), engine_int(env, notiValue));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGamePatcher_onEventPopupClosed(JNIEnv *env, jclass cls, jboolean error) {
    engine_record(env, "SSGamePatcher.onEventPopupClosed", 1, engine_bool(env, error));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameMediaPlayer_onSSGameMediaPlayerPlayState(JNIEnv *env, jclass cls, jint state) {
    engine_record(env, "SSGameMediaPlayer.onSSGameMediaPlayerPlayState", 1, engine_int(env, state));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameKakao_onSSGameKakaoResponse(
        JNIEnv *env, jclass cls, jint responseCode, jboolean isSuccessful, jint errorCode, jstring errorMessage, jstring jsonData) {
    engine_record(env, "SSGameKakao.onSSGameKakaoResponse", 5, engine_int(env, responseCode), engine_bool(env, isSuccessful),
                  engine_int(env, errorCode), errorMessage, jsonData);
}
