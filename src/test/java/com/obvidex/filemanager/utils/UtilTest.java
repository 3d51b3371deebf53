/*
 * Checks the unit thresholds of Util.getSizeInText using files of exact lengths in a temporary
 * folder; passing several sizes builds a folder, whose total is what gets measured.
 */
package com.obvidex.filemanager.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;

public class UtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String sizeText(long... sizes) throws Exception {
		File dir = tmp.newFolder();
		for (int i = 0; i < sizes.length; i++) {
			RandomAccessFile f = new RandomAccessFile(new File(dir, "f" + i), "rw");
			f.setLength(sizes[i]);
			f.close();
		}
		// A single size measures the file itself, and more than one size measures the folder.
		return Util.getSizeInText(sizes.length == 1 ? new File(dir, "f0") : dir);
	}

	@Test
	public void sizeTextSwitchesUnitAbove1024() throws Exception {
		// Exactly 1024 bytes stays in bytes, as "1024.0 B", and 1025 switches to "1 KB". 1048576
		// bytes gives "1024 KB", and 1000 plus 536 gives 1536 bytes, or "1.5 KB".
		assertEquals("1024.0 B", sizeText(1024));
		assertEquals("1 KB", sizeText(1025));
		assertEquals("1024 KB", sizeText(1024 * 1024));
		assertEquals("1 MB", sizeText(1024 * 1024 + 1));
		assertEquals("1.5 KB", sizeText(1000, 536));
	}
}
