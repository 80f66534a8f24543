/*
 * Tests the full surah list: the row contents from the table, and a tap that stores the position,
 * starts playback and closes the list. The download button must ask for storage permission first.
 * It then enqueues the file with the download manager unless the file already exists. A matching
 * completion broadcast posts a notification. The activity is opened from the start screen, so
 * every test also runs the launch path.
 */
package com.dravevio.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevio.aljalil.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UsersActivityTest {

    private UsersActivity activity;
    private ShadowDownloadManager downloads;

    @Before
    public void openSurahList() throws Exception {
        activity = (UsersActivity) App.openFromStart(R.id.btn_surah_list);
        // Shadow of the download manager, used to count and inspect the requests the activity
        // enqueues.
        downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void rowsShowEachSurahOfTheList() {
        // The title uses the bold font from the assets.
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/DROIDKUFI-BOLD.TTF"),
                ((TextView) activity.findViewById(R.id.titre_txt)).getTypeface());
        View first = App.row(activity, 0);
        assertEquals("1", App.text(first, R.id.verset_number));
        assertEquals("L'Ouverture", App.text(first, R.id.verset_Fr));
        // Makki entries read MECQUOISE followed by the verse count.
        assertEquals("MECQUOISE - 7 VERSETS", App.text(first, R.id.verset_type));
        assertEquals(R.raw.s1, shadowOf(((ImageView) first.findViewById(R.id.verset_name_image)).getDrawable()).getCreatedFromResId());
        View second = App.row(activity, 1);
        assertEquals("2", App.text(second, R.id.verset_number));
        // Madani entries read MEDINOISE.
        assertEquals("MEDINOISE - 286 VERSETS", App.text(second, R.id.verset_type));
        assertEquals(R.raw.s2, shadowOf(((ImageView) second.findViewById(R.id.verset_name_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOnRowPlaysThatSurahAndClosesTheList() {
        // The tap stores position 35 in both static indexes.
        App.row(activity, 35).performClick();
        assertEquals(35, PlayerService.selectedPosition);
        assertEquals(35, PlayerService.audioIndex);
        App.assertPlayStartedAndClosed(activity);
    }

    @Test
    public void downloadAsksForThePermissionFirst() {
        App.row(activity, 1).findViewById(R.id.btn_playlist_downoad).performClick();
        // Without the permission the button only requests it and enqueues nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void downloadEnqueuesTheSurahFile() {
        // Granting the permission first sends the button down the download path.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        App.row(activity, 1).findViewById(R.id.btn_playlist_downoad).performClick();
        assertEquals(1, downloads.getRequestCount());
        // The activity keeps the enqueued id at index 0 of pendingDownloadIds.
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(activity.pendingDownloadIds.get(0)));
        // Position 1 gives file 002.mp3, appended to the same server folder that the service
        // streams from.
        assertEquals("https://server10.mp3quran.net/jleel/002.mp3", request.getUri().toString());
        assertEquals("تحميل سورة البقرة", request.getTitle().toString());
        // The destination path is normalized because it can contain a doubled slash. The file
        // lands where getDownloadedFile looks.
        assertTrue(request.getDestination().getPath().replace("//", "/").endsWith("/Download/DraveVio/Aljalil/002.mp3"));
        assertEquals("جاري تحميل الملف على الجهاز", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadOfAFileAlreadyThereOnlyToasts() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The target file already exists, so no request is made and only a toast is shown.
        App.downloadedFile("002.mp3");
        App.row(activity, 1).findViewById(R.id.btn_playlist_downoad).performClick();
        assertEquals(0, downloads.getRequestCount());
        assertEquals("لقد قمت بتحميل الملف سابقا", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileNamesHaveThreeDigitsInEachBranch() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Positions 4, 41 and 113 give one-, two- and three-digit numbers, each padded to three
        // digits.
        int[] positions = {4, 41, 113};
        String[] names = {"005.mp3", "042.mp3", "114.mp3"};
        for (int i = 0; i < positions.length; i++) {
            activity.requestDownload(positions[i]);
            // The check reads index 0, so it must hold the request made in this pass.
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(activity.pendingDownloadIds.get(0)));
            assertEquals("https://server10.mp3quran.net/jleel/" + names[i], request.getUri().toString());
            assertTrue(request.getDestination().getPath().endsWith("/" + names[i]));
        }
    }

    @Test
    public void completionOfThePendingDownloadPostsTheNotification() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.requestDownload(1);
        long id = activity.pendingDownloadIds.get(0);
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // A completion for another id is ignored, so notification 455 does not appear.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(455));

        // The matching id posts notification 455 with its title and success text.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(notifications).getNotification(455);
        assertEquals("الشيخ ماهر المعيقلي", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("تم تحميل الملف بنجاح", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
