/*
 * Test helpers shared by the Robolectric tests. start launches whatever the launcher intent names,
 * and open taps a button and then launches the activity the tap recorded. row forces the
 * RecyclerView to lay out so a row exists, and downloadedFile creates empty files in the folder
 * the app reads. Every launch idles the main looper so that posted work has run before the
 * assertions.
 */
package com.dravevio.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevio.aljalil.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Drives the app as a user would: started by its launcher intent, screens opened from its buttons. */
final class App {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static Activity start() throws Exception {
        // The intent is resolved from the manifest, so the tests fail if the launcher points at a
        // different activity.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return launch(launch);
    }

    /** Taps buttonId of the running activity and starts the activity that the tap asks for. */
    static Activity open(Activity from, int buttonId) throws Exception {
        from.findViewById(buttonId).performClick();
        // Returns null when the tap started nothing, which makes launch fail with a
        // NullPointerException.
        return launch(shadowOf(from).getNextStartedActivity());
    }

    static Activity openFromStart(int buttonId) throws Exception {
        return open(start(), buttonId);
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row view at position of the activity's list, scrolled into view. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvContacts);
        // Scrolls first, then measures and lays out at a fixed 480 by 800. Without a layout pass
        // no view holder is bound and findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static File downloadedFile(String name) throws Exception {
        // The same folder that QuranUtils.getDownloadedFile uses, created on demand. The files are
        // left empty because only their names matter.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DraveVio/Aljalil");
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        return file;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list asked PlayerService to play and closed. */
    static void assertPlayStartedAndClosed(Activity list) {
        // Consumes the next recorded service start; a second call would see the one after it.
        Intent service = shadowOf(list).getNextStartedService();
        assertEquals(PlayerService.class.getName(), service.getComponent().getClassName());
        assertEquals("action.ACTION_PLAY", service.getAction());
        assertTrue(list.isFinishing());
    }
}
