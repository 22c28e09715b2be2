/*
 * Lazily created single instance that sets a camera's preview display orientation in one of two
 * ways: from the current screen rotation and the camera's mounting orientation, or by calling
 * setDisplayOrientation through reflection with a given angle.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.lang.reflect.Method;

public class CameraDisplayHelper 
{
	private static CameraDisplayHelper instance = null;
	
	public static final CameraDisplayHelper getInstance() 
	{
		if(instance == null) 
		{
			instance = new CameraDisplayHelper();
		}
		return instance;
	}
	
	
	@SuppressLint("NewApi")
	public void applyDisplayRotation(Activity activity, int cameraId, Camera camera) {
		int degrees = 0;
		int result = 0;
		//Get current rotation
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		
		switch(rotation) 
		{
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}
		
		int info = CompatUtil.getCameraOrientation(cameraId, camera);
		// Subtracting the screen rotation from the camera orientation and adding 360 keeps the
		// value in 0..359: camera 90 with screen 270 gives (90 - 270 + 360) % 360 = 180.
		result = (info - degrees + 360) % 360;
		
		camera.setDisplayOrientation(result);
	}
	
	@SuppressLint("NewApi")
	public void setDisplayOrientationReflective(Camera c, int deg) {
		try 
		{
			Method m = c.getClass().getMethod("setDisplayOrientation", int.class);
			
			if (m != null) m.invoke(c, deg);
		}
		catch (Exception e) 
		{
			//Ignored: the orientation simply stays unchanged
		}
	}
}
