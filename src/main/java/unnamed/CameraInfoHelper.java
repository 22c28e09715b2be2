/*
 * Lazily created single instance that reads a camera's mounting orientation in degrees from the
 * platform camera info for the given id; the Camera argument is unused.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.hardware.Camera;

public class CameraInfoHelper 
{
	private static CameraInfoHelper instance = null;
	
	public static final CameraInfoHelper getInstance() 
	{
		if(instance == null) 
		{
			instance = new CameraInfoHelper();
		}
		return instance;
	}
	
	
	@SuppressLint("NewApi")
	public int getOrientation(int id, Camera c) 
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(id, info);
		return info.orientation;
	}
}
