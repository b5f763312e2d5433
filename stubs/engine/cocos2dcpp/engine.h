/*
 * Stand-in for the native Cocos2d-x game (libcocos2dcpp.so): each JNI function the Java side calls
 * hands what it got to org.cocos2dx.lib.Cocos2dxEngine.record, which keeps and prints it.
 */
#ifndef ENGINE_H
#define ENGINE_H
#include <jni.h>

/* Records `function` with argc jstring arguments (numbers formatted, booleans "true"/"false"). */
void engine_record(JNIEnv *env, const char *function, int argc, ...);
jstring engine_int(JNIEnv *env, long long value);
jstring engine_bool(JNIEnv *env, jboolean value);
#endif
