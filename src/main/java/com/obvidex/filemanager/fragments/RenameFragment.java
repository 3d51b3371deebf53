/*
 * Shows a non-cancelable dialog that renames one file or folder in place, given its path in the
 * arguments. newInstance stores the path and sets the parent FolderDetailFragment as the target,
 * and onCreateDialog fills the edit box with the current name. The OK listener refuses an empty
 * name, and renameFolder refuses a name that already exists. Otherwise it clears the old path's
 * favourite and recent entries, renames, and saves them again, then dismisses itself and closes
 * the target fragment.
 */
package com.obvidex.filemanager.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obvidex.filemanager.R;
import com.obvidex.filemanager.appdata.FavData;
import com.obvidex.filemanager.appdata.RecentData;
import com.obvidex.filemanager.utils.Util;

import java.io.File;

/**
 * 
 * <code><pre>
 * CLASS:
 *  extends DialogFragment
 *  
 * RESPONSIBILITIES:
 *  create a dialog (with custom edittext for renaming) for rename operation
 *  
 * </pre></code>
 *
 */
public class RenameFragment extends DialogFragment {

	/**
	 * Argument key under which newInstance stores the full path to rename.
	 */
	public static final String   TAG_RENAMEFILE   = "rename_file";
	
	private EditText edtRename;
	private File mFile;
	/**
	 * Whether the old path was a favourite or a recent entry. preCleanUp sets these and
	 * postOpUpdate reads them, so the two must run in that order.
	 */
	private boolean bFavFlag, bRecentFlag;
	
	public static RenameFragment newInstance(FolderDetailFragment parentFragment, String strFileFolder) {
	    RenameFragment frag = new RenameFragment();
	    // The target must be a FolderDetailFragment, because renameFolder casts it back to close
	    // it. 101 is the request code.
	    frag.setTargetFragment(parentFragment, 101);
	    final Bundle b = new Bundle();
	    b.putString(TAG_RENAMEFILE, strFileFolder);
	    frag.setArguments(b);
	    return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {	
		super.onCreateDialog(savedInstanceState);
		
		//get arguments
		final String fname = getArguments().getString(TAG_RENAMEFILE);
		mFile = new File(fname);
		
		View v = getActivity().getLayoutInflater().inflate(R.layout.layout_rename_to, null);
		edtRename = (EditText)v.findViewById(R.id.edt_itemop_rename);
		// Only the last path segment is edited, and the parent directory always comes from mFile.
		edtRename.setText(mFile.getName());
		
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
			.setCancelable(false)
			.setTitle(R.string.lbl_rename_to)
			.setPositiveButton(android.R.string.ok, renameClickListener)
			.setNegativeButton(android.R.string.cancel, cancelClickListener)
			.setView(v)
			.create();
		// A refused name keeps the dialog open.
		Util.keepOpenOnOk(dialog, renameClickListener);
		return dialog;
	}
	
	private void renameFolder(String newname) {
		String successmsg;
		// The new name is joined to the old parent, so the item stays in its folder:
		// /sdcard/a/old.txt renamed to new.txt gives /sdcard/a/new.txt.
		File newFile = new File(mFile.getParent() + "/" + newname);
		if (newFile.exists()) {
			Toast.makeText(getActivity(), R.string.info_filefolder_exists, Toast.LENGTH_SHORT).show();
			// No dismiss here, so the user can change the name and press OK again.
			edtRename.requestFocus();
		} 
		else {
			// Runs before renameTo and before postOpUpdate, which relies on the flags this call
			// sets.
			preCleanUp();
			boolean success = mFile.renameTo(newFile);
			// Entries are re-saved under the new path, or under the old one when renameTo fails.
			postOpUpdate(success ? newFile.getAbsolutePath() : mFile.getAbsolutePath());
			
			if (success) {
				successmsg = getString(R.string.info_rename_success);
			} else {
				successmsg  = getString(R.string.info_rename_failure);
			}
			Toast.makeText(getActivity(), successmsg, Toast.LENGTH_SHORT).show();
			
			// Runs whether or not renameTo succeeded; a failure is reported only by the toast.
			dismiss();
			FolderDetailFragment frag = (FolderDetailFragment) getTargetFragment();
			frag.close();
		}
	}
	
	private void preCleanUp() {
		String strFile = mFile.getAbsolutePath();
		bFavFlag = FavData.isFav(getActivity(), strFile);
		if( bFavFlag )
			FavData.clearFavs(getActivity(), strFile);
		
		bRecentFlag = RecentData.isRecent(getActivity(), strFile);
		if( bRecentFlag )
			RecentData.clearRecent(getActivity(), strFile);
	}
	
	private void postOpUpdate(String newfilepath) {
		if(bFavFlag) {
			FavData.saveFavs(getActivity(), newfilepath);
		}
		
		if(bRecentFlag) {
			RecentData.saveRecent(getActivity(), newfilepath);
		}
	}
	
	final DialogInterface.OnClickListener renameClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the exact empty string is refused here. Any other text goes on to the exists
			// check in renameFolder.
			if (edtRename.getText().toString().equals("")) {
				Toast.makeText(getActivity(), R.string.info_rename_empty, Toast.LENGTH_SHORT).show();
				edtRename.requestFocus();
			} 
			else {
				renameFolder(edtRename.getText().toString());
			}
		}
	};
	
	final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			RenameFragment.this.dismiss();
		}
	};

}
