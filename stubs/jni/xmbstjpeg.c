/*
 * Stand-in for the native library "xmbstjpeg" that com.alrotix.fileencrypt.CompressUtil loads with
 * System.loadLibrary: the library is not in the project's sources and no registry serves it.
 * Implements the only function CompressUtil declares:
 *
 *   public static native int compressBitmap(Bitmap bitmap, int w, String fileNamePtr);
 *
 * The callers pass a decoded Bitmap, the JPEG quality (80) and the output path, and go on only
 * when it returns 1. The JPEG encoding is done for real by calling back into the platform:
 * bitmap.compress(Bitmap.CompressFormat.JPEG, w, new FileOutputStream(fileNamePtr)).
 * Returns 1 when the file was written, 0 otherwise (no bitmap, file not writable, encoder failed).
 */
#include <jni.h>

/* Clears a pending Java exception; returns 1 if there was one. */
static int clear_exception(JNIEnv *env)
{
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_alrotix_fileencrypt_CompressUtil_compressBitmap(JNIEnv *env, jclass clazz,
                                                         jobject bitmap, jint w, jstring fileNamePtr)
{
    (void) clazz;
    if (bitmap == NULL || fileNamePtr == NULL) {
        return 0;
    }

    jclass formatClass = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    if (formatClass == NULL || clear_exception(env)) {
        clear_exception(env);
        return 0;
    }
    jfieldID jpegField = (*env)->GetStaticFieldID(env, formatClass, "JPEG",
                                                  "Landroid/graphics/Bitmap$CompressFormat;");
    if (jpegField == NULL || clear_exception(env)) {
        clear_exception(env);
        return 0;
    }
    jobject jpeg = (*env)->GetStaticObjectField(env, formatClass, jpegField);

    jclass streamClass = (*env)->FindClass(env, "java/io/FileOutputStream");
    if (streamClass == NULL || clear_exception(env)) {
        clear_exception(env);
        return 0;
    }
    jmethodID streamInit = (*env)->GetMethodID(env, streamClass, "<init>", "(Ljava/lang/String;)V");
    jmethodID streamFlush = (*env)->GetMethodID(env, streamClass, "flush", "()V");
    jmethodID streamClose = (*env)->GetMethodID(env, streamClass, "close", "()V");
    if (streamInit == NULL || streamFlush == NULL || streamClose == NULL || clear_exception(env)) {
        clear_exception(env);
        return 0;
    }

    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jmethodID compress = (*env)->GetMethodID(env, bitmapClass, "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z");
    if (compress == NULL || clear_exception(env)) {
        clear_exception(env);
        return 0;
    }

    /* Opening the file fails (FileNotFoundException) when its folder is missing or not writable. */
    jobject out = (*env)->NewObject(env, streamClass, streamInit, fileNamePtr);
    if (out == NULL || clear_exception(env)) {
        clear_exception(env);
        return 0;
    }

    jboolean written = (*env)->CallBooleanMethod(env, bitmap, compress, jpeg, w, out);
    int failed = clear_exception(env);
    if (!failed) {
        (*env)->CallVoidMethod(env, out, streamFlush);
        failed = clear_exception(env);
    }
    (*env)->CallVoidMethod(env, out, streamClose);
    failed |= clear_exception(env);

    return (!failed && written == JNI_TRUE) ? 1 : 0;
}
