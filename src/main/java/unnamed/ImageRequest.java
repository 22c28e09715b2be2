/*
 * Groups callers waiting for the same image key so one load can notify all of them. deliverBitmap
 * or deliverError walks the callback list, giving each caller the key and its own tag. Equality
 * and hash rest only on the key, and merge folds another request's callbacks into this one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageRequest 
{
	public final ImageKey key;
	public final List<Callback> callbacks;

	/**
	 * Inner, non-static class, so each instance keeps a reference to its enclosing request.
	 */
	public class Callback 
	{
		public Context context;
		public ImageCallback callback;
		public Object tag;

		public Callback(Context context, ImageCallback callback, Object tag) 
		{
			this.context = context;
			this.callback = callback;
			this.tag = tag;
		}
	}

	public ImageRequest(URL url, BitmapTransformation transformation) 
	{
		key = new ImageKey(transformation, url);
		callbacks = new ArrayList<Callback>();
	}

	public ImageRequest(URL url, BitmapTransformation transformation, Object tag, ImageCallback callback, Context context) 
	{
		key = new ImageKey(transformation, url);
		callbacks = new ArrayList<Callback>();
		callbacks.add(new Callback(context, callback, tag));
	}

	public ImageRequest(ImageKey key, Object tag, ImageCallback callback, Context context) 
	{
		this.key = key;
		callbacks = new ArrayList<Callback>();
		callbacks.add(new Callback(context, callback, tag));
	}


	/**
	 * Runs under the request's lock, so addCallback and merge cannot change the list while it is
	 * walked. Listeners run on the calling thread in insertion order.
	 */
	public synchronized void deliverBitmap(Bitmap bitmap) 
	{
		for (Callback c : callbacks) 
		{
			c.callback.onBitmapLoaded(key, c.tag, bitmap);
		}
	}

	public synchronized void deliverError(Exception ex) 
	{
		for (Callback c : callbacks) 
		{
			c.callback.onLoadFailed(ex, key, c.tag);
		}
	}

	public synchronized void addCallback(ImageCallback callback, Object tag, Context context) 
	{
		callbacks.add(new Callback(context, callback, tag));
	}

	/**
	 * Copies the other request's callbacks without clearing them there and without checking that
	 * the keys match.
	 */
	public synchronized void merge(ImageRequest other) 
	{
		this.callbacks.addAll(other.callbacks);
	}

	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		ImageRequest other = (ImageRequest) obj;
		if (key == null) 
		{
			if (other.key != null)
				return false;
		}
		else if (!key.equals(other.key))
			return false;

		return true;
	}
}
