package com.obvidex.filemanager;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.obvidex.filemanager.adapters.DrawerAdapter;
import com.obvidex.filemanager.appdata.AppData;
import com.obvidex.filemanager.appdata.DrawerData;
import com.obvidex.filemanager.appdata.FavData;
import com.obvidex.filemanager.appdata.RecentData;
import com.obvidex.filemanager.fragments.AdFragment;
import com.obvidex.filemanager.fragments.CreateNewFragment;
import com.obvidex.filemanager.fragments.FolderFragment;
import com.obvidex.filemanager.interfaces.InitiateMoveInterface;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Hosts the navigation drawer and the folder list, and runs the folder-level menu actions (new
 * folder, paste of a pending move).
 */
public class RootFolderActivity extends Activity implements
		InitiateMoveInterface {
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private boolean doubleBackToExitPressedOnce = false;

	// To avoid possible orientation change issues, we save status
	private static final String KEY_ENABLEMENUFORDIR = "bEnableMenuForDir";
	/**
	 * Decides whether the new-folder and paste actions are shown. It is true for real folders and
	 * false for the starred and recent lists, and it is kept across recreation under
	 * KEY_ENABLEMENUFORDIR.
	 */
	private boolean bEnableMenuForDir = true;
	/**
	 * Set by preCleanUp and read by postOpUpdate, so the two calls must stay paired around a
	 * single move.
	 */
	private boolean bFavFlag, bRecentFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Set title
		mTitle = mDrawerTitle = getTitle();

		// Init drawer & listview
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Set the drawer shadow
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		// set up drawer listview
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setAdapter(new DrawerAdapter(getLayoutInflater()));
		// Set the list's click listener
		mDrawerList.setOnItemClickListener(drawerItemClickListener);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /* "close drawer" description for accessibility */
		) {
			@Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu(); /*
										 * creates call to
										 * onPrepareOptionsMenu()
										 */
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu(); /*
										 * creates call to
										 * onPrepareOptionsMenu()
										 */
			}
		};
		// The toggle must be registered as the drawer listener, or the title and menu would not
		// switch on open and close.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Start default fragment here for first time
		if (savedInstanceState == null) {
			selectItem(DrawerData.getPath(getApplicationContext(), 0), 0);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Set current state
		outState.putBoolean(KEY_ENABLEMENUFORDIR, bEnableMenuForDir);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore old state
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the flag before onPrepareOptionsMenu runs, so the menu matches the list that
		// was showing.
		bEnableMenuForDir = savedInstanceState.getBoolean(KEY_ENABLEMENUFORDIR);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The new-folder action follows bEnableMenuForDir.
		MenuItem item = menu.findItem(R.id.action_folder_new);
		item.setVisible(bEnableMenuForDir);
		boolean isMoveFlag = AppData.MoveOp.isMoveOK(getApplicationContext());
		// The paste action is only looked up once a move is pending.
		if (isMoveFlag) {
			item = menu.findItem(R.id.action_folder_paste);
			item.setVisible(isMoveFlag);
		}
		// When a move is pending, this call applies to the paste action, so paste is also hidden
		// inside the starred and recent lists.
		item.setVisible(bEnableMenuForDir);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = true;
		// The drawer toggle gets first chance at the home button, so tapping it opens or closes
		// the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else if (item.getItemId() == R.id.action_folder_new) {
			createNewFolder();
		} else if (item.getItemId() == R.id.action_folder_paste) {
			doMoveOperation();
		} else {
			bRet = super.onOptionsItemSelected(item);
		}
		return bRet;
	}

	/**
	 * This method performs operations related to MOVE of folder to another
	 * location.
	 */
	private void doMoveOperation() {
		String tofolder = AppData.MoveOp.getMoveTo(getApplicationContext());
		// A null target means the stored source and destination folders are the same.
		if (tofolder == null) {
			// Same source & dest folder, nothing to do, just inform user
			Toast.makeText(getApplicationContext(),
					R.string.info_move_same_folder, Toast.LENGTH_SHORT).show();
		} else {
			try {
				File fromFile = new File(
						AppData.MoveOp.getSelectFile(getApplicationContext()));
				File destDir = new File(tofolder);
				// The move is refused rather than overwriting an entry with the same name in the
				// target folder.
				if (new File(destDir.getAbsolutePath() + "/"
						+ fromFile.getName()).exists()) {
					Toast.makeText(getApplicationContext(),
							R.string.info_filefolder_exists, Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					// Favourite and recent entries are keyed by absolute path. They are removed
					// under the old path here and re-added under the new one after the move.
					preCleanUp(fromFile);
					// Moves files and folders alike. With createDestDir set to false, the
					// destination folder must already exist.
					FileUtils.moveToDirectory(fromFile, destDir, false);
					// Clearing the pending move hides the paste action on the next
					// invalidateOptionsMenu.
					AppData.MoveOp.clear(getApplicationContext());
					postOpUpdate(destDir.getAbsolutePath() + "/"
							+ fromFile.getName());
					refreshFolderFragment();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// The item stays where it was, so its star and recent entries go back to its path.
				postOpUpdate(AppData.MoveOp.getSelectFile(getApplicationContext()));
				Toast.makeText(getApplicationContext(),
						R.string.info_move_failure, Toast.LENGTH_SHORT).show();
			}
			invalidateOptionsMenu();
		}
	}

	private void preCleanUp(File fromFile) {
		String strFile = fromFile.getAbsolutePath();
		bFavFlag = FavData.isFav(getApplicationContext(), strFile);
		if (bFavFlag) {
			FavData.clearFavs(getApplicationContext(), strFile);
		}
		bRecentFlag = RecentData.isRecent(getApplicationContext(), strFile);
		if (bRecentFlag) {
			RecentData.clearRecent(getApplicationContext(), strFile);
		}
	}

	private void postOpUpdate(String newfilepath) {
		if (bFavFlag) {
			FavData.saveFavs(getApplicationContext(), newfilepath);
		}
		if (bRecentFlag) {
			RecentData.saveRecent(getApplicationContext(), newfilepath);
		}
	}

	/**
	 * Create a new folder & associates it with current root folder.
	 */
	private void createNewFolder() {
		// Assumes a FolderFragment is in content_frame_folder, which selectItem always places
		// there.
		FolderFragment folderFrag = (FolderFragment) getFragmentManager()
				.findFragmentById(R.id.content_frame_folder);
		Bundle arg = folderFrag.getArguments();
		String currRootFolder = arg.getString(FolderFragment.ROOT_FILE);

		// Setup simple fragment & its params
		CreateNewFragment frag = new CreateNewFragment();
		// The folder fragment is the target, so the dialog can report the new folder back to the
		// list being shown.
		frag.setTargetFragment(folderFrag, 101);
		Bundle b = new Bundle();
		b.putString(CreateNewFragment.TAG_CREATENEW, currRootFolder);
		frag.setArguments(b);
		frag.show(getFragmentManager(), CreateNewFragment.TAG_CREATENEW);
	}

	private OnItemClickListener drawerItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			// Drawer layout: positions 0 to 6 are folders, 7 and 10 are section labels, 8 is
			// starred, 9 is recent, 11 is settings and 12 is feedback.
			if (pos < 7) {
				bEnableMenuForDir = true;
				invalidateOptionsMenu();
			} else if ((pos == 7)
					|| (pos == 10)) {
				// These are button like list items, not meant to be selected
				// e.g. Configuration lbl
				return;
			} else if ((pos > 7)
					&& (pos < 10)) {
				bEnableMenuForDir = false;
				invalidateOptionsMenu();
			} else if (pos == 11) {
				Intent i = new Intent(RootFolderActivity.this,
						SettingsActivity.class);
				startActivity(i);
				mDrawerLayout.closeDrawer(mDrawerList);
				return;
			} else if (pos == 12) {
				sendDeveloperFeedback();
				mDrawerLayout.closeDrawer(mDrawerList);
				return;
			}
			// Only folder, starred and recent entries reach this point. Labels, settings and
			// feedback return early.
			selectItem(DrawerData.getPath(getApplicationContext(), pos), pos);
		}
	};

	/**
	 * Send email to receiver defined in string resources.
	 */
	private void sendDeveloperFeedback() {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", getString(R.string.lbl_dev_email), null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.app_name) + ":");

		// Try opening email program e.g. gmail
		PackageManager packageManager = getPackageManager();
		// If no activity handles the mailto intent directly, a chooser is shown instead.
		List<ResolveInfo> apps = packageManager.queryIntentActivities(
				emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (apps.size() > 0) {
			startActivity(emailIntent);
		} else {
			startActivity(Intent.createChooser(emailIntent,
					getString(R.string.lbl_contact_email)));
		}
	}

	/**
	 * Synchronize ListView item selection with folder
	 * 
	 * @param path
	 * @param pos
	 */
	private void selectItem(String path, int pos) {
		// Set item checked to update highlight color
		mDrawerList.setItemChecked(pos, true);
		mDrawerLayout.closeDrawer(mDrawerList);

		// Create new fragment to replace existing one
		FolderFragment fragment = new FolderFragment();
		Bundle b = new Bundle();
		// Starred and recent entries are passed as the keys ROOT_STARRED and ROOT_RECENT
		// instead of a file path.
		if (pos == 8) {
			b.putString(FolderFragment.ROOT_FILE, FolderFragment.ROOT_STARRED);
		} else if (pos == 9) {
			b.putString(FolderFragment.ROOT_FILE, FolderFragment.ROOT_RECENT);
		} else {
			b.putString(FolderFragment.ROOT_FILE, path);
		}
		fragment.setArguments(b);

		// Add ad fragment only if its not already added
		FragmentManager fragmentManager = getFragmentManager();
		// The ad fragment is added once and then kept. Only the folder fragment is swapped on each
		// selection.
		if (fragmentManager
				.findFragmentByTag("adfragment") == null) {
			fragmentManager
					.beginTransaction()
					.replace(R.id.content_frame, new AdFragment(),
							"adfragment").commit();
		}
		fragmentManager
				.beginTransaction()
				.setCustomAnimations(R.animator.enter, R.animator.exit,
						R.animator.enter, R.animator.exit)
				.replace(R.id.content_frame_folder, fragment,
						FolderFragment.ROOT_FILE).commit();
	}

	private void refreshFolderFragment() {
		// Refresh list
		FolderFragment frag = (FolderFragment) getFragmentManager()
				.findFragmentById(R.id.content_frame_folder);
		frag.refresh();
	}

	@Override
	public void onBackPressed() {
		mDrawerLayout.closeDrawer(mDrawerList);
		// The first back press with an empty back stack only warns. A second press within 2000 ms
		// exits.
		if (!doubleBackToExitPressedOnce
				&& getFragmentManager().getBackStackEntryCount() == 0) {
			doubleBackToExitPressedOnce = true;
			Toast.makeText(this, getString(R.string.info_exit_app),
					Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Re-arms the warning after the 2000 ms window.
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void refreshMenuForMove() {
		invalidateOptionsMenu();
	}
}
