/*
 * Static helpers shared by the player, the lists and the service. They cover a reflective lookup
 * of resource ids by name, the path of a surah's downloaded file, and turning a file's base name
 * into a displayed number.
 */
package com.dravevio.quran.util;

import android.app.Activity;
import android.os.Environment;

import com.dravevio.aljalil.R;

import java.io.File;
import java.util.Locale;

public class QuranUtils {

    /** The running PlayerActivity, set by it when it starts. */
    public static Activity playerActivity;

    /** The id of the resource name of type ("raw", "drawable" …) in the app's package, 0 if none. */
    public static int getResourceId(String name, String type) {
        try {
            // Reads a static field of the nested R class, so ("s2", "raw") gives R.raw.s2. Any
            // failure, including a missing type or field, lands in the catch.
            return Class.forName(R.class.getName() + "$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Download/DraveVio/Aljalil/NNN.mp3 for surahList position, named as UsersActivity names it. */
    public static File getDownloadedFile(int position) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/DraveVio/Aljalil/"
                + String.format(Locale.ROOT, "%03d", position + 1) + ".mp3");
    }

    public static boolean isDownloaded(int position) {
        return getDownloadedFile(position).exists();
    }

    /** "005" gives "5"; a name that is no number throws NumberFormatException. */
    public static String formatNumber(String number) {
        return String.valueOf(Integer.parseInt(number));
    }
}
