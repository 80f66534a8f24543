/*
 * Holds the fixed table of the 114 surahs and plays one of them. The lists set the static
 * audioIndex, and selectedPosition, before starting the service with the ACTION_PLAY action.
 * onStartCommand then calls playAudio. playAudio drops any previous player and picks the local
 * file from QuranUtils.getDownloadedFile if it exists, otherwise the same file name under the
 * server folder. It prepares asynchronously, starts once prepared and stores the index through
 * StoragePrefs. The static fields are shared across the process, so the index must be set before
 * the start intent is sent.
 */
package com.dravevio.quran;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.dravevio.quran.util.QuranUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays surahList.get(audioIndex) on action.ACTION_PLAY: the downloaded file when there is one,
 * else streamed from the folder that UsersActivity downloads from.
 */
public class PlayerService extends Service {

    /**
     * Base folder of the streaming source. playAudio appends the file name, so it must end with a
     * slash; index 35 gives this folder plus 036.mp3.
     */
    private static final String SERVER_FOLDER = "https://server10.mp3quran.net/jleel/";
    /**
     * Type labels kept in each Surah. The list rows show them as MECQUOISE or MEDINOISE with the
     * verse count, for instance MECQUOISE - 7 VERSETS for index 0.
     */
    private static final String MAKKI = "مكية";
    private static final String MADANI = "مدنية";

    /** The 114 surahs in order; list positions index it. */
    public static ArrayList<Surah> surahList = new ArrayList<Surah>();
    /**
     * Position in surahList to play next, from 0 to 113. playAudio reads it and saves it to
     * StoragePrefs after every play request, and the lists set it before starting the service.
     */
    public static int audioIndex;
    /**
     * List position that the surah list sets on a tap, equal to audioIndex there; this class only
     * declares it.
     */
    public static int selectedPosition;

    /**
     * The single current player. It is null until the first play request and replaced on each one.
     */
    private MediaPlayer mediaPlayer;

    static {
        // Entries go in surah order so that list position equals number minus one. Index 0 holds
        // number 1, and the file name for index i is i + 1 padded to three digits. The arguments
        // are number, Arabic name, French name, type and verse count.
        surahList.add(new Surah("1", "الفاتحة", "L'Ouverture", MAKKI, 7));
        surahList.add(new Surah("2", "البقرة", "La Vache", MADANI, 286));
        surahList.add(new Surah("3", "آل عمران", "La Famille d'Imran", MADANI, 200));
        surahList.add(new Surah("4", "النساء", "Les Femmes", MADANI, 176));
        surahList.add(new Surah("5", "المائدة", "La Table Servie", MADANI, 120));
        surahList.add(new Surah("6", "الأنعام", "Les Bestiaux", MAKKI, 165));
        surahList.add(new Surah("7", "الأعراف", "Al-A'raf", MAKKI, 206));
        surahList.add(new Surah("8", "الأنفال", "Le Butin", MADANI, 75));
        surahList.add(new Surah("9", "التوبة", "Le Repentir", MADANI, 129));
        surahList.add(new Surah("10", "يونس", "Jonas", MAKKI, 109));
        surahList.add(new Surah("11", "هود", "Hud", MAKKI, 123));
        surahList.add(new Surah("12", "يوسف", "Joseph", MAKKI, 111));
        surahList.add(new Surah("13", "الرعد", "Le Tonnerre", MADANI, 43));
        surahList.add(new Surah("14", "إبراهيم", "Abraham", MAKKI, 52));
        surahList.add(new Surah("15", "الحجر", "Al-Hijr", MAKKI, 99));
        surahList.add(new Surah("16", "النحل", "Les Abeilles", MAKKI, 128));
        surahList.add(new Surah("17", "الإسراء", "Le Voyage Nocturne", MAKKI, 111));
        surahList.add(new Surah("18", "الكهف", "La Caverne", MAKKI, 110));
        surahList.add(new Surah("19", "مريم", "Marie", MAKKI, 98));
        surahList.add(new Surah("20", "طه", "Ta-Ha", MAKKI, 135));
        surahList.add(new Surah("21", "الأنبياء", "Les Prophètes", MAKKI, 112));
        surahList.add(new Surah("22", "الحج", "Le Pèlerinage", MADANI, 78));
        surahList.add(new Surah("23", "المؤمنون", "Les Croyants", MAKKI, 118));
        surahList.add(new Surah("24", "النور", "La Lumière", MADANI, 64));
        surahList.add(new Surah("25", "الفرقان", "Le Discernement", MAKKI, 77));
        surahList.add(new Surah("26", "الشعراء", "Les Poètes", MAKKI, 227));
        surahList.add(new Surah("27", "النمل", "Les Fourmis", MAKKI, 93));
        surahList.add(new Surah("28", "القصص", "Le Récit", MAKKI, 88));
        surahList.add(new Surah("29", "العنكبوت", "L'Araignée", MAKKI, 69));
        surahList.add(new Surah("30", "الروم", "Les Romains", MAKKI, 60));
        surahList.add(new Surah("31", "لقمان", "Luqman", MAKKI, 34));
        surahList.add(new Surah("32", "السجدة", "La Prosternation", MAKKI, 30));
        surahList.add(new Surah("33", "الأحزاب", "Les Coalisés", MADANI, 73));
        surahList.add(new Surah("34", "سبأ", "Saba", MAKKI, 54));
        surahList.add(new Surah("35", "فاطر", "Le Créateur", MAKKI, 45));
        // Index 35, number 36; its file name is 036.mp3.
        surahList.add(new Surah("36", "يس", "Ya-Sin", MAKKI, 83));
        surahList.add(new Surah("37", "الصافات", "Les Rangés", MAKKI, 182));
        surahList.add(new Surah("38", "ص", "Sad", MAKKI, 88));
        surahList.add(new Surah("39", "الزمر", "Les Groupes", MAKKI, 75));
        surahList.add(new Surah("40", "غافر", "Le Pardonneur", MAKKI, 85));
        surahList.add(new Surah("41", "فصلت", "Les Versets Détaillés", MAKKI, 54));
        surahList.add(new Surah("42", "الشورى", "La Consultation", MAKKI, 53));
        surahList.add(new Surah("43", "الزخرف", "L'Ornement", MAKKI, 89));
        surahList.add(new Surah("44", "الدخان", "La Fumée", MAKKI, 59));
        surahList.add(new Surah("45", "الجاثية", "L'Agenouillée", MAKKI, 37));
        surahList.add(new Surah("46", "الأحقاف", "Al-Ahqaf", MAKKI, 35));
        surahList.add(new Surah("47", "محمد", "Muhammad", MADANI, 38));
        surahList.add(new Surah("48", "الفتح", "La Victoire Éclatante", MADANI, 29));
        surahList.add(new Surah("49", "الحجرات", "Les Appartements", MADANI, 18));
        surahList.add(new Surah("50", "ق", "Qaf", MAKKI, 45));
        surahList.add(new Surah("51", "الذاريات", "Qui Éparpillent", MAKKI, 60));
        surahList.add(new Surah("52", "الطور", "At-Tur", MAKKI, 49));
        surahList.add(new Surah("53", "النجم", "L'Étoile", MAKKI, 62));
        surahList.add(new Surah("54", "القمر", "La Lune", MAKKI, 55));
        surahList.add(new Surah("55", "الرحمن", "Le Tout Miséricordieux", MADANI, 78));
        surahList.add(new Surah("56", "الواقعة", "L'Événement", MAKKI, 96));
        surahList.add(new Surah("57", "الحديد", "Le Fer", MADANI, 29));
        surahList.add(new Surah("58", "المجادلة", "La Discussion", MADANI, 22));
        surahList.add(new Surah("59", "الحشر", "L'Exode", MADANI, 24));
        surahList.add(new Surah("60", "الممتحنة", "L'Éprouvée", MADANI, 13));
        surahList.add(new Surah("61", "الصف", "Le Rang", MADANI, 14));
        surahList.add(new Surah("62", "الجمعة", "Le Vendredi", MADANI, 11));
        surahList.add(new Surah("63", "المنافقون", "Les Hypocrites", MADANI, 11));
        surahList.add(new Surah("64", "التغابن", "La Grande Perte", MADANI, 18));
        surahList.add(new Surah("65", "الطلاق", "Le Divorce", MADANI, 12));
        surahList.add(new Surah("66", "التحريم", "L'Interdiction", MADANI, 12));
        surahList.add(new Surah("67", "الملك", "La Royauté", MAKKI, 30));
        surahList.add(new Surah("68", "القلم", "La Plume", MAKKI, 52));
        surahList.add(new Surah("69", "الحاقة", "Celle qui Montre la Vérité", MAKKI, 52));
        surahList.add(new Surah("70", "المعارج", "Les Voies d'Ascension", MAKKI, 44));
        surahList.add(new Surah("71", "نوح", "Noé", MAKKI, 28));
        surahList.add(new Surah("72", "الجن", "Les Djinns", MAKKI, 28));
        surahList.add(new Surah("73", "المزمل", "L'Enveloppé", MAKKI, 20));
        surahList.add(new Surah("74", "المدثر", "Le Revêtu d'un Manteau", MAKKI, 56));
        surahList.add(new Surah("75", "القيامة", "La Résurrection", MAKKI, 40));
        surahList.add(new Surah("76", "الإنسان", "L'Homme", MADANI, 31));
        surahList.add(new Surah("77", "المرسلات", "Les Envoyés", MAKKI, 50));
        surahList.add(new Surah("78", "النبأ", "La Nouvelle", MAKKI, 40));
        surahList.add(new Surah("79", "النازعات", "Les Anges qui Arrachent", MAKKI, 46));
        surahList.add(new Surah("80", "عبس", "Il s'est Renfrogné", MAKKI, 42));
        surahList.add(new Surah("81", "التكوير", "L'Obscurcissement", MAKKI, 29));
        surahList.add(new Surah("82", "الانفطار", "La Rupture", MAKKI, 19));
        surahList.add(new Surah("83", "المطففين", "Les Fraudeurs", MAKKI, 36));
        surahList.add(new Surah("84", "الانشقاق", "La Déchirure", MAKKI, 25));
        surahList.add(new Surah("85", "البروج", "Les Constellations", MAKKI, 22));
        surahList.add(new Surah("86", "الطارق", "L'Astre Nocturne", MAKKI, 17));
        surahList.add(new Surah("87", "الأعلى", "Le Très-Haut", MAKKI, 19));
        surahList.add(new Surah("88", "الغاشية", "L'Enveloppante", MAKKI, 26));
        surahList.add(new Surah("89", "الفجر", "L'Aube", MAKKI, 30));
        surahList.add(new Surah("90", "البلد", "La Cité", MAKKI, 20));
        surahList.add(new Surah("91", "الشمس", "Le Soleil", MAKKI, 15));
        surahList.add(new Surah("92", "الليل", "La Nuit", MAKKI, 21));
        surahList.add(new Surah("93", "الضحى", "Le Jour Montant", MAKKI, 11));
        surahList.add(new Surah("94", "الشرح", "La Dilatation", MAKKI, 8));
        surahList.add(new Surah("95", "التين", "Le Figuier", MAKKI, 8));
        surahList.add(new Surah("96", "العلق", "L'Adhérence", MAKKI, 19));
        surahList.add(new Surah("97", "القدر", "La Destinée", MAKKI, 5));
        surahList.add(new Surah("98", "البينة", "La Preuve", MADANI, 8));
        surahList.add(new Surah("99", "الزلزلة", "La Secousse", MADANI, 8));
        surahList.add(new Surah("100", "العاديات", "Les Coursiers", MAKKI, 11));
        surahList.add(new Surah("101", "القارعة", "Le Fracas", MAKKI, 11));
        surahList.add(new Surah("102", "التكاثر", "La Course aux Richesses", MAKKI, 8));
        surahList.add(new Surah("103", "العصر", "Le Temps", MAKKI, 3));
        surahList.add(new Surah("104", "الهمزة", "Les Calomniateurs", MAKKI, 9));
        surahList.add(new Surah("105", "الفيل", "L'Éléphant", MAKKI, 5));
        surahList.add(new Surah("106", "قريش", "Quraych", MAKKI, 4));
        surahList.add(new Surah("107", "الماعون", "L'Ustensile", MAKKI, 7));
        surahList.add(new Surah("108", "الكوثر", "L'Abondance", MAKKI, 3));
        surahList.add(new Surah("109", "الكافرون", "Les Infidèles", MAKKI, 6));
        surahList.add(new Surah("110", "النصر", "Le Secours", MADANI, 3));
        surahList.add(new Surah("111", "المسد", "Les Fibres", MAKKI, 5));
        surahList.add(new Surah("112", "الإخلاص", "Le Monothéisme Pur", MAKKI, 4));
        surahList.add(new Surah("113", "الفلق", "L'Aube Naissante", MAKKI, 5));
        // Last entry, index 113. The table must hold exactly 114 entries, since the full list
        // shows 114 rows.
        surahList.add(new Surah("114", "الناس", "Les Hommes", MAKKI, 6));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other action does nothing. Comparing from the constant side means a null action
        // yields false rather than an exception.
        if ("action.ACTION_PLAY".equals(intent.getAction())) {
            playAudio();
        }
        // With START_NOT_STICKY the system does not recreate a killed service to redeliver a
        // start, so playback begins again only from a new request.
        return START_NOT_STICKY;
    }

    private void playAudio() {
        // The previous player is released before it is replaced, so no earlier player keeps its
        // resources or plays alongside the new one. After a second play request the first player
        // is in the END state.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // The file is derived from audioIndex alone, so the index must be in 0..113; index 1 maps
        // to 002.mp3.
        File file = QuranUtils.getDownloadedFile(audioIndex);
        // Index 1 with 002.mp3 present plays the local path. Index 35 with no local file streams
        // 036.mp3 from the server folder.
        String source = file.exists() ? file.getPath() : SERVER_FOLDER + file.getName();
        try {
            mediaPlayer.setDataSource(source);
            // Starts only once preparation has completed, which MediaPlayer requires before start.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Asynchronous preparation keeps the main thread free while a stream buffers. The
            // listener above runs when it ends.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A bad source is only logged. No player starts, and the old one has already been
            // released.
            Log.e("PlayerService", "cannot play " + source, e);
        }
        // Saved even when setDataSource failed, so the stored index is always the last one
        // requested.
        new StoragePrefs(this).setAudioIndex(audioIndex);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. Clients reach this service only through start intents and the
        // static fields.
        return null;
    }

    @Override
    public void onDestroy() {
        // Releases the player on destroy so it does not outlive the service; skipped when nothing
        // was ever played.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
