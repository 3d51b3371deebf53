package com.obvidex.filemanager.holders;

import android.view.View;
import android.widget.TextView;

/**
 * 
 * <code><pre>
 * RESPONSIBILITIES:
 *  hold views for drawer (left) elements
 *  
 * </pre></code>
 *
 */
public class DrawerHolder {

	/**
	 * Title and separator views of one drawer row, kept to avoid repeated findViewById.
	 */
	public TextView tvItemTitle;
	public View vSeparator;
	
}
