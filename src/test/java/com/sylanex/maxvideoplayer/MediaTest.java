/*
 * Calls videosandFoldersUtility directly, without the activity, over four videos: a1 and a2 in A,
 * s1 in A's subfolder sub, and b1 in B, sized 100, 200, 400 and 800 bytes. The titles helper joins
 * titles with spaces, so one assertion can check both content and order.
 */
package com.sylanex.maxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylanex.maxvideoplayer.Utils.FolderData;
import com.sylanex.maxvideoplayer.Utils.VideoData;
import com.sylanex.maxvideoplayer.Utils.videosandFoldersUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 *  The media layer's rules: folders, a folder's videos, and the deletes
 *
 */
public class MediaTest extends AppHarness
{
    private final videosandFoldersUtility media = new videosandFoldersUtility(RuntimeEnvironment.getApplication());
    private File a1;
    private File a2;
    private File nested;
    private File b1;

    @Before
    public void folderWithASubfolder() throws Exception
    {
        a1 = addVideo("A", "a1.mp4", 100);
        a2 = addVideo("A", "a2.mp4", 200);
        nested = addVideo("A/sub", "s1.mp4", 400);
        b1 = addVideo("B", "b1.mp4", 800);
    }

    private String titles(List<VideoData> videos)
    {
        StringBuilder titles = new StringBuilder();
        for (VideoData video : videos)
        {
            titles.append(video.getTitle()).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void foldersGroupVideosByTheDirectoryThatHoldsThem()
    {
        List<FolderData> folders = media.fetchFolders(media.fetchVideosByFolder(null));

        // Three folders in path order: A, A/sub, B; s1 counts toward sub, not toward A.
        assertEquals(3, folders.size());
        assertEquals(a1.getParent(), folders.get(0).getPath());
        assertEquals(2, folders.get(0).getTotalVideos());
        assertEquals(300, folders.get(0).getTotalSize());
        assertEquals("sub", folders.get(1).getName());
        assertEquals(1, folders.get(1).getTotalVideos());
        assertEquals(400, folders.get(1).getTotalSize());
        // The folder filter takes only direct children, so s1 is left out.
        assertEquals("a1 a2", titles(media.fetchVideosByFolder(a1.getParent())));
    }

    @Test
    public void deleteVideosRemovesOnlyTheGivenRowsAndFiles()
    {
        // The list is newest first, so index 1 of folder A is a2.
        media.deleteVideos(List.of(media.fetchVideosByFolder(a1.getParent()).get(1).get_ID()));

        assertFalse(a2.exists());
        assertTrue(a1.exists());
        assertEquals("a1 s1 b1", titles(media.fetchVideosByFolder(null)));
    }

    @Test
    public void deleteFoldersLeavesOtherFoldersAndSubfolders()
    {
        media.deleteFolders(List.of(a1.getParent()));

        assertFalse(a1.exists() || a2.exists());
        assertTrue(nested.exists() && b1.exists());
        // The subfolder's video survives because deleteFolders matches exact parents only.
        assertEquals("s1 b1", titles(media.fetchVideosByFolder(null)));
    }
}
