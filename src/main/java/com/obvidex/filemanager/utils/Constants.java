package com.obvidex.filemanager.utils;

/**
 * 
 * <code><pre>
 * RESPONSIBILITIES:
 *  holds constants for custom filemanager application
 *  
 * </pre></code>
 *
 */
public class Constants {
	
	/* receiver action intent */
	public static final String INTENT_OPEN_FOLDERDETAIL   = "com.obvidex.filemanager.receiver.INTENT_OPEN_FOLDERDETAIL";
	
	/* intent extra */
	public static final String EXTRA_FOLDER   = "selected_folder";
	
}
