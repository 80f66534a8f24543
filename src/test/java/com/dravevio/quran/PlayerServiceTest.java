/*
 * Runs PlayerService under the shadow media player and records every player it creates. Each test
 * checks the data source, the playing state, the release and the stored index.
 */
package com.dravevio.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private final List<MediaPlayer> players = new ArrayList<>();
    private ServiceController<PlayerService> service;

    @Before
    public void startService() {
        // Records each MediaPlayer the service creates, in order, so the last one is the current
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Calls create only; onStartCommand runs when play calls startCommand.
        service = Robolectric.buildService(PlayerService.class, new Intent("action.ACTION_PLAY")).create();
    }

    /** Plays index as the lists do and returns the new player's shadow once it is prepared. */
    private ShadowMediaPlayer play(int index, String expectedSource) {
        // The shadow fails a data source that has no registered media info. A duration of 1000 ms
        // and a preparation delay of 0 let prepareAsync finish on the next idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(expectedSource), new ShadowMediaPlayer.MediaInfo(1000, 0));
        PlayerService.audioIndex = index;
        // Gives each request a fresh start id.
        service.startCommand(0, players.size() + 1);
        // Runs onPrepared, so the player is playing afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(DataSource.toDataSource(expectedSource), player.getDataSource());
        assertTrue(players.get(players.size() - 1).isPlaying());
        assertEquals(index, new StoragePrefs(App.context()).getAudioIndex());
        return player;
    }

    @Test
    public void playsTheDownloadedFile() throws Exception {
        String path = App.downloadedFile("002.mp3").getPath();
        play(1, path);
    }

    @Test
    public void streamsASurahThatIsNotDownloaded() {
        // No file exists, so index 35 streams 036.mp3.
        play(35, "https://server10.mp3quran.net/jleel/036.mp3");
    }

    @Test
    public void newPlayReleasesThePreviousPlayer() {
        ShadowMediaPlayer first = play(35, "https://server10.mp3quran.net/jleel/036.mp3");
        play(112, "https://server10.mp3quran.net/jleel/113.mp3");
        // The second play released the first player.
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
    }
}
