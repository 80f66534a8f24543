/*
 * Checks the StoragePrefs defaults, 0 for the audio index and -1 for the rating count, and that a
 * new instance reads back a stored rating count.
 */
package com.dravevio.quran;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoragePrefsTest {

    @Test
    public void defaultsBeforeAnythingIsStoredAndRatingCountKept() {
        StoragePrefs prefs = new StoragePrefs(App.context());
        assertEquals(0, prefs.getAudioIndex());
        assertEquals(-1, prefs.getRatingCount());
        prefs.setRatingCount(3);
        assertEquals(3, new StoragePrefs(App.context()).getRatingCount());
    }
}
