/*
 * Exercises LocationService, reached through its local binder, with fixes fed in by Robolectric's
 * shadow LocationManager. The service serves many listeners through one manager registration and
 * applies each listener's minimum time and distance itself. It drops that registration when no
 * listener is left. It also answers one-shot requests with the first fix or, on timeout, with the
 * newest last known fix.
 */
package com.evvivo.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.evvivo.architect.Host;
import com.evvivo.tools.location.LocationService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

	private ShadowLocationManager locations;
	private ServiceController<LocationService> controller;
	private LocationService service;

	@Before
	public void setUp() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		locations = shadowOf(manager);
		// Both providers start enabled, so each can hold a last known fix and GPS can be disabled
		// later.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		controller = Robolectric.buildService(LocationService.class).create();
		// onBind is called directly to get the service object without a real bind.
		LocationService.LocalBinder binder = (LocationService.LocalBinder) controller.get().onBind(new Intent());
		service = binder.getService();
	}

	/**
	 * Longitude is fixed, so only latitude moves a fix; 0.02 degrees of latitude is about 2.2 km.
	 */
	private static Location fix(String provider, long time, double latitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(15.0);
		location.setTime(time);
		return location;
	}

	private void simulate(Location location) {
		locations.simulateLocation(location);
		// Updates arrive on the main looper, so it is idled to deliver them before asserting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstAvailableLocation() throws Exception {
		List<Location> received = new ArrayList<Location>();
		// Only the first fix is delivered; the request ends after it.
		assertTrue(service.getFirstAvailableLocation(60000, received::add));
		simulate(fix(LocationManager.GPS_PROVIDER, 1000, 47.0));
		simulate(fix(LocationManager.GPS_PROVIDER, 2000, 47.0));
		assertEquals(1, received.size());
		assertEquals(1000, received.get(0).getTime());
	}

	@Test
	public void timeoutGivesTheNewestLastKnownFixOrNull() throws Exception {
		Location gps = fix(LocationManager.GPS_PROVIDER, 1000, 47.0);
		Location network = fix(LocationManager.NETWORK_PROVIDER, 2000, 47.1);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		List<Location> received = new CopyOnWriteArrayList<Location>();
		// With no fix within 10 ms, the newest last known fix is delivered: network at time 2000
		// beats GPS at 1000. Delivery comes after the timeout, so the test polls.
		service.getFirstAvailableLocation(10, received::add);
		Host.waitFor(() -> received.size() == 1);
		assertSame(network, received.get(0));

		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		service.getFirstAvailableLocation(10, received::add);
		Host.waitFor(() -> received.size() == 2);
		assertSame(gps, received.get(1));

		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		service.getFirstAvailableLocation(10, received::add);
		Host.waitFor(() -> received.size() == 3);
		// With no last known fix at all, the listener gets null.
		assertNull(received.get(2));
	}

	@Test
	public void listenersShareOneRegistrationWithTheirOwnFilters() {
		List<Location> all = new ArrayList<Location>();
		List<Location> slow = new ArrayList<Location>();
		List<Location> far = new ArrayList<Location>();
		List<Location> slowAndFar = new ArrayList<Location>();
		List<Location> rare = new ArrayList<Location>();
		LocationListener slowListener = slow::add;
		service.requestLocationUpdates(10000, 0, slowListener);
		service.requestLocationUpdates(0, 1000, far::add);
		service.requestLocationUpdates(10000, 1000, slowAndFar::add);
		service.requestLocationUpdates(0, 0, all::add);
		service.requestLocationUpdates(3000000000L, 0, rare::add);
		// All five requests share a single GPS registration with the manager.
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

		simulate(fix(LocationManager.GPS_PROVIDER, 0, 47.0));
		simulate(fix(LocationManager.GPS_PROVIDER, 1000, 47.0));
		simulate(fix(LocationManager.GPS_PROVIDER, 2000, 47.02));
		simulate(fix(LocationManager.GPS_PROVIDER, 11000, 47.02));
		simulate(fix(LocationManager.GPS_PROVIDER, 12000, 47.0));
		// Trace: all takes every fix. slow (10 s) takes times 0 and 11000. far (1000 m) takes
		// 47.0, the move to 47.02 at 2000 and the move back at 12000. slowAndFar takes 0 and
		// 11000, since 12000 is only 1 s later. rare's minimum time lies beyond the int range and
		// passes only the first fix.
		assertEquals(5, all.size());
		assertEquals(2, slow.size());
		assertEquals(3, far.size());
		assertEquals(2, slowAndFar.size());
		assertEquals(1, rare.size());

		service.removeUpdates(slowListener);
		// After removal, the fix at 30000, which slow would have taken, reaches only the others.
		simulate(fix(LocationManager.GPS_PROVIDER, 30000, 47.0));
		assertEquals(2, slow.size());
		assertEquals(6, all.size());
	}

	@Test
	public void aListenerThatAsksAgainIsServedByItsNewRequestOnly() {
		List<Location> received = new ArrayList<Location>();
		LocationListener listener = received::add;
		LocationListener other = location -> { };
		service.requestLocationUpdates(0, 0, listener);
		service.requestLocationUpdates(0, 0, other);
		// Asking again replaces the earlier request, so the 30 s filter lets only the fix at 0
		// through and the listener is never served twice.
		service.requestLocationUpdates(30000, 0, listener);
		simulate(fix(LocationManager.GPS_PROVIDER, 0, 47.0));
		simulate(fix(LocationManager.GPS_PROVIDER, 2000, 47.0));
		assertEquals(1, received.size());

		service.removeUpdates(listener);
		service.removeUpdates(other);
		List<Location> later = new ArrayList<Location>();
		// Removing every listener and then asking again registers with the manager anew.
		service.requestLocationUpdates(0, 0, later::add);
		simulate(fix(LocationManager.GPS_PROVIDER, 3000, 47.0));
		assertEquals(1, later.size());
	}

	@Test
	public void removingListenersAndStarting() {
		List<Location> received = new ArrayList<Location>();
		LocationListener listener = received::add;
		service.requestLocationUpdates(0, 0, listener);
		service.removeUpdates(listener);
		// Removing the last listener drops the manager registration.
		assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		simulate(fix(LocationManager.GPS_PROVIDER, 0, 47.0));
		assertTrue(received.isEmpty());

		List<Location> once = new ArrayList<Location>();
		service.requestLocationUpdates(0, 0, new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				once.add(location);
				// A listener may remove itself during delivery without stopping the others.
				service.removeUpdates(this);
			}
		});
		service.requestLocationUpdates(0, 0, received::add);
		simulate(fix(LocationManager.GPS_PROVIDER, 1000, 47.0));
		simulate(fix(LocationManager.GPS_PROVIDER, 2000, 47.0));
		assertEquals(1, once.size());
		assertEquals(2, received.size());
		List<String> disabled = new ArrayList<String>();
		service.requestLocationUpdates(0, 0, new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
			}

			@Override
			public void onProviderDisabled(String provider) {
				disabled.add(provider);
				service.removeUpdates(this);
			}
		});
		// Disabling GPS reaches the listener's onProviderDisabled with the provider name.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[gps]", disabled.toString());

		assertThrows(IllegalStateException.class, () -> controller.startCommand(0, 1));
	}
}
