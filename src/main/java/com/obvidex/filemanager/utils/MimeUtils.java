package com.obvidex.filemanager.utils;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Maps a file name to a MIME type by its extension.
 */
public class MimeUtils {

	/**
	 * Returns the MIME type of the name's extension, or null when it has none or it is unknown.
	 */
	public static String getType(String fileName) {
		int dot = fileName.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	}

	private MimeUtils() {}
}
