package com.norletra.core;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.norletra.chaintheory.MainActivity;
import com.norletra.chaintheory.R;
import com.norletra.chaintheory.Resources;
import com.norletra.core.scene.SceneNode;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test host, a rule around each test: sets MainActivity up as Android does, up to resumed, without
 * laying its view out, so onReady and its package check do not run; gives Renderer the default
 * screen size and starts the states that onReady would start. Frames run by idling the main
 * looper; touches and keys go through the activity and its game view. The activity ends after the
 * test.
 */
public class GameHost extends ExternalResource {
	public static final int WIDTH = 320;
	public static final int HEIGHT = 470;

	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	public CoreView view;

	@Override
	protected void before() {
		// The host's media: MediaPlayer.create gives null without it.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		shadowOf(getMainLooper()).idle();
		activity = controller.get();
		view = activity.findViewById(R.id.id_norletra_view);
		Renderer.setSize(WIDTH, HEIGHT);
	}

	/**
	 * What MainActivity.onReady does after the package check.
	 */
	public void start(GameState state) {
		synchronized (Core.getLock()) {
			Renderer.setAntiAlias(true);
			Resources.loadSounds();
			Core.changeState(state);
		}
	}

	public static GameState top() {
		return Core.getTopState();
	}

	public void frames(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * A finger put down at x, y, moved by dy in steps of 15 px, then lifted.
	 */
	public void drag(float x, float y, float dy) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		float step = Math.signum(dy) * 15;
		for (float moved = step; Math.abs(moved) <= Math.abs(dy); moved += step) {
			touch(MotionEvent.ACTION_MOVE, x, y + moved);
		}
		touch(MotionEvent.ACTION_UP, x, y + dy);
	}

	/**
	 * Taps the middle of a menu item where it stands now.
	 */
	public void tap(SceneNode item) {
		tap(item.getCoordsX() + item.getWidth() / 2f, item.getCoordsY() + item.getHeight() / 2f);
	}

	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/**
	 * Draws one frame of the game view and returns what the canvas recorded.
	 */
	public ShadowCanvas draw() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return shadowOf(canvas);
	}

	public static String drawnText(ShadowCanvas canvas) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			text.append(canvas.getDrawnTextEvent(i).text).append('\n');
		}
		return text.toString();
	}

	/**
	 * A field of owner (a Class for a static field), whatever its access.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			return (T) find(owner, name).get(owner instanceof Class ? null : owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	public static void setField(Object owner, String name, Object value) {
		try {
			find(owner, name).set(owner instanceof Class ? null : owner, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field find(Object owner, String name) {
		for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}

	@Override
	protected void after() {
		controller.pause().stop().destroy();
	}

	/**
	 * Ends the activity and starts the game anew, as a player does on the next start.
	 */
	public void restart() {
		after();
		before();
	}

	public SharedPreferences prefs() {
		return activity.getSharedPreferences("CHAINTHEORY_PREFS", 0);
	}
}
