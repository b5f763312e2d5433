/*
 * Stand-in for the native SoundPoolCompat library (libSoundPoolCompat.so): audio sources hold the bytes
 * read from the file descriptor they are given; a stream of a loaded source is counted as playing until
 * it is stopped. No sound is output (there is no audio device here).
 */
#include <jni.h>
#include <stdlib.h>
#include <unistd.h>

#define MAX_SOURCES 256
#define MAX_STREAMS 256

struct source {
    int used;
    unsigned char *data;
    long length;
};

static struct source sources[MAX_SOURCES];
static int playing[MAX_STREAMS + 1];
static int next_stream = 1;

static struct source *source_of(jint handle) {
    return handle >= 1 && handle <= MAX_SOURCES && sources[handle - 1].used ? &sources[handle - 1] : NULL;
}

JNIEXPORT jint JNICALL Java_kr_co_sysavan_soundpoolcompat_AudioSource_nativeCreateAudioSource(JNIEnv *env, jclass cls) {
    for (int i = 0; i < MAX_SOURCES; i++) {
        if (!sources[i].used) {
            sources[i].used = 1;
            return i + 1;
        }
    }
    return 0;
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_soundpoolcompat_AudioSource_nativeReleaseAudioSource(
        JNIEnv *env, jclass cls, jint handle) {
    struct source *s = source_of(handle);
    if (s == NULL) return;
    free(s->data);
    s->data = NULL;
    s->length = 0;
    s->used = 0;
}

/* java.io.FileDescriptor keeps its number in "descriptor" on Android and in "fd" on the JVM */
static int fd_of(JNIEnv *env, jobject fileDescriptor) {
    jclass cls = (*env)->GetObjectClass(env, fileDescriptor);
    jfieldID field = (*env)->GetFieldID(env, cls, "descriptor", "I");
    if (field == NULL) {
        (*env)->ExceptionClear(env);
        field = (*env)->GetFieldID(env, cls, "fd", "I");
        if (field == NULL) {
            (*env)->ExceptionClear(env);
            return -1;
        }
    }
    return (*env)->GetIntField(env, fileDescriptor, field);
}

JNIEXPORT jboolean JNICALL Java_kr_co_sysavan_soundpoolcompat_AudioSource_nativeSetAudioSourceFileDescriptor(
        JNIEnv *env, jclass cls, jint handle, jobject fileDescriptor, jlong offset, jlong length) {
    struct source *s = source_of(handle);
    int fd = fileDescriptor == NULL ? -1 : fd_of(env, fileDescriptor);
    if (s == NULL || fd < 0 || offset < 0 || length <= 0 || length > (1L << 30)) return JNI_FALSE;
    unsigned char *data = malloc(length);
    long got = 0;
    while (got < length) {
        ssize_t n = pread(fd, data + got, length - got, offset + got);
        if (n <= 0) break;
        got += n;
    }
    if (got != length) {
        free(data);
        return JNI_FALSE;
    }
    free(s->data);
    s->data = data;
    s->length = length;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_kr_co_sysavan_soundpoolcompat_AudioEngine_nativePlay(
        JNIEnv *env, jclass cls, jint sourceHandle, jfloat volume, jboolean loop) {
    struct source *s = source_of(sourceHandle);
    if (s == NULL || s->data == NULL) return 0;
    for (int i = 0; i < MAX_STREAMS; i++) {
        int id = (next_stream + i - 1) % MAX_STREAMS + 1;
        if (!playing[id]) {
            playing[id] = sourceHandle;
            next_stream = id % MAX_STREAMS + 1;
            return id;
        }
    }
    return 0;
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_soundpoolcompat_AudioEngine_nativeStop(JNIEnv *env, jclass cls, jint streamId) {
    if (streamId >= 1 && streamId <= MAX_STREAMS) playing[streamId] = 0;
}
