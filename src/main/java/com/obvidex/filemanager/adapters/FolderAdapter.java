/*
 * Shows the entries of one folder, or of a given file array, as rows: a folders label before the
 * directories and a files label before the plain files. Each constructor copies the array into
 * fileslist and then calls init. init sorts each group with the comparator picked from the stored
 * sort order, unless keepGivenOrder is set, and rebuilds fileslist with the labels. getView draws
 * a String item as a separator row and a File item as a file row. The detail button opens
 * FolderDetailFragment for the File held in that row's holder.
 */
package com.obvidex.filemanager.adapters;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvidex.filemanager.R;
import com.obvidex.filemanager.appdata.AppData;
import com.obvidex.filemanager.fragments.FolderDetailFragment;
import com.obvidex.filemanager.fragments.FolderFragment;
import com.obvidex.filemanager.holders.FileHolder;
import com.obvidex.filemanager.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FolderAdapter extends BaseAdapter {
	/*
	 * Data
	 */
	private LayoutInflater inflater;
	/**
	 * Strings appear only as group labels, each followed by at least one File. Under title order,
	 * directories b and A plus a file c.txt become [folders label, A, b, files label, c.txt].
	 */
	private ArrayList<Object> fileslist;	// contains file/folder item with separator text
	/**
	 * Even when true, rearrangeListAsFolderFiles still splits folders from files; only the two
	 * sorts are skipped.
	 */
	private boolean keepGivenOrder = false;		// when true, keep the given order without sorting
	private FragmentManager fragMgr;
	private FolderFragment parentFragment;
	
	// sort order
	final Comparator<File> fileTitleSorter = new Comparator<File>() {
		@Override
		public int compare(File lhs, File rhs) {
			// Names compare ignoring case, so a.txt and A.txt tie and keep their input order,
			// since Arrays.sort on objects is stable.
			return lhs.getName().compareToIgnoreCase(rhs.getName());
		};
	};
	
	final Comparator<File> fileLastModifiedSorter = new Comparator<File>() {
		@Override
		public int compare(File lhs, File rhs) {
			return Long.valueOf(lhs.lastModified()).compareTo(rhs.lastModified());
		};
	};

	final Comparator<File> fileSizeSorter = new Comparator<File>() {
		@Override
		public int compare(File lhs, File rhs) {
			// Both sides are measured on every comparison, so Util.getFileFolderSize runs many
			// times per file during one sort.
			return Long.valueOf(Util.getFileFolderSize(lhs)).compareTo(Util.getFileFolderSize(rhs));
		};
	};
	
	// shows the detail dialog for the item whose detail button was clicked
	final View.OnClickListener btnDetailClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The button's tag is the row's holder, so mFile is read at click time and matches the
			// file the reused row shows now.
			FileHolder holder = (FileHolder)v.getTag();
			FolderDetailFragment frag = FolderDetailFragment.getInstance(parentFragment, holder.mFile.getAbsolutePath());
			frag.show(fragMgr, FolderDetailFragment.TAG_FOLDERDETAIL);
		}
	};
	
	/*
	 * Constructor
	 */
	public FolderAdapter(LayoutInflater inflater, FragmentManager fragMgr, FolderFragment parentFragment, File folder) {
		this.fragMgr = fragMgr;
		this.parentFragment = parentFragment;
		this.keepGivenOrder = false;
		this.fileslist = new ArrayList<Object>(Arrays.asList(folder.listFiles()));
		init(inflater);
	}
	
	public FolderAdapter(LayoutInflater inflater, FragmentManager fragMgr, FolderFragment parentFragment, File[] files) {
		this.keepGivenOrder = false;
		this.fragMgr = fragMgr;
		this.parentFragment = parentFragment;
		this.fileslist = new ArrayList<Object>(Arrays.asList(files));
		init(inflater);
	}
	
	public FolderAdapter(LayoutInflater inflater, FragmentManager fragMgr, FolderFragment parentFragment, File[] files, boolean keepGivenOrder) {
		this.keepGivenOrder = keepGivenOrder;
		this.fragMgr = fragMgr;
		this.parentFragment = parentFragment;
		this.fileslist = new ArrayList<Object>(Arrays.asList(files));
		init(inflater);
	}
	
	/**
	 * The inflater is stored before rearranging because the rearrangement needs its context for
	 * the labels and the sort preference; constructors call this last so keepGivenOrder and
	 * fileslist are already set.
	 */
	private void init(LayoutInflater inflater) {
		this.inflater = inflater;
		rearrangeListAsFolderFiles();
	}

	@Override
	public int getCount() {
		return fileslist.size();
	}

	@Override
	public Object getItem(int pos) {
		return fileslist.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		FileHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.list_item_main, parent, false);
			holder = new FileHolder();
			holder.rltMainFile = (RelativeLayout)v.findViewById(R.id.rlt_main_file);
			holder.btnIcon = (ImageButton)v.findViewById(R.id.imgbtn_main_item_icon);
			holder.tvItemName = (TextView)v.findViewById(R.id.lbl_main_item_name);
			holder.tvLastModified = (TextView)v.findViewById(R.id.lbl_main_item_lastmodified);
			holder.btnDetail = (ImageButton)v.findViewById(R.id.imgbtn_main_item_detail);
			holder.tvSeparator = (TextView)v.findViewById(R.id.lbl_main_separator);
			v.setTag(holder);
			
			holder.btnDetail.setOnClickListener(btnDetailClickListener);
			// Tagging the button with the holder lets the one shared listener find the row's file
			// without knowing its position.
			holder.btnDetail.setTag(holder);
		} else {
			holder = (FileHolder)v.getTag();
		}

		Object o = getItem(pos);
		if (o instanceof String) {
			String strName = (String)o;
			holder.tvSeparator.setText(strName);
			holder.rltMainFile.setVisibility(View.GONE);
			holder.tvSeparator.setVisibility(View.VISIBLE);
			
			// IMPORTANT !!! IMPORTANT !!! IMPORTANT !!!
			holder.mFile = null;
		} else {
			File f = (File)o;
			holder.tvItemName.setText(f.getName());
			holder.tvLastModified.setText(new StringBuilder(inflater.getContext().getString(R.string.lbl_folder_modified)).append(Util.getDateAsString(f.lastModified())));
			// icon
			if (f.isDirectory())
				holder.btnIcon.setImageResource(R.drawable.ic_action_folder);
			else
				holder.btnIcon.setImageResource(R.drawable.ic_action_file);
			
			holder.tvSeparator.setVisibility(View.GONE);
			holder.rltMainFile.setVisibility(View.VISIBLE);
			
			// IMPORTANT !!! IMPORTANT !!! IMPORTANT !!!
			holder.mFile = f;
		}

		return v;
	}
	
	/**
	 * Rearrange default Folders first then Files 
	 * After that, sort them by current order
	 * A Folders label is added before the folders, and a Files label before the files, as separators
	 */
	private void rearrangeListAsFolderFiles() {
		// divide the list into 2 section, folders & files
		ArrayList<File> folderList = new ArrayList<File>();
		ArrayList<File> fileList = new ArrayList<File>();
		for (Object o : fileslist) {
			// The cast holds only while fileslist has no labels yet, so this may run once per
			// freshly copied list.
			File f = (File)o;
			if (f.isDirectory())
				folderList.add(f);
			else
				fileList.add(f);
		}
		
		// reconstruct folderlist and filelist
		File[] folders = folderList.toArray(new File[folderList.size()]);
		File[] files = fileList.toArray(new File[fileList.size()]);
		
		// sort them individually
		if (! keepGivenOrder) {
			Arrays.sort(folders, getCurrentSorter(inflater.getContext()));
			Arrays.sort(files, getCurrentSorter(inflater.getContext()));
		}
		
		// now put folder first then files
		Context c = inflater.getContext();
		fileslist.clear();
		// A group with no items gets no label, so an empty folder leaves fileslist empty and
		// getCount returns 0.
		if (folders.length > 0) {
			fileslist.add(c.getString(R.string.lbl_folders));
			fileslist.addAll(Arrays.asList(folders));
		}
		if (files.length > 0) {
			fileslist.add(c.getString(R.string.lbl_files));
			fileslist.addAll(Arrays.asList(files));
		}
	}
	
	private Comparator<File> getCurrentSorter(Context c) {
		Comparator<File> sorter;
		
		// isSortOrderTitle treats an unset preference as title. The final else covers a stored
		// value that matches none of the three entries.
		if (AppData.SortAll.isSortOrderTitle(c)) {
			sorter = fileTitleSorter;
		} else if (AppData.SortAll.isSortOrderLastModified(c)) {
			sorter = fileLastModifiedSorter;
		} else if (AppData.SortAll.isSortOrderSize(c)) {
			sorter = fileSizeSorter;
		} else {
			sorter = fileTitleSorter;
		}
		
		return sorter;
	}
	
}
