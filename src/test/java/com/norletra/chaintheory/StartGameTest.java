package com.norletra.chaintheory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norletra.core.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game the way a player does: Robolectric launches MainActivity as Android would
 * (create, start, resume, visible), and ends it when it has finished. Prints the game's log and
 * what became of the activity. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {

	@Test
	public void startsThenQuitsOnThePackageCheck() {
		ShadowLog.stream = System.out;
		// the host's media: MediaPlayer.create gives null without it
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		ViewGroup adLayout = activity.findViewById(R.id.id_norletra_relative_layout);
		View adView = adLayout.getChildAt(0);
		assertTrue(activity.findViewById(R.id.id_norletra_view).getWidth() > 0);
		assertTrue(Core.areAdsEnabled());
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// The view got its size, onReady ran the check, and the check refused this package.
		assertTrue(logged("Package check failed"));
		System.out.println("activity finishing: " + activity.isFinishing());
		assertTrue(activity.isFinishing());

		controller.pause().stop().destroy();
		System.out.println("activity destroyed: " + activity.isDestroyed());
		assertTrue(activity.isDestroyed());
		// onTerm ended the states and terminated the ad manager.
		assertTrue(logged("onTerm()"));
		assertNull(adView.getParent());
		assertFalse(logged("Going to play"));
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
