/*
 * libemm-anti: the native checks of cn.obvelio.xinandao.jni.AntiTrace that the app calls
 * (checkSu, checkSuNew). Paths are taken under the Android root and data directories, named by
 * ANDROID_ROOT and ANDROID_DATA as on a device (/system and /data when unset).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>

/* 1 when any of paths (NULL-ended) exists under the directory named by the variable env */
static int exists_under(const char *env, const char *fallback, const char *const *paths) {
    const char *base = getenv(env);
    char path[4096];
    if (base == NULL || *base == '\0') {
        base = fallback;
    }
    for (; *paths != NULL; paths++) {
        snprintf(path, sizeof path, "%s%s", base, *paths);
        if (access(path, F_OK) == 0) {
            return 1;
        }
    }
    return 0;
}

/* an su binary where rooting puts it */
JNIEXPORT jboolean JNICALL Java_cn_obvelio_xinandao_jni_AntiTrace_checkSu(JNIEnv *env, jclass cls) {
    static const char *const system_paths[] = {"/bin/su", "/xbin/su", "/sbin/su", "/bin/.ext/.su", NULL};
    static const char *const data_paths[] = {"/local/su", "/local/bin/su", "/local/xbin/su", NULL};
    return exists_under("ANDROID_ROOT", "/system", system_paths)
           || exists_under("ANDROID_DATA", "/data", data_paths) ? JNI_TRUE : JNI_FALSE;
}

/* the files of the newer root managers (SuperSU, Magisk) */
JNIEXPORT jboolean JNICALL Java_cn_obvelio_xinandao_jni_AntiTrace_checkSuNew(JNIEnv *env, jclass cls) {
    static const char *const system_paths[] = {"/app/Superuser.apk", "/app/SuperSU/SuperSU.apk", "/xbin/daemonsu", NULL};
    static const char *const data_paths[] = {"/adb/magisk", "/adb/magisk.db", "/adb/su", NULL};
    return exists_under("ANDROID_ROOT", "/system", system_paths)
           || exists_under("ANDROID_DATA", "/data", data_paths) ? JNI_TRUE : JNI_FALSE;
}
