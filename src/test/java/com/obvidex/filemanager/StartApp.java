/*
 * Launches RootFolderActivity under Robolectric with a launcher intent and prints the title, the
 * subtitle, each drawer entry and each folder row, so the starting screen can be read in the test
 * output. It asserts nothing. Unlike AppTest, it neither clears the drawer caches nor creates any
 * files first.
 */
package com.obvidex.filemanager;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, the way the launcher does, and prints what the
 * screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.obvidex.filemanager", RootFolderActivity.class.getName());
		RootFolderActivity activity = Robolectric.buildActivity(RootFolderActivity.class, launch)
				.setup().get();
		System.out.println("Title:    " + activity.getActionBar().getTitle());
		System.out.println("Subtitle: " + activity.getActionBar().getSubtitle());
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			System.out.println("Drawer:   " + drawer.getAdapter().getItem(i));
		}
		ListView list = (ListView) activity.findViewById(R.id.lst_main);
		// The null check covers the case where no adapter is set, and the line below then prints a
		// placeholder row.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			System.out.println("Row:      " + list.getAdapter().getItem(i));
		}
		if (list.getAdapter() == null) {
			System.out.println("Row:      (empty folder)");
		}
	}
}
