/*
 * Shows a details dialog for one file or folder (kind, parent location, modified date, size) with
 * actions to share, rename, remove, move and star it. getInstance stores the path in the arguments
 * and the calling FolderFragment as the target, and onAttach takes the host activity as the
 * InitiateMoveInterface callback. Rename and remove open child dialogs targeted at this fragment;
 * RemoveFragment ends by calling close(), which dismisses this dialog and refreshes the parent
 * list. Move records the path in AppData.MoveOp and asks the activity to refresh its menu, while
 * the star box writes straight to FavData.
 */
package com.obvidex.filemanager.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obvidex.filemanager.R;
import com.obvidex.filemanager.appdata.AppData;
import com.obvidex.filemanager.appdata.FavData;
import com.obvidex.filemanager.interfaces.InitiateMoveInterface;
import com.obvidex.filemanager.utils.Util;

import java.io.File;

public class FolderDetailFragment extends DialogFragment {
	public static final String TAG_FOLDERDETAIL = "itemop";
	private TextView tvFName, tvKind, tvModified, tvSize, tvLocation, tvShare,
			tvMove, tvRename, tvRemove;
	private CheckBox chkStar;
	private File mFile;
	private InitiateMoveInterface callback;

	public static FolderDetailFragment getInstance(FolderFragment parentFrag,
			String strFile) {
		FolderDetailFragment frag = new FolderDetailFragment();
		// The target set here is what close() later casts to FolderFragment.
		frag.setTargetFragment(parentFrag, 101);
		Bundle b = new Bundle();
		b.putString(TAG_FOLDERDETAIL, strFile);
		frag.setArguments(b);
		return frag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement InitiateMoveInterface makes this cast throw when
		// the dialog attaches.
		callback = (InitiateMoveInterface) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.fragment_folderdetail, null);
		String fpath = getArguments().getString(TAG_FOLDERDETAIL);
		mFile = new File(fpath);
		tvFName = (TextView) v.findViewById(R.id.itemop_lbl_fname);
		tvFName.setText(mFile.getName());
		tvKind = (TextView) v.findViewById(R.id.lbl_itemop_kind);
		tvLocation = (TextView) v.findViewById(R.id.lbl_itemop_location);
		tvSize = (TextView) v.findViewById(R.id.lbl_itemop_size);
		tvModified = (TextView) v.findViewById(R.id.lbl_itemop_modified);
		tvShare = (TextView) v.findViewById(R.id.lbl_itemop_share);
		chkStar = (CheckBox) v.findViewById(R.id.lbl_itemop_star);
		tvMove = (TextView) v.findViewById(R.id.lbl_itemop_move);
		tvRename = (TextView) v.findViewById(R.id.lbl_itemop_rename);
		tvRemove = (TextView) v.findViewById(R.id.lbl_itemop_remove);
		initOpDetails();
		tvShare.setOnClickListener(shareOnClickListener);
		tvRename.setOnClickListener(renameOnClickListener);
		tvRemove.setOnClickListener(removeClickListener);
		tvMove.setOnClickListener(moveClickListener);
		// The listener is attached before initStar, so when initStar checks the box for an already
		// starred item, FavData.saveFavs is called again with the same path.
		chkStar.setOnCheckedChangeListener(starChangeListener);
		initStar();

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.app_name).setView(v).create();
	}

	final View.OnClickListener shareOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Sends the file as a stream, typed with its guessed MIME type, through a chooser
			// titled with send_to.
			String mimetype = Util.getMimeType(mFile);
			Intent i = new Intent();
			i.setAction(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
			i.setType(mimetype);

			startActivity(Intent.createChooser(i,
					getResources().getText(R.string.send_to)));
		}
	};
	final View.OnClickListener renameOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// This fragment, not FolderFragment, becomes the rename dialog's target.
			RenameFragment frag = RenameFragment.newInstance(
					FolderDetailFragment.this, mFile.getAbsolutePath());
			frag.show(getFragmentManager(), RenameFragment.TAG_RENAMEFILE);
		}
	};
	final View.OnClickListener removeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			RemoveFragment frag = RemoveFragment.newInstance(
					FolderDetailFragment.this, mFile.getAbsolutePath());
			frag.show(getFragmentManager(), RemoveFragment.TAG_REMOVEFILE);
		}
	};
	final View.OnClickListener moveClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Stores this item's absolute path as the one to move; FolderFragment keeps the
			// destination updated with setMoveTo as folders are browsed.
			AppData.MoveOp.setSelectFile(getActivity().getApplicationContext(),
					mFile.getAbsolutePath());
			Toast.makeText(getActivity(), R.string.info_move_msg,
					Toast.LENGTH_SHORT).show();
			// Lets the host activity update its menu for the pending move before this dialog
			// closes.
			callback.refreshMenuForMove();
			dismiss();
		}
	};
	final CompoundButton.OnCheckedChangeListener starChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each toggle writes to FavData at once; closing the dialog does not undo it.
			if (isChecked) {
				FavData.saveFavs(getActivity().getApplicationContext(),
						mFile.getAbsolutePath());
			} else {
				FavData.clearFavs(getActivity().getApplicationContext(),
						mFile.getAbsolutePath());
			}
		}
	};

	private void initOpDetails() {
		String strFile;
		// Anything that is not a directory, including a path that no longer exists, is labelled as
		// a file.
		if (mFile.isDirectory()) {
			strFile = getString(R.string.lbl_folder);
		} else {
			strFile = getString(R.string.lbl_file);
		}
		tvKind.setText(strFile);
		tvLocation.setText(mFile.getParent());
		tvModified.setText(Util.getDateAsString(mFile.lastModified()));
		tvSize.setText(Util.getSizeInText(mFile));
	}

	private void initStar() {
		boolean bStar = FavData.isFav(getActivity().getApplicationContext(),
				mFile.getAbsolutePath());
		chkStar.setChecked(bStar);
	}

	/**
	 * Called by RemoveFragment after a deletion: dismisses the details and refreshes the parent
	 * list so the removed entry disappears. Needs the FolderFragment target that getInstance sets.
	 */
	public void close() {
		dismiss();
		FolderFragment frag = (FolderFragment) getTargetFragment();
		frag.refresh();
	}
}
