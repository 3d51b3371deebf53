/*
 * Keeps favourite paths as keys in the fav_pref preferences file, each mapped to true. saveFavs,
 * clearFavs and clearAll write with commit, isFav reads one key, and getFavCache lists all keys.
 * updateFav keeps the set in step when a file is moved, renamed or removed.
 */
package com.obvidex.filemanager.appdata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * Utility class to manage Favourite files
 *
 */
public class FavData {
	/*
	 * Constants
	 */
	// default preference file for Favourite files
	private static final String FAV_PREF = "fav_pref";
	
	/**
	 * These are the op strings that updateFav compares against; any other value makes updateFav do
	 * nothing.
	 */
	public class FavUtils {
		// constants for available favourite update operations
		public static final String MOVE = "move";
		public static final String REMOVE = "remove";
		public static final String RENAME = "rename";
		
		private FavUtils() {}
		
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return new CloneNotSupportedException();
		}
	}
	
	public static void saveFavs(Context c, String fullpath) {
		c.getSharedPreferences(FAV_PREF, Context.MODE_PRIVATE).edit().putBoolean(fullpath, true).commit();
	}
	
	public static boolean isFav(Context c, String fullpath) {
		return c.getSharedPreferences(FAV_PREF, Context.MODE_PRIVATE).getBoolean(fullpath, false);
	}
	
	public static void clearFavs(Context c, String fullpath) {
		c.getSharedPreferences(FAV_PREF, Context.MODE_PRIVATE).edit().remove(fullpath).commit();
	}
	
	public static void clearAll(Context c) {
		c.getSharedPreferences(FAV_PREF, Context.MODE_PRIVATE).edit().clear().commit();
	}
	
	public static int getFavsCount(Context c) {
		return getFavCache(c).size();
	}
	
	/**
	 * Keys come in whatever order getAll returns them, with no sorting; getFavsCount builds this
	 * whole list just to count it.
	 */
	public static ArrayList<String> getFavCache(Context c) {
		ArrayList<String> cache = new ArrayList<String>();
		
		SharedPreferences sp = c.getSharedPreferences(FAV_PREF, Context.MODE_PRIVATE);
		Map<String, ?> keys = sp.getAll();
		
		for (Map.Entry<String, ?> entry : keys.entrySet()) {
			cache.add(entry.getKey());
		}
		
		return cache;
	}

	/**
	 * Update Favourite List
	 */
	public static void updateFav(Context c, String op, String frompath, String topath) {
		// This is read once before the branch, so move and rename carry a mark over only if one
		// exists. Moving a non-favourite /a to /b leaves both unmarked, while moving a favourite
		// /a marks /b and clears /a.
		boolean isfav = isFav(c, frompath);
		if (FavUtils.MOVE.contentEquals(op)) {
			// For move and rename the new path is saved only when the old one was a favourite.
			if (isfav) {
				clearFavs(c, frompath);
				saveFavs(c, topath);
			}
		} else if (FavUtils.REMOVE.contentEquals(op)) {
			// Removal clears the key whether or not it was set; removing an absent key changes
			// nothing.
			clearFavs(c, frompath);
		} else if (FavUtils.RENAME.contentEquals(op)) {
			if (isfav) {
				clearFavs(c, frompath);
				saveFavs(c, topath);
			}
		}
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return new CloneNotSupportedException();
	}
	
	private FavData() {}
}
