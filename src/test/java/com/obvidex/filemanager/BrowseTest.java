package com.obvidex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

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
		assertEquals(Arrays.asList("Folders", "alpha", "beta", "Files", "a.txt", "b.txt"), rows());
		assertTrue(activity.getFragmentManager().findFragmentByTag("adfragment") != null);
		assertEquals(root.getAbsolutePath(), activity.getActionBar().getSubtitle());
	}
}
