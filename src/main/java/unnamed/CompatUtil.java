/*
 * Static checks of the running platform level that route async execution and camera orientation to
 * the helper matching that level.
 */
package unnamed;

import android.app.Activity;
import android.hardware.Camera;
import android.os.AsyncTask;

public class CompatUtil 
{
	private CompatUtil() {}
	
	public static boolean isHoneycombOrLater() 
	{
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}
	
	/**
	 * True only on levels 7 and 8 (ECLAIR_MR1 and FROYO).
	 */
	public static boolean isEclairOrFroyo() 
	{
		return android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.ECLAIR_MR1 || 
				android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.FROYO;
	}
	
	public static boolean isGingerbreadOrLater() 
	{
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
	}
	
	public static boolean isFroyoOrLater()
	{
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
	}
	
	/**
	 * The Void argument can only be null. Honeycomb and later pass it to the thread pool path,
	 * while older levels call execute() with no parameters.
	 */
	public static void executeAsync(AsyncTask<Object, ?, ?> task, Void param) 
	{
		if(CompatUtil.isHoneycombOrLater()) 
		{
			AsyncTaskExecutor.getInstance().execute(task, param);
		} 
		else 
		{
			task.execute();
		}
	}
	
	public static void setCameraOrientation(Activity activity, int cameraId, Camera camera, int deg) 
	{
		// The two level ranges (7–8, and 9 and up) do not overlap, so at most one branch runs;
		// below 7 nothing is set. The deg argument is used only on 7–8.
		if(CompatUtil.isEclairOrFroyo()) 
		{
			CameraDisplayHelper.getInstance().setDisplayOrientationReflective(camera, deg);
		}
		
		if(CompatUtil.isGingerbreadOrLater()) 
		{
			CameraDisplayHelper.getInstance().applyDisplayRotation(activity, cameraId, camera);
		}
	}
	
	public static int getCameraOrientation(int id, Camera c) 
	{
		int result = 0;
		// Before Gingerbread the orientation is reported as 0.
		if(CompatUtil.isGingerbreadOrLater()) 
		{
			result = CameraInfoHelper.getInstance().getOrientation(id, c);
		}
		return result;
	}
}
