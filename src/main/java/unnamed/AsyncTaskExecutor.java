/*
 * Lazily created single instance that starts an AsyncTask with one parameter on the shared thread
 * pool, where tasks can run side by side.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

public class AsyncTaskExecutor 
{
	private static AsyncTaskExecutor instance = null;
	
	public static final AsyncTaskExecutor getInstance() 
	{
		if(instance == null) 
		{
			instance = new AsyncTaskExecutor();
		}
		return instance;
	}
	
	private AsyncTaskExecutor() {}
	
	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi")
	public void execute(AsyncTask<Object, ?, ?> task, Object param) 
	{
		// CompatUtil.executeAsync calls this only on Honeycomb or later.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
	}
}
