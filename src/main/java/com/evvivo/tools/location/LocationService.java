package com.evvivo.tools.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A location service that distributes the data received by GPS and Cell Tower, so not every client has to subscribe to the
 * location service from the OS. The service can only be bound with {@link Context#bindService}.
 */
public class LocationService extends Service {

	private final IBinder binder = new LocalBinder();
	private final LocationUpdateDispatcher dispatcher = new LocationUpdateDispatcher();

	private LocationManager locationManager;
	private boolean gpsEnabled = false;
	private boolean networkEnabled = false;

	/**
	 * Disabled to start the service, as this won't stop.
	 */
	@Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// Only binding is allowed, so the service's lifetime follows its bound clients and
		// onDestroy can drop all registrations.
		throw new IllegalStateException("This Service cant be started to run indefinitely. Use bindService instead!");
	}

	/**
	 * Returns a binder.
	 *
	 * @see #unbindService(android.content.ServiceConnection)
	 */
	@Override
    public IBinder onBind(final Intent intent) {
		return binder;
	}

	/**
	 * Creates the location manager.
	 */
	@Override
    public void onCreate() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Each provider check is wrapped on its own so a failure on one (for example a missing
		// permission) leaves the other usable; a failed check counts as disabled.
		try {
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		catch (final Exception ex) {
		}

		try {
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		catch (final Exception ex) {
		}
	}

	/**
	 * Stops the services and remove all listeners.
	 */
	@Override
    public void onDestroy() {
		// The OS registration is removed before the request lists are cleared, so no callback
		// arrives against emptied lists.
		locationManager.removeUpdates(dispatcher);
		dispatcher.clearRequests();
		super.onDestroy();
	}

	/**
	 * Returns the first available location within about {@code maxTimeMs}.
	 *
	 * @param maxTimeMs
	 *            maximum delay in ms.
	 * @param listener
	 *            listener receiving the location
	 * @return TRUE if the request was successful, FALSE if no providers are active.
	 */
	public boolean getFirstAvailableLocation(final long maxTimeMs, final LocationListener listener) {
		// Provider availability is read once in onCreate, so a provider enabled later is not
		// picked up until the service is recreated.
		if (!gpsEnabled && !networkEnabled) {
			return false;
		}
		// Each call gets its own task and timer; concurrent single-shot requests never share state
		// with the dispatcher.
		final SingleUpdateTask task = new SingleUpdateTask(listener);
		// The timer is scheduled before the providers are registered, so the timeout runs even if
		// registration throws.
		task.schedule(maxTimeMs);
		if (gpsEnabled) {
			// Zero minimum time and distance ask for every fix; the task itself unregisters after
			// the first one or when the timer fires.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, task);
		}
		if (networkEnabled) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, task);
		}
		return true;
	}

	public boolean requestLocationUpdates(final long minTimeMs, final float minDistanceM, final LocationListener listener) {
		if (!gpsEnabled && !networkEnabled) {
			return false;
		}
		final ListenerRequest request = new ListenerRequest(minTimeMs, minDistanceM, listener);
		// The OS registration is only rebuilt when the new request tightens the shared minimum
		// time or distance; looser requests are served by filtering in the dispatcher.
		if (dispatcher.addRequest(request)) {
			// Removing first keeps one registration per provider instead of stacking a new one on
			// every tightening request.
			locationManager.removeUpdates(dispatcher);
			if (gpsEnabled) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, dispatcher.getMinTime(),
						dispatcher.getMinDistance(), dispatcher);
			}
			if (networkEnabled) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, dispatcher.getMinTime(),
						dispatcher.getMinDistance(), dispatcher);
			}
		}
		return true;
	}

	/**
	 * Removes listener from receiving further updates.
	 *
	 * @param listener
	 *            listener to remove
	 * @see {@link LocationManager#removeUpdates(LocationListener)}
	 */
	public void removeUpdates(final LocationListener listener) {
		// Relaxing a minimum is not pushed back to the OS; the registration stays as tight as
		// before until every request is gone.
		dispatcher.removeRequest(listener);
		if (dispatcher.hasNoRequests()) {
			locationManager.removeUpdates(dispatcher);
		}
	}

	public class LocalBinder extends Binder {
		public LocationService getService() {
			return LocationService.this;
		}
	}

	/**
	 * Holds one shared OS registration and fans each update out to the requests, filtering per
	 * request by its own time and distance.
	 */
	static class LocationUpdateDispatcher implements LocationListener {

		/**
		 * Copied on each change, so every dispatch iterates a snapshot and a listener may remove
		 * itself from its callback.
		 */
		private final List<ListenerRequest> requestsByTime = new CopyOnWriteArrayList<ListenerRequest>();
		private final List<ListenerRequest> requestsByDistance = new ArrayList<ListenerRequest>();
		/**
		 * Keyed by listener; a second request for the same listener replaces the older one here and
		 * in both sorted lists.
		 */
		private final HashMap<LocationListener, ListenerRequest> requestsByListener = new HashMap<LocationListener, ListenerRequest>();

		private LocationUpdateDispatcher() {
		}

		public long getMinTime() {
			// With no requests the minimum is 0, which asks the OS for every update.
			return requestsByTime.isEmpty() ? 0 : requestsByTime.get(0).minTime;
		}

		public float getMinDistance() {
			return requestsByDistance.isEmpty() ? 0 : requestsByDistance.get(0).minDistance;
		}

		/**
		 * Adds a request and returns true, iff the request restricts time or distance further than any previously request.
		 */
		public boolean addRequest(final ListenerRequest request) {
			removeRequest(request.listener);
			requestsByTime.add(request);
			Collections.sort(requestsByTime, new TimeComparator());

			requestsByDistance.add(request);
			Collections.sort(requestsByDistance, new DistanceComparator());
			requestsByListener.put(request.listener, request);
			// True if the new request is now first in either sorted order, meaning it is at least
			// as strict as every earlier one.
			return request == requestsByTime.get(0) || request == requestsByDistance.get(0);
		}

		public boolean hasNoRequests() {
			return requestsByListener.isEmpty();
		}

		public void removeRequest(final LocationListener listener) {
			final ListenerRequest request = requestsByListener.remove(listener);
			if (request != null) {
				requestsByTime.remove(request);
				requestsByDistance.remove(request);
			}
		}

		public void clearRequests() {
			requestsByListener.clear();
			requestsByTime.clear();
			requestsByDistance.clear();
		}

		@Override
		public void onLocationChanged(final Location location) {
			// Iterates requests in time order; updates are delivered on whichever thread the OS
			// calls back on.
			for (final ListenerRequest request : requestsByTime) {
				if (request.shouldNotify(location)) {
					// The delivered fix becomes the reference point for this request's next time
					// and distance check.
					request.lastLocation = location;
					request.listener.onLocationChanged(location);
				}
			}
		}

		@Override
		public void onProviderDisabled(final String provider) {
			for (final ListenerRequest request : requestsByTime) {
				request.listener.onProviderDisabled(provider);
			}
		}

		@Override
		public void onProviderEnabled(final String provider) {
			for (final ListenerRequest request : requestsByTime) {
				request.listener.onProviderEnabled(provider);
			}
		}

		@Override
		public void onStatusChanged(final String provider, final int status, final Bundle extras) {
			for (final ListenerRequest request : requestsByTime) {
				request.listener.onStatusChanged(provider, status, extras);
			}
		}

		class DistanceComparator implements Comparator<ListenerRequest> {

			private DistanceComparator() {
			}

			/* (non-Javadoc)
			 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
			 */
			@Override
			public int compare(final ListenerRequest obj1, final ListenerRequest obj2) {
				return compareByDistance(obj1, obj2);
			}

			public int compareByDistance(final ListenerRequest lhs, final ListenerRequest rhs) {
				if (lhs.minDistance < rhs.minDistance) {
					return -1;
				} else if (lhs.minDistance > rhs.minDistance) {
					return 1;
				} else {
					return 0;
				}
			}

		}

		class TimeComparator implements Comparator<ListenerRequest> {

			private TimeComparator() {
			}

			/* (non-Javadoc)
			 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
			 */
			@Override
			public int compare(final ListenerRequest obj1, final ListenerRequest obj2) {
				return compareByTime(obj1, obj2);
			}

			public int compareByTime(final ListenerRequest lhs, final ListenerRequest rhs) {
				return Long.compare(lhs.minTime, rhs.minTime);
			}

		}

	}

	class ListenerRequest {

		public final long minTime;
		public final float minDistance;
		public final LocationListener listener;
		public Location lastLocation = null;

		public ListenerRequest(final long minTime, final float minDistance, final LocationListener listener) {
			this.minTime = minTime;
			this.minDistance = minDistance;
			this.listener = listener;
		}

		public boolean shouldNotify(final Location location) {
			// A request is notified on its first fix, or once both enough time has passed and
			// enough distance has been covered since its last delivered fix.
			return lastLocation == null || location.getTime() - lastLocation.getTime() >= minTime && location.distanceTo(lastLocation) >= minDistance;
		}

	}

	class SingleUpdateTask extends TimerTask implements LocationListener {

		private final Timer timer = new Timer();
		private final LocationListener listener;

		public SingleUpdateTask(final LocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(final Location location) {
			// Only the first of this fix and the timeout is delivered: once run() has started,
			// cancel() fails and the fix is dropped.
			if (!cancel()) {
				return;
			}
			timer.cancel();
			listener.onLocationChanged(location);
			locationManager.removeUpdates(this);
		}

		@Override
		public void onProviderDisabled(final String provider) {
			listener.onProviderDisabled(provider);
		}

		@Override
		public void onProviderEnabled(final String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onStatusChanged(final String provider, final int status, final Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}

		public void schedule(final long timeout) {
			timer.schedule(this, timeout);
		}

		@Override
		public void run() {
			// Reached only on timeout: stop listening, then fall back to the last known fixes of
			// the enabled providers. The timer's thread ends with this task.
			timer.cancel();
			locationManager.removeUpdates(this);
			Location gpsLocation = null;
			Location networkLocation = null;
			if (gpsEnabled) {
				gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (networkEnabled) {
				networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}

			// When both providers have a cached fix, the newer timestamp wins; equal times pick
			// the network fix.
			if (gpsLocation != null && networkLocation != null) {
				//use most recent
				if (gpsLocation.getTime() > networkLocation.getTime()) {
					listener.onLocationChanged(gpsLocation);
				} else {
					listener.onLocationChanged(networkLocation);
				}
				return;
			}

			if (gpsLocation != null) {
				listener.onLocationChanged(gpsLocation);
				return;
			}

			if (networkLocation != null) {
				listener.onLocationChanged(networkLocation);
				return;
			}

			// The listener is always called once, even with null when no provider has a cached
			// fix, so callers must handle null.
			listener.onLocationChanged((Location) null);
		}
	}

}
