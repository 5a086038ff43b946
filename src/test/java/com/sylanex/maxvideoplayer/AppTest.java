/*
 * Checks the launcher over three videos, two in folder A and one in B: the start screen, the
 * drawer's All videos entry, and opening a folder and going back.
 */
package com.sylanex.maxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sylanex.maxvideoplayer.Activity.VideoAndFolderListActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

/**
 *  The start, the drawer's All videos, and opening a folder
 *
 */
public class AppTest extends AppHarness
{
    @Before
    public void twoFolders() throws Exception
    {
        addVideo("A", "a1.mp4", 1024);
        addVideo("A", "a2.mp4", 2048);
        addVideo("B", "b1.mp4", 512);
        start();
    }

    @Test
    public void startShowsTheFoldersWithTheirCounts()
    {
        assertEquals("Folders", title());
        // Folders A and B give two rows in path order, with counts from the plural string.
        assertEquals(2, list().getChildCount());
        assertEquals("A", text(0, R.id.txt_folder_name));
        assertEquals("2 videos", text(0, R.id.txt_total_videos));
        assertEquals("B", text(1, R.id.txt_folder_name));
        assertEquals("1 video", text(1, R.id.txt_total_videos));
        assertEquals(0, ((ListView) activity.findViewById(R.id.drawer_list)).getCheckedItemPosition());
    }

    @Test
    public void drawerAllVideosShowsEveryVideo()
    {
        chooseDrawerEntry(1);

        assertEquals("All videos", title());
        assertEquals(3, list().getChildCount());
        // a1 was added first, so it is newest; 61000 ms shows as "01:01" and 1024 bytes as "1.0
        // KiB".
        assertEquals("a1", text(0, R.id.txt_videotitle));
        assertEquals("01:01", text(0, R.id.txt_videoduration));
        assertEquals("1.0 KiB", text(0, R.id.txt_videosize));
        // b1, added last, is the oldest and comes third.
        assertEquals("b1", text(2, R.id.txt_videotitle));
    }

    @Test
    public void tapOnAFolderOpensItsVideosAndBackReturns()
    {
        // Tapping folder A's row opens its videos; A holds only a1 and a2, in that order.
        tap(0);
        assertEquals("A", title());
        assertEquals(2, list().getChildCount());
        assertEquals("a2", text(1, R.id.txt_videotitle));
        assertTrue(!VideoAndFolderListActivity.isFolderList);

        // Back pops the folder's entry, so the folder list returns and isFolderList becomes true
        // again.
        activity.onBackPressed();
        idle(Duration.ZERO);
        assertEquals("Folders", title());
        assertEquals("B", text(1, R.id.txt_folder_name));
        assertTrue(VideoAndFolderListActivity.isFolderList);
    }
}
