package com.evvivo.architect;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArchitectViewTest {

	@Test
	public void licenceIsRefused() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArchitectView view = new ArchitectView(activity);
		assertEquals(2, view.getChildCount());
		view.onCreate("some key");
		assertEquals("License not valid", ShadowToast.getTextOfLatestToast());
		assertEquals(0, view.getChildCount());
	}
}
