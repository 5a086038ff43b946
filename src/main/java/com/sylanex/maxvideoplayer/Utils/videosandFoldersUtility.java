/*
 * Wraps the media store's video table. One query reads every video newest first, folder lists are
 * grouped from those results in memory, and deletes go row by row through the content resolver. A
 * folder here is the exact parent directory of a video's file path, so a video in a subfolder
 * belongs to that subfolder, never to the folder above it. deleteFolders builds on
 * fetchVideosByFolder and deleteVideos.
 */
package com.sylanex.maxvideoplayer.Utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *  Reads the videos and their folders from the media store, and deletes them
 *
 */
public class videosandFoldersUtility
{
    /**
     * The cursor is read by index, so this order fixes indexes 0 to 8 in fetchVideosByFolder and
     * must match the VideoData constructor's argument order.
     */
    private static final String[] COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE};

    private final Context context;

    public videosandFoldersUtility(Context context)
    {
        this.context = context;
    }

    /**
     *  Called to list the videos that stand directly in a folder, newest first
     *
     *  @param folderPath the folder's path, or null for every video
     */
    public List<VideoData> fetchVideosByFolder(String folderPath)
    {
        List<VideoData> videos = new ArrayList<>();
        // No selection is passed, so every video is read, and the folder filter runs in Java on
        // each row's path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null)
        {
            return videos;
        }
        while (cursor.moveToNext())
        {
            String data = cursor.getString(1);
            // Compared against the exact parent, so for folder "A" the file "A/sub/s1.mp4" does
            // not match.
            if (folderPath == null || folderPath.equals(new File(data).getParent()))
            {
                videos.add(new VideoData(cursor.getLong(0), data, cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getString(5), cursor.getString(6), cursor.getLong(7),
                        cursor.getLong(8)));
            }
        }
        cursor.close();
        return videos;
    }

    /**
     *  Called to group videos by the folder that holds each, in the order of the folders' paths
     *
     */
    public List<FolderData> fetchFolders(List<VideoData> videos)
    {
        // TreeMap orders folders by path string, for example "A" before "A/sub" before "B".
        Map<String, FolderData> folders = new TreeMap<>();
        for (VideoData video : videos)
        {
            String path = new File(video.getData()).getParent();
            if (!folders.containsKey(path))
            {
                folders.put(path, new FolderData(path));
            }
            folders.get(path).addVideo(video.getSize());
        }
        return new ArrayList<>(folders.values());
    }

    /**
     *  Called to delete videos by their media IDs; the media store deletes their files
     *
     */
    public void deleteVideos(List<Long> videoIds)
    {
        for (long id : videoIds)
        {
            // One call per ID, with the ID bound through the selection argument rather than pasted
            // into the where clause.
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media._ID + "=?", new String[] {String.valueOf(id)});
        }
    }

    /**
     *  Called to delete every video that stands directly in the given folders
     *
     */
    public void deleteFolders(List<String> folderPaths)
    {
        List<Long> videoIds = new ArrayList<>();
        for (String folderPath : folderPaths)
        {
            // Each folder runs a full query, and all IDs are gathered before any delete, so none
            // of the queries sees a partly deleted table.
            for (VideoData video : fetchVideosByFolder(folderPath))
            {
                videoIds.add(video.get_ID());
            }
        }
        deleteVideos(videoIds);
    }
}
