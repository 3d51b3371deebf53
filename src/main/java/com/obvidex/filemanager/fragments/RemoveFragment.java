/*
 * Asks for confirmation before permanently removing the file or folder passed under
 * TAG_REMOVEFILE. On yes it deletes the item with Util.DeleteRecursive, drops its path from the
 * starred and recent stores, and closes the FolderDetailFragment set as target, which in turn
 * refreshes the folder list.
 */
package com.obvidex.filemanager.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvidex.filemanager.R;
import com.obvidex.filemanager.appdata.FavData;
import com.obvidex.filemanager.appdata.RecentData;
import com.obvidex.filemanager.utils.Util;

import java.io.File;

public class RemoveFragment extends DialogFragment {

	public static final String TAG_REMOVEFILE = "delete_file_folder";
	private File mFile;

	public static RemoveFragment newInstance(
			FolderDetailFragment parentFragment, String strFileFolder) {
		RemoveFragment frag = new RemoveFragment();
		frag.setTargetFragment(parentFragment, 101);
		Bundle b = new Bundle();
		b.putString(TAG_REMOVEFILE, strFileFolder);
		frag.setArguments(b);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		String strFile = getArguments().getString(TAG_REMOVEFILE);		
		mFile = new File(strFile);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The name is HTML-escaped before Html.fromHtml, so characters such as < or & in it show
		// literally; only the surrounding b tags act as markup, making the name bold.
		builder.setMessage(Html.fromHtml("Remove <b> "+TextUtils.htmlEncode(mFile.getName())+"</b> permanently?"))
				.setTitle(R.string.app_name)
				.setPositiveButton(android.R.string.yes, deleteClickListener)
				.setNegativeButton(android.R.string.no, cancelClickListener);
		return builder.create();
	}

	final DialogInterface.OnClickListener deleteClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// The name is read before deletion for use in the toast.
			String strFile = mFile.getName();
			Util.DeleteRecursive(mFile);
			Toast.makeText(getActivity(), strFile + " removed",
					Toast.LENGTH_SHORT).show();
			// The absolute path of mFile is still available after deletion and is the key removed
			// from both stores.
			cleanup(mFile.getAbsolutePath());
		}
	};

	final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			dismiss();
		}
	};

	/**
	 * Passes the activity context to the stores, where FolderDetailFragment passes the application
	 * context.
	 */
	private void cleanup(String path) {
		FavData.clearFavs(getActivity(), path);
		RecentData.clearRecent(getActivity(), path);
		// Needs the FolderDetailFragment target that newInstance sets; its close() dismisses the
		// details dialog and refreshes the list.
		FolderDetailFragment frag = (FolderDetailFragment) getTargetFragment();
		frag.close();
	}
}
