/*
 * Start screen of the app. It inflates its layout and records itself in QuranUtils.playerActivity.
 * It wires one button to open the full surah list and another to open the list of downloaded
 * files. handleError shows a short error toast.
 */
package com.dravevio.quran;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravevio.aljalil.R;
import com.dravevio.quran.util.QuranUtils;

/**
 * The start: opens the surah list and the downloaded list.
 */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Kept in a static field so other screens can reach this activity. The field keeps
        // pointing at the most recently created instance.
        QuranUtils.playerActivity = this;

        findViewById(R.id.btn_surah_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlayerActivity.this, UsersActivity.class));
            }
        });
        findViewById(R.id.btn_downloaded_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlayerActivity.this, UsersActivityDownloaded.class));
            }
        });
    }

    public void handleError() {
        // The application context lets the toast outlive this activity if it is finishing.
        Toast.makeText(getApplicationContext(), "تعذرت قراءة الملف", Toast.LENGTH_SHORT).show();
    }
}
