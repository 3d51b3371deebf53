package com.obvidex.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obvidex.filemanager.holders.FileHolder;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher intent and drives it through its own views, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected File root;
	protected RootFolderActivity activity;

	@Before
	public void setUpStorage() {
		root = Environment.getExternalStorageDirectory();
		root.mkdirs();
	}

	protected File file(File dir, String name, int bytes) throws IOException {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[bytes]);
		out.close();
		return f;
	}

	protected RootFolderActivity start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.obvidex.filemanager", RootFolderActivity.class.getName());
		activity = Robolectric.buildActivity(RootFolderActivity.class, launch).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected ListView list() {
		return (ListView) activity.findViewById(R.id.lst_main);
	}

	/** The labels and file names the folder list shows, in order. */
	protected List<String> rows() {
		List<String> rows = new ArrayList<String>();
		ListAdapter a = list().getAdapter();
		for (int i = 0; list().getVisibility() == View.VISIBLE && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			rows.add(o instanceof File ? ((File) o).getName() : (String) o);
		}
		return rows;
	}

	/** The real adapter's row for the named item. */
	protected View row(String name) {
		int pos = rows().indexOf(name);
		View v = list().getAdapter().getView(pos, null, list());
		if (pos < 0 || !((FileHolder) v.getTag()).mFile.getName().equals(name)) {
			throw new AssertionError("no row " + name + " in " + rows());
		}
		return v;
	}

	protected void tapRow(String name) {
		int pos = rows().indexOf(name);
		list().performItemClick(row(name), pos, pos);
		idle();
	}

	protected void tapDrawer(Activity a, int pos) {
		ListView drawer = (ListView) a.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
		idle();
	}
}
