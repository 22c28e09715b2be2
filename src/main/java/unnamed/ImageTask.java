package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.net.URL;
import java.util.LinkedList;

/**
 * Loads bitmaps with at most MAX_CONCURRENT tasks at once, merging requests for the same image so
 * it is fetched once.
 */
public class ImageTask extends AsyncTask<Object, Integer, Bitmap> {
	private static final int MAX_CONCURRENT = 10;

	// Number of running tasks
	private static int runningCount = 0;

	// currently processing tasks
	private static LinkedList<ImageRequest> activeRequests = new LinkedList<ImageRequest>();

	// pending, but not started tasks
	private static LinkedList<ImageRequest> queuedRequests = new LinkedList<ImageRequest>();

	/**
	 * Checks if a given URL is already loading or in the List of pending HTTP Requests. If so, the List of ImageCallbacks gets extended by the new Callback
	 */
	public synchronized static void load(URL url, int transformType, Object userObject, ImageCallback target, Context context) {
		ImageKey key = new ImageKey(BitmapTransformation.createByType(context, transformType), url);
		ImageRequest request = new ImageRequest(key, userObject, target, context);
		submit(request);
	}

	/**
	 * A cached bitmap is delivered at once and a URL that failed before gets an error at once;
	 * neither takes a slot.
	 */
	public synchronized static void submit(ImageRequest request) {
		// Return Bitmap if already in memory cache
		Bitmap cachedBitmap = ImageUtil.cache.getBitmap(request);
		if (cachedBitmap != null) {
			request.deliverBitmap(cachedBitmap);
			return;
		}

		// If URL is in list with already failed URLs, throw a exception
		if (ImageUtil.failedUrls.contains(request.key.url)) {
			request.deliverError(new Exception("Image from URL '" + request.key.url + "' not loadable! URL is in List of not loadable URL's"));
			return;
		}

		int queuedIndex = queuedRequests.indexOf(request);
		int activeIndex = activeRequests.indexOf(request);

		// If there is a Request with the same URL queued
		if (queuedIndex != -1) {
			// A queued duplicate is merged into the new request and moved to the front, so the
			// newest request is served first.
			ImageRequest oldRequest = queuedRequests.remove(queuedIndex);
			request.merge(oldRequest);
			queuedRequests.addFirst(request);
		} else if (activeIndex != -1) { // If there is a Request with the same URL active
			// An active duplicate joins the running request's callbacks and starts no new task.
			ImageRequest oldRequest = activeRequests.get(activeIndex);
			oldRequest.merge(request);
		} else {
			// Add Request to front of pending tasks queue
			queuedRequests.addFirst(request);
		}
		dispatchNext();
	}

	private static synchronized void dispatchNext() {
		// While there are running tasks LESS than max concurrent tasks and the queued Requests List is not empty
		while ((runningCount < MAX_CONCURRENT) && !queuedRequests.isEmpty()) {

			// Get first request from queue
			ImageRequest queuedRequest = queuedRequests.remove();

			// Load image from request and add it to the active tasks list
			CompatUtil.executeAsync(new ImageTask(queuedRequest), null);
			activeRequests.add(queuedRequest);

			// Increase running Count
			runningCount++;
		}
	}

	private final ImageRequest request;

	private ImageTask(ImageRequest request) {
		super();
		this.request = request;
	}

	protected Bitmap decodeInBackground(Object... params) {
		// Fetch the Context of the first callback
		Context context = request.callbacks.get(0).context;

		// Load the Bitmap by URL
		Bitmap bitmap = ImageUtil.loadUrl(context, request.key.url);

		// Transform Bitmap
		bitmap = request.key.transformation.transform(context, bitmap);


		// Return transformed Bitmap
		return bitmap;
	}

	/**
	 * Caches the result, starts queued tasks and informs all registered Callbacks about the result
	 */
	protected void deliverBitmap(Bitmap bitmap) {
		// Bookkeeping and freeing a slot happen under the class lock; callbacks run outside it so
		// they cannot block other loads.
		synchronized (ImageTask.class) {
			if (bitmap != null) {
				ImageUtil.cache.putBitmap(request, bitmap);
			} else {
				// A null result marks the URL, so later submissions fail at once.
				ImageUtil.failedUrls.add(request.key.url);
			}

			activeRequests.remove(request);
			runningCount--;
			dispatchNext();
		}
		if (bitmap != null) {
			request.deliverBitmap(bitmap);
		} else {
			request.deliverError(new Exception("Image from URL '" + request.key.url + "' not loadable! Error while loading"));
		}

	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		deliverBitmap(bitmap);
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		return decodeInBackground(params);
	}

}
