/*
 * Hosts the drawer and the single fragment slot, which shows either the folder list or a video
 * list. The media lists live in the static fields: loadVideosAndFoldersList refills them and the
 * fragments read them. isFolderList records which kind of list is on screen, and showFragment and
 * onBackPressed keep it up to date. Drawer choices always clear the back stack, so the only entry
 * left to pop is one that leads back to the folder list.
 */
package com.sylanex.maxvideoplayer.Activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylanex.maxvideoplayer.Fragment.Folder;
import com.sylanex.maxvideoplayer.Fragment.Video;
import com.sylanex.maxvideoplayer.R;
import com.sylanex.maxvideoplayer.Utils.FolderData;
import com.sylanex.maxvideoplayer.Utils.VideoData;
import com.sylanex.maxvideoplayer.Utils.videosandFoldersUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  The launcher: a drawer with the folder list and the list of all videos
 *
 */
public class VideoAndFolderListActivity extends Activity
{
    /**
     * Replaced wholesale on each load, so readers always see the lists of the latest load.
     */
    public static List<VideoData> videos_List = new ArrayList<>();
    public static List<FolderData> folders_List = new ArrayList<>();
    public static boolean isFolderList = true;

    // The drawer entries' keys, in the order of the entries.
    private static final List<String> DRAWER_KEYS = Arrays.asList("ic_folders", "ic_all_videos");

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    /**
     *  Called to load the lists, set up the drawer and show the folder list
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_and_folder_list);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        // The entry order here must match DRAWER_KEYS and the position test in the click listener
        // below: 0 is folders, 1 is all videos.
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,
                new String[] {getString(R.string.folders), getString(R.string.all_videos)}));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                showFragment(position == 0 ? Folder.newInstance() : Video.newInstance());
                drawerLayout.closeDrawer(drawerList);
            }
        });

        loadVideosAndFoldersList(false);
        // After a recreate, the fragment manager restores the shown fragment itself, so a new
        // folder list is added only on first creation.
        if (savedInstanceState == null)
        {
            showFragment(Folder.newInstance());
        }
    }

    /**
     *  Called to show a fragment of the drawer in place of whatever shows
     *
     */
    private void showFragment(Fragment fragment)
    {
        isFolderList = fragment instanceof Folder;
        // Popping every entry first means a drawer switch never leaves a folder's video list
        // behind to return to; the replace itself is not added to the back stack either.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction().replace(R.id.framelayout_show_fragment, fragment).commit();
    }

    /**
     *  Called to go back; the only back stack entry leads from a folder's videos to the folder list
     *
     */
    @Override
    public void onBackPressed()
    {
        // popBackStackImmediate returns true only when an entry was popped, and that entry always
        // leads back to the folder list.
        if (getFragmentManager().popBackStackImmediate())
        {
            isFolderList = true;
        }
        else
        {
            super.onBackPressed();
        }
    }

    public void setActionBarTitle(String title)
    {
        getActionBar().setTitle(title);
    }

    /**
     *  Called to check the drawer entry with the given key
     *
     */
    public void checkNavigationDrawerItem(String key)
    {
        // The position is the key's index in DRAWER_KEYS, so "ic_all_videos" checks entry 1.
        drawerList.setItemChecked(DRAWER_KEYS.indexOf(key), true);
    }

    /**
     *  Called to load all videos and their folders from the media store
     *
     *  @param refresh true to show the fragment on screen again with the new lists
     */
    public void loadVideosAndFoldersList(boolean refresh)
    {
        videosandFoldersUtility videos_folders = new videosandFoldersUtility(this);
        videos_List = videos_folders.fetchVideosByFolder(null);
        folders_List = videos_folders.fetchFolders(videos_List);

        Fragment shown = getFragmentManager().findFragmentById(R.id.framelayout_show_fragment);
        // Detaching and then attaching the same fragment tears down and rebuilds its view, so it
        // binds the lists just loaded.
        if (refresh && shown != null)
        {
            // A delete may finish after the screen was left and its state saved; the refresh needs no saved state.
            getFragmentManager().beginTransaction().detach(shown).attach(shown).commitAllowingStateLoss();
        }
    }
}
