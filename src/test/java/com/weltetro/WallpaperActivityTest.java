/*
 * Drives the wallpaper engine through the callbacks a host would call, then checks its animation,
 * touch handling and preference handling. Before each test, start creates the service and one
 * 480x800 engine. startEngine can be called again to make a second engine on the same service.
 * Time moves only when frames advances the main looper, so each assertion sees a fixed number of
 * engine steps.
 */
package com.weltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

	WallpaperActivity service;
	WallpaperActivity.CubeEngine engine;

	@Before
	public void start() {
		service = Robolectric.setupService(WallpaperActivity.class);
		startEngine(480, 800);
	}

	/**
	 * Replaces the engine field each time it is called; an engine made earlier stays alive and
	 * keeps its own surface size.
	 */
	void startEngine(int width, int height) {
		engine = (WallpaperActivity.CubeEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
	}

	/**
	 * Builds one "scale/alpha " pair per element, such as "0.5/128 ", so comparing whole strings
	 * catches a change in any element.
	 */
	String state() {
		StringBuilder s = new StringBuilder();
		for (Elements e : engine.elements) {
			s.append(e.scale).append('/').append(e.alpha).append(' ');
		}
		return s.toString();
	}

	/**
	 * Counts 40 ms of simulated time per frame, so frames(10) advances the looper by 400 ms.
	 */
	void frames(int n) {
		ShadowLooper.idleMainLooper(40 * n, TimeUnit.MILLISECONDS);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Returns null when no element sits exactly at x,y, and fails the test if two elements share
	 * that point.
	 */
	Elements at(int x, int y) {
		Elements found = null;
		for (Elements e : engine.elements) {
			if (e.x == x && e.y == y) {
				assertEquals(null, found);
				found = e;
			}
		}
		return found;
	}

	@Test
	public void animatesWhileVisibleAndStopsWhileHidden() {
		String start = state();
		engine.onVisibilityChanged(true);
		frames(10);
		assertNotNull(engine.canvas);
		String visible = state();
		assertNotEquals(start, visible);
		engine.onVisibilityChanged(false);
		frames(10);
		assertEquals(visible, state());
	}

	/**
	 * The second engine, at 4800x8000, is shown and then hidden, so its state must freeze while
	 * the home engine keeps animating. Forcing every home element to the lower scale bound then
	 * checks that update relocates them inside 480x800 and not inside the other engine's size.
	 */
	@Test
	public void previewAndHomeScreenEnginesKeepTheirOwnVisibilityAndSize() {
		WallpaperActivity.CubeEngine home = engine;
		home.onVisibilityChanged(true);
		String homeState = state();
		startEngine(4800, 8000);
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		String preview = state();
		frames(10);
		assertEquals(preview, state());
		engine = home;
		assertNotEquals(homeState, state());
		for (Elements e : home.elements) {
			e.scale = 0.02f;
			e.scaleTag = true;
		}
		home.update(null);
		for (Elements e : home.elements) {
			assertTrue(e.x < 480 && e.y < 800);
		}
	}

	@Test
	public void updateTurnsScaleAndAlphaAtTheirBounds() {
		// The first element starts just below the upper scale and alpha bounds. The second starts
		// at the lower bounds with both flags set and off screen, so a single update must turn
		// both flags and bring it back on screen.
		Elements grown = engine.elements.get(0), shrunk = engine.elements.get(1);
		grown.scale = 0.95f;
		grown.alpha = 249;
		shrunk.scale = 0.02f;
		shrunk.scaleTag = true;
		shrunk.alpha = 51;
		shrunk.alphaTag = true;
		shrunk.x = -100;
		shrunk.y = 5000;
		engine.update(null);
		assertTrue(grown.scaleTag);
		assertTrue(grown.alphaTag);
		assertFalse(shrunk.scaleTag);
		assertFalse(shrunk.alphaTag);
		assertTrue(shrunk.x >= 0 && shrunk.x < 480);
		assertTrue(shrunk.y >= 0 && shrunk.y < 800);
	}

	@Test
	public void tapMovesOneElementToTheTapOncePerTouch() {
		engine.onVisibilityChanged(true);
		touch(MotionEvent.ACTION_DOWN, 333, 444);
		frames(1);
		Elements tapped = at(333, 444);
		assertNotNull(tapped);
		// After one frame the tapped element is expected at scale 1 + speed and alpha 256.
		assertEquals(1 + service.speed, tapped.scale, 1e-6);
		assertEquals(256, tapped.alpha);
		// Five more frames with the finger still down leave the same element at the tap and
		// shrinking, so one touch moves only one element once.
		frames(5);
		assertEquals(tapped, at(333, 444));
		assertTrue(tapped.scale < 1);
		touch(MotionEvent.ACTION_UP, 333, 444);
		// A new press after the release moves an element again.
		touch(MotionEvent.ACTION_DOWN, 55, 66);
		frames(1);
		assertNotNull(at(55, 66));
	}

	@Test
	public void choiceInSettingsReachesTheWallpaper() {
		// Only shared preferences are written, with no settings activity involved. The committed
		// values must already show in the service's bitmap width and speed.
		service.getSharedPreferences(WallpaperActivity.SHARED_PREFS_NAME, 0).edit()
				.putString("optionOne", "bg7").putString("optionTwo", "0.04").commit();
		assertEquals(28, service.bg.getWidth());
		assertEquals(0.04f, service.speed, 0);
	}
}
