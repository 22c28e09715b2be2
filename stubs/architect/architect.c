/*
 * Stand-in for the AR engine libarchitect, which is not part of this project: a JNI function for
 * every native method the SDK declares, so that its Java code can run. It renders nothing and calls
 * nothing back into Java: each create* call returns a new handle, setters do nothing, getters
 * return 0, false or null, and the shell's set-up and render calls report success. The licence
 * check (ArchitectView.setKey) always refuses.
 */
#include <jni.h>

static jlong lastHandle = 0;

/* ActionAreaInterface */
JNIEXPORT void JNICALL Java_com_evvivo_architect_ActionAreaInterface_setEnabled(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ActionAreaInterface_setOnEnterTriggerActive(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ActionAreaInterface_setOnExitTriggerActive(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_ActionAreaInterface_isUserInArea(JNIEnv *env, jobject self, jlong a1) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_ActionAreaInterface_isInArea(JNIEnv *env, jobject self, jlong a1, jlong a2) { return JNI_FALSE; }

/* ActionRangeInterface */
JNIEXPORT jlong JNICALL Java_com_evvivo_architect_ActionRangeInterface_createActionRange(JNIEnv *env, jobject self, jlong a1, jfloat a2, jboolean a3, jboolean a4, jboolean a5) { return ++lastHandle; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ActionRangeInterface_setRadius(JNIEnv *env, jobject self, jlong a1, jfloat a2) { }
JNIEXPORT jfloat JNICALL Java_com_evvivo_architect_ActionRangeInterface_getRadius(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_ActionRangeInterface_setGeoLocation(JNIEnv *env, jobject self, jlong a1, jlong a2) { return JNI_FALSE; }

/* ArchitectView */
JNIEXPORT void JNICALL Java_com_evvivo_architect_ArchitectView_createARchitectCore(JNIEnv *env, jclass self) { }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_ArchitectView_setKey(JNIEnv *env, jclass self, jstring a1) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_ArchitectView_getShowIcon(JNIEnv *env, jclass self) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_ArchitectView_getShowSplash(JNIEnv *env, jclass self) { return JNI_FALSE; }

/* ArchitectWebView */
JNIEXPORT void JNICALL Java_com_evvivo_architect_ArchitectWebView_init(JNIEnv *env, jobject self, jobject a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ArchitectWebView_setLocation(JNIEnv *env, jobject self, jfloat a1, jfloat a2, jfloat a3, jstring a4, jfloat a5, jlong a6) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ArchitectWebView_setLocationAltitudeUnknown(JNIEnv *env, jobject self, jfloat a1, jfloat a2, jstring a3, jfloat a4, jlong a5) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ArchitectWebView_setAccelerometerValues(JNIEnv *env, jobject self, jfloat a1, jfloat a2, jfloat a3) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ArchitectWebView_setMagnetometerValues(JNIEnv *env, jobject self, jfloat a1, jfloat a2, jfloat a3) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ArchitectWebView_setOrientationMatrix(JNIEnv *env, jobject self, jfloatArray a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ArchitectWebView_onSoundFinishedLoading(JNIEnv *env, jobject self, jstring a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ArchitectWebView_onSoundFinishedPlaying(JNIEnv *env, jobject self, jstring a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ArchitectWebView_onSoundError(JNIEnv *env, jobject self, jstring a1, jint a2, jstring a3) { }

/* CircleInterface */
JNIEXPORT jlong JNICALL Java_com_evvivo_architect_CircleInterface_createCircle(JNIEnv *env, jobject self, jboolean a1, jfloat a2, jfloat a3, jint a4, jboolean a5, jint a6, jint a7, jfloat a8, jfloat a9, jfloat a10, jfloat a11, jstring a12, jstring a13, jint a14) { return ++lastHandle; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_CircleInterface_setRadius(JNIEnv *env, jobject self, jlong a1, jfloat a2) { }
JNIEXPORT jfloat JNICALL Java_com_evvivo_architect_CircleInterface_getRadius(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_CircleInterface_setStyle(JNIEnv *env, jobject self, jlong a1, jstring a2, jstring a3, jint a4) { }

/* ContextInterface */
JNIEXPORT void JNICALL Java_com_evvivo_architect_ContextInterface_setOnLocationChangedTriggerActive(JNIEnv *env, jobject self, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ContextInterface_setOnExitTriggerActive(JNIEnv *env, jobject self, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ContextInterface_onExit(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ContextInterface_setOnScreenClickTriggerActive(JNIEnv *env, jobject self, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ContextInterface_startVideoPlayer(JNIEnv *env, jobject self, jstring a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ContextInterface_destroy(JNIEnv *env, jobject self, jlong a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ContextInterface_destroyAll(JNIEnv *env, jobject self) { }

/* DebugInterface */
JNIEXPORT void JNICALL Java_com_evvivo_architect_DebugInterface_printSnapshot(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_DebugInterface_printInterface(JNIEnv *env, jobject self, jstring a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_DebugInterface_printObject(JNIEnv *env, jobject self, jlong a1) { }

/* Drawable2DInterface */
JNIEXPORT void JNICALL Java_com_evvivo_architect_Drawable2DInterface_setHorizontalAnchor(JNIEnv *env, jobject self, jlong a1, jint a2) { }
JNIEXPORT jint JNICALL Java_com_evvivo_architect_Drawable2DInterface_getHorizontalAnchor(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_Drawable2DInterface_setVerticalAnchor(JNIEnv *env, jobject self, jlong a1, jint a2) { }
JNIEXPORT jint JNICALL Java_com_evvivo_architect_Drawable2DInterface_getVerticalAnchor(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT jstring JNICALL Java_com_evvivo_architect_Drawable2DInterface_getBoundingRectangle(JNIEnv *env, jobject self, jlong a1) { return NULL; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_Drawable2DInterface_setOffsetX(JNIEnv *env, jobject self, jlong a1, jfloat a2) { }
JNIEXPORT jfloat JNICALL Java_com_evvivo_architect_Drawable2DInterface_getOffsetX(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_Drawable2DInterface_setOffsetY(JNIEnv *env, jobject self, jlong a1, jfloat a2) { }
JNIEXPORT jfloat JNICALL Java_com_evvivo_architect_Drawable2DInterface_getOffsetY(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_Drawable2DInterface_setScaling(JNIEnv *env, jobject self, jlong a1, jfloat a2) { }
JNIEXPORT jfloat JNICALL Java_com_evvivo_architect_Drawable2DInterface_getScaling(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_Drawable2DInterface_setRotation(JNIEnv *env, jobject self, jlong a1, jfloat a2) { }
JNIEXPORT jfloat JNICALL Java_com_evvivo_architect_Drawable2DInterface_getRotation(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_Drawable2DInterface_setOpacity(JNIEnv *env, jobject self, jlong a1, jfloat a2) { }
JNIEXPORT jfloat JNICALL Java_com_evvivo_architect_Drawable2DInterface_getOpacity(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_Drawable2DInterface_setZOrder(JNIEnv *env, jobject self, jlong a1, jint a2) { }

/* DrawableInterface */
JNIEXPORT void JNICALL Java_com_evvivo_architect_DrawableInterface_setEnabled(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_DrawableInterface_isEnabled(JNIEnv *env, jobject self, jlong a1) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_DrawableInterface_setOnClickTriggerActive(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }

/* GeoLocationInterface */
JNIEXPORT jlong JNICALL Java_com_evvivo_architect_GeoLocationInterface_createGeoLocation__FFF(JNIEnv *env, jobject self, jfloat a1, jfloat a2, jfloat a3) { return ++lastHandle; }
JNIEXPORT jlong JNICALL Java_com_evvivo_architect_GeoLocationInterface_createGeoLocation__FF(JNIEnv *env, jobject self, jfloat a1, jfloat a2) { return ++lastHandle; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_GeoLocationInterface_setLatitude(JNIEnv *env, jobject self, jlong a1, jfloat a2) { }
JNIEXPORT jfloat JNICALL Java_com_evvivo_architect_GeoLocationInterface_getLatitude(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_GeoLocationInterface_setLongitude(JNIEnv *env, jobject self, jlong a1, jfloat a2) { }
JNIEXPORT jfloat JNICALL Java_com_evvivo_architect_GeoLocationInterface_getLongitude(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_GeoLocationInterface_setAltitude(JNIEnv *env, jobject self, jlong a1, jfloat a2) { }
JNIEXPORT jfloat JNICALL Java_com_evvivo_architect_GeoLocationInterface_getAltitude(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT jdouble JNICALL Java_com_evvivo_architect_GeoLocationInterface_distanceTo(JNIEnv *env, jobject self, jlong a1, jlong a2) { return 0; }

/* GeoObjectInterface */
JNIEXPORT jlong JNICALL Java_com_evvivo_architect_GeoObjectInterface_createGeoObject(JNIEnv *env, jobject self, jstring a1, jboolean a2, jboolean a3, jboolean a4, jstring a5, jint a6) { return ++lastHandle; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_GeoObjectInterface_setEnabled(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_GeoObjectInterface_getEnabled(JNIEnv *env, jobject self, jlong a1) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_GeoObjectInterface_setLocations(JNIEnv *env, jobject self, jlong a1, jstring a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_GeoObjectInterface_setCamDrawables(JNIEnv *env, jobject self, jlong a1, jstring a2) { }
JNIEXPORT jstring JNICALL Java_com_evvivo_architect_GeoObjectInterface_getLocations(JNIEnv *env, jobject self, jlong a1) { return NULL; }
JNIEXPORT jlong JNICALL Java_com_evvivo_architect_GeoObjectInterface_getNeighbour(JNIEnv *env, jobject self, jlong a1, jint a2) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_GeoObjectInterface_isVisible(JNIEnv *env, jobject self, jlong a1) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_GeoObjectInterface_setOnExitFieldOfVisionTriggerActive(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_GeoObjectInterface_setOnEnterFieldOfVisionTriggerActive(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_GeoObjectInterface_setRenderingOrder(JNIEnv *env, jobject self, jlong a1, jint a2) { }

/* ImageDrawableInterface */
JNIEXPORT jlong JNICALL Java_com_evvivo_architect_ImageDrawableInterface_createImageDrawable(JNIEnv *env, jobject self, jboolean a1, jfloat a2, jfloat a3, jint a4, jboolean a5, jint a6, jint a7, jfloat a8, jfloat a9, jfloat a10, jlong a11, jfloat a12) { return ++lastHandle; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ImageDrawableInterface_setImageResource(JNIEnv *env, jobject self, jlong a1, jlong a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ImageDrawableInterface_setHeight(JNIEnv *env, jobject self, jlong a1, jfloat a2) { }

/* ImageResourceInterface */
JNIEXPORT jlong JNICALL Java_com_evvivo_architect_ImageResourceInterface_createImageResource(JNIEnv *env, jobject self, jstring a1, jboolean a2, jboolean a3) { return ++lastHandle; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ImageResourceInterface_setOnLoadedTriggerActive(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ImageResourceInterface_setOnErrorTriggerActive(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_ImageResourceInterface_finishedLoadingImage(JNIEnv *env, jobject self, jlong a1, jint a2, jint a3, jbyteArray a4, jint a5, jboolean a6) { return JNI_TRUE; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_ImageResourceInterface_errorLoadingImage(JNIEnv *env, jobject self, jlong a1, jstring a2) { }
JNIEXPORT jint JNICALL Java_com_evvivo_architect_ImageResourceInterface_getWidth(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvivo_architect_ImageResourceInterface_getHeight(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_ImageResourceInterface_isLoaded(JNIEnv *env, jobject self, jlong a1) { return JNI_FALSE; }

/* LabelInterface */
JNIEXPORT jlong JNICALL Java_com_evvivo_architect_LabelInterface_createLabel(JNIEnv *env, jobject self, jboolean a1, jfloat a2, jfloat a3, jint a4, jboolean a5, jint a6, jint a7, jfloat a8, jfloat a9, jfloat a10, jstring a11, jstring a12, jstring a13, jstring a14, jfloat a15) { return ++lastHandle; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_LabelInterface_setHeight(JNIEnv *env, jobject self, jlong a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_LabelInterface_setText(JNIEnv *env, jobject self, jlong a1, jstring a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_LabelInterface_setStyle(JNIEnv *env, jobject self, jlong a1, jstring a2, jstring a3, jstring a4) { }

/* PVRShell */
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PVRShell_Init(JNIEnv *env, jclass self) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PVRShell_InitApplication(JNIEnv *env, jclass self) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PVRShell_InitView(JNIEnv *env, jclass self) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PVRShell_RenderScene(JNIEnv *env, jclass self) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PVRShell_ReleaseView(JNIEnv *env, jclass self) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PVRShell_QuitApplication(JNIEnv *env, jclass self) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PVRShell_IsDefined(JNIEnv *env, jclass self, jstring a1) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PVRShell_GetBool(JNIEnv *env, jclass self, jint a1) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_com_evvivo_architect_PVRShell_GetInt(JNIEnv *env, jclass self, jint a1) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PVRShell_SetInt(JNIEnv *env, jclass self, jint a1, jint a2) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PVRShell_SetString(JNIEnv *env, jclass self, jint a1, jstring a2) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PVRShell_SetReadPath(JNIEnv *env, jclass self, jstring a1) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PVRShell_SetWritePath(JNIEnv *env, jclass self, jstring a1) { return JNI_TRUE; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_PVRShell_SetFieldOfView(JNIEnv *env, jclass self, jfloat a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_PVRShell_SetTouch(JNIEnv *env, jclass self, jfloat a1, jfloat a2, jboolean a3) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_PVRShell_KeyPressed(JNIEnv *env, jclass self, jint a1) { }

/* PropertyAnimationInterface */
JNIEXPORT jlong JNICALL Java_com_evvivo_architect_PropertyAnimationInterface_createPropertyAnimation(JNIEnv *env, jobject self, jlong a1, jstring a2, jstring a3, jstring a4, jlong a5, jstring a6, jboolean a7, jboolean a8) { return ++lastHandle; }
JNIEXPORT jboolean JNICALL Java_com_evvivo_architect_PropertyAnimationInterface_isRunning(JNIEnv *env, jobject self, jlong a1) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_PropertyAnimationInterface_start(JNIEnv *env, jobject self, jlong a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_PropertyAnimationInterface_stop(JNIEnv *env, jobject self, jlong a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_PropertyAnimationInterface_onStart(JNIEnv *env, jobject self, jlong a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_PropertyAnimationInterface_onFinish(JNIEnv *env, jobject self, jlong a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_PropertyAnimationInterface_setOnStartTriggerActive(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_PropertyAnimationInterface_setOnFinishTriggerActive(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }

/* SoundInterface */
JNIEXPORT jlong JNICALL Java_com_evvivo_architect_SoundInterface_createSound(JNIEnv *env, jobject self, jstring a1, jboolean a2, jboolean a3, jboolean a4) { return ++lastHandle; }
JNIEXPORT jint JNICALL Java_com_evvivo_architect_SoundInterface_getState(JNIEnv *env, jobject self, jlong a1) { return 0; }
JNIEXPORT void JNICALL Java_com_evvivo_architect_SoundInterface_setOnLoadedTriggerActive(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_SoundInterface_setOnFinishedPlayingTriggerActive(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_SoundInterface_setOnErrorTriggerActive(JNIEnv *env, jobject self, jlong a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_SoundInterface_play(JNIEnv *env, jobject self, jlong a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_SoundInterface_load(JNIEnv *env, jobject self, jlong a1) { }
JNIEXPORT void JNICALL Java_com_evvivo_architect_SoundInterface_stop(JNIEnv *env, jobject self, jlong a1) { }
