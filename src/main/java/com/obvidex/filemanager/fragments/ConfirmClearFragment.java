/*
 * Asks the user to confirm clearing either the starred list or the recent list, chosen by the
 * string stored under KEY_CONFIRM. On OK it clears that store, refreshes the target
 * SettingsPreferenceFragment and flags settings as changed. It relies on arguments holding
 * KEY_CONFIRM and on a target of that fragment type.
 */
package com.obvidex.filemanager.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obvidex.filemanager.R;
import com.obvidex.filemanager.appdata.AppData;
import com.obvidex.filemanager.appdata.FavData;
import com.obvidex.filemanager.appdata.RecentData;

public class ConfirmClearFragment extends DialogFragment {
	public static final String STARRED = "starred";
	public static final String RECENT = "recent";
	public static final String KEY_CONFIRM = "confirm_which";
	private String confirmOp;

	public ConfirmClearFragment() {
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		// Any non-null value other than STARRED, RECENT included, takes the recent-list path here
		// and again in okClickListener.
		confirmOp=getArguments().getString(KEY_CONFIRM);
		String msg;
		if (STARRED.contentEquals(confirmOp)) {
			msg = getString(R.string.pref_clear_favs_confirm);
		} else {
			msg = getString(R.string.pref_clear_recent_confirm);
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.pref_clear_favs_title)
				.setMessage(msg)
				.setPositiveButton(android.R.string.ok, okClickListener)
				.setNegativeButton(android.R.string.cancel, cancelClickListener)
				.create();
	}

	final DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (STARRED.contentEquals(confirmOp)){
				FavData.clearAll(getActivity().getApplicationContext());
			}else{
				RecentData.clearAll(getActivity().getApplicationContext());
			}
			// The caller must have set a SettingsPreferenceFragment as the target, or this cast
			// throws.
			SettingsPreferenceFragment frag = (SettingsPreferenceFragment) getTargetFragment();
			frag.refreshClearCache();
			// Flagging the change makes FolderFragment.onResume rebuild its list, so a cleared
			// starred or recent view updates when shown again.
			AppData.settingsChanged();
			dismiss();
		}
	};

	final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dismiss();
		}
	};
}
