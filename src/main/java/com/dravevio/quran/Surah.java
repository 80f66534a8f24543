/*
 * Plain holder for one surah's fields, read through getters by the lists.
 */
package com.dravevio.quran;

/**
 * One surah: its number as a string ("1" … "114" in PlayerService.surahList, the file's base name
 * such as "005" for a downloaded file), Arabic name, French name, type and verse count.
 */
public class Surah {
    private String number;
    private String name;
    private String frenchName;
    private String type;
    private int verseCount;

    // For a downloaded file, known only by its base name
    public Surah(String number) {
        // Name, French name and type stay null and verseCount stays 0. The downloaded list still
        // shows full details, taken from the table by number.
        this.number = number;
    }

    public Surah(String number, String name, String frenchName, String type, int verseCount) {
        this.number = number;
        this.name = name;
        this.frenchName = frenchName;
        this.type = type;
        this.verseCount = verseCount;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getFrenchName() {
        return frenchName;
    }

    public String getType() {
        return type;
    }

    public int getVerseCount() {
        return verseCount;
    }
}
