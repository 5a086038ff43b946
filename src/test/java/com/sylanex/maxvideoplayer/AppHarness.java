/*
 * Base class for the app tests. Before each test it registers host.MediaStoreProvider under the
 * media authority; a test then adds video files with addVideo and launches the launcher activity
 * with start. The helpers read the screen through the fragment slot: list treats the shown
 * fragment's root view as a RecyclerView, and row and text read its children. tap, longPress,
 * chooseDrawerEntry and choose drive the screen and idle the main looper, so posted work has run
 * when they return.
 */
package com.sylanex.maxvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.maxvideoplayer.Activity.VideoAndFolderListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import host.MediaStoreProvider;

/**
 *  Runs the app in Robolectric over the media store stand-in, with videos the tests create
 *
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness
{
    /**
     * Each test gets a fresh directory that is removed afterwards, so video files never outlive a
     * test.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    protected ActivityController<VideoAndFolderListActivity> controller;
    protected VideoAndFolderListActivity activity;
    /**
     * Count of videos added so far in this test; each new DATE_ADDED is lowered by it.
     */
    private int added;

    @Before
    public void registerMediaStore()
    {
        // "media" is the authority of MediaStore content URIs, so the app's queries and deletes
        // reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Delete tasks run at once; their results still come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     *  Creates a video file of that size in a folder of storage and its media row; each one added is
     *  older than the one before, so lists show them in the order they were added
     *
     */
    protected File addVideo(String folder, String name, int size) throws Exception
    {
        File file = new File(storage.getRoot(), folder + "/" + name);
        file.getParentFile().mkdirs();
        // Writes size zero bytes so the file exists and the delete tests can check that it is
        // gone.
        Files.write(file.toPath(), new byte[size]);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.TITLE, name.replace(".mp4", ""));
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        // With the app's DATE_ADDED DESC sort, a decreasing value puts the first video added at
        // the top.
        values.put(MediaStore.Video.Media.DATE_ADDED, 2_000_000_000L - added++);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RESOLUTION, "1280x720");
        values.put(MediaStore.Video.Media.DURATION, 61_000);
        values.put(MediaStore.Video.Media.SIZE, size);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    protected void start()
    {
        // setup drives the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(VideoAndFolderListActivity.class).setup();
        activity = controller.get();
        idle(Duration.ZERO);
    }

    protected static void idle(Duration time)
    {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    protected CharSequence title()
    {
        return activity.getActionBar().getTitle();
    }

    protected Fragment shown()
    {
        return activity.getFragmentManager().findFragmentById(R.id.framelayout_show_fragment);
    }

    /**
     *  The list of the fragment on screen
     *
     */
    protected RecyclerView list()
    {
        // The fragment's root view must be the RecyclerView; any other root fails this cast.
        return (RecyclerView) shown().getView();
    }

    protected View row(int position)
    {
        return list().getChildAt(position);
    }

    /**
     *  The text of a view in the row at a position
     *
     */
    protected String text(int position, int id)
    {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     *  The fragment's action mode, or null when none is open
     *
     */
    protected ActionMode mode()
    {
        // Reads the fragment's field of that name by reflection, so renaming that field breaks
        // this helper.
        return ReflectionHelpers.getField(shown(), "action_mode");
    }

    /**
     *  Taps the list at a point, or presses there for a second with longPress
     *
     */
    protected void touch(float y, boolean longPress)
    {
        long time = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Holding down for a second outlasts the platform's long-press timeout, so the long press
        // fires before the up event; zero gives a plain tap.
        idle(Duration.ofMillis(longPress ? 1000 : 0));
        list().dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        // Lets whatever the gesture posted, such as a click, run before the caller checks the
        // result.
        idle(Duration.ofSeconds(1));
    }

    /**
     *  Chooses an entry of the drawer: 0 for Folders, 1 for All videos
     *
     */
    protected void chooseDrawerEntry(int position)
    {
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        // performItemClick calls the drawer's item click listener directly, with the position also
        // used as the ID.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        idle(Duration.ZERO);
    }

    /**
     *  Chooses an item of the open action mode and returns the latest dialog
     *
     */
    protected Dialog choose(int itemId)
    {
        // The shown fragment must be the action mode callback; the item goes straight to it rather
        // than through a menu tap.
        ActionMode mode = mode();
        ((ActionMode.Callback) shown()).onActionItemClicked(mode, mode.getMenu().findItem(itemId));
        idle(Duration.ZERO);
        // If the item opened no dialog, this may be an older one.
        return ShadowDialog.getLatestDialog();
    }

    protected void tap(int position)
    {
        // Touches the vertical middle of the row, at x 10.
        touch(row(position).getTop() + row(position).getHeight() / 2f, false);
    }

    protected void longPress(int position)
    {
        touch(row(position).getTop() + row(position).getHeight() / 2f, true);
    }
}
