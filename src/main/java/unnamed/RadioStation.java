package unnamed;

import android.os.Environment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Action entry with its alarm settings. List fields are saved as delimited strings by the
 * get...String methods and read back by parseTimerKeys, parseListenerKeys, setIntervals and
 * setApps.
 */
public final class RadioStation extends NamedItem {
    public int captionOnOff = 2;
    public int messageStyle = 0;
    public int musicPause;
    public int wifiMode;
    public int networkMode;
    public String musicPath;
    public String musicHttp; // Internet radio stream
    public int ringerMode;
    public int musicVolume;
    public int musicTime;
    public int musicCount;
    public boolean snoozeEnabled;
    public long snoozeTime;
    public int ringOnOff;
    public int smsOnOff;
    public int snoozeCount;
    public boolean disableItems;
    public long[] intervals;
    public ArrayList apps;
    public String ringNumber;

    public ArrayList triggerKeys = new ArrayList();

    public int musicOnOff = 0;
    public String smsMessage;
    public ArrayList timerKeys = new ArrayList();
    public ArrayList listenerKeys = new ArrayList();
    public boolean vibroOnOff;
    public String smsNumber;

    /**
     * Copies only key and label. Every other field gets the defaults of the main constructor.
     */
    public RadioStation(RadioStation action) {
        this(action.key, action.label);
    }

    public RadioStation(String key, String label) {
        super(key, label);
        try {
            // Falls back to the root path if the canonical path cannot be resolved.
            musicPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch(IOException e) {
            musicPath = "/";
            e.printStackTrace();
        }
        musicHttp = "http://online.radiorecord.ru:8101/rr_128";
        musicVolume = 1;
        musicTime = 40;
        musicCount = 1;
        snoozeEnabled = true;
        musicPause = 1;
        // Built in the device's default time zone, so the stored millisecond value differs between
        // zones.
        snoozeTime = new GregorianCalendar(2014, Calendar.FEBRUARY, 1, 0, 15, 0).getTimeInMillis();
        snoozeCount = 0;
        disableItems = false;
        // Serialised with "-" after each value, giving "0-200-200-200-200-".
        intervals = new long[] { 0, 200, 200, 200, 200 };

        apps = new ArrayList();

        ringNumber = new String();

        ringOnOff = 0;
        smsOnOff = 0;
        smsNumber = "";

        smsMessage = "";

        wifiMode = 0;
        networkMode = 0;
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
     * Appends to timerKeys without clearing it. "a;b;" adds a and b. Text after the last ";" is
     * dropped, so "a;b" adds only a. Parsing stops at an empty item, so "a;;b;" adds only a. Input
     * shorter than 2 characters adds nothing.
     */
    public static void parseTimerKeys(RadioStation action, String timerKeys) {
        if (timerKeys != null && timerKeys.length() >= 2) {
            int place;
            StringBuffer text = new StringBuffer(timerKeys);
            do {
                place = text.indexOf(";");
                if (place > 0) {
                    String key = text.substring(0, place);
                    if(key != null && key.length() != 0) action.timerKeys.add(key);
                    text.delete(0, place + 1);
                }
            } while (place > 0);
        }
    }

    /**
     * Same rules as parseTimerKeys: items end with ";", it appends without clearing, and it stops
     * at the first empty item.
     */
    public static void parseListenerKeys(RadioStation action, String listenerKeys) {
        if (listenerKeys != null && listenerKeys.length() >= 2) {
            int place;
            StringBuffer text = new StringBuffer(listenerKeys);
            do {
                place = text.indexOf(";");
                if (place > 0) {
                    String key = text.substring(0, place);
                    if(key != null && key.length() != 0) action.listenerKeys.add(key);
                    text.delete(0, place + 1);
                }
            } while (place > 0);
        }
    }

    /**
     * Each key is followed by ";", so [a, b] gives "a;b;". A null or empty list gives "".
     */
    public final String getTriggerKeysString() {
        if(triggerKeys == null) return new String();
        if(!triggerKeys.isEmpty()) {
            StringBuilder triggerKeysString = new StringBuilder();
            Iterator it = triggerKeys.iterator();
            while(it.hasNext()) {
                triggerKeysString.append(it.next()).append(";");
            }
            return triggerKeysString.toString();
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

    public final String getTimerKeysString() {
        if(timerKeys == null) return new String();
        if(!timerKeys.isEmpty()) {
            StringBuilder timerKeysString = new StringBuilder();
            Iterator it = timerKeys.iterator();
            while(it.hasNext()) {
                timerKeysString.append(it.next()).append(";");
            }
            return timerKeysString.toString();
        }
        else return new String();
    }

    /**
     * Unlike the parsers above, value must not be null. The app list is cleared before refilling,
     * and the same ";" rules apply: trailing text is dropped and parsing stops at an empty item.
     */
    public final void setApps(String value) {
        StringBuilder appsString = new StringBuilder(value);
        apps.clear();
        int place = appsString.indexOf(";");
        while(place > 0) {
            apps.add(appsString.substring(0, place));
            appsString.delete(0, place + 1);
            place = appsString.indexOf(";");
        }
    }

    public final String getListenerKeysString() {
        if(listenerKeys == null) return new String();
        if(!listenerKeys.isEmpty()) {
            StringBuilder listenerKeysString = new StringBuilder();
            Iterator it = listenerKeys.iterator();
            while(it.hasNext()) {
                listenerKeysString.append(it.next()).append(";");
            }
            return listenerKeysString.toString();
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
     * apps must not be null. Entries are joined with a trailing ";" so setApps can read
     * them back.
     */
    public final String getAppsString() {
        StringBuilder appsString = new StringBuilder();
        Iterator it = apps.iterator();
        while(it.hasNext()) {
            appsString.append(it.next()).append(";");
        }
        return appsString.toString();
    }
}
