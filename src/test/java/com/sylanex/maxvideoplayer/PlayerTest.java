/*
 * Tests that opening a video from folder A's list launches Player on that file, and that the media
 * controller's next and previous buttons walk the list without wrapping. The setup adds two videos
 * to folder A, starts the app and taps the first row. Each test then takes the Intent the list
 * activity started, builds Player from it with Robolectric, and checks the path handed to the
 * VideoView. player() consumes the next started activity, so it must be called once per launch, in
 * launch order.
 */
package com.sylanex.maxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.VideoView;

import com.sylanex.maxvideoplayer.Activity.Player;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 *  Playing a video of a folder's list
 *
 */
public class PlayerTest extends AppHarness
{
    private File a1;
    private File a2;

    @Before
    public void openFolder() throws Exception
    {
        a1 = addVideo("A", "a1.mp4", 100);
        a2 = addVideo("A", "a2.mp4", 100);
        // Tapping row 0 after start opens folder A, so later row indexes in the tests refer to a1
        // and a2.
        start();
        tap(0);
    }

    /**
     *  Starts the Player that the app asked for
     *
     */
    private Player player()
    {
        // getNextStartedActivity takes the intent off the shadow's queue, so each launch can be
        // read only once; the class check fails the test if something other than Player was
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Player.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so Player has read the intent and set the video
        // path before the test looks at it.
        return Robolectric.buildActivity(Player.class, intent).setup().get();
    }

    private static String playing(Player player)
    {
        // The shadow reports the path passed to setVideoPath; no playback takes place.
        return shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath();
    }

    /**
     *  Presses the controller's next or previous button
     *
     */
    private static void press(Player player, String button)
    {
        // Reads VideoView's private controller field, so this needs Player to have attached a
        // MediaController; if it is null, the cast gives null and findViewById throws a
        // NullPointerException.
        Object controller = ReflectionHelpers.getField(player.findViewById(R.id.video_view), "mMediaController");
        // The prev and next buttons are looked up by name among the framework's ids in the android
        // package.
        int id = Resources.getSystem().getIdentifier(button, "id", "android");
        ((android.view.View) controller).findViewById(id).performClick();
    }

    @Test
    public void tapOrPlayStartsThePlayerOnThatRow()
    {
        tap(1);
        Player player = player();
        // The title is the file name without its extension, so "a2.mp4" shows as "a2".
        assertEquals(a2.getPath(), playing(player));
        assertEquals("a2", player.getTitle());

        // A second launch path: long press plus the Play menu item on row 0 starts a new Player
        // for a1, read by a second player() call.
        longPress(0);
        choose(R.id.menu_play);
        assertEquals(a1.getPath(), playing(player()));
    }

    @Test
    public void nextAndPreviousStopAtTheEndsOfTheList()
    {
        tap(0);
        Player player = player();
        // prev on the first video keeps a1, and next on the last keeps a2, so the list does not
        // wrap at either end.
        press(player, "prev");
        assertEquals(a1.getPath(), playing(player));
        press(player, "next");
        assertEquals(a2.getPath(), playing(player));
        press(player, "next");
        assertEquals(a2.getPath(), playing(player));
        press(player, "prev");
        assertEquals(a1.getPath(), playing(player));
    }
}
