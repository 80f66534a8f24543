/*
 * Shows the full surah list, lets a row start playback through PlayerService, and lets the
 * download button fetch a surah's mp3 with the system DownloadManager into
 * Download/DraveVio/Aljalil. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, hears each completed download. It posts a notification when the latest request has
 * finished successfully. A download first passes a storage permission check and a check that the
 * file is not already present. A banner ad sized to the screen width is loaded when the activity
 * is created.
 */
package com.dravevio.quran;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dravevio.aljalil.R;
import com.dravevio.quran.util.QuranUtils;

import java.util.ArrayList;

public class UsersActivity extends AppCompatActivity {

    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Same list object as PlayerService.surahList; the adapter reads it directly.
     */
    ArrayList<Surah> surahs;
    private DownloadManager downloadManager;
    private Uri downloadUri;
    /**
     * Id of the most recent enqueue.
     */
    private long downloadId;
    TextView titleView;
    /**
     * Holds at most the latest download id, since startDownload clears it before adding.
     */
    ArrayList<Long> pendingDownloadIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // Registered before any download can be started from the list, so completions are heard
        // while the activity lives; onDestroy must unregister it or the receiver leaks.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


        // Gestion des publicités

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.id_banner));
        adContainer.addView(adView);
        loadAdBanner();


        titleView = findViewById(R.id.titre_txt);
        titleView.setText("قائمة السور");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DROIDKUFI-BOLD.TTF");
        titleView.setTypeface(typeface);


        RecyclerView rvSurahs = findViewById(R.id.rvContacts);

        // Assigns the reference, not a copy, so row positions are indexes into the service's list.
        surahs = PlayerService.surahList;

        SurahsAdapter adapter = new SurahsAdapter(this, surahs, 2);
        rvSurahs.setAdapter(adapter);

        rvSurahs.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(downloadCompleteReceiver);
    }

    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // -1 when the broadcast carries no id; the query then finds no row, so downloaded
            // stays false.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            Log.e("IN", "" + downloadId);
            // The long is boxed to Long, so this calls remove(Object) and drops the id rather than
            // an element at an index.
            pendingDownloadIds.remove(downloadId);
            // A download that failed or is unknown to the DownloadManager posts no notification.
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            boolean downloaded = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            cursor.close();
            // Because the list only ever holds the newest id, an older download finishing leaves
            // it non-empty and posts nothing; only the newest one, if successful, empties it and
            // notifies.
            if (pendingDownloadIds.isEmpty() && downloaded) {
                Log.e("INSIDE", "" + downloadId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(UsersActivity.this);
                mBuilder.setSmallIcon(R.drawable.ic_file_download_black_24dp);
                mBuilder.setContentTitle("الشيخ ماهر المعيقلي");
                mBuilder.setContentText("تم تحميل الملف بنجاح");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // A fixed id, so each success notification replaces the previous one instead of
                // stacking.
                notificationManager.notify(455, mBuilder.build());

            }
        }
    };

    /**
     * Below API 23 the permission is granted at install, so this returns true. On newer versions a
     * missing grant triggers the system request with code 1 and returns false, so the current
     * download tap does nothing and must be repeated after granting.
     */
    public boolean hasStoragePermission () {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                // Permission is not granted
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);

                return false;
            }
        }else {
            return true;
        }
    }

    public void requestDownload(int position) {

        if (hasStoragePermission()) {

            // Skips enqueueing when QuranUtils reports this position as already downloaded,
            // showing a toast instead.
            if (QuranUtils.isDownloaded(position)) {
                Toast.makeText(getApplicationContext(), "لقد قمت بتحميل الملف سابقا", Toast.LENGTH_SHORT).show();
            } else {
                startDownload(position);
            }
        }
    }

    private void startDownload(int position) {

        // The file name is position + 1 padded to three digits: position 4 gives 005, position 9
        // gives 010, position 113 gives 114.
        if (position < 9) {
            downloadUri = Uri.parse("https://server10.mp3quran.net/jleel/00" +
                    (position + 1) +
                    ".mp3");
        } else if (position >= 9 && position < 99) {
            downloadUri = Uri.parse("https://server10.mp3quran.net/jleel/0" +
                    (position + 1) +
                    ".mp3");
        } else {
            downloadUri = Uri.parse("https://server10.mp3quran.net/jleel/" +
                    (position + 1) +
                    ".mp3");
        }

        // Clearing first keeps only this request pending, which the receiver relies on when
        // deciding whether to notify.
        pendingDownloadIds.clear();

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Mobile data or Wi-Fi are allowed, roaming is excluded.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setTitle("تحميل سورة " + PlayerService.surahList.get(position).getName());
        request.setDescription("يتم الآن تحميل السورة وتجدها في قائمة السور المحملة بعد الإنتهاء من تحميلها");
        request.setVisibleInDownloadsUi(true);
        // The destination uses the same three-digit padding, giving the name that
        // UsersActivityDownloaded later lists, parses and deletes.
        if (position < 9) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/DraveVio/Aljalil/" + "/00" + (position + 1) + ".mp3");
        } else if (position >= 9 && position < 99) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/DraveVio/Aljalil/" + "/0" + (position + 1) + ".mp3");
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/DraveVio/Aljalil/" + "/" + (position + 1) + ".mp3");
        }
        downloadId = downloadManager.enqueue(request);
        Log.e("OUT", "" + downloadId);
        Toast.makeText(getApplicationContext(), "جاري تحميل الملف على الجهاز", Toast.LENGTH_SHORT).show();
        pendingDownloadIds.add(downloadId);
    }

    /**
     * The index is stored in the static field before the start request, so it is in place when the
     * service handles the play action.
     */
    public void playSurah(int position) {

        PlayerService.audioIndex = position;
        Intent service = new Intent(this,PlayerService.class);
        service.setAction("action.ACTION_PLAY");
        startService(service);
    }

    // Ad size for the current screen width
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager()
                .getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, e.g. 1080 px at density 3.0 gives a 360 dp wide banner.
        int adWidth = (int) (widthPixels / density);


        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // load ad banner
    private void loadAdBanner() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();

        // Set the ad size on the ad view.
        AdSize adSize = getAdSize();
        // The size is set before loadAd, as the AdView needs it before loading.
        adView.setAdSize(adSize);


        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


}
