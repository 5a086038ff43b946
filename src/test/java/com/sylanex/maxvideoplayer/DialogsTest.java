/*
 * Drives the action mode's delete and details items on both lists over three videos: a1 and a2 in
 * folder A, and b1 in B, sized 1024, 2048 and 4096 bytes. Deletes are checked by file existence,
 * the static lists and the rows shown; details are checked by the text of the dialog's views.
 */
package com.sylanex.maxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.sylanex.maxvideoplayer.Activity.VideoAndFolderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 *  The delete and details dialogs of both lists
 *
 */
public class DialogsTest extends AppHarness
{
    private File a1;
    private File a2;
    private File b1;

    @Before
    public void twoFolders() throws Exception
    {
        a1 = addVideo("A", "a1.mp4", 1024);
        a2 = addVideo("A", "a2.mp4", 2048);
        b1 = addVideo("B", "b1.mp4", 4096);
        start();
    }

    private static String text(Dialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void press(Dialog dialog, int id)
    {
        // Idles after the click so the delete task's result, delivered on the main looper, has
        // been handled.
        dialog.findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    @Test
    public void deletingAFolderDeletesItsVideosAndReloads()
    {
        // A long press on folder A starts the action mode with A selected.
        longPress(0);
        Dialog dialog = choose(R.id.menu_delete);
        assertEquals("Delete folder", text(dialog, R.id.tvtitle));
        press(dialog, R.id.button_ok);

        assertFalse(a1.exists() || a2.exists());
        assertTrue(b1.exists());
        // Only b1 remains in the reloaded list.
        assertEquals(1, VideoAndFolderListActivity.videos_List.size());
        assertEquals(1, list().getChildCount());
        assertEquals("B", text(0, R.id.txt_folder_name));
        assertEquals("Folders", title());
    }

    @Test
    public void deletingVideosOfAFolderDeletesThemByTheirIds()
    {
        // Opens folder A, selects a1 by long press, and then adds a2 by tap.
        tap(0);
        longPress(0);
        tap(1);
        press(choose(R.id.menu_delete), R.id.button_ok);

        assertFalse(a1.exists() || a2.exists());
        assertTrue(b1.exists());
        assertEquals(0, list().getChildCount());
        assertEquals(1, VideoAndFolderListActivity.videos_List.size());
        assertEquals("A", title());
    }

    @Test
    public void deletesThatFinishAfterTheListIsLeftStoppedOrRotated()
    {
        List<Runnable> pending = new ArrayList<>();
        // Delete tasks now wait in pending until the test runs them, so each one can finish after
        // the screen has changed.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);

        tap(0);
        longPress(0);
        press(choose(R.id.menu_delete), R.id.button_ok);
        // The first delete, of a1, finishes only after back has returned to the folder list; the
        // reload must then show A with one video.
        activity.onBackPressed();
        pending.remove(0).run();
        idle(Duration.ZERO);
        assertFalse(a1.exists());
        assertEquals("1 video", text(0, R.id.txt_total_videos));

        longPress(1);
        press(choose(R.id.menu_delete), R.id.button_ok);
        // The second delete, of folder B, finishes after state was saved and the activity stopped,
        // the case that commitAllowingStateLoss covers in the refresh.
        controller.pause().saveInstanceState(new Bundle()).stop();
        pending.remove(0).run();
        idle(Duration.ZERO);
        controller.restart().resume();
        idle(Duration.ZERO);
        assertFalse(b1.exists());
        // Only folder A, holding a2, is left.
        assertEquals(1, list().getChildCount());

        longPress(0);
        press(choose(R.id.menu_delete), R.id.button_ok);
        // The third delete, of folder A, finishes after the activity was recreated; here only the
        // file's removal is checked.
        controller.recreate();
        pending.remove(0).run();
        idle(Duration.ZERO);
        assertFalse(a2.exists());
    }

    @Test
    public void cancelDeletesNothing()
    {
        longPress(0);
        press(choose(R.id.menu_delete), R.id.button_cancel);

        assertTrue(a1.exists() && a2.exists());
        assertEquals(2, list().getChildCount());
        // The action mode stays open with folder A still selected.
        assertEquals("1 selected", mode().getTitle());
    }

    @Test
    public void folderDetailsForOneAndForSeveral()
    {
        longPress(0);
        Dialog one = choose(R.id.menu_details);
        assertEquals("A", text(one, R.id.txt_folder_name));
        assertEquals(a1.getParent(), text(one, R.id.txt_folder_path));
        assertEquals("2", text(one, R.id.txt_total_videos));
        // 1024 + 2048 = 3072 bytes, shown as "3.0 KiB".
        assertEquals("3.0 KiB", text(one, R.id.txtview_size));
        press(one, R.id.button_ok);

        // A tap while the mode is open adds folder B to the selection.
        tap(1);
        Dialog two = choose(R.id.menu_details);
        assertEquals("2", text(two, R.id.total_selected));
        // 3072 + 4096 = 7168 bytes, which is 7.0 KiB.
        assertEquals("7.0 KiB", text(two, R.id.txt_videosize));
    }

    @Test
    public void videoDetailsForOneAndForSeveral()
    {
        // getDateAdded formats in the default zone, so fixing the zone at UTC makes the expected
        // text the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        tap(0);
        longPress(1);
        Dialog one = choose(R.id.menu_details);
        assertEquals("a2", text(one, R.id.txt_videotitle));
        assertEquals("a2.mp4", text(one, R.id.txt_videoname));
        assertEquals(a2.getPath(), text(one, R.id.txt_videopath));
        // a2 was added second, so its DATE_ADDED is one second before a1's.
        assertEquals("2033-05-18 03:33", text(one, R.id.txt_date_added));
        assertEquals("video/mp4", text(one, R.id.txt_min));
        assertEquals("1280x720", text(one, R.id.txt_resolution));
        assertEquals("01:01", text(one, R.id.txt_videoduration));
        assertEquals("2.0 KiB", text(one, R.id.txt_videosize));

        // The tap adds a1, so the dialog sums 1024 + 2048 bytes.
        tap(0);
        Dialog two = choose(R.id.menu_details);
        assertEquals("2", text(two, R.id.total_selected));
        assertEquals("3.0 KiB", text(two, R.id.txt_videosize));
    }
}
