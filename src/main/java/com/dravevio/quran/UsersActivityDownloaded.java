/*
 * Lists the mp3 files in the download folder as surahs and lets each row play or delete its file.
 * onCreate scans the folder into the surahs field, sorts it, and hands that same list to
 * DownloadedSurahsAdapter. The adapter removes entries in place after calling deleteSurahFile
 * here. Playback goes through PlayerService by setting its static index before starting it, and a
 * banner ad is loaded as on the full list screen.
 */
package com.dravevio.quran;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dravevio.aljalil.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the mp3 files found in Download/DraveVio/Aljalil, sorted by number, with play and delete
 * actions per row.
 */
public class UsersActivityDownloaded extends AppCompatActivity {

    /**
     * Shared with the adapter; loadDownloadedSurahs appends to it and the adapter's delete removes
     * from it.
     */
    ArrayList<Surah> surahs = new ArrayList<Surah>();
    TextView titleView;

    private FrameLayout adContainer;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);

        // Gestion des publicités

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.id_banner));
        adContainer.addView(adView);
        loadAdBanner();


        titleView = findViewById(R.id.titre_txt);
        titleView.setText("قائمة السور المحملة");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DROIDKUFI-BOLD.TTF");
        titleView.setTypeface(typeface);


        RecyclerView rvSurahs = findViewById(R.id.rvContacts);


        surahs = loadDownloadedSurahs();

        // Compares the number strings lexicographically, which gives numeric order only because
        // names are zero padded: "009" comes before "010", while "9" would sort after "10".
        Collections.sort(surahs, new Comparator<Surah>() {
            @Override
            public int compare(Surah u1, Surah u2) {
                return u1.getNumber().compareTo(u2.getNumber());
            }
        });

        DownloadedSurahsAdapter adapter = new DownloadedSurahsAdapter(this, surahs, 2);
        rvSurahs.setAdapter(adapter);

        rvSurahs.setLayoutManager(new LinearLayoutManager(this));

    }


    /**
     * Matches only an all lower-case or all upper-case extension; a name ending in ".Mp3" is
     * skipped.
     */
    class Mp3FileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return (name.endsWith(".mp3") || (name.endsWith(".MP3")));
        }
    }

    public void playSurah(int position) {

        PlayerService.audioIndex = position;
        Intent service = new Intent(this, PlayerService.class);
        service.setAction("action.ACTION_PLAY");
        startService(service);
    }


    /**
     * Appends to the existing field rather than to a fresh list and returns it, so a second call
     * would add each file again; listFiles gives no order, hence the sort in onCreate.
     */
    public ArrayList<Surah> loadDownloadedSurahs() {

        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/DraveVio/Aljalil/");

        // listFiles returns null when the folder does not exist yet
        File[] files = directory.listFiles(new Mp3FileFilter());
        if (files != null && files.length > 0) {
            for (File file : files) {

                // Strips the four-character extension, e.g. "005.mp3" becomes "005".
                surahs.add(new Surah(file.getName().substring(0, file.getName().length() - 4)));

            }
        }
        return surahs;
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

        // Converts pixels to dp, e.g. 720 px at density 2.0 gives 360 dp.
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
        // Set before loadAd, as the AdView needs its size first.
        adView.setAdSize(adSize);


        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Takes the base name as read from disk, e.g. "005" for 005.mp3; the toast appears only when
     * that file existed and was deleted.
     */
    public void deleteSurahFile(String surahNumber) {
        File file =
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +"/DraveVio/Aljalil/"+
                         surahNumber + ".mp3");
        // Deletes only an existing file; a missing file or a failed delete only prints a line to
        // standard output.
        if (file.exists() && file.delete()) {
            Toast.makeText(getApplicationContext(), "تم حذف الملف بنجاح", Toast.LENGTH_SHORT).show();
        } else System.out.println(surahNumber + "  Not Deleted ");

    }

}
