/*
 * Shows a dialog with the app name and the installed version name, with an OK button that
 * dismisses it.
 */
package com.obvidex.filemanager.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.obvidex.filemanager.R;

public class AboutFragment extends DialogFragment {
	final DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dismiss();
		}
	};

	public AboutFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Stays empty if the package lookup throws, so the message then ends with the label and a
		// tab.
		String version = "";
		try {
			PackageInfo pInfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
		}

		// The label and the version are joined by a tab character rather than a space.
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.app_name)
				.setMessage(
						getString(R.string.lbl_about_version) + "\t" + version)
				.setPositiveButton(android.R.string.ok, okClickListener)
				.create();
	}
}
