/*
 * Prompts for a folder name and creates that folder inside the directory passed under
 * TAG_CREATENEW, then refreshes the FolderFragment set as target. An empty name or one that
 * already exists gets a toast and focus goes back to the text field. Otherwise mkdir is tried, its
 * outcome is reported, and the dialog is dismissed.
 */
package com.obvidex.filemanager.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obvidex.filemanager.R;
import com.obvidex.filemanager.utils.Util;

import java.io.File;

public class CreateNewFragment extends DialogFragment {
	private EditText edtCreateNew;
	public static final String TAG_CREATENEW = "create_folder";
	private File mFile;

	public CreateNewFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		String fname = getArguments().getString(TAG_CREATENEW);
		// mFile is the parent directory; the typed name is resolved against it in the OK listener.
		mFile = new File(fname);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.layout_rename_to, null);
		edtCreateNew = (EditText) v.findViewById(R.id.edt_itemop_rename);
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setCancelable(false)
				.setTitle(R.string.lbl_foldernew_title)
				.setPositiveButton(android.R.string.ok, renameClickListener)
				.setNegativeButton(android.R.string.cancel, cancelClickListener)
				.setView(v).create();
		// A refused name keeps the dialog open.
		Util.keepOpenOnOk(dialog, renameClickListener);
		return dialog;
	}

	final DialogInterface.OnClickListener renameClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			String newname = edtCreateNew.getText().toString();
			if (newname.equals("")) {
				Toast.makeText(getActivity(), R.string.info_foldernew_new,
						Toast.LENGTH_SHORT).show();
				edtCreateNew.requestFocus();
			} else {
				// Example: parent /sdcard/Download and name docs give /sdcard/Download/docs; mkdir
				// makes only that last level, so a name like a/b fails when a is missing.
				File newFolder = new File(mFile, newname);
				if (newFolder.exists()) {
					Toast.makeText(getActivity(), newname+":"
							+ getString(R.string.info_foldernew_exists),
							Toast.LENGTH_SHORT).show();
					edtCreateNew.requestFocus();
				} else {
					if (newFolder.mkdir()) {
						Toast.makeText(getActivity(),
								newFolder.getName() + " created",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(),
								newFolder.getName() + " not created",
								Toast.LENGTH_SHORT).show();
					}
					// Dismissed after either mkdir outcome; the refresh then shows the new folder
					// if it was made. The target must be a FolderFragment for the cast below.
					dismiss();
					FolderFragment frag = (FolderFragment) getTargetFragment();
					frag.refresh();
				}
			}
		}
	};
	final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dismiss();
		}
	};
}
