package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Memory cache of bitmaps by key; the GC may drop an entry at any time, so a hit is checked again
 * on each read.
 */
class ImageCache {

	public static final String TAG = "ImageCacher";
	
	/**
	 * Map that saves cache data (Bitmaps) as soft-reference. Since the
	 * Map has no strong reference to the contents, those are deleted,
	 * as soon as the garbage collector detects that the JVM need additional
	 * memory. 
	 */
	private final Map<ImageKey, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<ImageKey, SoftReference<Bitmap>>());

	/**
	 * Check if there is content for the given key
	 * @param key
	 * @return true if there are <b>valid</b> content for the key
	 */
	public synchronized boolean containsBitmap(ImageKey key) {
		if (cache.containsKey(key)) {
			SoftReference<Bitmap> valueRef = cache.get(key);
			if (valueRef != null && valueRef.get() != null) {
				return true;
			} else {
				//Delete the entry, because the content already was removed
				//by the garbage collector
				cache.remove(key);
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Gets a bitmap for the key that is part of the given parameter
	 * @param pr
	 * @return
	 */
	public synchronized Bitmap getBitmap(ImageRequest pr) {
		return getBitmap(pr.key);
	}

	/**
	 * Gets a bitmap for the given key
	 * @param key
	 * @return
	 */
	public synchronized Bitmap getBitmap(ImageKey key) {
		if (cache.containsKey(key)) {
			SoftReference<Bitmap> valueRef = cache.get(key);
			if (valueRef != null && valueRef.get() != null) {
				return valueRef.get();
			} else {
				//Value is null because it's been removed from memory
				//by the garbage collector
				cache.remove(key);
			}
		}
		return null;
	}
	
	/**
	 * Maps a image to the key stored in the given request
	 * @param pr
	 * @param bitmap
	 */
	public synchronized void putBitmap(ImageRequest pr, Bitmap bitmap) {
		putBitmap(pr.key, bitmap);
	}

	/**
	 * Puts an image into the cache for the given key. If there already is
	 * a valid bitmap cached for the given key, then the bitmap is not stored!
	 * @param key
	 * @param bitmap
	 */
	public synchronized void putBitmap(ImageKey key, Bitmap bitmap) {
		// An entry that is still live is kept and the new bitmap is dropped; only an entry the GC
		// cleared is replaced.
		if (cache.containsKey(key)
				/**
				 * As opposed to the getBitmap() Method, here we use the put method as a "replace" method also
				 */
				&& (cache.get(key) == null || cache.get(key).get() == null)) {
			cache.remove(key);
			cache.put(key, new SoftReference<Bitmap>(bitmap));
		} else if (!cache.containsKey(key)) {
			cache.put(key, new SoftReference<Bitmap>(bitmap));
		}
	}

	/**
	 * Clears the cache completely
	 */
	public synchronized void clear() {
		cache.clear();
	}

	/**
	 * Removes bitmap from the cache if it has been removed by the garbage collector
	 */
	public synchronized void purgeCleared() {
		// Removes through the iterator, which is allowed while iterating the key set.
		for (Iterator<ImageKey> i = cache.keySet().iterator(); i.hasNext();) {
			ImageKey key = i.next();
			SoftReference<Bitmap> ref = cache.get(key);
			if (ref == null || ref.get() == null) {
				i.remove();
			}
		}
	}

}
