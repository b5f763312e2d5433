/*
 * Stand-in for the native NPK package library (libandroidnpk2.so): the NPKApi natives over a plain
 * container format of this stand-in's own (the real format is not in the repo). No cipher: the key
 * arguments are accepted and not used. All numbers little-endian:
 *   "NPK0", u32 count, then count x (u16 name length, name bytes, u32 offset in file, u32 size), then data.
 * An entity is ready as far as its bytes are in the file already (a package may still be downloading).
 * Handles are pointers; 0 means failure.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

struct entity {
    struct package *pkg;
    uint32_t offset, size;
    struct entity *next;
};

struct package {
    int fd;
    uint32_t count;
    char **names;
    uint32_t *offsets, *sizes;
    struct entity *entities;
};

static int read_u32(int fd, off_t at, uint32_t *v) {
    unsigned char b[4];
    if (pread(fd, b, 4, at) != 4) return -1;
    *v = b[0] | b[1] << 8 | b[2] << 16 | (uint32_t) b[3] << 24;
    return 0;
}

static void free_package(struct package *p) {
    for (uint32_t i = 0; i < p->count && p->names; i++) free(p->names[i]);
    while (p->entities) {
        struct entity *e = p->entities;
        p->entities = e->next;
        free(e);
    }
    free(p->names);
    free(p->offsets);
    free(p->sizes);
    if (p->fd >= 0) close(p->fd);
    free(p);
}

static jlong open_package(JNIEnv *env, jstring path) {
    const char *cpath = (*env)->GetStringUTFChars(env, path, NULL);
    int fd = open(cpath, O_RDONLY);
    (*env)->ReleaseStringUTFChars(env, path, cpath);
    if (fd < 0) return 0;
    char magic[4];
    struct package *p = calloc(1, sizeof *p);
    p->fd = fd;
    if (pread(fd, magic, 4, 0) != 4 || memcmp(magic, "NPK0", 4) != 0 || read_u32(fd, 4, &p->count) != 0
        || p->count > 65536) {
        free_package(p);
        return 0;
    }
    uint32_t n = p->count;
    p->count = 0;
    p->names = calloc(n ? n : 1, sizeof(char *));
    p->offsets = calloc(n ? n : 1, sizeof(uint32_t));
    p->sizes = calloc(n ? n : 1, sizeof(uint32_t));
    off_t at = 8;
    uint32_t complete = 0;
    for (uint32_t i = 0; i < n; i++) {
        unsigned char l[2];
        if (pread(fd, l, 2, at) != 2) break;
        size_t len = l[0] | l[1] << 8;
        char *name = malloc(len + 1);
        p->names[i] = name;
        p->count = i + 1;
        if (pread(fd, name, len, at + 2) != (ssize_t) len) break;
        name[len] = 0;
        if (read_u32(fd, at + 2 + len, &p->offsets[i]) != 0 || read_u32(fd, at + 6 + len, &p->sizes[i]) != 0) break;
        at += 10 + len;
        complete++;
    }
    if (complete != n) { /* index not all there */
        free_package(p);
        return 0;
    }
    return (jlong) (intptr_t) p;
}

JNIEXPORT jlong JNICALL Java_kr_co_sysavan_android_1npk2_NPKApi_openNPKPackage(
        JNIEnv *env, jclass cls, jstring path, jint key1, jint key2, jint key3, jint key4) {
    return open_package(env, path);
}

JNIEXPORT jlong JNICALL Java_kr_co_sysavan_android_1npk2_NPKApi_openNPKPackageEx(
        JNIEnv *env, jclass cls, jstring path, jint a, jint b) {
    return open_package(env, path);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_android_1npk2_NPKApi_closeNPKPackage(JNIEnv *env, jclass cls, jlong handle) {
    if (handle != 0) free_package((struct package *) (intptr_t) handle);
}

JNIEXPORT jlong JNICALL Java_kr_co_sysavan_android_1npk2_NPKApi_getEntity(
        JNIEnv *env, jclass cls, jlong handle, jstring name) {
    struct package *p = (struct package *) (intptr_t) handle;
    if (p == NULL || name == NULL) return 0;
    const char *cname = (*env)->GetStringUTFChars(env, name, NULL);
    struct entity *e = NULL;
    for (uint32_t i = 0; i < p->count; i++) {
        if (strcmp(p->names[i], cname) == 0) {
            e = calloc(1, sizeof *e);
            e->pkg = p;
            e->offset = p->offsets[i];
            e->size = p->sizes[i];
            e->next = p->entities;
            p->entities = e;
            break;
        }
    }
    (*env)->ReleaseStringUTFChars(env, name, cname);
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint JNICALL Java_kr_co_sysavan_android_1npk2_NPKApi_getEntitySize(JNIEnv *env, jclass cls, jlong handle) {
    struct entity *e = (struct entity *) (intptr_t) handle;
    return e == NULL ? -1 : (jint) e->size;
}

static jint ready_size(struct entity *e) {
    struct stat st;
    if (fstat(e->pkg->fd, &st) != 0) return -1;
    if (st.st_size <= (off_t) e->offset) return 0;
    off_t ready = st.st_size - e->offset;
    return ready < (off_t) e->size ? (jint) ready : (jint) e->size;
}

JNIEXPORT jint JNICALL Java_kr_co_sysavan_android_1npk2_NPKApi_getEntityReadySize(
        JNIEnv *env, jclass cls, jlong handle) {
    struct entity *e = (struct entity *) (intptr_t) handle;
    return e == NULL ? -1 : ready_size(e);
}

/* Reads up to length bytes at entityOffset; 0 when none of them is ready yet, -1 on error. */
JNIEXPORT jint JNICALL Java_kr_co_sysavan_android_1npk2_NPKApi_readEntityEx(
        JNIEnv *env, jclass cls, jlong handle, jbyteArray buffer, jint bufferOffset, jint entityOffset, jint length) {
    struct entity *e = (struct entity *) (intptr_t) handle;
    if (e == NULL || buffer == NULL || bufferOffset < 0 || entityOffset < 0 || length < 0
        || bufferOffset + length > (*env)->GetArrayLength(env, buffer))
        return -1;
    jint ready = ready_size(e);
    if (ready < 0) return -1;
    if (entityOffset >= ready || length == 0) return 0;
    jint n = ready - entityOffset < length ? ready - entityOffset : length;
    char *bytes = malloc(n);
    ssize_t got = pread(e->pkg->fd, bytes, n, (off_t) e->offset + entityOffset);
    if (got > 0) (*env)->SetByteArrayRegion(env, buffer, bufferOffset, (jsize) got, (const jbyte *) bytes);
    free(bytes);
    return got < 0 ? -1 : (jint) got;
}
