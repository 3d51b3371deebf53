package com.obvidex.filemanager.interfaces;

/**
 * if required update menu for move operation (copy/paste)
 * used to communicate between fragments, for coordinating for 'move' action of a file/folder
 */
public interface InitiateMoveInterface {

	/**
	 * Called when a move starts or ends so the menu can show or hide the paste action.
	 */
	public void refreshMenuForMove();
	
}
