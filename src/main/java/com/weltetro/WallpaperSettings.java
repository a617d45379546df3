/*
 * Wallpaper settings screen built on the preference framework and stored in the shared-preferences
 * file named by WallpaperActivity.SHARED_PREFS_NAME. On creation it adds a banner, asks AdHelper
 * for an entry interstitial, locks small screens to portrait and trims the "optionOne" list to the
 * number of entries stored under "Brojac". AdHelper is fetched again in each lifecycle method, and
 * onResume makes this activity its interstitial listener. On back press the activity finishes at
 * once unless an exit interstitial is shown; in that case interstitialClose finishes it when the
 * "IzlazSettings" ad closes.
 */
package com.weltetro;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class WallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, AdHelper.InterstitialInterface {

	/**
	 * How many leading entries of the optionOne arrays the list offers, read from "Brojac" with a
	 * default of 5; values 5 to 9 pick a matching branch in onCreate, and any other value up to 10
	 * gets ten entries.
	 */
	int brojac;
	RelativeLayout adView;
	/**
	 * Copy of the stored "Selektovano" flag (default false), read in onCreate and read again in
	 * onBackPressed.
	 */
	public boolean izabrano;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.baner);
		adView = findViewById(R.id.adView);
		AdHelper helper = AdHelper.getInstance(this);
		helper.addBanner(adView);
		// The action name tells AdHelper which interstitial to consider on entry; its close
		// callback does not finish this screen, because only "IzlazSettings" does that.
		helper.showInterstitalForActionName("UlazSettings");
		// When the screen diagonal is less than (approx) 6", lock the
		// settings to portrait mode.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixel diagonal divided by dots per inch gives inches; for example 1080x1920 at 480 dpi
		// gives sqrt(4852800) ≈ 2203 px, and 2203 / 480 ≈ 4.6 in, so the screen is locked to
		// portrait.
		double screenInches = Math.sqrt(dm.widthPixels * dm.widthPixels
				+ dm.heightPixels * dm.heightPixels) / dm.densityDpi;
		if (screenInches < 6) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		SharedPreferences settings = getSharedPreferences(
				WallpaperActivity.SHARED_PREFS_NAME, MODE_PRIVATE);
		settings.registerOnSharedPreferenceChangeListener(this);

		izabrano = settings.getBoolean("Selektovano", false);
		brojac = settings.getInt("Brojac", 5);
		PreferenceManager manager = getPreferenceManager();
		// Must run before addPreferencesFromResource so the preferences in wp_settings read and
		// write the same named file that holds "Brojac" and "Selektovano".
		manager.setSharedPreferencesName(WallpaperActivity.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wp_settings);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		// 效果的个数不同，列出效果的listpreference和值不同
		if (brojac == 5) {
			// Each branch copies the first brojac names and values, so both resource arrays must
			// hold at least that many items or indexing throws ArrayIndexOutOfBoundsException.
			String[] imena = getResources().getStringArray(
					R.array.optionOne_names);
			String[] vrednosti = getResources().getStringArray(
					R.array.optionOne_values);
			CharSequence imePrvi[];
			CharSequence valPrvi[];
			imePrvi = new CharSequence[] { imena[0], imena[1], imena[2],
					imena[3], imena[4] };
			valPrvi = new CharSequence[] { vrednosti[0], vrednosti[1],
					vrednosti[2], vrednosti[3], vrednosti[4] };
			// The key must match a ListPreference declared in wp_settings; otherwise the cast
			// fails or the calls below dereference null.
			ListPreference opcija = (ListPreference) findPreference("optionOne");
			opcija.setEntries(imePrvi);
			opcija.setEntryValues(valPrvi);
			opcija.setTitle(getResources().getString(R.string.optionOneTitle));
			opcija.setDialogTitle(getResources().getString(
					R.string.optionOneTitleAddBg));

		} else if (brojac == 6) {
			String[] imena = getResources().getStringArray(
					R.array.optionOne_names);
			String[] vrednosti = getResources().getStringArray(
					R.array.optionOne_values);
			CharSequence imePrvi[];
			CharSequence valPrvi[];
			imePrvi = new CharSequence[] { imena[0], imena[1], imena[2],
					imena[3], imena[4], imena[5] };
			valPrvi = new CharSequence[] { vrednosti[0], vrednosti[1],
					vrednosti[2], vrednosti[3], vrednosti[4], vrednosti[5] };
			ListPreference opcija = (ListPreference) findPreference("optionOne");
			opcija.setEntries(imePrvi);
			opcija.setEntryValues(valPrvi);
			opcija.setTitle(getResources().getString(R.string.optionOneTitle));
			opcija.setDialogTitle(getResources().getString(
					R.string.optionOneTitleAddBg));

		} else if (brojac == 7) {
			String[] imena = getResources().getStringArray(
					R.array.optionOne_names);
			String[] vrednosti = getResources().getStringArray(
					R.array.optionOne_values);
			CharSequence imePrvi[];
			CharSequence valPrvi[];
			imePrvi = new CharSequence[] { imena[0], imena[1], imena[2],
					imena[3], imena[4], imena[5], imena[6] };
			valPrvi = new CharSequence[] { vrednosti[0], vrednosti[1],
					vrednosti[2], vrednosti[3], vrednosti[4], vrednosti[5],
					vrednosti[6] };
			ListPreference opcija = (ListPreference) findPreference("optionOne");
			opcija.setEntries(imePrvi);
			opcija.setEntryValues(valPrvi);
			opcija.setTitle(getResources().getString(R.string.optionOneTitle));
			opcija.setDialogTitle(getResources().getString(
					R.string.optionOneTitleAddBg));
		} else if (brojac == 8) {
			String[] imena = getResources().getStringArray(
					R.array.optionOne_names);
			String[] vrednosti = getResources().getStringArray(
					R.array.optionOne_values);
			CharSequence imePrvi[];
			CharSequence valPrvi[];
			imePrvi = new CharSequence[] { imena[0], imena[1], imena[2],
					imena[3], imena[4], imena[5], imena[6], imena[7] };
			valPrvi = new CharSequence[] { vrednosti[0], vrednosti[1],
					vrednosti[2], vrednosti[3], vrednosti[4], vrednosti[5],
					vrednosti[6], vrednosti[7] };
			ListPreference opcija = (ListPreference) findPreference("optionOne");
			opcija.setEntries(imePrvi);
			opcija.setEntryValues(valPrvi);
			opcija.setTitle(getResources().getString(R.string.optionOneTitle));
			opcija.setDialogTitle(getResources().getString(
					R.string.optionOneTitleAddBg));

		} else if (brojac == 9) {
			String[] imena = getResources().getStringArray(
					R.array.optionOne_names);
			String[] vrednosti = getResources().getStringArray(
					R.array.optionOne_values);
			CharSequence imePrvi[];
			CharSequence valPrvi[];
			imePrvi = new CharSequence[] { imena[0], imena[1], imena[2],
					imena[3], imena[4], imena[5], imena[6], imena[7], imena[8] };
			valPrvi = new CharSequence[] { vrednosti[0], vrednosti[1],
					vrednosti[2], vrednosti[3], vrednosti[4], vrednosti[5],
					vrednosti[6], vrednosti[7], vrednosti[8] };
			ListPreference opcija = (ListPreference) findPreference("optionOne");
			opcija.setEntries(imePrvi);
			opcija.setEntryValues(valPrvi);
			opcija.setTitle(getResources().getString(R.string.optionOneTitle));
			opcija.setDialogTitle(getResources().getString(
					R.string.optionOneTitleAddBg));
		} else if (brojac <= 10) {
			String[] imena = getResources().getStringArray(
					R.array.optionOne_names);
			String[] vrednosti = getResources().getStringArray(
					R.array.optionOne_values);
			CharSequence imePrvi[];
			CharSequence valPrvi[];
			imePrvi = new CharSequence[] { imena[0], imena[1], imena[2],
					imena[3], imena[4], imena[5], imena[6], imena[7], imena[8],
					imena[9] };
			valPrvi = new CharSequence[] { vrednosti[0], vrednosti[1],
					vrednosti[2], vrednosti[3], vrednosti[4], vrednosti[5],
					vrednosti[6], vrednosti[7], vrednosti[8], vrednosti[9] };
			ListPreference opcija = (ListPreference) findPreference("optionOne");
			opcija.setEntries(imePrvi);
			opcija.setEntryValues(valPrvi);
			opcija.setTitle(getResources().getString(R.string.optionOneTitle));
			opcija.setDialogTitle(getResources().getString(
					R.string.optionOneTitle));
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the preferences that the preference manager holds, so no change
		// callbacks reach a destroyed activity.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		AdHelper adHelper = AdHelper.getInstance(this);
		// Passes the stop event on to the shared AdHelper so it can pause its ad work while the
		// screen is hidden.
		adHelper.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdHelper adHelper = AdHelper.getInstance(this);
		// The listener is set again on each resume, so interstitial callbacks reach the instance
		// that is currently visible.
		adHelper.setListener(this);
		adHelper.onResume();
	}

	/**
	 * Empty on purpose in effect: the preference framework already saves each changed value, so
	 * nothing here reacts to it.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	@Override
	public void onBackPressed() {
		// Reads the flag again from the named file just before leaving, which picks up any change
		// made on this screen.
		SharedPreferences settings = this.getSharedPreferences(
				WallpaperActivity.SHARED_PREFS_NAME, MODE_PRIVATE);
		izabrano = settings.getBoolean("Selektovano", false);
		PreferenceManager manager = getPreferenceManager();
		SharedPreferences pa = manager.getSharedPreferences();
		pa.edit().apply();
		
		AdHelper adHelper = AdHelper.getInstance(this);
		// Finish right away only when no exit interstitial is shown;
		// otherwise interstitialClose finishes the activity.
		if (!adHelper.showInterstitalForActionName("IzlazSettings")) {
			WallpaperSettings.this.finish();
		}

	}

	@Override
	public void interstitialShow(String actionName) {
	}

	@Override
	public void interstitialClose(String actionName) {
		// The match ignores case, and only the exit action ends the screen, which completes the
		// deferred finish from onBackPressed.
		if (actionName.equalsIgnoreCase("IzlazSettings")) {
			WallpaperSettings.this.finish();
		}
	}

}
