/*
 * Binds a FolderData to a folder_item row, showing the folder's last path name and a plural-aware
 * count such as "2 videos" or "1 video"; selection comes from SelectableAdapter.
 */
package com.sylanex.maxvideoplayer.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylanex.maxvideoplayer.R;
import com.sylanex.maxvideoplayer.Utils.FolderData;

import java.util.List;

/**
 *  Rows of the folder list: each folder's name and video count
 *
 */
public class Folder extends SelectableAdapter<FolderData>
{
    public Folder(Context context, List<FolderData> folders)
    {
        super(context, folders, R.layout.folder_item);
    }

    /**
     * The count is passed twice: once to choose the plural form, once as the value formatted into
     * it.
     */
    @Override
    void bind(View row, FolderData folder)
    {
        ((TextView) row.findViewById(R.id.txt_folder_name)).setText(folder.getName());
        ((TextView) row.findViewById(R.id.txt_total_videos)).setText(context.getResources()
                .getQuantityString(R.plurals.videos_count, folder.getTotalVideos(), folder.getTotalVideos()));
    }
}
