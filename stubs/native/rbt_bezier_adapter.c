/*
 * Stand-in for the smart-pen SDK's native stroke-smoothing engine (libRbtBezierAdapter), which
 * cn.renrador.views.adapter.RbtBezierAdapter loads. It smooths nothing: each point fed in is handed
 * straight back through onPointCallBack, with the stroke width (the pen width, scaled by the
 * pressure when pressure mode is on) in the pressure slot, as the drawing views read it; the
 * curve helpers return the points they are given. The other settings are accepted and unused.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define MAX_PRESSURE 1023.0f

typedef struct {
    float pen_width;
    jboolean is_pressure;
} bezier;

#define FN(name) Java_cn_renrador_views_adapter_RbtBezierAdapter_##name
#define SELF ((bezier *) (intptr_t) self)

JNIEXPORT jlong JNICALL FN(getBezier)(JNIEnv *env, jobject obj) {
    bezier *b = calloc(1, sizeof(bezier));
    return (jlong) (intptr_t) b;
}

JNIEXPORT void JNICALL FN(destroyBezier)(JNIEnv *env, jobject obj, jlong self) {
    free(SELF);
}

JNIEXPORT void JNICALL FN(setPenWidth)(JNIEnv *env, jobject obj, jlong self, jfloat value) {
    SELF->pen_width = value;
}

JNIEXPORT void JNICALL FN(setPressStatus)(JNIEnv *env, jobject obj, jlong self, jboolean value) {
    SELF->is_pressure = value;
}

#define IGNORED(name, type) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jobject obj, jlong self, type value) {}

IGNORED(setPointDelay, jfloat)
IGNORED(setPointDamping, jfloat)
IGNORED(setBaseWidth, jfloat)
IGNORED(setEndWidth, jfloat)
IGNORED(setWidthDecrease, jfloat)
IGNORED(setIsSpline, jboolean)
IGNORED(setPointGapTime, jint)
IGNORED(setPointRate, jint)
IGNORED(setPointSpeedLow, jfloat)
IGNORED(setPointSpeedLimit, jfloat)
IGNORED(setStartExtend, jfloat)
IGNORED(setEndExtend, jfloat)
IGNORED(setStartGain, jfloat)
IGNORED(setStartBase, jfloat)
IGNORED(setIsFilterStart, jboolean)
IGNORED(setIsFilterFly, jboolean)

JNIEXPORT void JNICALL FN(inPoint)(JNIEnv *env, jobject obj, jlong self, jfloat x, jfloat y, jfloat pressure, jint key) {
    float width = 0;
    if (pressure > 0) {
        width = SELF->is_pressure ? SELF->pen_width * pressure / MAX_PRESSURE : SELF->pen_width;
    }
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID callback = (*env)->GetMethodID(env, cls, "onPointCallBack", "(FFFFI)I");
    (*env)->CallIntMethod(env, obj, callback, x, y, width, 0.0f, key);
}

static jfloatArray copy(JNIEnv *env, jfloatArray points) {
    jsize length = (*env)->GetArrayLength(env, points);
    jfloatArray result = (*env)->NewFloatArray(env, length);
    jfloat *values = (*env)->GetFloatArrayElements(env, points, NULL);
    (*env)->SetFloatArrayRegion(env, result, 0, length, values);
    (*env)->ReleaseFloatArrayElements(env, points, values, JNI_ABORT);
    return result;
}

JNIEXPORT jfloatArray JNICALL FN(toSpline)(JNIEnv *env, jobject obj, jlong self, jfloatArray points, jint gap) {
    return copy(env, points);
}

JNIEXPORT jfloatArray JNICALL FN(toPath)(JNIEnv *env, jobject obj, jlong self, jfloatArray points) {
    return copy(env, points);
}

JNIEXPORT jfloatArray JNICALL FN(toTrailsPath)(JNIEnv *env, jobject obj, jlong self, jfloatArray points) {
    return copy(env, points);
}
