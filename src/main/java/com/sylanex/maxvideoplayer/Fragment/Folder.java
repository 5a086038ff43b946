package com.sylanex.maxvideoplayer.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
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

import com.sylanex.maxvideoplayer.Activity.VideoAndFolderListActivity;
import com.sylanex.maxvideoplayer.ConstantClass.utility;
import com.sylanex.maxvideoplayer.R;
import com.sylanex.maxvideoplayer.Utils.FolderData;
import com.sylanex.maxvideoplayer.Utils.MyRecyclerView;
import com.sylanex.maxvideoplayer.Utils.videosandFoldersUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *  Folder Fragment
 *
 */
public class Folder extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    private View view;

    private MyRecyclerView recyclerview_Folders;
    private com.sylanex.maxvideoplayer.Adapter.Folder folderAdapter;
    private List<FolderData> all_folders = new ArrayList<>();

    private Context context;
    private ActionMode action_mode;
    private GestureDetectorCompat gestureDetector;

    /**
     *  Called to do intial creation of a fragment
     *
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // Both fields are set here rather than in onCreate because everything below needs the
        // activity context and the inflated layout.
        context = getActivity();
        view = inflater.inflate(R.layout.fldr_frgmnt, container, false);

        // Shares the activity's static list by reference, so this fragment, its adapter and the
        // activity all see the same list instance.
        all_folders = VideoAndFolderListActivity.folders_List;
        folderAdapter = new com.sylanex.maxvideoplayer.Adapter.Folder(context, all_folders);
        recyclerview_Folders = (MyRecyclerView) view.findViewById(R.id.recyclerview_folders);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_Folders.setLayoutManager(linearLayoutManager);
        recyclerview_Folders.setHasFixedSize(true);
        recyclerview_Folders.setAdapter(folderAdapter);

        // The fragment listens to every touch on the list so the gesture detector can turn taps
        // and long presses into item clicks and selection.
        recyclerview_Folders.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context,new RecyclerViewOnGestureListener());

        return view;
    }

    /**
     *  Called to do intializing the fragment before it is paused
     *
     */
    @Override
    public void onPause()
    {
        // Finishing the action mode runs onDestroyActionMode, which clears the selection and nulls
        // action_mode, so a paused fragment never keeps a half-made selection.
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

        ((VideoAndFolderListActivity)getActivity()).setActionBarTitle(getResources().getString(R.string.folders));
        ((VideoAndFolderListActivity)getActivity()).checkNavigationDrawerItem("ic_folders");
    }

    /**
     *  Called to do the nessessary initializing for the instance
     *
     */
    public static Folder newInstance()
    {
        return new Folder();
    }

    /**
     *  Called to do some custom onClick works
     *  Here on item click this app. Opens the Video Fragment
     *
     *  @see View
     */
    @Override
    public void onClick(View view)
    {
        // The tap handler passes whatever child is under the finger, which is null on empty space;
        // the id check limits clicks to folder item roots.
        if (view != null && view.getId() == R.id.item_folder)
        {
            int index = recyclerview_Folders.getChildAdapterPosition(view);
            // While an action mode is open, a tap changes the selection instead of opening the
            // folder.
            if (action_mode != null)
            {
                myToggleSelection(index);
                // Deselecting the last item closes the mode, which also resets the selection
                // state.
                if (folderAdapter.getSelectedItemCount() == 0)
                {
                    action_mode.finish();
                }
            }
            else
            {
                Bundle folder = new Bundle();
                // The Video fragment reads these two keys: "folder_path" to load its videos and
                // "folder_name" as the action bar title.
                folder.putString("folder_path", all_folders.get(index).getPath());
                folder.putString("folder_name", all_folders.get(index).getName());

                Video fragment = new Video();
                // Sets the activity's static flag before the swap so it already reads false once
                // the video list replaces this one.
                VideoAndFolderListActivity.isFolderList = false;
                fragment.setArguments(folder);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.animator.fade_in, 0)
                        .replace(R.id.framelayout_show_fragment, fragment, "open_folder");

                // At most one back stack entry is added from here; if one already exists, the
                // replacement is committed without adding another.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    fragmentTransaction.commit();
                else
                    fragmentTransaction.addToBackStack(null).commit();
            }
        }
    }

    /**
     *  Called to multiselect the selected list items
     *
     *  @param position the positin of the selected item in recycler view
     */
    private void myToggleSelection(int position)
    {
        folderAdapter.toggleSelection(position);

        // Shows the number of selected items in the action mode title.
        action_mode.setTitle(getString(R.string.selected_count, folderAdapter.getSelectedItemCount()));
    }

    /**
     *  Passes touch events to the gesture detector without consuming them
     *
     *  @see MotionEvent
     *  @return True if touch event handled by this listener
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
    {
        gestureDetector.onTouchEvent(e);
        // Never intercepts, so scrolling and child touch handling go on as usual; the detector
        // only watches the stream.
        return false;
    }

    /**
     * Left empty because RecyclerView calls this only after onInterceptTouchEvent returns true,
     * which never happens here.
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
     *  Called when action mode is first created. The menu supplied will be used to generate action buttons
     *
     *  @see ActionMode
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu)
    {
        actionMode.getMenuInflater().inflate(R.menu.folders, menu);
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
        // False reports that the menu was not changed, so the inflated menu stays as it is.
        return false;
    }

    /**
     *  Called to report user delete and detail action began
     *
     *  @see MenuItem the item that was clicked
     */

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem)
    {
        // Positions are captured now and used later by the delete dialog's OK handler, after the
        // user confirms.
        final List<Integer> selectedItemPositions = folderAdapter.getSelectedItems();

        switch (menuItem.getItemId())
        {
            case R.id.menu_delete:
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogLayout = inflater.inflate(R.layout.delete_dialog_box, null);
                TextView tvMessage = (TextView) dialogLayout.findViewById(R.id.tv_message);
                TextView txtView_title = (TextView) dialogLayout.findViewById(R.id.tvtitle);

                txtView_title.setText(getResources().getString(R.string.delete_folder));
                tvMessage.setText(getResources().getString(R.string.this_will_delete_folder));

                final Button deleteBtnOk = (Button)dialogLayout.findViewById(R.id.button_ok);
                Button btnCancel = (Button)dialogLayout.findViewById(R.id.button_cancel);

                final Dialog deleteDialog = new Dialog(getActivity(),R.style.CustomDialog);
                deleteDialog.setContentView(dialogLayout);
                deleteDialog.show();

                deleteBtnOk.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        List<String> folderPaths = new ArrayList<>();
                        // Walks from the last entry; if the positions are ascending, removing
                        // higher positions first keeps the lower ones still pointing at the right
                        // folders.
                        for (int i = selectedItemPositions.size() - 1; i >= 0; i--)
                        {
                            int currPos = selectedItemPositions.get(i);

                            // The path is read before removeItem so currPos still refers to the
                            // selected folder.
                            folderPaths.add(all_folders.get(currPos).getPath());
                            folderAdapter.removeItem(currPos);

                        }
                        // Rows leave the list at once, while the files are deleted off the UI
                        // thread; only the first list passed to execute is used.
                        new AsyncDeleteFolders().execute(folderPaths);

                        deleteDialog.dismiss();
                        // Finishing the mode clears the selection that the removed rows belonged
                        // to.
                        actionMode.finish();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        deleteDialog.dismiss();
                    }
                });

                return true;


            case R.id.menu_details:

                // Exactly one selection shows full details; any other count shows only the total
                // count and combined size.
                if (folderAdapter.getSelectedItemCount() == 1)
                {
                    LayoutInflater myinflater = LayoutInflater.from(getActivity());
                    View dialog_Layout = myinflater.inflate(R.layout.folder_dialog_box_details, null);

                    TextView txt_Name = (TextView) dialog_Layout.findViewById(R.id.txt_folder_name );
                    TextView txt_Path = (TextView) dialog_Layout.findViewById(R.id.txt_folder_path );
                    TextView txt_TotalVideos = (TextView) dialog_Layout.findViewById(R.id.txt_total_videos );
                    TextView txt_Size = (TextView) dialog_Layout.findViewById(R.id.txtview_size );

                    Button btnOk = (Button)dialog_Layout.findViewById(R.id.button_ok);

                    // With a single selection this loop runs once and fills each field from that
                    // folder.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--)
                    {
                        int currPos = selectedItemPositions.get(i);

                        txt_Name.setText(all_folders.get(currPos).getName());
                        txt_Path.setText(all_folders.get(currPos).getPath());
                        // Locale.US keeps the digits ASCII whatever the device locale is.
                        txt_TotalVideos.setText(String.format(Locale.US, "%d", all_folders.get(currPos).getTotalVideos()));
                        txt_Size.setText(utility.humanReadableByteCount(all_folders.get(currPos).getTotalSize(), false));
                    }

                    final Dialog detailsDialog = new Dialog(getActivity(),R.style.CustomDialog);
                    detailsDialog.setContentView(dialog_Layout);
                    detailsDialog.show();

                    btnOk.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            detailsDialog.dismiss();
                        }
                    });
                }

                else
                {
                    LayoutInflater myinflater = LayoutInflater.from(getActivity());
                    View dialogLay = myinflater.inflate(R.layout.folder_multiple_dialog_box_details, null);

                    TextView txt_Size = (TextView) dialogLay.findViewById(R.id.txt_videosize );

                    Button btnOk = (Button)dialogLay.findViewById(R.id.button_ok);
                    TextView textView_title = (TextView) dialogLay.findViewById(R.id.total_selected);
                    textView_title.setText(folderAdapter.getSelectedItemCount() + "");

                    // Summed in a long so several large folders can be added together without int
                    // overflow.
                    long totalSize = 0;
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--)
                    {
                        int currPos = selectedItemPositions.get(i);
                        totalSize = totalSize + all_folders.get(currPos).getTotalSize();
                    }

                    txt_Size.setText(utility.humanReadableByteCount(totalSize, false));

                    final Dialog detailsDialog = new Dialog(getActivity(),R.style.CustomDialog);
                    detailsDialog.setContentView(dialogLay);
                    detailsDialog.show();

                    btnOk.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            detailsDialog.dismiss();
                        }
                    });
                }

            // The details case has no return of its own, so after showing its dialog it reaches
            // this line and returns false.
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
        // Nulling action_mode lets the next long press start a new mode and sends taps back to
        // opening folders.
        action_mode = null;
        folderAdapter.clearSelections();
    }

    /**
     *  Custom OnItemTouchListener to get onSingleTapConfirmed and onLongPress action type
     *
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         *  Called when a single tap is confirmed; forwards it as a click on the item under it
         *
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            View child = recyclerview_Folders.findChildViewUnder(e.getX(), e.getY());

            // child may be null when the tap lands between or below items; onClick ignores null.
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
            View view = recyclerview_Folders.findChildViewUnder(e.getX(), e.getY());

            // A long press starts selection only when no mode is open and the finger is over an
            // item; otherwise it does nothing.
            if (action_mode == null && view != null)
            {

                // Starting the mode calls onCreateActionMode to inflate R.menu.folders before the
                // first item is toggled below.
                action_mode = getActivity().startActionMode(Folder.this);
                myToggleSelection(recyclerview_Folders.getChildAdapterPosition(view));
                super.onLongPress(e);
            }
        }
    }

    /**
     *  Input parameters are specified by the caller of execute(Object...).
     *  The result is of return the value of the doInBackground(Object...) step,
     *  OnProgressUpdate step is not also used
     *
     */
    public class AsyncDeleteFolders extends AsyncTask<List<String>,Void,Void>
    {
        /**
         *  Run on the UI thread before doInBackground(Void...).
         *  if note necessary in this app. so its override
         */
        @Override
        protected void onPreExecute()
        {

        }

        /**
         *  Deletes the selected folders in the background
         *
         */
        @Override
        @SafeVarargs
        protected final Void doInBackground(List<String>... folderPaths)
        {
            videosandFoldersUtility videos_folders = new videosandFoldersUtility(context);
            // execute is always called with a single list, so only index 0 is read.
            videos_folders.deleteFolders(folderPaths[0]);

            return null;
        }


        /**
         *  Runs on the UI thread after doInBackground(Void...).
         *  voids returned by doInBackground(Void...),
         *
         *  @param aVoid The result of the operation computed by doInBackground(Void...).
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            ((VideoAndFolderListActivity) context).loadVideosAndFoldersList(true);
        }
    }
}
