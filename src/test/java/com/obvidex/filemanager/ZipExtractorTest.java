/*
 * Checks zip extraction end to end. A tapped ".zip" row must resolve to ZipExtractorActivity,
 * which shows "Extract" with the archive name and unpacks beside the archive. An archive with an
 * entry that points outside that folder must extract nothing and show an error.
 */
package com.obvidex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipExtractorTest extends AppTest {

	/**
	 * Each entry's content is its own name in UTF-8, and the archive is written into the storage
	 * root.
	 */
	private File zip(String name, String... entries) throws Exception {
		File f = new File(root, name);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
		for (String e : entries) {
			out.putNextEntry(new ZipEntry(e));
			out.write(e.getBytes("UTF-8"));
			out.closeEntry();
		}
		out.close();
		return f;
	}

	@Test
	public void tappedZipOpensExtractorThatUnpacksBesideIt() throws Exception {
		zip("arc.zip", "inner/x.txt");
		start();
		tapRow("arc.zip");
		// The started intent is resolved through the package manager to learn which activity
		// handles it, and that activity is then built by hand.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZipExtractorActivity.class.getName(), activity.getPackageManager()
				.resolveActivity(view, 0).activityInfo.name);
		ZipExtractorActivity z = Robolectric.buildActivity(ZipExtractorActivity.class, view).setup().get();
		assertEquals("Extract arc.zip", ((TextView) z.findViewById(R.id.tvFileData)).getText().toString());
		z.findViewById(R.id.btnExtract).performClick();
		assertTrue(z.isFinishing());
		// Entries are extracted relative to the archive's folder, so "inner/x.txt" lands under the
		// root.
		assertTrue(new File(root, "inner/x.txt").isFile());
		// Resuming refreshes the list so the new "inner" folder appears.
		controller.pause().resume();
		idle();
		assertEquals(Arrays.asList("Folders", "inner", "Files", "arc.zip"), rows());
	}

	@Test
	public void entryEscapingTheFolderFailsTheWholeArchive() throws Exception {
		// "ok.txt" comes before the escaping entry, so the check on it below shows that no earlier
		// entry is left behind after the failure.
		File f = zip("bad.zip", "ok.txt", "../evil.txt");
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/zip");
		ZipExtractorActivity z = Robolectric.buildActivity(ZipExtractorActivity.class, view).setup().get();
		z.findViewById(R.id.btnExtract).performClick();
		assertEquals(z.getString(R.string.lbl_err_extract), ((TextView) z.findViewById(R.id.tvFileData)).getText().toString());
		// After a failure the extract button stays disabled.
		assertFalse(z.findViewById(R.id.btnExtract).isEnabled());
		assertFalse(new File(root, "ok.txt").exists());
		assertFalse(new File(root.getParentFile(), "evil.txt").exists());
	}
}
