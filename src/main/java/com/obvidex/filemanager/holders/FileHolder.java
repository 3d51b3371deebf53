package com.obvidex.filemanager.holders;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

/**
 * 
 * <code><pre>
 * RESPONSIBILITIES:
 *  hold views for file_holder (list) elements
 *  
 * </pre></code>
 *
 */
public class FileHolder {

	/**
	 * File shown by this list row; other fields are its cached child views.
	 */
	public File mFile;
	public ImageButton btnIcon, btnDetail;
	public TextView tvItemName, tvLastModified;
	public RelativeLayout rltMainFile;
	public TextView tvSeparator;
	
}
