/*
 * Runs the live wallpaper service and its settings screen under Robolectric, playing the system's
 * part. It prints what each step produces instead of asserting anything. The engine is given a
 * 480x800 surface, shown, advanced in simulated time, tapped and hidden. The settings activity
 * then makes two list choices, and the service's background size and speed are printed to show
 * that the choice reached it.
 */
package com.weltetro;

import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

// Does the host's part: starts the wallpaper and its settings as the system would, and prints what they do.
@RunWith(RobolectricTestRunner.class)
public class WallpaperPreview {

	@Test
	public void run() {
		WallpaperActivity service = Robolectric.setupService(WallpaperActivity.class);
		WallpaperActivity.CubeEngine engine = (WallpaperActivity.CubeEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// The field is set by reflection after onCreate and before the surface is sized, in the
		// same order that startEngine in the tests uses.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 480, 800);
		engine.onVisibilityChanged(true);
		// Only simulated time passes here. idleMainLooper runs the tasks due within the next two
		// seconds, so the printed positions follow the engine's own schedule rather than
		// wall-clock time.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		System.out.println("Wallpaper visible, after two seconds:");
		for (Elements e : engine.elements) {
			System.out.println("  element at " + e.x + "," + e.y + " scale " + e.scale + " alpha " + e.alpha);
		}

		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
		for (int i = 0; i < engine.elements.size(); i++) {
			Elements e = engine.elements.get(i);
			// Touch coordinates are floats and element positions are ints, so 100,200 compares
			// exactly. An element is reported only if the tap placed it there within the 40 ms
			// step.
			if (e.x == 100 && e.y == 200) {
				System.out.println("Tap at 100,200: element " + (i + 1) + " moved there");
			}
		}
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
		engine.onVisibilityChanged(false);
		System.out.println("Wallpaper hidden");

		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		ListPreference background = (ListPreference) settings.findPreference("optionOne");
		ListPreference speed = (ListPreference) settings.findPreference("optionTwo");
		System.out.println("Settings offer backgrounds " + Arrays.toString(background.getEntries())
				+ " and speeds " + Arrays.toString(speed.getEntries()));
		// Indexes 3 and 2 need at least four backgrounds and three speeds. The settings tests
		// expect five and three under default preferences.
		background.setValue(background.getEntryValues()[3].toString());
		speed.setValue(speed.getEntryValues()[2].toString());
		System.out.println("Chose " + background.getEntry() + " and speed " + speed.getEntry()
				+ ": the wallpaper's background is now " + service.bg.getWidth() + "x" + service.bg.getHeight()
				+ ", its speed " + service.speed);
		// The finishing flag is printed to show whether pressing back closes the screen.
		settings.onBackPressed();
		System.out.println("Back pressed: settings finishing = " + settings.isFinishing());
	}
}
