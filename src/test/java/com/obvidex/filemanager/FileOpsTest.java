/*
 * Exercises file operations through the same controls a user touches: tapping a row, the details
 * dialog opened from a row's button, the options menu and the name dialog. Viewing, creating
 * folders, details, sharing, renaming, removing, moving with paste and starring are each covered.
 * Several tests also check that the starred list (FavData) and the recent list (RecentData) follow
 * a path when it is renamed, moved or removed, and stay unchanged when the operation fails.
 * Refusals are checked through the text of the latest toast, so each refused input is asserted
 * before the next one is typed.
 */
package com.obvidex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.obvidex.filemanager.appdata.FavData;
import com.obvidex.filemanager.appdata.RecentData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class FileOpsTest extends AppTest {

	@Test
	public void tappingFileViewsItWithItsTypeAndAddsItToRecent() throws Exception {
		File f = file(root, "notes.txt", 3);
		start();
		tapRow("notes.txt");
		Intent view = target(shadowOf(activity).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(f), view.getData());
		// The expected type comes from the ".txt" extension.
		assertEquals("text/plain", view.getType());
		// Opening a file is expected to record exactly its absolute path as the only recent item.
		assertEquals(Collections.singletonList(f.getAbsolutePath()), RecentData.getRecentCache(activity));
	}

	@Test
	public void newFolderIsCreatedAndEmptyOrExistingNameRefused() throws Exception {
		new File(root, "old").mkdir();
		start();
		menu(R.id.action_folder_new);
		// An empty name is refused with a toast and no folder is made; the same dialog is then
		// reused for the next attempt.
		enterName("");
		assertEquals(activity.getString(R.string.info_foldernew_new), ShadowToast.getTextOfLatestToast());
		enterName("old");
		// The refusal for an existing name is prefixed with the name and a colon.
		assertEquals("old:" + activity.getString(R.string.info_foldernew_exists), ShadowToast.getTextOfLatestToast());
		enterName("fresh");
		assertTrue(new File(root, "fresh").isDirectory());
		// The new folder shows up in the list at once, in name order.
		assertEquals(Arrays.asList("Folders", "fresh", "old"), rows());
	}

	@Test
	public void detailsShowNameKindLocationDateAndSize() throws Exception {
		file(root, "data.bin", 2048);
		start();
		Dialog d = details("data.bin");
		assertEquals("data.bin", text(d, R.id.itemop_lbl_fname));
		assertEquals(activity.getString(R.string.lbl_file), text(d, R.id.lbl_itemop_kind));
		assertEquals(root.getAbsolutePath(), text(d, R.id.lbl_itemop_location));
		assertFalse(text(d, R.id.lbl_itemop_modified).isEmpty());
		// 2048 bytes divided by 1024 gives 2, shown as "2 KB"; UtilTest covers where the unit
		// switches.
		assertEquals("2 KB", text(d, R.id.lbl_itemop_size));
	}

	@Test
	public void shareSendsTheFileStreamWithItsType() throws Exception {
		File f = file(root, "pic.png", 1);
		start();
		click(details("pic.png"), R.id.lbl_itemop_share);
		Intent send = target(shadowOf(activity).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The shared stream is the file's own file URI, and its type comes from the ".png"
		// extension.
		assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void renameMovesStarAndRecentAndRefusesEmptyOrExistingName() throws Exception {
		File f = file(root, "a.txt", 1);
		file(root, "taken.txt", 1);
		// Starred before the app starts, through the application context, so the star is already
		// stored when the list loads.
		FavData.saveFavs(RuntimeEnvironment.getApplication(), f.getAbsolutePath());
		start();
		// Opening the file first puts it in the recent list, so the rename can be checked to move
		// that entry too.
		tapRow("a.txt");
		click(details("a.txt"), R.id.lbl_itemop_rename);
		// The rename field starts with the current name.
		assertEquals("a.txt", text(ShadowDialog.getLatestDialog(), R.id.edt_itemop_rename));
		enterName("");
		assertEquals(activity.getString(R.string.info_rename_empty), ShadowToast.getTextOfLatestToast());
		enterName("taken.txt");
		assertEquals(activity.getString(R.string.info_filefolder_exists), ShadowToast.getTextOfLatestToast());
		// A refused rename leaves the original file in place.
		assertTrue(f.exists());
		enterName("b.txt");
		String b = new File(root, "b.txt").getAbsolutePath();
		assertFalse(f.exists());
		assertEquals(Arrays.asList("Files", "b.txt", "taken.txt"), rows());
		// Both lists now hold only the new path, and the old path is gone.
		assertEquals(Collections.singletonList(b), FavData.getFavCache(activity));
		assertEquals(Collections.singletonList(b), RecentData.getRecentCache(activity));
	}

	@Test
	public void removeDeletesRecursivelyAndDropsStarAndRecent() throws Exception {
		File dir = new File(root, "dir");
		file(new File(dir, "sub"), "x.txt", 1);
		file(root, "keep.txt", 1);
		start();
		// A folder with a nested subfolder checks that removal is recursive and not just a delete
		// of an empty directory.
		Dialog d = details("dir");
		((CheckBox) d.findViewById(R.id.lbl_itemop_star)).setChecked(true);
		RecentData.saveRecent(activity, dir.getAbsolutePath());
		// Remove asks for confirmation first; ok() presses its positive button.
		click(d, R.id.lbl_itemop_remove);
		ok();
		assertFalse(dir.exists());
		// The details dialog is expected to close once its item is gone.
		assertFalse(d.isShowing());
		// With no folders left, the "Folders" label disappears too.
		assertEquals(Arrays.asList("Files", "keep.txt"), rows());
		assertTrue(FavData.getFavCache(activity).isEmpty());
		assertTrue(RecentData.getRecentCache(activity).isEmpty());
	}

	@Test
	public void moveThenPasteMovesFolderWithStarAndRecent() throws Exception {
		File dir = new File(root, "dir");
		file(dir, "x.txt", 1);
		new File(root, "dest").mkdir();
		start();
		// Paste stays hidden until an item has been picked for a move.
		assertFalse(menuShows(R.id.action_folder_paste));
		Dialog d = details("dir");
		((CheckBox) d.findViewById(R.id.lbl_itemop_star)).setChecked(true);
		RecentData.saveRecent(activity, dir.getAbsolutePath());
		// Picking move only marks the folder for pasting, so paste becomes visible.
		click(d, R.id.lbl_itemop_move);
		assertTrue(menuShows(R.id.action_folder_paste));
		// The target folder is opened before pasting, and the paste goes into the folder currently
		// shown.
		tapRow("dest");
		menu(R.id.action_folder_paste);
		File moved = new File(root, "dest/dir");
		assertTrue(new File(moved, "x.txt").exists());
		assertFalse(dir.exists());
		// The list now shows the contents of "dest".
		assertEquals(Arrays.asList("Folders", "dir"), rows());
		assertEquals(Collections.singletonList(moved.getAbsolutePath()), FavData.getFavCache(activity));
		assertEquals(Collections.singletonList(moved.getAbsolutePath()), RecentData.getRecentCache(activity));
		// After a successful paste nothing is pending, so paste is hidden again.
		assertFalse(menuShows(R.id.action_folder_paste));
	}

	@Test
	public void pasteIntoItsOwnSubfolderFailsWithToastAndKeepsStarAndRecent() throws Exception {
		File dir = new File(root, "dir");
		new File(dir, "sub").mkdirs();
		FavData.saveFavs(RuntimeEnvironment.getApplication(), dir.getAbsolutePath());
		RecentData.saveRecent(RuntimeEnvironment.getApplication(), dir.getAbsolutePath());
		start();
		click(details("dir"), R.id.lbl_itemop_move);
		// Navigates into the folder that is being moved, down to its child, which becomes the
		// paste target.
		tapRow("dir");
		tapRow("sub");
		menu(R.id.action_folder_paste);
		assertEquals(activity.getString(R.string.info_move_failure), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(dir, "sub").isDirectory());
		assertEquals(Collections.singletonList(dir.getAbsolutePath()), FavData.getFavCache(activity));
		assertEquals(Collections.singletonList(dir.getAbsolutePath()), RecentData.getRecentCache(activity));
	}

	@Test
	public void pasteRefusesExistingNameAndIsHiddenInStarredAndRecent() throws Exception {
		File f = file(root, "a.txt", 1);
		file(root, "dest/a.txt", 2);
		start();
		click(details("a.txt"), R.id.lbl_itemop_move);
		tapRow("dest");
		menu(R.id.action_folder_paste);
		assertEquals(activity.getString(R.string.info_filefolder_exists), ShadowToast.getTextOfLatestToast());
		assertTrue(f.exists());
		assertEquals(2, new File(root, "dest/a.txt").length());
		// The starred and recent lists hide paste, and starred hides new folder as well; the
		// pending move survives these switches, because paste returns at drawer entry 0.
		tapDrawer(8);
		assertFalse(menuShows(R.id.action_folder_paste));
		assertFalse(menuShows(R.id.action_folder_new));
		tapDrawer(9);
		assertFalse(menuShows(R.id.action_folder_paste));
		tapDrawer(0);
		assertTrue(menuShows(R.id.action_folder_paste));
	}

	@Test
	public void starCheckboxStarsAndUnstarsAndStarredListShowsIt() throws Exception {
		File f = file(root, "a.txt", 1);
		file(root, "b.txt", 1);
		start();
		Dialog d = details("a.txt");
		((CheckBox) d.findViewById(R.id.lbl_itemop_star)).performClick();
		assertTrue(FavData.isFav(activity, f.getAbsolutePath()));
		// The dialog is dismissed so that the next details() opens a fresh dialog for the starred
		// list.
		d.dismiss();
		tapDrawer(8);
		// Only the starred file is listed, so "b.txt" is left out.
		assertEquals(Arrays.asList("Files", "a.txt"), rows());
		d = details("a.txt");
		// The checkbox reflects the stored star when the dialog opens.
		assertTrue(((CheckBox) d.findViewById(R.id.lbl_itemop_star)).isChecked());
		((CheckBox) d.findViewById(R.id.lbl_itemop_star)).performClick();
		assertFalse(FavData.isFav(activity, f.getAbsolutePath()));
	}
}
