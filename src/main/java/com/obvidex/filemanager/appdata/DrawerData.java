/*
 * Builds two parallel static lists for the drawer on first use. Indices 0 to 6 hold the external
 * storage root and six public folders, as paths in one list and matching titles in the other.
 * After them come an empty separator, the starred and recent labels, another empty separator, and
 * the settings and feedback labels. Each getter calls init when its list is empty, and init fills
 * both lists, so index i names the same entry in each.
 */
package com.obvidex.filemanager.appdata;

import android.content.Context;
import android.os.Environment;

import com.obvidex.filemanager.R;

import java.util.ArrayList;

/**
 * Static data for DrawerLayout list of available Folders for easy access
 * First String in the list will be root path
 * Cache both path and titles
 */

public class DrawerData {
	//static data
	private static final ArrayList<String> rootCache = new ArrayList<String>();
	/**
	 * Nothing but init empties these lists, and init runs only while they are empty, so the titles
	 * keep the strings resolved from the first Context passed in.
	 */
	private static final ArrayList<String> titleCache = new ArrayList<String>();
	
	private static void init(Context c) {
		// Clearing first keeps a repeated init from appending a second copy of the 13 entries.
		rootCache.clear();
		rootCache.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		rootCache.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
		rootCache.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
		rootCache.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath());
		rootCache.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
		rootCache.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS).getAbsolutePath());
		rootCache.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
		// separator
		rootCache.add("");
		// favs & recent
		rootCache.add(c.getString(R.string.lbl_drawer_starred));
		rootCache.add(c.getString(R.string.lbl_drawer_recent));
		// separator
		rootCache.add("");
		// settings & feedback
		rootCache.add(c.getString(R.string.lbl_drawer_settings));
		// Past index 6 this list holds labels, not paths, so getPath for 7 to 12 returns an empty
		// string or a label.
		rootCache.add(c.getString(R.string.lbl_drawer_feedback));
		
		titleCache.clear();
		// The root's title comes from a string resource, while the others use the folder's own
		// last path segment.
		titleCache.add(c.getString(R.string.lbl_root_sdcard));
		titleCache.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getName());
		titleCache.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getName());
		titleCache.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getName());
		titleCache.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getName());
		titleCache.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS).getName());
		titleCache.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getName());
		// separator
		titleCache.add("");
		// favs & recent
		titleCache.add(c.getString(R.string.lbl_drawer_starred));
		titleCache.add(c.getString(R.string.lbl_drawer_recent));
		// separator
		titleCache.add("");
		// settings & feedback
		titleCache.add(c.getString(R.string.lbl_drawer_settings));
		titleCache.add(c.getString(R.string.lbl_drawer_feedback));
	}
	
	public static String getPath(Context c, int index) {
		if (rootCache.size() == 0)
			init(c);
		
		// An index outside 0 to 12 throws IndexOutOfBoundsException from ArrayList.get.
		return rootCache.get(index);
	}
	
	public static String getTitle(Context c, int index) {
		if (titleCache.size() == 0)
			init(c);
		
		return titleCache.get(index);
	}
	
	public static int getSize(Context c) {
		if (rootCache.size() == 0)
			init(c);
		
		return rootCache.size();
	}
}
