/*
 * Accumulates one folder's video count and total byte size as fetchFolders feeds it videos one at
 * a time. The path is fixed at construction, and the name is derived from it.
 */
package com.sylanex.maxvideoplayer.Utils;

import java.io.File;

/**
 *  A folder that holds videos, with their count and total size
 *
 */
public class FolderData
{
    private final String path;
    private int totalVideos;
    private long totalSize;

    public FolderData(String path)
    {
        this.path = path;
    }

    /**
     *  Called to count one more video of the folder
     *
     */
    void addVideo(long size)
    {
        totalVideos++;
        totalSize += size;
    }

    public String getName()
    {
        // The last path name, for example "sub" for a path ending in "A/sub".
        return new File(path).getName();
    }

    public String getPath()
    {
        return path;
    }

    public int getTotalVideos()
    {
        return totalVideos;
    }

    public long getTotalSize()
    {
        return totalSize;
    }
}
