/*
 * Checks three parts of the engine: how a menu routes touches and lays out its items, how
 * modifiers time and ease a node's changes, and how the state stack pauses, resumes and ends its
 * states. Each test runs inside a GameHost rule that sets up MainActivity before the test and
 * destroys it after. Menu handlers, modifier listeners and Recorder states all append to the
 * shared mCalls log, and each test compares that log with the expected order of calls.
 */
package com.norletra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;

import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator.AnimationType;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The engine's rules: menu touches and layout, modifier timing, and the state stack.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
	@Rule
	public GameHost mHost = new GameHost();
	private StringBuilder mCalls = new StringBuilder();


	/**
	 * Builds an item from three size-25 Texts of the same name in white, gray and yellow; its
	 * handler logs "name down,", "name move," or "name up,".
	 */
	private MenuItem item(final String name) {
		return new MenuItem(new Text(name, 0, 0, 25, Color.WHITE), new Text(name, 0, 0, 25, Color.GRAY),
				new Text(name, 0, 0, 25, Color.YELLOW), new MenuHandler() {
					public void onDown() {
						mCalls.append(name).append(" down,");
					}

					public void onMove() {
						mCalls.append(name).append(" move,");
					}

					public void onUp() {
						mCalls.append(name).append(" up,");
					}
				});
	}

	/**
	 * Aims 2 px inside the node's corner, so the point falls on the node whatever its size.
	 */
	private static boolean touch(Menu menu, int action, SceneNode node) {
		return menu.onTouchEvent(new InputEvent(action, node.getCoordsX() + 2, node.getCoordsY() + 2));
	}

	@Test
	public void aMenuItemFiresOnlyWhenReleasedAfterItsOwnPress() {
		Menu menu = new Menu();
		MenuItem first = item("first");
		MenuItem second = item("second");
		menu.addItem(first);
		menu.addItem(second);
		second.setCoordsXY(0, 100);

		// A point away from both items is not handled and logs nothing.
		assertFalse(menu.onTouchEvent(new InputEvent(3, 200, 300)));
		assertTrue(touch(menu, 3, first));
		assertTrue(touch(menu, 4, second));
		assertTrue(touch(menu, 5, second));
		// The previous release already ended the press on first, so this release finds nothing
		// pressed.
		assertFalse("nothing pressed", touch(menu, 5, first));

		assertTrue(touch(menu, 3, second));
		// The press on second has logged "second down,", but once the menu is off, the release is
		// refused and nothing more is logged.
		menu.off();
		assertFalse(touch(menu, 5, second));
		assertEquals("first down,first move,first up,second down,", mCalls.toString());
	}

	@Test
	public void positionFourStacksCentredItemsAboveTheAdStripWithTheTitleAbove() {
		Core.enableAds();
		Menu menu = new Menu();
		menu.addItem(item("one"));
		menu.addItem(item("three"));
		Text title = new Text("title", 0, 0, 30, Color.WHITE);
		menu.setTitle(title);
		menu.setPositionType(4);
		menu.setVerticalItemsOffset(10);
		menu.setOffset(0, -20);
		menu.setTitleOffset(0, 100);

		SceneNode first = menu.getFirst();
		SceneNode last = menu.getLast();
		// With HEIGHT 470, the last item's lower edge must land at 400: 50 above the bottom,
		// raised a further 20 by the offset.
		assertEquals(GameHost.HEIGHT - 50 - 20, last.getCoordsY() + last.getHeight(), 0.01);
		assertEquals(last.getCoordsY() - 10 - first.getHeight(), first.getCoordsY(), 0.01);
		assertEquals((GameHost.WIDTH - last.getWidth()) / 2, last.getCoordsX(), 0.01);
		// a text's y is its lower edge
		assertEquals(first.getCoordsY() - 10 - 100, title.getCoordsY(), 0.01);

		MenuItem wide = item("a wider item");
		// Replacing an item keeps the count at 2 and re-centres the new, wider item.
		menu.replaceItem(1, wide);
		assertEquals(2, menu.getSize());
		assertEquals(wide, menu.getLast());
		assertEquals((GameHost.WIDTH - wide.getWidth()) / 2, wide.getCoordsX(), 0.01);
	}

	/**
	 * The timer is updated before the node, so the node's modifiers read the advanced time.
	 */
	private static void advance(SceneNode node, long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		Core.getTimer().update();
		node.update();
	}

	@Test
	public void modifiersWaitEaseLandOnTheEndAndTellTheirListenersOnce() {
		SceneNode node = new SceneNode();
		node.setCoordsXY(7, 7);
		// Per the assertions, the move starts at 100 ms and lasts 200. At 200 ms it is half way,
		// and a quadratic ease-out gives 1-(1-0.5)^2 = 0.75 of 100, so x is 75.
		ModifierPosition move = new ModifierPosition(AnimationType.QUADRATICOUT, new Vector3d(0, 0, 0), new Vector3d(100, 10, 0), 100, 200);
		move.addListener(new ModifierListener() {
			public void onFinish() {
				mCalls.append("done,");
			}
		});
		node.addModifier(move);
		// A linear fade from 0 to 200 over 400 ms reads 100 at 200 ms and reaches 200 at 450 ms,
		// after the move has ended.
		node.addModifier(new ModifierAlpha(AnimationType.LINEAR, 0, 200, 0, 400));
		Core.getTimer().restart();

		advance(node, 50);
		assertEquals("waits its start time", 7, node.getCoordsX(), 0.01);
		advance(node, 150);
		assertEquals("half way, eased out", 75, node.getCoordsX(), 0.01);
		assertEquals(100, (int) GameHost.field(node, "mAlpha"));
		advance(node, 150);
		assertEquals(100, node.getCoordsX(), 0);
		assertEquals(10, node.getCoordsY(), 0);
		assertTrue("the fade still runs", node.areModifiersActive());
		advance(node, 100);
		assertFalse(node.areModifiersActive());
		assertEquals(200, (int) GameHost.field(node, "mAlpha"));
		assertEquals("done,", mCalls.toString());
	}

	/**
	 * Logs each lifecycle call as "name what," and returns 0; its key handler returns false.
	 */
	private class Recorder extends GameState {
		private String mName;

		Recorder(String name) {
			mName = name;
		}

		private int call(String what) {
			mCalls.append(mName).append(' ').append(what).append(',');
			return 0;
		}

		public int onInit() {
			return call("init");
		}

		public int onTerm() {
			return call("term");
		}

		public int onPause() {
			return call("pause");
		}

		public int onResume() {
			return call("resume");
		}

		public boolean onKeyDown(int keyCode, KeyEvent msg) {
			call("key");
			return false;
		}
	}

	/**
	 * Pushing pauses the state below and popping resumes it. Pausing the activity reaches only the
	 * top state c, and so do keys. changeState ends c and then a before starting d.
	 */
	@Test
	public void theStackPausesResumesAndEndsItsStates() {
		mHost.start(new Recorder("a"));
		assertEquals(0, Core.pushState(new Recorder("b")));
		assertEquals(0, Core.popState());
		Core.pushState(new Recorder("c"));
		mHost.controller.pause();
		mHost.controller.resume();
		mHost.key(KeyEvent.KEYCODE_VOLUME_UP);
		Core.changeState(new Recorder("d"));
		assertEquals("a init,a pause,b init,b term,a resume,a pause,c init,c pause,c resume,c key,c term,a term,d init,",
				mCalls.toString());
		Core.popState();
		// Once d is popped the stack is empty, and a further pop returns -1.
		assertEquals(-1, Core.popState());
	}
}
