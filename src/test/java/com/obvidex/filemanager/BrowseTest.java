/*
 * Checks folder browsing the way a user meets it, through the AppTest helpers. Each test creates
 * its folders and files under the storage root and then calls start(), so the first listing
 * already holds them. The tests then compare the rows, the action bar title and subtitle, the
 * drawer targets, the back handling and the sort orders against the expected values. Lists from
 * rows() include the "Folders" and "Files" section labels, and a label is absent when its section
 * has no items.
 */
package com.obvidex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.obvidex.filemanager.appdata.AppData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class BrowseTest extends AppTest {

	@Test
	public void startListsFoldersThenFilesOfStorageRoot() throws Exception {
		new File(root, "beta").mkdir();
		new File(root, "alpha").mkdir();
		file(root, "b.txt", 1);
		file(root, "a.txt", 1);
		start();
		// "beta" is made before "alpha" and "b.txt" before "a.txt", so this order shows the list
		// sorts by name and does not follow creation order.
		assertEquals(Arrays.asList("Folders", "alpha", "beta", "Files", "a.txt", "b.txt"), rows());
		// The ad banner is expected to be attached under the tag "adfragment".
		assertTrue(activity.getFragmentManager().findFragmentByTag("adfragment") != null);
		assertEquals(root.getAbsolutePath(), activity.getActionBar().getSubtitle());
	}

	@Test
	public void folderOpensBackReturnsEmptyShowsEmptyViewAndBackTwiceExits() throws Exception {
		File docs = new File(root, "docs");
		file(docs, "x.txt", 1);
		new File(root, "empty").mkdir();
		start();
		tapRow("docs");
		assertEquals(Arrays.asList("Files", "x.txt"), rows());
		assertEquals("docs", activity.getActionBar().getTitle());
		assertEquals(docs.getAbsolutePath(), activity.getActionBar().getSubtitle());
		// Robolectric's Activity.onBackPressed only finishes; the framework's pops the back stack.
		assertTrue(activity.getFragmentManager().popBackStackImmediate());
		// Lets the restored fragment's view come back before rows() reads the list.
		idle();
		assertEquals(Arrays.asList("Folders", "docs", "empty"), rows());
		tapRow("empty");
		// An empty folder hides the list and shows a sibling empty view, found through the list's
		// parent.
		assertEquals(View.VISIBLE, ((View) list().getParent()).findViewById(R.id.rlt_empty_folder).getVisibility());
		assertEquals(View.GONE, list().getVisibility());
		// Returns to the root folder so the next back press reaches the activity instead of the
		// fragment back stack.
		activity.getFragmentManager().popBackStackImmediate();
		// The first back at the root only warns with a toast and leaves the activity running; the
		// second one finishes it.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.info_exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void drawerOpensFoldersListsSettingsAndFeedback() {
		start();
		// Drawer entries are addressed by position: 1 opens the public Downloads folder, 7 leaves
		// the title "Download", 8 opens starred, 9 opens recent, 11 opens settings and 12 sends
		// feedback mail.
		tapDrawer(1);
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				.getAbsolutePath(), activity.getActionBar().getSubtitle());
		tapDrawer(7);
		assertEquals("Download", activity.getActionBar().getTitle());
		tapDrawer(8);
		assertEquals(activity.getString(R.string.lbl_drawer_starred_desc), activity.getActionBar().getSubtitle());
		tapDrawer(9);
		assertEquals(activity.getString(R.string.lbl_drawer_recent_desc), activity.getActionBar().getSubtitle());
		tapDrawer(11);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		tapDrawer(12);
		// target() unwraps the mail intent in case it was sent through a chooser.
		Intent mail = target(shadowOf(activity).getNextStartedActivity());
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		// For a mailto URI the scheme-specific part is the address itself.
		assertEquals(activity.getString(R.string.lbl_dev_email), mail.getData().getSchemeSpecificPart());
	}

	@Test
	public void barKeepsListTitleAfterDrawerCloses() {
		start();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		drawer.openDrawer(GravityCompat.START);
		// settleDrawer() lets the drawer finish moving so its open and close callbacks fire as
		// they do on a device.
		settleDrawer();
		tapDrawer(8);
		settleDrawer();
		assertEquals(activity.getString(R.string.lbl_drawer_starred), activity.getActionBar().getTitle());
		drawer.openDrawer(GravityCompat.START);
		settleDrawer();
		tapDrawer(1);
		settleDrawer();
		assertEquals("Download", activity.getActionBar().getTitle());
	}

	@Test
	public void sortOrdersKeepFoldersFirst() throws Exception {
		File small = new File(root, "z-small");
		file(small, "f", 1);
		File big = new File(root, "a-big");
		file(big, "f", 100);
		file(root, "y-big.txt", 50).setLastModified(1000000000000L);
		file(root, "b-small.txt", 5).setLastModified(2000000000000L);
		// Folder times are set after their files are written, because writing a file into a folder
		// updates that folder's time.
		small.setLastModified(1000000000000L);
		big.setLastModified(2000000000000L);
		start();
		assertEquals(Arrays.asList("Folders", "a-big", "z-small", "Files", "b-small.txt", "y-big.txt"), rows());
		AppData.SortAll.setOrder(activity, "Size");
		// Pausing and resuming makes the list pick up the new order; with Size, z-small (1 byte)
		// now comes before a-big (100 bytes).
		controller.pause().resume();
		assertEquals(Arrays.asList("Folders", "z-small", "a-big", "Files", "b-small.txt", "y-big.txt"), rows());
		AppData.SortAll.setOrder(activity, "Last modified");
		controller.pause().resume();
		// With dates, z-small and y-big.txt carry the earlier stamp, so each of them moves ahead
		// of its partner.
		assertEquals(Arrays.asList("Folders", "z-small", "a-big", "Files", "y-big.txt", "b-small.txt"), rows());
	}
}
