/*
 * Extracts a zip archive, named by the launching intent's URI path, into the folder that holds it.
 * init records the archive and shows its name; a button click runs extractZip, signals AppData
 * that settings changed, and finishes. extractZip checks every entry name with isInsideDir first,
 * so one bad entry aborts the whole extraction.
 */
package com.obvidex.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obvidex.filemanager.appdata.AppData;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class ZipExtractorActivity extends Activity {
	private TextView tvFileData;
	private Button btnExtract;
	private File archive;

	/**
	 * Runs on the UI thread, so the screen waits until extraction completes.
	 */
	final View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Perform extraction operation
			extractZip(archive);

			// Notify entire app of settings having changed
			AppData.settingsChanged();

			// Close activity
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zipextractor);

		tvFileData = (TextView) findViewById(R.id.tvFileData);
		btnExtract = (Button) findViewById(R.id.btnExtract);
		btnExtract.setOnClickListener(btnClickListener);

		init();
	}

	private void init() {
		Intent i = getIntent();
		Uri uri = i.getData();
		// We are only interested in local files
		archive = new File(uri.getPath());

		tvFileData.setText(getString(R.string.lbl_extract) + " "
				+ archive.getName());
	}

	private void extractZip(File f) {
		int msgid = R.string.lbl_extract_success;
		try {
			ZipFile zipFile = new ZipFile(f);
			File destDir = f.getAbsoluteFile().getParentFile();
			List<?> headers = zipFile.getFileHeaders();
			// A null header list skips the check, and extractAll still runs.
			if (headers != null) {
				for (Object o : headers) {
					FileHeader header = (FileHeader) o;
					if (!isInsideDir(destDir, header.getFileName())) {
						throw new ZipException("Invalid entry: "
								+ header.getFileName());
					}
				}
			}
			zipFile.extractAll(f.getParent());
		} catch (ZipException e) {
			tvFileData.setText(getString(R.string.lbl_err_extract));
			btnExtract.setEnabled(false);
			msgid = R.string.lbl_extract_failure;
		}
		Toast.makeText(getApplicationContext(), msgid, Toast.LENGTH_SHORT)
				.show();
	}

	private static boolean isInsideDir(File dir, String entryName) {
		if (dir == null || entryName == null) {
			return false;
		}
		try {
			// Canonical paths resolve ".." and symlinks; for example, dir /sdcard/Download with
			// entry "../x" gives /sdcard/x, which fails the prefix test.
			String basePath = dir.getCanonicalPath();
			String targetPath = new File(dir, entryName).getCanonicalPath();
			// The appended separator stops a sibling such as /sdcard/Downloads from passing as
			// inside /sdcard/Download.
			return targetPath.equals(basePath)
					|| targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
