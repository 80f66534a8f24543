/*
 * Tests the downloaded list: which files become rows and in what order, and what each row shows.
 * It also checks that a tap plays and closes the list, and that delete removes both the file and
 * the row. A file name that is no number reaches handleError while its row stays.
 */
package com.dravevio.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevio.aljalil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UsersActivityDownloadedTest {

    private static int rowCount(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rvContacts)).getAdapter().getItemCount();
    }

    @Test
    public void rowsAreTheMp3FilesSortedWithTheirSurahs() throws Exception {
        // Files are created out of order and include one non-mp3 file, covering both filtering and
        // sorting.
        for (String name : new String[] {"114.mp3", "002.mp3", "036.mp3", "notes.txt"}) {
            App.downloadedFile(name);
        }
        Activity activity = App.openFromStart(R.id.btn_downloaded_list);
        // notes.txt is left out.
        assertEquals(3, rowCount(activity));
        // Base names lose their leading zeros, so 002 shows as 2.
        String[] numbers = {"2", "36", "114"};
        String[] frenchNames = {"La Vache", "Ya-Sin", "Les Hommes"};
        // The type label and verse count come from the table entry for the number, here 2, 36 and
        // 114.
        String[] types = {"MEDINOISE - 286 VERSETS", "MECQUOISE - 83 VERSETS", "MECQUOISE - 6 VERSETS"};
        int[] images = {R.raw.s2, R.raw.s36, R.raw.s114};
        for (int i = 0; i < 3; i++) {
            View row = App.row(activity, i);
            assertEquals(numbers[i], App.text(row, R.id.verset_number));
            assertEquals(frenchNames[i], App.text(row, R.id.verset_Fr));
            assertEquals(types[i], App.text(row, R.id.verset_type));
            // The image is the raw resource named s followed by the number.
            assertEquals(images[i], shadowOf(((ImageView) row.findViewById(R.id.verset_name_image)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tapOnRowPlaysItsSurahAndClosesTheList() throws Exception {
        App.downloadedFile("002.mp3");
        App.downloadedFile("036.mp3");
        Activity activity = App.openFromStart(R.id.btn_downloaded_list);
        // After sorting, row 1 is 036.mp3, so audioIndex becomes 35.
        App.row(activity, 1).performClick();
        assertEquals(35, PlayerService.audioIndex);
        App.assertPlayStartedAndClosed(activity);
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        File file = App.downloadedFile("002.mp3");
        App.downloadedFile("036.mp3");
        Activity activity = App.openFromStart(R.id.btn_downloaded_list);
        // Deleting row 0 removes 002.mp3.
        App.row(activity, 0).findViewById(R.id.btn_playlist_delete).performClick();
        assertFalse(file.exists());
        assertEquals("تم حذف الملف بنجاح", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rowCount(activity));
        View next = App.row(activity, 0);
        assertEquals("36", App.text(next, R.id.verset_number));
        // The row that moves up to position 0 keeps its list view visible.
        assertEquals(View.VISIBLE, next.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void fileThatIsNoSurahGoesToHandleError() throws Exception {
        // abc.mp3 is no surah number, so the row's number cannot be parsed.
        App.downloadedFile("abc.mp3");
        Activity activity = App.openFromStart(R.id.btn_downloaded_list);
        App.row(activity, 0);
        // Binding the row shows handleError's toast instead of crashing, and the row stays in the
        // list.
        assertEquals("تعذرت قراءة الملف", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rowCount(activity));
    }
}
