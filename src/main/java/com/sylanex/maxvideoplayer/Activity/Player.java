/*
 * Plays one video from a list handed over in the launching intent, and lets the media controller's
 * next and previous buttons step through that list. onCreate reads the list, builds the controller
 * and plays the starting position. Both buttons and the first start go through play, which is the
 * only code that changes index, so once a valid position has played, index always names the video
 * on screen.
 */
package com.sylanex.maxvideoplayer.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sylanex.maxvideoplayer.R;
import com.sylanex.maxvideoplayer.Utils.VideoData;

import java.util.List;

/**
 *  Plays a video of the list it was handed; the controller's previous and next move through that list
 *
 */
public class Player extends Activity
{
    private VideoView videoView;
    private List<VideoData> videos;
    /**
     * Position in videos of the video now playing; only play assigns it.
     */
    private int index;

    /**
     *  Called to play the video at "video_index" of "video_list" in the "video_info" bundle
     *
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        Bundle videoInfo = getIntent().getBundleExtra("video_info");
        videos = (List<VideoData>) videoInfo.getSerializable("video_list");
        videoView = (VideoView) findViewById(R.id.video_view);

        MediaController controller = new MediaController(this);
        // setPrevNextListeners takes the next listener first, then the previous one, so this first
        // listener steps forward.
        controller.setPrevNextListeners(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                play(index + 1);
            }
        }, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                play(index - 1);
            }
        });
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        play(videoInfo.getInt("video_index"));
    }

    /**
     *  Called to play the video at a position of the list; a position past either end is ignored
     *
     */
    private void play(int position)
    {
        // A step past the last video or before the first leaves index and playback as they are;
        // for example, previous at index 0 asks for -1 and does nothing.
        if (position >= 0 && position < videos.size())
        {
            // index is set only for a valid position, so pressing next repeatedly on the last
            // video stays on it.
            index = position;
            setTitle(videos.get(position).getTitle());
            videoView.setVideoPath(videos.get(position).getData());
            videoView.start();
        }
    }
}
