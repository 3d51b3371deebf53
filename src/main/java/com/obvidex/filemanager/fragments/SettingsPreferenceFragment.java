/*
 * Builds the settings screen from a preference XML and keeps each list preference's summary
 * showing its current value. onCreate finds the six preferences by key, fills the summaries
 * through init, and then attaches listeners. A change to recent count, recent order or main sort
 * is written through AppData; a count change also trims the recent list through
 * RecentData.syncWithMax. Each clear entry opens a ConfirmClearFragment that targets this
 * fragment, and refreshClearCache enables that entry only while its list has items. The about
 * entry opens an AboutFragment.
 */
package com.obvidex.filemanager.fragments;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.obvidex.filemanager.R;
import com.obvidex.filemanager.appdata.AppData;
import com.obvidex.filemanager.appdata.FavData;
import com.obvidex.filemanager.appdata.RecentData;

/**
 * 
 * <code><pre>
 * CLASS:
 *  extends PreferenceFragment
 *  
 * RESPONSIBILITIES:
 *  fragment for showing settings preference
 *  set values in shared_preference, that are used in application level
 *  
 * </pre></code>
 * 
 */
public class SettingsPreferenceFragment extends PreferenceFragment {

	/**
	 * Separator between a summary label and its value, as in label + " : " + value.
	 */
	private static final String LBL_COLON = " : ";
	
	private ListPreference recentCountList, recentSortList, sortItemsList;
	private Preference clearFavsPreference, clearRecentPreference, aboutPreference;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_recent);
	    
		// set registration
		recentCountList = (ListPreference) this.findPreference(getString(R.string.pref_recent_count_key));
		recentSortList = (ListPreference) this.findPreference(getString(R.string.pref_recent_sort_key));
		sortItemsList = (ListPreference) this.findPreference(getString(R.string.pref_sort_key));
		clearFavsPreference = this.findPreference(getString(R.string.pref_clear_favs_key));
		clearRecentPreference = this.findPreference(getString(R.string.pref_clear_recent_key));
		aboutPreference = this.findPreference(getString(R.string.pref_about_key));
		
		// set initial summary text
		init();
		
		// now attach listener
		recentCountList.setOnPreferenceChangeListener(cntChangeListener);
		recentSortList.setOnPreferenceChangeListener(sortChangeListener);
		sortItemsList.setOnPreferenceChangeListener(sortMainChangeListener);
		clearFavsPreference.setOnPreferenceClickListener(clearFavClickListener);
		clearRecentPreference.setOnPreferenceClickListener(clearRecentClickListener);
		aboutPreference.setOnPreferenceClickListener(aboutClickListener);
		
		refreshClearCache();
	}
	
	private void init() {
		// Falls back to the string-resource default when nothing is stored yet, so the first run
		// shows the default value in the summary.
		String recentCount = recentCountList.getSharedPreferences().getString(getString(R.string.pref_recent_count_key), getString(R.string.pref_recent_count_default));
		String recentOrder = recentSortList.getSharedPreferences().getString(getString(R.string.pref_recent_sort_key), getString(R.string.pref_recent_sort_default));
		
		recentCountList.setSummary(getString(R.string.prefs_summ_recent_count) + LBL_COLON + recentCount);
		recentSortList.setSummary(getString(R.string.prefs_summ_recent_sort) + LBL_COLON + recentOrder);
		
		String sortOrder = sortItemsList.getSharedPreferences().getString(getString(R.string.pref_sort_key), getString(R.string.pref_sort_default));
		sortItemsList.setSummary(getString(R.string.prefs_summ_sort_options) + LBL_COLON + sortOrder);
	}
	
	/**
	 * Each change listener builds the summary from newValue, because the preference saves the new
	 * value only after the listener returns true.
	 */
	final Preference.OnPreferenceChangeListener cntChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			preference.setSummary(getString(R.string.prefs_summ_recent_count) + LBL_COLON + newValue);
			// A ListPreference hands over the chosen entry value as a String, so this cast holds.
			AppData.setRecentMax(getActivity().getApplicationContext(), (String)newValue );
			// re-apply new max value
			RecentData.syncWithMax(getActivity().getApplicationContext());
			return true;
		}
	};
	
	final Preference.OnPreferenceChangeListener sortChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			preference.setSummary(getString(R.string.prefs_summ_recent_sort) + LBL_COLON + newValue);
			AppData.setRecentOrder(getActivity().getApplicationContext(), (String)newValue );
			return true;
		}
	};
	
	final Preference.OnPreferenceChangeListener sortMainChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			preference.setSummary(getString(R.string.prefs_summ_sort_options) + LBL_COLON + newValue);
			// The main list sort is stored through AppData.SortAll, apart from the recent-list
			// order that sortChangeListener stores.
			AppData.SortAll.setOrder(getActivity().getApplicationContext(), (String)newValue );
			return true;
		}
	};
	
	final Preference.OnPreferenceClickListener clearFavClickListener = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			ConfirmClearFragment frag = new ConfirmClearFragment();
			final Bundle b = new Bundle();
			// The confirm dialog reads KEY_CONFIRM to decide which list to clear: STARRED
			// here, RECENT below.
			b.putString(ConfirmClearFragment.KEY_CONFIRM, ConfirmClearFragment.STARRED);
			// With request code 101, the confirm dialog can reach this fragment through
			// getTargetFragment(). Both clear kinds use the KEY_CONFIRM string as the fragment
			// tag.
			frag.setTargetFragment(SettingsPreferenceFragment.this, 101);
			frag.setArguments(b);
			frag.show(getFragmentManager(), ConfirmClearFragment.KEY_CONFIRM);
			return true;
		}
	};
	
	final Preference.OnPreferenceClickListener clearRecentClickListener = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			ConfirmClearFragment frag = new ConfirmClearFragment();
			final Bundle b = new Bundle();
			b.putString(ConfirmClearFragment.KEY_CONFIRM, ConfirmClearFragment.RECENT);
			frag.setTargetFragment(SettingsPreferenceFragment.this, 101);
			frag.setArguments(b);
			frag.show(getFragmentManager(), ConfirmClearFragment.KEY_CONFIRM);
			return true;
		}
	};

	final Preference.OnPreferenceClickListener aboutClickListener = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			AboutFragment frag = new AboutFragment();
			// The about dialog takes no arguments and is tagged with its class name.
			frag.show(getFragmentManager(), AboutFragment.class.getName());
			return true;
		}
	};
	
	/**
	 * refresh 'clear cache' preferences
	 */
	public void refreshClearCache() {
		int nFavs = FavData.getFavsCount(getActivity().getApplicationContext());
		if( nFavs > 0 ) {				
			clearFavsPreference.setEnabled(true);
		}
		else {
			clearFavsPreference.setEnabled(false);
		}
		
		int nRecents = RecentData.getRecentCount(getActivity().getApplicationContext());
		if( nRecents > 0 ) {				
			clearRecentPreference.setEnabled(true);
		}
		else {
			clearRecentPreference.setEnabled(false);
		}
	}
	
}
