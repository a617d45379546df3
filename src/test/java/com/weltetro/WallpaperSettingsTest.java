/*
 * Opens the settings activity through Robolectric and checks how many background and speed choices
 * it offers and which actions finish it.
 */
package com.weltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

	WallpaperSettings open() {
		return Robolectric.buildActivity(WallpaperSettings.class).setup().get();
	}

	int backgrounds(WallpaperSettings settings) {
		// Counts the entry values of the background list, which is the number of backgrounds
		// offered.
		return ((ListPreference) settings.findPreference("optionOne")).getEntryValues().length;
	}

	@Test
	public void offersBackgroundsAndSpeeds() {
		WallpaperSettings settings = open();
		assertEquals(5, backgrounds(settings));
		assertEquals(3, ((ListPreference) settings.findPreference("optionTwo")).getEntryValues().length);
	}

	@Test
	public void brojacSetsHowManyBackgroundsAreOffered() {
		// Each pair is a stored "Brojac" value and the number of backgrounds then expected. The
		// value 3 gives 10, 6 to 10 give the same number, and 11 is capped at 10.
		int[][] offered = { { 3, 10 }, { 6, 6 }, { 7, 7 }, { 8, 8 }, { 9, 9 }, { 10, 10 }, { 11, 10 } };
		for (int[] o : offered) {
			RuntimeEnvironment.getApplication().getSharedPreferences(WallpaperActivity.SHARED_PREFS_NAME, 0).edit()
					.putInt("Brojac", o[0]).commit();
			assertEquals(o[1], backgrounds(open()));
		}
	}

	@Test
	public void leavingClosesTheSettings() {
		WallpaperSettings settings = open();
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		settings = open();
		// Closing for "UlazSettings" leaves the screen open; only "IzlazSettings", like pressing
		// back, finishes it.
		settings.interstitialClose("UlazSettings");
		assertFalse(settings.isFinishing());
		settings.interstitialClose("IzlazSettings");
		assertTrue(settings.isFinishing());
	}
}
