/*
 * Checks that the launcher opens PlayerActivity and that each of its buttons opens the expected
 * list.
 */
package com.dravevio.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevio.aljalil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void launcherStartsPlayerActivityWhichOpensBothLists() throws Exception {
        Activity start = App.start();
        assertTrue(start instanceof PlayerActivity);

        Activity surahs = App.open(start, R.id.btn_surah_list);
        assertTrue(surahs instanceof UsersActivity);
        // 114 rows, one per table entry.
        assertEquals(114, ((RecyclerView) surahs.findViewById(R.id.rvContacts)).getAdapter().getItemCount());

        Activity downloaded = App.open(start, R.id.btn_downloaded_list);
        assertTrue(downloaded instanceof UsersActivityDownloaded);
        // No files exist in a fresh test sandbox, so the downloaded list is empty.
        assertEquals(0, ((RecyclerView) downloaded.findViewById(R.id.rvContacts)).getAdapter().getItemCount());
    }
}
