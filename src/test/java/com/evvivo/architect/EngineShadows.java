package com.evvivo.architect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Shadows that write down, in place of the engine, the calls that reach it; with them the
 * engine's other native methods return 0, false or null.
 */
public class EngineShadows {

	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	@Implements(PVRShell.class)
	public static class ShadowPVRShell {
		@Implementation
		protected static boolean Init() {
			calls.add("Init");
			return true;
		}

		@Implementation
		protected static boolean InitApplication() {
			return true;
		}

		@Implementation
		protected static boolean RenderScene() {
			calls.add("RenderScene");
			return true;
		}

		@Implementation
		protected static boolean SetInt(int name, int value) {
			calls.add("SetInt " + name + " " + value);
			return true;
		}

		@Implementation
		protected static void SetFieldOfView(float fov) {
			calls.add("SetFieldOfView " + fov);
		}

		@Implementation
		protected static void SetTouch(float x, float y, boolean press) {
			calls.add("SetTouch " + x + " " + y + " " + press);
		}

		@Implementation
		protected static void KeyPressed(int key) {
			calls.add("KeyPressed " + key);
		}
	}

	@Implements(ArchitectWebView.class)
	public static class ShadowArchitectWebView extends ShadowWebView {
		@Implementation
		protected void setLocation(float lat, float lon, float alt, String type, float acc, long time) {
			calls.add("setLocation " + lat + " " + lon + " " + alt + " " + type + " " + acc);
		}

		@Implementation
		protected void setLocationAltitudeUnknown(float lat, float lon, String type, float acc, long time) {
			calls.add("setLocation " + lat + " " + lon + " " + type + " " + acc);
		}

		@Implementation
		protected void setOrientationMatrix(float[] matrix) {
			calls.add("setOrientationMatrix " + matrix.length);
		}

		@Implementation
		protected void onSoundFinishedLoading(String url) {
			calls.add("onSoundFinishedLoading " + url);
		}

		@Implementation
		protected void onSoundFinishedPlaying(String url, int id) {
			calls.add("onSoundFinishedPlaying " + url + " " + id);
		}

		@Implementation
		protected void onSoundError(String url, int id, String message) {
			calls.add("onSoundError " + url + " " + message);
		}
	}

	@Implements(ContextInterface.class)
	public static class ShadowContextInterface {
		@Implementation
		protected void destroyAll() {
			calls.add("destroyAll");
		}
	}

	@Implements(ImageResourceInterface.class)
	public static class ShadowImageResourceInterface {
		@Implementation
		protected boolean finishedLoadingImage(long id, int width, int height, byte[] data, int format, boolean check) {
			calls.add("finishedLoadingImage " + id + " " + width + "x" + height + " " + data.length);
			return true;
		}

		@Implementation
		protected void errorLoadingImage(long id, String message) {
			calls.add("errorLoadingImage " + id + " " + message);
		}
	}
}
