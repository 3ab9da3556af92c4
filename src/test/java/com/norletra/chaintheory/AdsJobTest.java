/*
 * Checks the banner ad inside a running activity. Once it has loaded, it is shown with an
 * animation at the ad height. Its layout becomes visible only when the main menu starts. A
 * runnable nudges it with a three second animation. The activity's timer field is cleared on pause
 * and set again on resume. After a restart the view has no parent.
 */
package com.norletra.chaintheory;

import static com.norletra.core.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.norletra.core.Core;
import com.norletra.core.GameHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

	@Rule
	public GameHost host = new GameHost();

	@Test
	public void theBannerLoadsShowsIsNudgedAndFollowsTheActivity() {
		ViewGroup adLayout = host.activity.findViewById(R.id.id_norletra_relative_layout);
		View adView = adLayout.getChildAt(0);

		// The stand-in reported a loaded ad: the game's listener animated the banner in.
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertNotNull(adView.getAnimation());
		assertEquals(Core.getAdHeight(), adView.getLayoutParams().height);
		assertNotNull(field(host.activity, "mTimer"));
		// The layout stays hidden until a menu state is started.
		assertEquals(View.INVISIBLE, adLayout.getVisibility());
		host.start(new StateMainMenu(true));
		assertEquals(View.VISIBLE, adLayout.getVisibility());

		// the nudge: right, left and back in three seconds
		((Runnable) field(host.activity, "adViewNotification")).run();
		assertEquals(3000, adView.getAnimation().computeDurationHint());

		// mTimer is null while paused and is created again on resume.
		host.controller.pause();
		assertNull(field(host.activity, "mTimer"));
		host.controller.resume();
		assertNotNull(field(host.activity, "mTimer"));

		host.restart();
		assertNull("the ad manager terminated with the activity", adView.getParent());
	}
}
