package com.obvidex.filemanager.appdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvidex.filemanager.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RecentData {
	/**
	 * Recent data record format
	 * 1) fullpath of folder as primary key of the Hash
	 * 2) current time upon setting using (Util.getNowAsString())
	 */
	
	/*
	 * Constants
	 */
	// default preference file for Recent files
	private static final String RECENT_PREF = "recent_pref";
	
	/**
	 * Removing an existing entry first keeps a path from being counted against the limit before
	 * its time is refreshed.
	 */
	public static void saveRecent(Context c, String fullpath) {
		if (isRecent(c, fullpath)) {
			clearRecent(c, fullpath);
		}
		
		// Trims before adding so the list holds at most max entries after the new one is stored.
		syncWithMax(c);
		
		c.getSharedPreferences(RECENT_PREF, Context.MODE_PRIVATE).edit().putString(fullpath, Util.getNowAsString()).commit();
	}
	
	public static void syncWithMax(Context c) {
		ArrayList<String> cache = getRecentCache(c);
		// newest first, whatever the display order, so the oldest are dropped
		if (AppData.isRecentOrderAsc(c))
			Collections.reverse(cache);
		// delete entries from position (max - 1) onward, leaving room for one new entry
		for (int i = AppData.getRecentMax(c) - 1; i < cache.size(); i++) {
			clearRecent(c, cache.get(i));
		}
	}
	
	public static boolean isRecent(Context c, String fullpath) {
		// Any stored string counts, so an empty timestamp is still recent.
		return c.getSharedPreferences(RECENT_PREF, Context.MODE_PRIVATE).getString(fullpath, null) != null;
	}
	
	public static void clearRecent(Context c, String fullpath) {
		c.getSharedPreferences(RECENT_PREF, Context.MODE_PRIVATE).edit().remove(fullpath).commit();
	}
	
	public static ArrayList<String> getRecentCache(Context c) {
		ArrayList<String> cache = new ArrayList<String>();
		
		SharedPreferences sp = c.getSharedPreferences(RECENT_PREF, Context.MODE_PRIVATE);
		Map<String, String> keys = (Map<String, String>) sp.getAll();
		// sort current HashMap with time contained in value
		Map<String, String> sortedMap = sortByComparator(keys, AppData.isRecentOrderAsc(c));
		
		for (Map.Entry<String, ?> entry : sortedMap.entrySet()) {
			cache.add(entry.getKey());
		}
		
		return cache;
	}
	
	public static void clearAll(Context c) {
		c.getSharedPreferences(RECENT_PREF, Context.MODE_PRIVATE).edit().clear().commit();
	}
	
	public static int getRecentCount(Context c) {
		return getRecentCache(c).size();
	}
	
	/**
	 * Sort HashMap
	 */
	private static Map<String, String> sortByComparator(Map<String, String> unsortMap, final boolean order) {
 
        List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>(unsortMap.entrySet());
 
        // Sorting the list based on values
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1,
                    Map.Entry<String, String> o2) {
                if (order) {
                    // Times are compared as text, which gives time order only if
                    // Util.getNowAsString produces a fixed-width, most-significant-first format.
                    return o1.getValue().compareToIgnoreCase(o2.getValue());
                } else {
                    return o2.getValue().compareToIgnoreCase(o1.getValue());
 
                }
            }
        });
 
		// LinkedHashMap keeps the sorted order when the entries are read back.
		Map<String, String> sortedMap = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
 
        return sortedMap;
    }
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return new CloneNotSupportedException();
	}
	
	private RecentData() {}
}
