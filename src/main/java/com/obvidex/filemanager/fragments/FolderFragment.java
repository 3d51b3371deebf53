/*
 * Fills a ListView from one source chosen by the ROOT_FILE argument: a directory path, or the
 * ROOT_STARRED or ROOT_RECENT markers for the saved favourite and recent paths. Each refresh
 * builds a new FolderAdapter, switches between the list and an empty layout, and sets the activity
 * title and action-bar subtitle. Tapping a folder pushes a new FolderFragment for it onto the back
 * stack; tapping a file opens it with a viewer and records it as recent. Showing or opening a
 * folder also stores it as the move destination in AppData.MoveOp, and onResume rebuilds the list
 * when AppData reports changed settings.
 */
package com.obvidex.filemanager.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvidex.filemanager.R;
import com.obvidex.filemanager.adapters.FolderAdapter;
import com.obvidex.filemanager.appdata.AppData;
import com.obvidex.filemanager.appdata.DrawerData;
import com.obvidex.filemanager.appdata.FavData;
import com.obvidex.filemanager.appdata.RecentData;
import com.obvidex.filemanager.holders.FileHolder;
import com.obvidex.filemanager.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderFragment extends Fragment {
	private FolderAdapter mFolderAdapter;
	public static final String ROOT_FILE = "root_file";
	public static final String ROOT_STARRED = "root_starred";
	public static final String ROOT_RECENT = "root_recent";
	private ListView lstMain;
	private String sTitle;
	private String sPath;
	private RelativeLayout rlt_empty;

	@Override
	public void onResume() {
		super.onResume();
		// The first build happens in onCreateView; this catches changes made while the fragment
		// was paused, such as lists cleared in settings.
		if (AppData.isSettingsChanged()) {
			refreshFolderList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_folder, container, false);
		rlt_empty = (RelativeLayout) v.findViewById(R.id.rlt_empty_folder);
		lstMain = (ListView) v.findViewById(R.id.lst_main);
		// Runs on every view creation, including when the fragment comes back from the back stack
		// and its view is rebuilt.
		refreshFolderList();
		return v;
	}

	private void showFolder(File f) {
		FolderFragment frag = new FolderFragment();
		Bundle b = new Bundle();
		// The child fragment gets an absolute path, so its refresh takes the directory branch.
		b.putString(ROOT_FILE, f.getAbsolutePath());
		frag.setArguments(b);
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.setCustomAnimations(R.animator.enter, R.animator.exit,
				R.animator.enter, R.animator.exit);
		transaction.replace(R.id.content_frame_folder, frag);
		// Adding to the back stack makes Back return to the previous folder.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	private void showFile(File f) {
		String mimetype = Util.getMimeType(f);
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f), mimetype);
		// MATCH_DEFAULT_ONLY counts only activities that accept the default category for this view
		// intent.
		List<ResolveInfo> apps = getActivity().getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (apps.size() > 0)
			startActivity(intent);
		else {
			// Falls back to a system chooser when no default handler matched.
			startActivity(Intent.createChooser(intent, "CHOOSE.."));
		}
	}

	private void refreshFolderList() {
		Bundle b = getArguments();
		String rootFile = b.getString(ROOT_FILE);
		// Only the two marker strings are special; any other value is treated as a directory path.
		if (rootFile.contentEquals(ROOT_STARRED)) {
			refreshStarred();
		} else if (rootFile.contentEquals(ROOT_RECENT)) {
			refreshRecent();
		} else {
			refreshFolderListDetails(rootFile);
		}
		// Through the activity's setTitle, so the title comes back when the drawer closes.
		getActivity().setTitle(sTitle);
		// The subtitle is the folder's path, or a description string for the starred and recent
		// views.
		getActivity().getActionBar().setSubtitle(sPath);
	}

	private void refreshStarred() {
		ArrayList<String> cache = FavData
				.getFavCache(getActivity().getApplicationContext());
		// With an empty cache the empty layout is shown; the earlier adapter stays attached but
		// hidden.
		if (cache.size() == 0) {
			rlt_empty.setVisibility(View.VISIBLE);
			lstMain.setVisibility(View.GONE);
		} else {
			mFolderAdapter = new FolderAdapter(getActivity()
					.getLayoutInflater(), getFragmentManager(),
					FolderFragment.this, getFilesFromCache(cache));
			lstMain.setAdapter(mFolderAdapter);
			lstMain.setOnItemClickListener(lstMainItemClickListener);
			rlt_empty.setVisibility(View.GONE);
			lstMain.setVisibility(View.VISIBLE);
		}
		sTitle = getString(R.string.lbl_drawer_starred);
		sPath = getString(R.string.lbl_drawer_starred_desc);
	}
	
	/**
	 * Turns stored paths into File objects in the same order, without checking that they still
	 * exist.
	 */
	private File[] getFilesFromCache(ArrayList<String> cache){
		File[] files=new File[cache.size()];
		for (int i = 0; i < cache.size(); i++) {
			files[i] = new File(cache.get(i));
		}		
		return files;
	}

	private void refreshRecent() {
		ArrayList<String> cache = RecentData.getRecentCache(getActivity()
				.getApplicationContext());
		if (cache.size() == 0) {
			rlt_empty.setVisibility(View.VISIBLE);
			lstMain.setVisibility(View.GONE);
		} else {
			mFolderAdapter = new FolderAdapter(getActivity()
					.getLayoutInflater(), getFragmentManager(),
					FolderFragment.this, getFilesFromCache(cache),true);
			lstMain.setAdapter(mFolderAdapter);
			lstMain.setOnItemClickListener(lstMainItemClickListener);
			rlt_empty.setVisibility(View.GONE);
			lstMain.setVisibility(View.VISIBLE);
		}
		sTitle = getString(R.string.lbl_drawer_recent);
		sPath = getString(R.string.lbl_drawer_recent_desc);
	}
	
	private void refreshFolderListDetails(String rootFile){
		File rootFolder = new File(rootFile);
		// list() is null when the path is not a readable directory, so missing or unreadable
		// folders show the empty layout just like empty ones.
		if (rootFolder.list() == null || rootFolder.list().length == 0) {
			rlt_empty.setVisibility(View.VISIBLE);
			lstMain.setVisibility(View.GONE);
		} else {
			mFolderAdapter = new FolderAdapter(getActivity()
					.getLayoutInflater(), getFragmentManager(),
					FolderFragment.this, rootFolder);
			lstMain.setAdapter(mFolderAdapter);
			lstMain.setOnItemClickListener(lstMainItemClickListener);
			rlt_empty.setVisibility(View.GONE);
			lstMain.setVisibility(View.VISIBLE);
		}

		// Example: /storage/emulated/0 has the name 0, so it is titled with drawer entry 0's title
		// instead of the bare 0.
		if (rootFolder.getName().equals("0")) {
			sTitle = DrawerData.getTitle(getActivity(), 0);
		} else {
			sTitle = rootFolder.getName();
		}
		sPath = rootFolder.getAbsolutePath();
		// Whichever folder is on screen becomes the current move destination.
		AppData.MoveOp.setMoveTo(getActivity(),rootFile);
	}

	/**
	 * Lets dialogs such as CreateNewFragment and FolderDetailFragment rebuild the list after they
	 * change the file system.
	 */
	public void refresh() {
		refreshFolderList();
	}

	final AdapterView.OnItemClickListener lstMainItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int pos,
				long id) {
			// Each row's tag must be a FileHolder for this cast.
			FileHolder holder = (FileHolder) v.getTag();
			// Rows whose holder has no file do nothing on tap.
			if (holder.mFile != null) {
				if (holder.mFile.isDirectory()) {
					// A directory whose listing is null, such as one without read access, gets a
					// toast instead of navigation.
					if (holder.mFile.list() == null) {
						Toast.makeText(getActivity(),"Unable to open a directory",Toast.LENGTH_SHORT).show();
					}else{
						showFolder(holder.mFile);
						AppData.MoveOp.setMoveTo(getActivity(),holder.mFile.getAbsolutePath());
					}
				} else {
					showFile(holder.mFile);
					// Only files are recorded as recent, after the view intent has been started.
					RecentData.saveRecent(getActivity()
							.getApplicationContext(), holder.mFile
							.getAbsolutePath());
				}
			}
		}
	};
}
