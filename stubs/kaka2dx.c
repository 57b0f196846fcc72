/*
 * Stand-in for the native engine library kaka2dx, which is not part of this project: each native
 * method that the Java code declares logs its name and arguments through android.util.Log
 * (tag "kaka2dx") and does nothing else.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *name, jstring text, const char *rest)
{
	const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
	char msg[1024];
	snprintf(msg, sizeof msg, "%s%s%s%s", name, chars ? " " : "", chars ? chars : "", rest);
	if (chars)
		(*env)->ReleaseStringUTFChars(env, text, chars);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "kaka2dx"), (*env)->NewStringUTF(env, msg));
}

#define PLAIN(cls, name) \
	JNIEXPORT void JNICALL Java_com_talrovo_##cls##_##name(JNIEnv *env, jobject self) { say(env, #name, NULL, ""); }

PLAIN(NativeActivity, onNativeCreate)
PLAIN(NativeActivity, onNativePause)
PLAIN(NativeActivity, onNativeResume)
PLAIN(NativeActivity, onNativeStart)
PLAIN(NativeActivity, onNativeStop)
PLAIN(NativeActivity, onNativeDestroy)
PLAIN(KKGLSurfaceView, nativeRender)
PLAIN(KKGLSurfaceView, onBackPressed)

JNIEXPORT void JNICALL Java_com_talrovo_NativeActivity_showScene(JNIEnv *env, jobject self, jstring scene, jboolean forceReset)
{
	say(env, "showScene", scene, forceReset ? " true" : " false");
}

JNIEXPORT void JNICALL Java_com_talrovo_KKGLSurfaceView_nativeResize(JNIEnv *env, jobject self, jint width, jint height)
{
	char size[32];
	snprintf(size, sizeof size, " %d %d", (int) width, (int) height);
	say(env, "nativeResize", NULL, size);
}

JNIEXPORT void JNICALL Java_com_talrovo_KKGLSurfaceView_onEditTextChanged(JNIEnv *env, jobject self, jstring text)
{
	say(env, "onEditTextChanged", text, "");
}

JNIEXPORT void JNICALL Java_com_talrovo_KKImagePicker_onImagePicked(JNIEnv *env, jclass cls, jstring uri)
{
	say(env, "onImagePicked", uri, "");
}

JNIEXPORT void JNICALL Java_com_talrovo_KKShareDialog_onShareResult(JNIEnv *env, jclass cls, jboolean done)
{
	say(env, "onShareResult", NULL, done ? " true" : " false");
}
