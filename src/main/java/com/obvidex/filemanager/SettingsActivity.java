/*
 * Shows the settings screen by putting a SettingsPreferenceFragment in as the activity's whole
 * content.
 */
package com.obvidex.filemanager;

import android.app.Activity;
import android.os.Bundle;

import com.obvidex.filemanager.fragments.SettingsPreferenceFragment;

/**
 * Hosts SettingsPreferenceFragment, opened from the drawer's settings entry.
 */
public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the activity is being recreated and the framework restores the
		// fragment itself, so adding one here would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, new SettingsPreferenceFragment())
					.commit();
		}
	}
}
