package com.obvidex.filemanager.appdata;

import android.content.Context;

import com.obvidex.filemanager.R;

/**
 * Utility class to manage application data storing into preference database
 *
 */
public class AppData {
	/**
	 * Return true if settings changed & reset flag to false
	 */
	public static boolean isSettingsChanged() {
		// Read-and-clear: only the first caller after a change sees true, so two screens polling
		// it cannot both react to one change.
		boolean b = false;
		if (bSettingsChanged) {
			// The flag is static and not synchronized, so it lives only for the process and is not
			// guarded across threads.
			bSettingsChanged = false;	// always reset
			b = true;
		}

		return b;
	}
	
	/*
	 * Constants
	 */
	// default preference file and preference keys
	private static final String APP_PREF = "app_pref";
	private static final String PREF_RECENT_MAX = "pref_recent_max";
	private static final String PREF_RECENT_ORDER = "pref_recent_order";
	private static final String PREF_SORTALL_ORDER = "pref_sortall_order";
	
	// flag to indicate recent count or sort order has changed
	private static boolean bSettingsChanged = false;

	public static void settingsChanged() {
		bSettingsChanged = true;
	}

	/**
	 * The max is stored as text and parsed by getRecentMax; a non-numeric value makes
	 * Integer.valueOf throw on read.
	 */
	public static synchronized void setRecentMax(Context c, String max) {
		c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit().putString(PREF_RECENT_MAX, max).commit();
		// settings changed
		settingsChanged();
	}
	
	public static synchronized int getRecentMax(Context c) {
		return Integer.valueOf(
				c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).getString(PREF_RECENT_MAX, c.getString(R.string.pref_recent_count_default)));
	}

	public static synchronized void setRecentOrder(Context c, String order) {
		c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit().putString(PREF_RECENT_ORDER, order).commit();
		settingsChanged();
	}
	
	/**
	 * True only when the stored value equals the default order string, so the default order is
	 * treated as ascending and anything else as descending.
	 */
	public static synchronized boolean isRecentOrderAsc(Context c) {
		boolean b = false;
		
		String defaultOrder = c.getString(R.string.pref_recent_sort_default);
		String currentOrder = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).getString(PREF_RECENT_ORDER, defaultOrder);
		
		if (defaultOrder.contentEquals(currentOrder))
			b = true;
		else
			b = false;
		
		return b;
	}
	
	/**
	 * Store move file operation so that it can be used between fragment easily
	 */
	public static class MoveOp {
		// selected file path (to move) & folder to where it moves
		private static final String SELECT_FILE = "pref_move_select_file";
		private static final String MOVE_TO = "pref_move_to";
		
		public static synchronized void setSelectFile(Context c, String file) {
			c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit().putString(SELECT_FILE, file).commit();
		}
		public static synchronized String getSelectFile(Context c) {
			return c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).getString(SELECT_FILE, null);
		}
		
		// note, if file is selected then move is valid to whatever destination folder selected
		public static synchronized boolean isMoveOK(Context c) {
			// Only the selected file is checked; the destination may still be null.
			if (c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).getString(SELECT_FILE, null) != null)
				return true;
			
			return false;
		}
		
		public static synchronized void setMoveTo(Context c, String folder) {
			c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit().putString(MOVE_TO, folder).commit();
		}
		public static synchronized String getMoveTo(Context c) {
			return c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).getString(MOVE_TO, null);
		}
		
		public static synchronized void clear(Context c) {
			c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit().remove(SELECT_FILE).remove(MOVE_TO).commit();
		}
	}
	
	/**
	 * Store Sort Order & Sort order All data
	 */
	public static class SortAll {
		/**
		 * Filled from the preference entry array on first use: index 0 title, 1 last modified, 2
		 * size; that array must keep this order and at least three items.
		 */
		private static String TITLE;
		private static String LAST_MODIFIED;
		private static String SIZE;
		
		// Request for entries of Preference to initialize the sort order
		private static void initSortOrder(Context c) {
			String[] options = c.getResources().getStringArray(R.array.pref_sort_entries);
			TITLE = options[0];
			LAST_MODIFIED = options[1];
			SIZE = options[2];
		}
		
		public static synchronized void setOrder(Context c, String order) {
			c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit().putString(PREF_SORTALL_ORDER, order).commit();
			// settings changed
			settingsChanged();
		}
		
		// just ask whether current sort order is title
		public static synchronized boolean isSortOrderTitle(Context c) {
			if (TITLE == null || LAST_MODIFIED == null || SIZE == null)
				initSortOrder(c);
			
			// When nothing is stored the default is TITLE, so title order is reported as on and
			// the other two as off.
			if (TITLE.contentEquals(c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).getString(PREF_SORTALL_ORDER, TITLE))) {
				return true;
			} else {
				return false;
			}
		}

		public static synchronized boolean isSortOrderLastModified(Context c) {
			if (TITLE == null || LAST_MODIFIED == null || SIZE == null)
				initSortOrder(c);
			
			if (LAST_MODIFIED.contentEquals(c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).getString(PREF_SORTALL_ORDER, TITLE))) {
				return true;
			} else {
				return false;
			}
		}

		public static synchronized boolean isSortOrderSize(Context c) {
			if (TITLE == null || LAST_MODIFIED == null || SIZE == null)
				initSortOrder(c);
			
			if (SIZE.contentEquals(c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).getString(PREF_SORTALL_ORDER, TITLE))) {
				return true;
			} else {
				return false;
			}
		}

		
		@Override
		protected Object clone() throws CloneNotSupportedException {
			// Returns the exception instead of throwing it, so a caller gets an Object that is not
			// a copy.
			return new CloneNotSupportedException();
		}
		
		private SortAll() {}
	}
}
