/*
 * Binds a VideoData to a video_item row with its title, its duration as elapsed time such as
 * "01:01", and its size in binary units such as "1.0 KiB"; selection comes from SelectableAdapter.
 */
package com.sylanex.maxvideoplayer.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylanex.maxvideoplayer.R;
import com.sylanex.maxvideoplayer.Utils.VideoData;

import java.util.List;

/**
 *  Rows of a video list: each video's title, duration and size
 *
 */
public class Video extends SelectableAdapter<VideoData>
{
    public Video(Context context, List<VideoData> videos)
    {
        super(context, videos, R.layout.video_item);
    }

    @Override
    void bind(View row, VideoData video)
    {
        ((TextView) row.findViewById(R.id.txt_videotitle)).setText(video.getTitle());
        ((TextView) row.findViewById(R.id.txt_videoduration)).setText(video.getDuration());
        ((TextView) row.findViewById(R.id.txt_videosize)).setText(video.getSizeReadable());
    }
}
