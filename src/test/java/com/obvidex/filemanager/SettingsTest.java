/*
 * Drives the settings screen the way a user does. It opens SettingsActivity from the intent
 * recorded by the drawer's settings entry, then picks values in list preference dialogs. It checks
 * the summaries shown and the values AppData reports, and after a pause and resume it checks that
 * the folder list and the recent list follow the new settings. It also covers confirming the clear
 * entries for starred and recent items, and the about dialog.
 */
package com.obvidex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obvidex.filemanager.appdata.AppData;
import com.obvidex.filemanager.appdata.FavData;
import com.obvidex.filemanager.appdata.RecentData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

public class SettingsTest extends AppTest {
	/**
	 * Set by openSettings(); pref(), tapPref() and choose() read it, so a test must call
	 * openSettings() before any of them.
	 */
	private PreferenceFragment settings;

	/** Opens settings from the drawer, as the user does. */
	private void openSettings() {
		// The drawer tap only records the intent, so SettingsActivity is built here from that
		// recorded intent.
		tapDrawer(11);
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		idle();
		settings = (PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
	}

	private Preference pref(int key) {
		// Preference keys are string resources, so the id is turned into its text before the
		// lookup.
		return settings.findPreference(settings.getString(key));
	}

	private void tapPref(int key) {
		ListView lv = (ListView) settings.getView().findViewById(android.R.id.list);
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Rows are matched by identity against the preference object, and the row is clicked
			// so the fragment's own click handling runs; a key with no row clicks nothing.
			if (a.getItem(i) == pref(key)) {
				lv.performItemClick(a.getView(i, null, lv), i, i);
			}
		}
		idle();
	}

	/** Picks an entry in a list preference's dialog. */
	private void choose(int key, String value) {
		tapPref(key);
		// A list preference shows its entries in an AlertDialog list, and each entry is matched by
		// its display text.
		ListView lv = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (value.equals(a.getItem(i).toString())) {
				lv.performItemClick(a.getView(i, null, lv), i, i);
			}
		}
		idle();
	}

	private void seedRecent(String path, String stamp) {
		// Writes straight into "recent_pref", mapping the path to a stamp string without going
		// through RecentData, so entries can carry chosen older stamps.
		RuntimeEnvironment.getApplication().getSharedPreferences("recent_pref", Context.MODE_PRIVATE).edit().putString(path, stamp).commit();
	}

	@Test
	public void recentListKeepsNewestUpToCountInChosenOrder() throws Exception {
		// Opened on earlier days: they sort before today's entries.
		seedRecent(file(root, "a.txt", 1).getAbsolutePath(), "2020 01 01 23 00 00");
		seedRecent(file(root, "b.txt", 1).getAbsolutePath(), "2021 01 01 23 00 00");
		file(root, "c.txt", 1);
		start();
		// With a limit of 2, opening c.txt leaves three entries; the oldest, a.txt, drops out, so
		// b.txt and c.txt remain, with the oldest first by default.
		AppData.setRecentMax(activity, "2");
		tapRow("c.txt");
		tapDrawer(9);
		assertEquals(Arrays.asList("Files", "b.txt", "c.txt"), rows());
		// "Newest first" reverses the same two entries after a resume.
		AppData.setRecentOrder(activity, "Newest first");
		controller.pause().resume();
		idle();
		assertEquals(Arrays.asList("Files", "c.txt", "b.txt"), rows());
	}

	@Test
	public void settingsShowSummariesAndFolderListFollowsSortOrder() throws Exception {
		file(root, "a.txt", 9);
		file(root, "b.txt", 1);
		start();
		openSettings();
		assertEquals("Sort by : Title", pref(R.string.pref_sort_key).getSummary());
		assertEquals("Recent items : 10", pref(R.string.pref_recent_count_key).getSummary());
		choose(R.string.pref_sort_key, "Size");
		choose(R.string.pref_recent_count_key, "5");
		choose(R.string.pref_recent_sort_key, "Newest first");
		assertEquals("Sort by : Size", pref(R.string.pref_sort_key).getSummary());
		assertEquals("Recent items : 5", pref(R.string.pref_recent_count_key).getSummary());
		assertEquals("Recent order : Newest first", pref(R.string.pref_recent_sort_key).getSummary());
		assertEquals(5, AppData.getRecentMax(activity));
		assertFalse(AppData.isRecentOrderAsc(activity));
		controller.pause().resume();
		idle();
		assertEquals(Arrays.asList("Files", "b.txt", "a.txt"), rows());
	}

	@Test
	public void clearButtonsAreDisabledWhileEmptyAndConfirmClears() throws Exception {
		File f = file(root, "a.txt", 1);
		start();
		FavData.saveFavs(activity, f.getAbsolutePath());
		openSettings();
		assertTrue(pref(R.string.pref_clear_favs_key).isEnabled());
		assertFalse(pref(R.string.pref_clear_recent_key).isEnabled());
		tapPref(R.string.pref_clear_favs_key);
		ok();
		assertTrue(FavData.getFavCache(activity).isEmpty());
		assertFalse(pref(R.string.pref_clear_favs_key).isEnabled());
		RecentData.saveRecent(activity, f.getAbsolutePath());
		// Settings are reopened after the recent item is saved, so the screen is built with that
		// item present.
		openSettings();
		tapPref(R.string.pref_clear_recent_key);
		ok();
		assertTrue(RecentData.getRecentCache(activity).isEmpty());
	}

	@Test
	public void aboutShowsAppNameAndVersion() {
		start();
		openSettings();
		tapPref(R.string.pref_about_key);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.app_name), shadowOf(d).getTitle());
		// The message is expected to hold "Version", a tab and the version name.
		assertEquals("Version\t1.0", shadowOf(d).getMessage());
	}
}
