/*
 * Tests the action mode that both lists use for selection. A long press starts it with one row,
 * taps toggle rows and update the "N selected" title, and deselecting the last row ends the mode.
 * On the video list, the Play item shows only while exactly one row is selected. Touches below the
 * last row must change nothing. The setup gives two folders with one video each, so each list has
 * two rows.
 */
package com.sylanex.maxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;

/**
 *  Selecting rows of both lists in the action mode
 *
 */
public class SelectionTest extends AppHarness
{
    @Before
    public void twoFolders() throws Exception
    {
        addVideo("A", "a1.mp4", 100);
        addVideo("B", "b1.mp4", 100);
        start();
    }

    @Test
    public void folderRowsToggleAndTheLastDeselectionEndsTheMode()
    {
        longPress(0);
        assertEquals("1 selected", mode().getTitle());
        assertTrue(row(0).isActivated());

        // While the mode is open a tap toggles a row instead of opening it, so the count goes from
        // 1 to 2 and back.
        tap(1);
        assertEquals("2 selected", mode().getTitle());
        tap(0);
        assertEquals("1 selected", mode().getTitle());
        assertFalse(row(0).isActivated());

        // Deselecting the only remaining row ends the mode, and the activity title returns to
        // "Folders".
        tap(1);
        assertNull(mode());
        assertFalse(row(1).isActivated());
        assertEquals("Folders", title());
    }

    @Test
    public void videoPlayShowsOnlyWithOneSelected()
    {
        // Drawer entry 1 switches to the video list, which holds a1 and b1.
        chooseDrawerEntry(1);

        longPress(1);
        assertEquals("1 selected", mode().getTitle());
        assertTrue(mode().getMenu().findItem(R.id.menu_play).isVisible());

        tap(0);
        assertEquals("2 selected", mode().getTitle());
        assertFalse(mode().getMenu().findItem(R.id.menu_play).isVisible());

        tap(0);
        assertTrue(mode().getMenu().findItem(R.id.menu_play).isVisible());
        tap(1);
        assertNull(mode());
        // None of the taps in the mode launched Player, because they only toggled rows.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTapOutsideAnyRowDoesNothing()
    {
        // Both touches land 50 pixels below the second row's bottom, so neither may open anything
        // or start the mode.
        touch(row(1).getBottom() + 50, false);
        assertEquals("Folders", title());
        touch(row(1).getBottom() + 50, true);
        assertNull(mode());
    }
}
