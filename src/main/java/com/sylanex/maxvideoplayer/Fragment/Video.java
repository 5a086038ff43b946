/*
 * Shows a list of videos and lets the user play, select, delete or inspect them. When the fragment
 * has arguments, as the Folder fragment's click builds them with "folder_path" and "folder_name",
 * it loads only that folder's videos; otherwise it shows the activity's shared list of all videos.
 * Every touch on the list reaches a gesture detector through onInterceptTouchEvent. A confirmed
 * single tap plays the video, or toggles its selection while a contextual action mode is open; a
 * long press opens that mode. Deleting removes rows from the adapter at once, deletes the videos
 * on a background task, and then asks the activity to reload its lists.
 */
package com.sylanex.maxvideoplayer.Fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sylanex.maxvideoplayer.Activity.Player;
import com.sylanex.maxvideoplayer.Activity.VideoAndFolderListActivity;
import com.sylanex.maxvideoplayer.ConstantClass.utility;
import com.sylanex.maxvideoplayer.R;
import com.sylanex.maxvideoplayer.Utils.MyRecyclerView;
import com.sylanex.maxvideoplayer.Utils.VideoData;
import com.sylanex.maxvideoplayer.Utils.videosandFoldersUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  Video Fragment
 *
 */

public class Video extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback
{
    private View view;
    /**
     * Fragment arguments; null means "all videos" mode. onResume reads it again to pick the action
     * bar title.
     */
    private Bundle bundle_folderPath;

    private MyRecyclerView recyclervie_videos;
    /**
     * Backing data for the adapter, indexed by adapter positions. In all-videos mode it is the
     * same reference as VideoAndFolderListActivity.videos_List, not a copy.
     */
    private List<VideoData> videos_list = new ArrayList<VideoData>();

    private com.sylanex.maxvideoplayer.Adapter.Video videosAdapter;

    private Context context;
    /**
     * Non-null only while the contextual mode is open. onLongPress sets it and onDestroyActionMode
     * clears it. onClick checks it to choose between toggling a selection and playing.
     */
    private ActionMode action_mode;
    /**
     * Receives events only through onInterceptTouchEvent and reports taps and long presses to
     * RecyclerViewOnGestureListener.
     */
    private GestureDetectorCompat gestureDetector;

    /**
     *  Called to do intial creation of a fragment
     *
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_videos_list, container, false);

        bundle_folderPath = getArguments();
        // A folder fragment fetches its own list from storage, so its rows are not tied to the
        // activity's shared list.
        if (bundle_folderPath != null)
            videos_list = new videosandFoldersUtility(getActivity()).fetchVideosByFolder(bundle_folderPath.getString("folder_path"));

        else
            videos_list = VideoAndFolderListActivity.videos_List;

        videosAdapter = new com.sylanex.maxvideoplayer.Adapter.Video(context, videos_list);
        recyclervie_videos = (MyRecyclerView) view.findViewById(R.id.recyclerview_videos);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclervie_videos.setLayoutManager(linearLayoutManager);
        recyclervie_videos.setHasFixedSize(true);
        recyclervie_videos.setAdapter(videosAdapter);

        // Replaces the vertical LinearLayoutManager set just above with a new default
        // LinearLayoutManager, which is also vertical.
        recyclervie_videos.setLayoutManager(new LinearLayoutManager(context));
        // Without this registration the gesture detector never sees touches, so neither taps nor
        // long presses would do anything.
        recyclervie_videos.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());

        return view;
    }

    /**
     *  Called to do intializing the fragment before it is paused
     *
     */

    @Override
    public void onPause()
    {
        // Finishing the mode calls onDestroyActionMode, which clears the selection, so a selection
        // does not persist after the user leaves this screen.
        if (action_mode != null)
        {
            action_mode.finish();
        }
        super.onPause();
    }

    /**
     *  Called to do intializing the fragment when it is active
     *
     */

    @Override
    public void onResume()
    {
        super.onResume();

        if (bundle_folderPath != null)
        {
            ((VideoAndFolderListActivity)getActivity()).setActionBarTitle(bundle_folderPath.get("folder_name").toString());
        }
        else
        {
            ((VideoAndFolderListActivity)getActivity()).setActionBarTitle(getResources().getString(R.string.all_videos));
        }

    }

    /**
     *  Called to do the nessessary initializing for the instance
     *
     */

    public static Video newInstance()
    {
        return new Video();
    }

    /**
     *  Called to do some custom onClick works
     *
     */
    @Override
    public void onClick(View view)
    {
        // findChildViewUnder gives null for a tap between or below rows, so a null view or a view
        // with another id is ignored.
        if (view != null && view.getId() == R.id.cardview_videoitem)
        {
            int index = recyclervie_videos.getChildAdapterPosition(view);
            if (action_mode != null)
            {
                myToggleSelection(index);
                // Invalidating re-runs onPrepareActionMode, so the play item's visibility follows
                // the new selection count.
                action_mode.invalidate();
                // Deselecting the last selected row closes the mode, which returns the list to
                // play-on-tap behaviour.
                if (videosAdapter.getSelectedItemCount() == 0)
                {
                    action_mode.finish();
                }
            }
            else
            {
                playVideo(index);
            }
        }
    }

    /**
     *  Called to play video which select by the user
     *
     * @param index index is the position of the selected item in the recycler view
     */
    private void playVideo(int index)
    {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view with no current
        // position; the index check stops that from reaching the list. isAdded avoids starting an
        // activity from a detached fragment.
        if (isAdded() && index >= 0)
        {
            Intent startVideo = new Intent(getActivity(), Player.class);
            // A video whose data path is null is not opened, and the call does nothing.
            if (videos_list.get(index).getData() != null)
            {
                Bundle videoInfo = new Bundle();

                videoInfo.putInt("video_index", index);
                // The player receives the whole list and the start index inside the "video_info"
                // bundle, not just the one tapped item.
                videoInfo.putSerializable("video_list", (Serializable) videos_list);
                startVideo.putExtra("video_info", videoInfo);

                startActivity(startVideo);
            }
        }
    }

    /**
     *  Called to multiselect the selected list item
     *
     */

    private void myToggleSelection(int index)
    {
        videosAdapter.toggleSelection(index);

        // The title shows the count after the toggle. For example, toggling a third row on formats
        // selected_count with 3.
        action_mode.setTitle(getString(R.string.selected_count, videosAdapter.getSelectedItemCount()));
    }

    /**
     *  Called to intercept a touch event before it is dispatched to the child views
     *
     * @param e … the MotionEvent object containing full information about the event
     * @return If true is returned, it will be used to handle the touch event
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
    {
        // Returning false means the RecyclerView never takes over the gesture. The detector only
        // observes, and rows still receive their own touches.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    /**
     * This stays empty because onInterceptTouchEvent always returns false, and RecyclerView
     * delivers onTouchEvent only to a listener that intercepted.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e)
    {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b)
    {

    }

    /**
     *
     *   Called when action mode is first created. The menu supplied will be used to generate action buttons
     *
     * @param actionMode –  ActionMode being created
     * @param menu – Menu used to populate action buttons
     * @return true if the action mode should be created, false if entering this mode should be aborted.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu)
    {
        actionMode.getMenuInflater().inflate(R.menu.videos, menu);
        return true;
    }

    /**
     *  Called to refresh an action mode's action menu whenever it is invalidated
     *
     *  @see ActionMode
     */
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu)
    {
        // The first menu item is shown for exactly one selection and hidden for two or more. A
        // count of zero leaves its visibility as it was.
        if (videosAdapter.getSelectedItemCount() == 1)
        {
            menu.getItem(0).setVisible(true);
        }
        else if (videosAdapter.getSelectedItemCount() > 1)
        {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    /**
     *  Called to report user play, delete and detail action began
     *
     */
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem)
    {
        // Read once when the item is clicked. The delete listener below captures this list, so it
        // acts on the selection as it was when the dialog opened.
        final List<Integer> selectedItemPositions = videosAdapter.getSelectedItems();

        switch (menuItem.getItemId())
        {
            case R.id.menu_play:
                // Takes the first selected position. The play item is visible only when a single
                // row is selected.
                playVideo(selectedItemPositions.get(0));
                return true;

            case R.id.menu_delete:

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogLayout = inflater.inflate(R.layout.delete_dialog_box, null);
                TextView textview_Message = (TextView) dialogLayout.findViewById(R.id.tv_message);
                TextView txtView_title = (TextView) dialogLayout.findViewById(R.id.tvtitle);

                txtView_title.setText(getResources().getString(R.string.delete_video));
                textview_Message.setText(getResources().getString(R.string.this_will_delete_video));

                Button deleteBtnOk = (Button)dialogLayout.findViewById(R.id.button_ok);
                Button btnCancel = (Button)dialogLayout.findViewById(R.id.button_cancel);

                final Dialog deletedialog = new Dialog(getActivity(), R.style.CustomDialog);
                deletedialog.setContentView(dialogLayout);
                deletedialog.show();

                deleteBtnOk.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        List<Long> videoIds = new ArrayList<>();
                        // Walks the selection from its last entry to its first. If the positions
                        // are ascending, removing later rows first keeps the earlier stored
                        // positions pointing at the same rows.
                        for (int i = selectedItemPositions.size() - 1; i >= 0; i--)
                        {
                            int currPos = selectedItemPositions.get(i);

                            // The id is read before the row is removed from the adapter.
                            videoIds.add(videos_list.get(currPos).get_ID());
                            videosAdapter.removeItem(currPos);
                        }
                        // Deletion of the stored videos runs off the UI thread. The lists are
                        // reloaded in onPostExecute.
                        new AsyncDeleteVideos().execute(videoIds);

                        deletedialog.dismiss();
                        // Closing the mode triggers onDestroyActionMode, which nulls action_mode
                        // and clears the adapter's selections.
                        actionMode.finish();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Cancel only closes the dialog. The action mode and the current selection
                        // stay active.
                        deletedialog.dismiss();
                    }
                });

                return true;


            case R.id.menu_details:

                // One selection gets a full detail dialog. Any other count gets a summary of the
                // number of items and their total size.
                if (videosAdapter.getSelectedItemCount() == 1)
                {
                    LayoutInflater inflater_details = LayoutInflater.from(getActivity());
                    View dialogLayout_details = inflater_details.inflate(R.layout.video_dialog_box_details, null);

                    TextView textview_VideoTitle = (TextView) dialogLayout_details.findViewById(R.id.txt_videotitle );
                    TextView textview_Name = (TextView) dialogLayout_details.findViewById(R.id.txt_videoname );
                    TextView textview_tvPath = (TextView) dialogLayout_details.findViewById(R.id.txt_videopath );
                    TextView textview_DateAdded = (TextView) dialogLayout_details.findViewById(R.id.txt_date_added );
                    TextView textview_Mime = (TextView) dialogLayout_details.findViewById(R.id.txt_min );
                    TextView textview_Resolution = (TextView) dialogLayout_details.findViewById(R.id.txt_resolution );
                    TextView textview_Duration = (TextView) dialogLayout_details.findViewById(R.id.txt_videoduration );
                    TextView textview_Size = (TextView) dialogLayout_details.findViewById(R.id.txt_videosize );

                    Button buttn_Ok = (Button)dialogLayout_details.findViewById(R.id.button_ok);

                    // Each pass overwrites the same text views, so the row processed last, the
                    // first entry in the list, is the one shown.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--)
                    {
                        int currPos = selectedItemPositions.get(i);

                        textview_VideoTitle.setText(videos_list.get(currPos).getTitle());
                        textview_Name.setText(videos_list.get(currPos).getName());
                        textview_tvPath.setText(videos_list.get(currPos).getData());
                        textview_DateAdded.setText(videos_list.get(currPos).getDateAdded());
                        textview_Mime.setText(videos_list.get(currPos).getMime());
                        textview_Resolution.setText(videos_list.get(currPos).getResolution());
                        textview_Duration.setText(videos_list.get(currPos).getDuration());
                        textview_Size.setText(videos_list.get(currPos).getSizeReadable());
                    }

                    final Dialog detaildlg = new Dialog(getActivity(), R.style.CustomDialog);
                    detaildlg.setContentView(dialogLayout_details);
                    detaildlg.show();

                    buttn_Ok.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            detaildlg.dismiss();
                        }
                    });
                }

                else
                {
                    LayoutInflater multi_inflater = LayoutInflater.from(getActivity());
                    View dialogLayout_multi_details = multi_inflater.inflate(R.layout.video_multiple_dialog_box_details, null);

                    TextView textview_Size = (TextView) dialogLayout_multi_details.findViewById(R.id.txt_videosize );
                    Button buttn_Ok = (Button)dialogLayout_multi_details.findViewById(R.id.button_ok);
                    TextView textView_title = (TextView) dialogLayout_multi_details.findViewById(R.id.total_selected);
                    // The selected count is turned into text by appending an empty string.
                    textView_title.setText(videosAdapter.getSelectedItemCount() + "");

                    // The sum is kept in a long so large totals do not overflow. For example,
                    // 1,500,000 and 500,000 bytes sum to 2,000,000, which humanReadableByteCount
                    // formats.
                    long totalSize = 0;

                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--)
                    {
                        int currPos = selectedItemPositions.get(i);

                        totalSize = totalSize + videos_list.get(currPos).getSize();
                    }

                    textview_Size.setText(utility.humanReadableByteCount(totalSize, false));

                    final Dialog multi_detaildlg = new Dialog(getActivity(), R.style.CustomDialog);
                    multi_detaildlg.setContentView(dialogLayout_multi_details);
                    multi_detaildlg.show();

                    buttn_Ok.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            multi_detaildlg.dismiss();
                        }
                    });
                }

            default:
                return false;
        }
    }

    /**
     *  Called to notify the user when the action mode has been destroyed. The listener should respond by cleaning up any internal state
     *
     */
    @Override
    public void onDestroyActionMode(ActionMode actionMode)
    {
        // Runs however the mode ends: via back, finish() in onClick or onPause, or after delete. A
        // null action_mode is what makes the next tap play instead of select.
        action_mode = null;
        videosAdapter.clearSelections();
    }

    /**
     *  Custom gesture listener to get onSingleTapConfirmed and onLongPress action type
     *
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * Called when a single tap is confirmed; forwards it as a click on the item under it
         *
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // The child may be null when the tap misses every row; onClick ignores null.
            View child = recyclervie_videos.findChildViewUnder(e.getX(), e.getY());

            onClick(child);

            return super.onSingleTapConfirmed(e);
        }

        /**
         *  Called when the user being to perform a down MotionEvent without a corresponding up event without a scroll being detected
         *
         */
        @Override
        public void onLongPress(MotionEvent e)
        {
            View view = recyclervie_videos.findChildViewUnder(e.getX(), e.getY());

            // A long press starts a mode only if none is open and the press lands on a row. Long
            // presses during selection do nothing.
            if (action_mode == null && view != null)
            {
                // The fragment is the callback, so onCreateActionMode inflates R.menu.videos for
                // the new mode.
                action_mode = getActivity().startActionMode(Video.this);
                // The pressed row is selected right away, so the mode opens with a count of 1 and
                // the play item visible.
                myToggleSelection(recyclervie_videos.getChildAdapterPosition(view));
                super.onLongPress(e);
            }
        }
    }

    /**
     *  Asynchronous task for deleting the selected videos in back ground
     *
     */
    public class AsyncDeleteVideos extends AsyncTask<List<Long>,Void,Void>
    {
        @Override
        protected void onPreExecute()
        {

        }

        @Override
        @SafeVarargs
        protected final Void doInBackground(List<Long>... videoIds)
        {
            // Runs on a worker thread. Only the first list argument is used, matching the single
            // list passed to execute.
            videosandFoldersUtility videos_folders = new videosandFoldersUtility(context);
            videos_folders.deleteVideos(videoIds[0]);

            return null;
        }

        /**
         *  Runs on the UI thread after doInBackground and reloads the videos and folders lists
         *
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            ((VideoAndFolderListActivity) context).loadVideosAndFoldersList(true);
        }
    }
}
