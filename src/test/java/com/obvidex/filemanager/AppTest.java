package com.obvidex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvidex.filemanager.appdata.AppData;
import com.obvidex.filemanager.appdata.DrawerData;

import com.obvidex.filemanager.holders.FileHolder;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app from its launcher intent and drives it through its own views, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected File root;
	protected RootFolderActivity activity;
	protected ActivityController<RootFolderActivity> controller;

	@Before
	public void setUpStorage() {
		root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		// Static caches live for the process; each test is a fresh start with its own storage.
		for (String cache : new String[] { "rootCache", "titleCache" }) {
			try {
				java.lang.reflect.Field f = DrawerData.class.getDeclaredField(cache);
				f.setAccessible(true);
				((List<?>) f.get(null)).clear();
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		AppData.isSettingsChanged();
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
		controller = Robolectric.buildActivity(RootFolderActivity.class, launch).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	/** Runs what is due, fragment animations included. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
	}

	protected ListView list() {
		return (ListView) activity.getFragmentManager().findFragmentById(R.id.content_frame_folder)
				.getView().findViewById(R.id.lst_main);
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
		if (pos < 0) {
			throw new AssertionError("no row " + name + " in " + rows());
		}
		View v = list().getAdapter().getView(pos, null, list());
		assertEquals(name, ((FileHolder) v.getTag()).mFile.getName());
		return v;
	}

	protected void tapRow(String name) {
		int pos = rows().indexOf(name);
		list().performItemClick(row(name), pos, pos);
		idle();
	}

	/** The intent a chooser wraps, or the intent itself when no chooser was needed. */
	protected static Intent target(Intent i) {
		return Intent.ACTION_CHOOSER.equals(i.getAction()) ? (Intent) i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
	}

	/** Opens the details dialog through the row's detail button. */
	protected Dialog details(String name) {
		row(name).findViewById(R.id.imgbtn_main_item_detail).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	protected static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	protected static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Types into the latest dialog's name field and presses OK. */
	protected static void enterName(String name) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.edt_itemop_rename)).setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected void menu(int id) {
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(id));
		idle();
	}

	protected boolean menuShows(int id) {
		activity.invalidateOptionsMenu();
		idle();
		return shadowOf(activity).getOptionsMenu().findItem(id).isVisible();
	}

	/** Opens or closes the drawer and lets it settle, so its listener fires. */
	protected void settleDrawer() {
		DrawerLayout d = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		d.computeScroll();
		d.computeScroll();
		ShadowLooper.idleMainLooper();
	}

	protected void tapDrawer(int pos) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
		idle();
	}
}
