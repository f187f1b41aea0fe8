package unnamed;

import android.os.Environment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Station entry with its alarm settings. List fields are saved as delimited strings by the
 * get...String methods and read back by parseWeekDays, parseExceptDays, setIntervals and
 * setPlaylist.
 */
public final class RadioStation extends NamedItem {
    public int type = 2;
    public int mode = 0;
    public int state;
    public int position;
    public int index;
    public String storagePath;
    public String streamUrl; // Internet radio stream
    public int bitrate;
    public int repeat;
    public int volume;
    public int alarmType;
    public boolean active;
    public long startTime;
    public int hour;
    public int minute;
    public int offset;
    public boolean vibrate;
    public long[] intervals;
    public ArrayList playlist;
    public String comment;

    public ArrayList tags = new ArrayList();

    public int priority = 0;
    public String note;
    public ArrayList weekDays = new ArrayList();
    public ArrayList exceptDays = new ArrayList();
    public boolean enabled;
    public String label2;

    /**
     * Copies only key and label. Every other field gets the defaults of the main constructor.
     */
    public RadioStation(RadioStation station) {
        this(station.key, station.label);
    }

    public RadioStation(String aName, String aComment) {
        super(aName, aComment);
        try {
            // Falls back to the root path if the canonical path cannot be resolved.
            storagePath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch(IOException e) {
            storagePath = "/";
            e.printStackTrace();
        }
        streamUrl = "http://online.radiorecord.ru:8101/rr_128";
        repeat = 1;
        volume = 40;
        alarmType = 1;
        active = true;
        state = 1;
        // Built in the device's default time zone, so the stored millisecond value differs between
        // zones.
        startTime = new GregorianCalendar(2014, Calendar.FEBRUARY, 1, 0, 15, 0).getTimeInMillis();
        offset = 0;
        vibrate = false;
        // Serialised with "-" after each value, giving "0-200-200-200-200-".
        intervals = new long[] { 0, 200, 200, 200, 200 };

        playlist = new ArrayList();

        comment = new String();

        hour = 0;
        minute = 0;
        label2 = "";

        note = "";

        position = 0;
        index = 0;
    }

    /**
     * Every element must be a RadioStation or a ClassCastException is thrown. Only the keys are
     * kept, in list order.
     */
    public static ArrayList extractNames(ArrayList list) {
        ArrayList nameList = new ArrayList();
        Iterator it = list.iterator();
        while(it.hasNext()) {
            nameList.add(((RadioStation) it.next()).key);
        }
        return nameList;
    }

    /**
     * Appends to weekDays without clearing it. "a;b;" adds a and b. Text after the last ";" is
     * dropped, so "a;b" adds only a. Parsing stops at an empty item, so "a;;b;" adds only a. Input
     * shorter than 2 characters adds nothing.
     */
    public static void parseWeekDays(RadioStation station, String weekDays) {
        if (weekDays != null && weekDays.length() >= 2) {
            int place;
            StringBuffer text = new StringBuffer(weekDays);
            do {
                place = text.indexOf(";");
                if (place > 0) {
                    String day = text.substring(0, place);
                    if(day != null && day.length() != 0) station.weekDays.add(day);
                    text.delete(0, place + 1);
                }
            } while (place > 0);
        }
    }

    /**
     * Same rules as parseWeekDays: items end with ";", it appends without clearing, and it stops
     * at the first empty item.
     */
    public static void parseExceptDays(RadioStation station, String exceptDays) {
        if (exceptDays != null && exceptDays.length() >= 2) {
            int place;
            StringBuffer text = new StringBuffer(exceptDays);
            do {
                place = text.indexOf(";");
                if (place > 0) {
                    String day = text.substring(0, place);
                    if(day != null && day.length() != 0) station.exceptDays.add(day);
                    text.delete(0, place + 1);
                }
            } while (place > 0);
        }
    }

    /**
     * Each tag is followed by ";", so [a, b] gives "a;b;". A null or empty list gives "".
     */
    public final String getTagsString() {
        if(tags == null) return new String();
        if(!tags.isEmpty()) {
            StringBuilder tagsString = new StringBuilder();
            Iterator it = tags.iterator();
            while(it.hasNext()) {
                tagsString.append((Object) it.next()).append(";");
            }
            return tagsString.toString();
        }
        else return new String();
    }

    /**
     * Each number must end with "-". "0-200-" gives {0, 200}, but "0-200" gives only {0}. A
     * non-numeric item throws NumberFormatException. Input shorter than 2 characters keeps the old
     * intervals. A leading "-" yields an empty array.
     */
    public final void setIntervals(String value) {
        if(value != null && value.length() >= 2) {
            StringBuilder intervalsString = new StringBuilder(value);
            ArrayList tempList = new ArrayList();
            int place = intervalsString.indexOf("-");
            while(place > 0) {
                tempList.add(Long.valueOf(intervalsString.substring(0, place)));
                intervalsString.delete(0, place + 1);
                place = intervalsString.indexOf("-");
            }
            intervals = new long[tempList.size()];
            for (int i = 0; i < tempList.size(); i++) {
                intervals[i] = ((Long) tempList.get(i));
            }
        }
    }

    public final String getWeekDaysString() {
        if(weekDays == null) return new String();
        if(!weekDays.isEmpty()) {
            StringBuilder weekDaysString = new StringBuilder();
            Iterator it = weekDays.iterator();
            while(it.hasNext()) {
                weekDaysString.append((Object) it.next()).append(";");
            }
            return weekDaysString.toString();
        }
        else return new String();
    }

    /**
     * Unlike the parsers above, value must not be null. The playlist is cleared before refilling,
     * and the same ";" rules apply: trailing text is dropped and parsing stops at an empty item.
     */
    public final void setPlaylist(String value) {
        StringBuilder plString = new StringBuilder(value);
        playlist.clear();
        int place = plString.indexOf(";");
        while(place > 0) {
            playlist.add(plString.substring(0, place));
            plString.delete(0, place + 1);
            place = plString.indexOf(";");
        }
    }

    public final String getExceptDaysString() {
        if(exceptDays == null) return new String();
        if(!exceptDays.isEmpty()) {
            StringBuilder exceptDaysString = new StringBuilder();
            Iterator it = exceptDays.iterator();
            while(it.hasNext()) {
                exceptDaysString.append((Object) it.next()).append(";");
            }
            return exceptDaysString.toString();
        }
        else return new String();
    }

    /**
     * intervals must not be null. The output feeds back into setIntervals unchanged.
     */
    public final String getIntervalsString() {
        StringBuilder intervalsString = new StringBuilder();
        for(int i = 0; i < intervals.length; i++) {
            intervalsString.append(intervals[i]).append("-");
        }
        return intervalsString.toString();
    }

    /**
     * playlist must not be null. Entries are joined with a trailing ";" so setPlaylist can read
     * them back.
     */
    public final String getPlaylistString() {
        StringBuilder plString = new StringBuilder();
        Iterator it = playlist.iterator();
        while(it.hasNext()) {
            plString.append((Object) it.next()).append(";");
        }
        return plString.toString();
    }
}
