package com.dravevio.quran;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one private preferences file, com.dravevio.quran.STORAGE, holding the last audio index
 * and a rating count.
 */
public class StoragePrefs {

    private SharedPreferences prefs;
    private Context context;

    public StoragePrefs (Context c){
        context = c;
    }

    // read the last audio index from storage preferences
    public int getAudioIndex (){
        prefs =  context.getSharedPreferences("com.dravevio.quran.STORAGE",Context.MODE_PRIVATE);
        // Defaults to 0, the first surah, before any index is saved.
        return  prefs.getInt("audioIndex",0);
    }

    // cache last audioIndex
    public void setAudioIndex (int index){
        prefs =  context.getSharedPreferences("com.dravevio.quran.STORAGE",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("audioIndex", index);
        // apply() writes to disk in the background; the new value is readable at once from the
        // same preferences.
        editor.apply();
    }

    // read the rating count from storage preferences
    public int getRatingCount (){
        prefs =  context.getSharedPreferences("com.dravevio.quran.STORAGE",Context.MODE_PRIVATE);
        // Defaults to -1 when no count was ever saved, apart from any count stored as 0 or more.
        return prefs.getInt("nbre_rating",-1);
    }

    // cache Rating Count
    public void setRatingCount (int count){
        prefs =  context.getSharedPreferences("com.dravevio.quran.STORAGE",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("nbre_rating", count);
        editor.apply();
    }
}
