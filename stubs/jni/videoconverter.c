/*
 * Stand-in for the native library "videoconverter" (libvideoconverter.so), which can't be had.
 * This shim only hands each external function of com.obvinix.service.ParserJNI on to the JVM class
 * videoconverter.standin.VideoConverterEngine (stubs/), which does the work. Built by the Maven
 * build with the machine's gcc into target/native/libvideoconverter.so.
 */
#include <jni.h>

#define ENGINE "videoconverter/standin/VideoConverterEngine"

static jclass engine(JNIEnv *env) {
    /* called from a Java thread: FindClass uses the loader of ParserJNI's class */
    return (*env)->FindClass(env, ENGINE);
}

JNIEXPORT void JNICALL Java_com_obvinix_service_ParserJNI_nativeConfig(JNIEnv *env, jobject thiz, jstring root, jstring logDir) {
    jclass c = engine(env);
    if (c == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "config", "(Ljava/lang/String;Ljava/lang/String;)V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, c, m, root, logDir);
}

JNIEXPORT void JNICALL Java_com_obvinix_service_ParserJNI_nativeParse(JNIEnv *env, jobject thiz, jstring json) {
    jclass c = engine(env);
    if (c == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "parse", "(Ljava/lang/String;Ljava/lang/Object;)V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, c, m, json, thiz);
}

JNIEXPORT jint JNICALL Java_com_obvinix_service_ParserJNI_nativeGetUrlType(JNIEnv *env, jobject thiz, jstring url) {
    jclass c = engine(env);
    if (c == NULL) return 0;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "getUrlType", "(Ljava/lang/String;)I");
    return m == NULL ? 0 : (*env)->CallStaticIntMethod(env, c, m, url);
}

JNIEXPORT jlong JNICALL Java_com_obvinix_service_ParserJNI_nativeDownload(JNIEnv *env, jobject thiz, jstring json, jobject cb) {
    jclass c = engine(env);
    if (c == NULL) return 0;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "download", "(Ljava/lang/String;Ljava/lang/Object;)J");
    return m == NULL ? 0 : (*env)->CallStaticLongMethod(env, c, m, json, cb);
}

JNIEXPORT void JNICALL Java_com_obvinix_service_ParserJNI_nativePause(JNIEnv *env, jobject thiz, jlong handle) {
    jclass c = engine(env);
    if (c == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "pause", "(J)V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, c, m, handle);
}

JNIEXPORT void JNICALL Java_com_obvinix_service_ParserJNI_nativeResume(JNIEnv *env, jobject thiz, jstring json, jlong handle) {
    jclass c = engine(env);
    if (c == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "resume", "(Ljava/lang/String;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, c, m, json, handle);
}

JNIEXPORT void JNICALL Java_com_obvinix_service_ParserJNI_nativeRelease(JNIEnv *env, jobject thiz, jlong handle) {
    jclass c = engine(env);
    if (c == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "release", "(J)V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, c, m, handle);
}
