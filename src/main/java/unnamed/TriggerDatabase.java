/*
 * Stores and loads triggers, timers, actions, calendars and listeners in a local SQLite database,
 * with one table per kind and each row found by a text id_name column. Each kind has a private
 * mapper to ContentValues that both its insert and its update use, and loaders that turn Cursor
 * rows back into objects; nested actions are kept as serialized text and decoded by each item
 * type's parseActions. The constructor opens the writable database and caches it, so the tables
 * are created on first use; reads go through that cached handle while writes fetch the helper's
 * writable database. An empty table is seeded with default rows by its load method, which inserts
 * them and returns them. Bulk loaders for triggers, timers, actions and calendars return at most
 * two items, and the listener loaders return at most one.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.talnelor.triggerclockdemo.R;

/**
 * One instance serves all five tables and keeps the context and an open database handle for its
 * whole life.
 */
public final class TriggerDatabase extends SQLiteOpenHelper {
    /**
     * Used only to look up the string resources that label seeded default rows.
     */
    private Context context;
    /**
     * Cached writable handle, set in the constructor and again by onCreate; every query in this
     * class reads through it, and close() closes it.
     */
    private SQLiteDatabase database;

	public TriggerDatabase(Context context) {
        super(context, "triggerclock.db", null, 1);
        this.context = context;
        // Opening the database here makes onCreate run inside the constructor when the file is
        // new, so the tables exist before any other method is called.
        this.database = getWritableDatabase();
	}

    /**
     * Calendars keep their state in cal_need_set rather than enable; getCalendar and loadCalendars
     * read that column back into the same constructor argument.
     */
    private static ContentValues calendarToValues(SimpleTrigger calendar) {
        ContentValues cv = new ContentValues();
        cv.put("id_name", calendar.key);
        cv.put("caption", calendar.label);
        cv.put("time", calendar.time);
        cv.put("cal_need_set", calendar.state);
        cv.put("actions", calendar.serializeActions());
        return cv;
    }

    /**
     * fillListeners reads every one of these columns back, including param1 and param2.
     */
    private static ContentValues listenerToValues(ListenerItem listener) {
        ContentValues cv = new ContentValues();
        cv.put("id_name", listener.key);
        cv.put("caption", listener.label);
        cv.put("code", listener.code);
        cv.put("enable", listener.enabled);
        cv.put("value1", listener.value1);
        cv.put("value2", listener.value2);
        cv.put("param1", listener.param1);
        cv.put("param2", listener.param2);
        cv.put("actions", listener.serializeActions());
        return cv;
    }

    /**
     * This mapping must stay in step with fillActions, which reads the same columns back into the
     * same fields.
     */
    private static ContentValues actionToValues(RadioStation action) {
        ContentValues cv = new ContentValues();
        cv.put("id_name", action.key);
        cv.put("caption", action.label);
        cv.put("caption_on_off", action.captionOnOff);
        cv.put("id_mess", action.messageStyle);
        // Key lists are stored as the text the action's getters produce; on load fillActions
        // splits tr_list itself but hands ti_list and li_list to RadioStation's parsers.
        cv.put("tr_list", action.getTriggerKeysString());
        cv.put("ti_list", action.getTimerKeysString());
        cv.put("li_list", action.getListenerKeysString());
        // Booleans are stored as 1 or 0 here and in snooze and vibro_on_off; fillActions treats
        // any value above 0 as true.
        cv.put("disable_tt", action.disableItems ? 1 : 0);
        cv.put("music_on_off", action.musicOnOff);
        cv.put("music_path", action.musicPath);
        cv.put("music_http", action.musicHttp);
        cv.put("music_v", action.musicVolume);
        cv.put("music_time", action.musicTime);
        cv.put("music_count", action.musicCount);
        cv.put("music_pause", action.musicPause);
        cv.put("snooze", action.snoozeEnabled ? 1 : 0);
        cv.put("sn_time", action.snoozeTime);
        cv.put("sn_count", action.snoozeCount);
        cv.put("vibro_on_off", action.vibroOnOff ? 1 : 0);
        cv.put("vibro", action.getIntervalsString());
        cv.put("apps", action.getAppsString());
        cv.put("ring_number", action.ringNumber);
        cv.put("ring_on_off", action.ringOnOff);
        cv.put("sms_on_off", action.smsOnOff);
        cv.put("sms_number", action.smsNumber);
        cv.put("sms_message", action.smsMessage);
        cv.put("wifi", action.wifiMode);
        cv.put("network_on_off", action.networkMode);
        cv.put("ringer_mode", action.ringerMode);
        return cv;
    }

    /**
     * time carries the timer's time field and time2 its fireTime; loadTimers and getTimer read
     * both back.
     */
    private static ContentValues timerToValues(TimerItem timer) {
        ContentValues cv = new ContentValues();
        cv.put("id_name", timer.key);
        cv.put("caption", timer.label);
        cv.put("time", timer.time);
        cv.put("time2", timer.fireTime);
        cv.put("enable", timer.state);
        cv.put("actions", timer.serializeActions());
        return cv;
    }

    private static ContentValues triggerToValues(DayScheduleItem trigger) {
        ContentValues cv = new ContentValues();
        cv.put("id_name", trigger.key);
        cv.put("caption", trigger.label);
        cv.put("time", trigger.time);
        cv.put("enable", trigger.state);
        cv.put("actions", trigger.serializeActions());
        // The day set is flattened to text by daysToString and restored by parseDays when the row
        // is loaded.
        cv.put("week", DayScheduleItem.daysToString(trigger.days));
        cv.put("interval", trigger.interval);
        cv.put("interval_b", trigger.morningTime);
        cv.put("interval_e", trigger.eveningTime);
        // On load this column counts as true only when its stored value is exactly 1.
        cv.put("interval_need", trigger.intervalNeed);
        return cv;
    }

    /**
     * Reads trigger rows in the order the query returns them and stops at two items. If the table
     * has no rows, two default triggers are built, inserted and returned instead.
     */
    public final ArrayList loadTriggers() {
        ArrayList list = new ArrayList();

        SQLiteDatabase db = this.database;
        Cursor c = db.query("triggers", null, null, null, null, null, null);
        boolean result = c.moveToFirst();
        if (result) {
            // Column indexes are looked up once, before the loop; the query selects every column,
            // so none of them is missing.
            int nameColIndex = c.getColumnIndex("id_name");
            int captionColIndex = c.getColumnIndex("caption");
            int timeColIndex = c.getColumnIndex("time");
            int stateColIndex = c.getColumnIndex("enable");
            int actionsColIndex = c.getColumnIndex("actions");
            int weekColIndex = c.getColumnIndex("week");
            int intervalColIndex = c.getColumnIndex("interval");
            int timeMorningColIndex = c.getColumnIndex("interval_b");
            int timeEveningColIndex = c.getColumnIndex("interval_e");
            int intervalNeedColIndex = c.getColumnIndex("interval_need");
            do {
                DayScheduleItem item = new DayScheduleItem(c.getString(nameColIndex), c.getString(captionColIndex),
                        c.getInt(stateColIndex), c.getLong(timeColIndex));
                item.parseDays(c.getString(weekColIndex));
                DayScheduleItem.parseActions(item, c.getString(actionsColIndex));
                item.interval = c.getLong(intervalColIndex);
                // Only a stored value of exactly 1 sets intervalNeed; 0 or any other number leaves
                // it false.
                item.intervalNeed = c.getLong(intervalNeedColIndex) == 1;
                item.morningTime = c.getLong(timeMorningColIndex);
                item.eveningTime = c.getLong(timeEveningColIndex);
                list.add(item);
                // Stops after the second item, so any further rows in the table are never read.
                if (list.size() >= 2) break;
            } while (c.moveToNext());
        } else {
            // The seeded time is 13:00 in the default time zone, on whatever date the lenient
            // calendar makes of year 0, month 0, day 0.
            Calendar tmpTime = new GregorianCalendar(0, 0, 0, 13, 0);
            DayScheduleItem item;
            // The two seeded triggers share label, state 0 and time, and differ only in key:
            // id_name_trigger and id_name_trigger1.
            item = new DayScheduleItem("id_name_trigger", context.getString(R.string.alarm), 0, tmpTime.getTimeInMillis());
            insertTrigger(item);
            list.add(item);
            item = new DayScheduleItem("id_name_trigger1", context.getString(R.string.alarm), 0, tmpTime.getTimeInMillis());
            insertTrigger(item);
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * Selects listeners whose code equals the argument, but fillListeners stops after the first
     * row, so the list holds zero or one item.
     */
    public final ArrayList getListeners(int code) {
        Log.d("TriggerDB", "getListeners() " + code);
        Log.d("TriggerDB", "getListeners() " + String.valueOf(code));
        ArrayList list = new ArrayList();
        // code is an int, so the selection is built as plain text such as code=3 rather than with
        // a bind argument.
        String selection = "code=" + code;
        SQLiteDatabase db = this.database;
        Cursor cursor = db.query("listeners", null, selection, null, null, null, null);
        if (cursor.moveToFirst()) {
            fillListeners(cursor, list);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the first trigger row whose id_name equals the key; id_name has no unique
     * constraint, so when keys repeat, the row the query yields first wins. A null or empty key
     * returns null without a query, as does a key that matches no row.
     */
    public final DayScheduleItem getTrigger(String _key) {
        if (_key == null || _key.length() == 0) return null;

        SQLiteDatabase db = this.database;
        Cursor c = db.query("triggers", null, "id_name=?", new String[]{_key}, null, null, null);
        boolean result = c.moveToFirst();
        if (result) {
            int nameColIndex = c.getColumnIndex("id_name");
            int captionColIndex = c.getColumnIndex("caption");
            int timeColIndex = c.getColumnIndex("time");
            int stateColIndex = c.getColumnIndex("enable");
            int actionsColIndex = c.getColumnIndex("actions");
            int weekColIndex = c.getColumnIndex("week");
            int intervalColIndex = c.getColumnIndex("interval");
            int timeMorningColIndex = c.getColumnIndex("interval_b");
            int timeEveningColIndex = c.getColumnIndex("interval_e");
            int intervalNeedColIndex = c.getColumnIndex("interval_need");
            DayScheduleItem item = new DayScheduleItem(c.getString(nameColIndex), c.getString(captionColIndex),
                    c.getInt(stateColIndex), c.getLong(timeColIndex));
            item.parseDays(c.getString(weekColIndex));
            item.interval = c.getLong(intervalColIndex);
            item.intervalNeed = c.getLong(intervalNeedColIndex) == 1;
            item.morningTime = c.getLong(timeMorningColIndex);
            item.eveningTime = c.getLong(timeEveningColIndex);
            DayScheduleItem.parseActions(item, c.getString(actionsColIndex));
            // The cursor is closed on both branches before the method returns.
            c.close();
            return item;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * Adds a new row on every call without looking for an existing id_name, so inserting twice
     * with one key leaves two rows.
     */
    public final void insertTrigger(DayScheduleItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = triggerToValues(item);
        db.insert("triggers", null, cv);
    }

    /**
     * Overwrites every row whose id_name equals key, which may differ from item.key; to rename an
     * item, pass its old key here and the new one inside item.
     */
    public final void updateTrigger(String key, DayScheduleItem item) {
        ContentValues cv = triggerToValues(item);
        SQLiteDatabase db = this.getWritableDatabase();
        db.update("triggers", cv, "id_name=?", new String[]{key});
    }


    /**
     * Follows the same two-item cap and empty-table seeding as loadTriggers, reading time2 into
     * fireTime.
     */
    public final ArrayList loadTimers() {
        ArrayList list = new ArrayList();

        SQLiteDatabase db = this.database;
        Cursor c = db.query("timers", null, null, null, null, null, null);
        boolean result = c.moveToFirst();
        if (result) {
            int nameColIndex = c.getColumnIndex("id_name");
            int captionColIndex = c.getColumnIndex("caption");
            int timeColIndex = c.getColumnIndex("time");
            int timeFireColIndex = c.getColumnIndex("time2");
            int stateColIndex = c.getColumnIndex("enable");
            int actionsColIndex = c.getColumnIndex("actions");
            do {
                TimerItem item = new TimerItem(c.getString(nameColIndex), c.getString(captionColIndex),
                        c.getInt(stateColIndex), c.getLong(timeColIndex));
                TimerItem.parseActions(item, c.getString(actionsColIndex));
                item.fireTime = c.getLong(timeFireColIndex);
                list.add(item);
                if (list.size() >= 2) break;
            } while (c.moveToNext());
        } else {
            // Hour 0, minute 5 on the date the lenient calendar makes of year 0, month 0, day 0
            // gives the seeded timer's time.
            Calendar tmp = new GregorianCalendar(0, 0, 0, 0, 5);
            TimerItem item, item2;
            item = new TimerItem("id_name_timer", context.getString(R.string.timer), 0, tmp.getTimeInMillis());
            insertTimer(item);
            list.add(item);
            // The copy's key is changed before insertTimer, so the two seeded rows get distinct
            // ids: id_name_timer and id_name_timer1.
            item2 = new TimerItem(item);
            item2.key = item.key + "1";
            insertTimer(item2);
            list.add(item2);
        }
        c.close();
        return list;
    }

    /**
     * Returns the first timers row whose id_name matches, or null when none matches; the cursor is
     * closed either way.
     */
    public final TimerItem getTimer(String _key) {
        SQLiteDatabase db = this.database;
        Cursor c = db.query("timers", null, "id_name=?", new String[]{_key}, null, null, null);
        boolean result = c.moveToFirst();
        if (result) {
            int nameColIndex = c.getColumnIndex("id_name");
            int captionColIndex = c.getColumnIndex("caption");
            int timeColIndex = c.getColumnIndex("time");
            int timeFireColIndex = c.getColumnIndex("time2");
            int stateColIndex = c.getColumnIndex("enable");
            int actionsColIndex = c.getColumnIndex("actions");
            TimerItem item = new TimerItem(c.getString(nameColIndex), c.getString(captionColIndex),
                    c.getInt(stateColIndex), c.getLong(timeColIndex));
            item.fireTime = c.getLong(timeFireColIndex);
            TimerItem.parseActions(item, c.getString(actionsColIndex));
            c.close();
            return item;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * Like insertTrigger, this appends a row without checking whether the id_name already exists.
     */
    public final void insertTimer(TimerItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = timerToValues(item);
        db.insert("timers", null, cv);
    }

    /**
     * Overwrites every timers row whose id_name equals key, using the columns from timerToValues.
     */
    public final void updateTimer(String key, TimerItem timer) {
        ContentValues cv = timerToValues(timer);
        SQLiteDatabase db = this.getWritableDatabase();
        db.update("timers", cv, "id_name=?", new String[]{key});
    }


    /**
     * The update methods for actions, listeners and calendars share one pattern: map the object to
     * columns, then overwrite all rows whose id_name equals key. A key that matches no row changes
     * nothing and adds no row.
     */
    public final void updateAction(String key, RadioStation action) {
        ContentValues cv = actionToValues(action);
        SQLiteDatabase db = this.getWritableDatabase();
        db.update("actions", cv, "id_name=?", new String[]{key});
    }

    public final void updateListener(String key, ListenerItem listener) {
        ContentValues cv = listenerToValues(listener);
        SQLiteDatabase db = this.getWritableDatabase();
        db.update("listeners", cv, "id_name=?", new String[]{key});
    }

    public final void updateCalendar(String key, SimpleTrigger calendar) {
        ContentValues cv = calendarToValues(calendar);
        SQLiteDatabase db = this.getWritableDatabase();
        db.update("calendars", cv, "id_name=?", new String[]{key});
    }


    /**
     * Each insert method adds one new row per call; none of them checks for an existing id_name.
     */
    public final void insertAction(RadioStation action) {
        ContentValues cv = actionToValues(action);
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("actions", null, cv);
    }

    public final void insertListener(ListenerItem listener) {
        ContentValues cv = listenerToValues(listener);
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("listeners", null, cv);
    }

    public final void insertCalendar(SimpleTrigger calendar) {
        ContentValues cv = calendarToValues(calendar);
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("calendars", null, cv);
    }

    /**
     * Returns the first calendars row with this id_name, or null; cal_need_set fills the
     * constructor's state argument, mirroring calendarToValues.
     */
    public final SimpleTrigger getCalendar(String _key) {
        SQLiteDatabase db = this.database;
        Cursor c = db.query("calendars", null, "id_name=?", new String[]{_key}, null, null, null);
        boolean result = c.moveToFirst();
        if (result) {
            int nameColIndex = c.getColumnIndex("id_name");
            int captionColIndex = c.getColumnIndex("caption");
            int timeColIndex = c.getColumnIndex("time");
            int actionsColIndex = c.getColumnIndex("actions");
            int stateColIndex = c.getColumnIndex("cal_need_set");
            SimpleTrigger calendar = new SimpleTrigger(c.getString(nameColIndex), c.getString(captionColIndex),
                    c.getInt(stateColIndex), c.getLong(timeColIndex));
            SimpleTrigger.parseActions(calendar, c.getString(actionsColIndex));
            c.close();
            return calendar;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * Returns null when no row matches. Only value1 and value2 are copied onto the listener here;
     * param1 and param2 are not read, unlike in fillListeners.
     */
    public final ListenerItem getListener(String _key) {
        ListenerItem listener = null;
        SQLiteDatabase db = this.database;
        Cursor cursor = db.query("listeners", null, "id_name=?", new String[]{_key}, null, null, null);
        if (cursor.moveToFirst()) {
            int mNameColumn = cursor.getColumnIndex("id_name");
            int captionColumn = cursor.getColumnIndex("caption");
            int enableColumn = cursor.getColumnIndex("enable");
            int codeColumn = cursor.getColumnIndex("code");
            int value1Column = cursor.getColumnIndex("value1");
            int value2Column = cursor.getColumnIndex("value2");
            int actionsColumn = cursor.getColumnIndex("actions");
            listener = new ListenerItem(cursor.getString(mNameColumn), cursor.getString(captionColumn),
                    cursor.getInt(enableColumn), cursor.getInt(codeColumn));
            listener.value1 = cursor.getString(value1Column);
            listener.value2 = cursor.getString(value2Column);
            ListenerItem.parseActions(listener, cursor.getString(actionsColumn));
        }
        cursor.close();
        return listener;
    }

    // Reads at most two actions starting at the cursor's current row.
    private static void fillActions(Cursor cursor, ArrayList list) {
        // The cap of two is checked against the whole list, including items it already held when
        // the call began: an empty list gets up to two rows, while a list already holding one or
        // more gets exactly one more. The cursor must already sit on a row, as the callers ensure
        // with moveToFirst.
        int mNameColumn = cursor.getColumnIndex("id_name");
        int captionColumn = cursor.getColumnIndex("caption");
        int mCaptionOnOffColumn = cursor.getColumnIndex("caption_on_off");
        int mIdMessColumn = cursor.getColumnIndex("id_mess");
        int trColumn = cursor.getColumnIndex("tr_list");
        int tiColumn = cursor.getColumnIndex("ti_list");
        int liColumn = cursor.getColumnIndex("li_list");
        int musicOnOffColumn = cursor.getColumnIndex("music_on_off");
        int musicPathColumn = cursor.getColumnIndex("music_path");
        int musicHttpColumn = cursor.getColumnIndex("music_http");
        int musicVolumeColumn = cursor.getColumnIndex("music_v");
        int musicTimeColumn = cursor.getColumnIndex("music_time");
        int musicCountColumn = cursor.getColumnIndex("music_count");
        int musicPauseColumn = cursor.getColumnIndex("music_pause");
        int snoozeColumn = cursor.getColumnIndex("snooze");
        int snoozeTimeColumn = cursor.getColumnIndex("sn_time");
        int snoozeCountColumn = cursor.getColumnIndex("sn_count");
        int disableTtColumn = cursor.getColumnIndex("disable_tt");
        int vibroOnOffColumn = cursor.getColumnIndex("vibro_on_off");
        int vibroColumn = cursor.getColumnIndex("vibro");
        int appColumn = cursor.getColumnIndex("apps");
        int ringOnOffColumn = cursor.getColumnIndex("ring_on_off");
        int ringNumberColumn = cursor.getColumnIndex("ring_number");
        int smsOnOffColumn = cursor.getColumnIndex("sms_on_off");
        int smsNumberColumn = cursor.getColumnIndex("sms_number");
        int smsMessageColumn = cursor.getColumnIndex("sms_message");
        int wifiColumn = cursor.getColumnIndex("wifi");
        int networkOnOffColumn = cursor.getColumnIndex("network_on_off");
        int ringerModeColumn = cursor.getColumnIndex("ringer_mode");

        do {
            String text;
            RadioStation action = new RadioStation(cursor.getString(mNameColumn),
                    cursor.getString(captionColumn));
            action.captionOnOff = cursor.getInt(mCaptionOnOffColumn);

            action.messageStyle = cursor.getInt(mIdMessColumn);

            // tr_list holds ";"-terminated entries
            text = cursor.getString(trColumn);
            // Each entry must end with ";". With "a;bb;c" the trigger keys become "a" and "bb", and the
            // trailing "c" is dropped. Text shorter than 2 characters adds no keys.
            if(text != null && text.length() >= 2) {
                int index;
                StringBuffer sb = new StringBuffer(text);
                // Each pass takes the text before the first ";" as a key and deletes it along with
                // its separator. An empty entry ends the loop: with "a;;b" the key "a" is added,
                // the buffer becomes ";b", indexOf returns 0, and "b" is never read.
                do {
                    index = sb.indexOf(";");
                    if(index > 0) {
                        text = sb.substring(0, index);
                        if(text != null && text.length() != 0) {
                            action.triggerKeys.add(text);
                        }
                        sb.delete(0, index + 1);
                    }
                } while(index > 0);
            }
            // ti_list and li_list go through RadioStation's own parsers rather than the loop
            // above.
            RadioStation.parseTimerKeys(action, cursor.getString(tiColumn));
            RadioStation.parseListenerKeys(action, cursor.getString(liColumn));

            action.musicOnOff = cursor.getInt(musicOnOffColumn);
            action.musicPath = cursor.getString(musicPathColumn);
            action.musicHttp = cursor.getString(musicHttpColumn);

            // These four columns are read as text and parsed, so a NULL or non-numeric value
            // throws NumberFormatException and ends the whole load.
            action.musicVolume = Integer.parseInt(cursor.getString(musicVolumeColumn));
            action.musicTime = Integer.parseInt(cursor.getString(musicTimeColumn));
            action.musicCount = Integer.parseInt(cursor.getString(musicCountColumn));
            action.musicPause = Integer.parseInt(cursor.getString(musicPauseColumn));

            // The flags written as 1 or 0 by actionToValues count as true for any stored value
            // above 0.
            action.snoozeEnabled = cursor.getInt(snoozeColumn) > 0;
            action.snoozeTime = cursor.getLong(snoozeTimeColumn);
            action.snoozeCount = cursor.getInt(snoozeCountColumn);
            action.disableItems = cursor.getInt(disableTtColumn) > 0;
            action.vibroOnOff = cursor.getInt(vibroOnOffColumn) > 0;

            // vibro holds the text from getIntervalsString and apps the text from getAppsString;
            // setIntervals and setApps decode them.
            action.setIntervals(cursor.getString(vibroColumn));

            action.setApps(cursor.getString(appColumn));

            action.ringNumber = cursor.getString(ringNumberColumn);
            action.ringOnOff = cursor.getInt(ringOnOffColumn);

            action.smsOnOff = cursor.getInt(smsOnOffColumn);

            action.smsNumber = cursor.getString(smsNumberColumn);
            action.smsMessage = cursor.getString(smsMessageColumn);

            action.wifiMode = cursor.getInt(wifiColumn);

            action.networkMode = cursor.getInt(networkOnOffColumn);

            action.ringerMode = cursor.getInt(ringerModeColumn);

            list.add(action);
            // Because the check uses the list size, an empty list receives at most two actions
            // from one call.
            if(list.size() >= 2) break;
        } while(cursor.moveToNext());
    }

    /**
     * Returns up to two actions read through fillActions.
     */
    public final ArrayList loadActions() {
        ArrayList actions = new ArrayList();

        SQLiteDatabase db = this.database;
        Cursor cursor = db.query("actions", null, null, null, null, null, null);
        boolean result = cursor.moveToFirst();
        if (result) {
            fillActions(cursor, actions);
        } else {
            // An empty table gets two default actions, id_name_action and a copy keyed
            // id_name_action1, each inserted before the list is returned.
            RadioStation action = new RadioStation("id_name_action", context.getString(R.string.action));
            insertAction(action);
            actions.add(action);
            RadioStation copy = new RadioStation(action);
            copy.key = action.key + "1";
            insertAction(copy);
            actions.add(copy);
        }
        cursor.close();
        return actions;
    }

    /**
     * Returns at most one listener, because fillListeners reads only the first row. An empty table
     * is seeded with one listener keyed id_name_listener with state 0 and code 0, written with the
     * same column mapping that insertListener uses.
     */
    public final ArrayList loadListeners() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.database;
        Cursor cursor = db.query("listeners", null, null, null, null, null, null);
        boolean result = cursor.moveToFirst();
        if (result) {
            fillListeners(cursor, list);
        } else {
            ListenerItem listener = new ListenerItem("id_name_listener", context.getString(R.string.listener), 0, 0);
            list.add(listener);
            ContentValues cv = listenerToValues(listener);
            SQLiteDatabase db2 = this.getWritableDatabase();
            db2.insert("listeners", null, cv);
        }
        cursor.close();
        return list;
    }

    // Reads a single listener at the cursor's current row.
    private static void fillListeners(Cursor cursor, ArrayList list) {
        // The break after the first add means later rows are never read; a list that already holds
        // items still gets one row added before the check stops the loop.
        int mNameColumn = cursor.getColumnIndex("id_name");
        int captionColumn = cursor.getColumnIndex("caption");
        int actionsColumn = cursor.getColumnIndex("actions");
        int enableColumn = cursor.getColumnIndex("enable");
        int codeColumn = cursor.getColumnIndex("code");
        int value1Column = cursor.getColumnIndex("value1");
        int value2Column = cursor.getColumnIndex("value2");
        int param1Column = cursor.getColumnIndex("param1");
        int param2Column = cursor.getColumnIndex("param2");
        do {
            ListenerItem listener = new ListenerItem(cursor.getString(mNameColumn),
                    cursor.getString(captionColumn), cursor.getInt(enableColumn), cursor.getInt(codeColumn));
            // Actions are decoded through ActionItem.parseActions here, while getListener calls
            // ListenerItem.parseActions.
            ActionItem.parseActions(listener, cursor.getString(actionsColumn));
            listener.value1 = cursor.getString(value1Column);
            listener.value2 = cursor.getString(value2Column);
            listener.param1 = cursor.getInt(param1Column);
            listener.param2 = cursor.getInt(param2Column);
            list.add(listener);
            if (list.size() > 0) break;
        } while (cursor.moveToNext());
    }

    /**
     * The same query runs once for each element of actionKeys, with that element as its one bind
     * argument, and the rows are collected in order. The elements must be Strings, or toArray
     * throws ArrayStoreException.
     */
    public final ArrayList loadActionsByName(ArrayList actionKeys) {
        ArrayList actions = new ArrayList();

        // The array is sized to the key count; an empty key list runs no query and returns an
        // empty list.
        String[] keys = (String[])actionKeys.toArray(new String[actionKeys.size()]);

        SQLiteDatabase db = this.database;
        for (int i = 0; i < keys.length; i++) {
            Cursor cursor = db.query("actions", null, "id_name=?", new String[]{keys[i]}, null, null, null);
            boolean result = cursor.moveToFirst();
            if (result) {
                // fillActions caps against this shared list, so the first key can add two rows
                // when several rows share that id_name, and each later key adds at most one. With
                // keys a, b and c each matching one row, the result is three actions in that
                // order.
                fillActions(cursor, actions);
            }
            cursor.close();
        }
        return actions;
    }

    /**
     * Returns up to two calendars. An empty table is seeded with two, keyed id_name_calendar and
     * id_name_calendar1, both set to the current date and hour.
     */
    public final ArrayList loadCalendars() {
        ArrayList calendars = new ArrayList();

        SQLiteDatabase db = this.database;
        Cursor c = db.query("calendars", null, null, null, null, null, null);
        boolean result = c.moveToFirst();
        if (result) {
            int nameColIndex = c.getColumnIndex("id_name");
            int captionColIndex = c.getColumnIndex("caption");
            int timeColIndex = c.getColumnIndex("time");
            int actionsColIndex = c.getColumnIndex("actions");
            int stateColIndex = c.getColumnIndex("cal_need_set");
            do {
                SimpleTrigger item = new SimpleTrigger(c.getString(nameColIndex), c.getString(captionColIndex),
                        c.getInt(stateColIndex), c.getLong(timeColIndex));
                SimpleTrigger.parseActions(item, c.getString(actionsColIndex));
                calendars.add(item);
                if (calendars.size() >= 2) break;
            } while (c.moveToNext());
        } else {
            // A new GregorianCalendar starts at the current moment in the default time zone; only
            // the minute and the second are then set to 0.
            Calendar calendar = new GregorianCalendar();
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            SimpleTrigger tr = new SimpleTrigger("id_name_calendar", context.getString(R.string.calendar),
                    0, calendar.getTimeInMillis());
            insertCalendar(tr);
            calendars.add(tr);
            SimpleTrigger tr2 = new SimpleTrigger(tr);
            tr2.key = tr.key + "1";
            insertCalendar(tr2);
            calendars.add(tr2);
        }
        c.close();
        return calendars;
    }

    /**
     * Closes the cached handle, then lets the helper close its own. The instance should not be
     * queried afterwards, since every read goes through the cached handle.
     */
    @Override
    public final synchronized void close() {
        this.database.close();
        super.close();
    }

    /**
     * Builds all five tables, each with an autoincrement _id and a text id_name that every lookup
     * and update matches on; id_name has no unique constraint. The handle passed in is also cached
     * in database.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "+"triggers"+" (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "id_name" + " TEXT,"
                + "caption" + " TEXT," + "enable" + " INTEGER," + "time" + " INTEGER," +"actions"+" TEXT,"+
                "week"+" TEXT,"+"interval"+" INTEGER,"+"interval_b"+" INTEGER,"+
                "interval_e"+" INTEGER,"+"interval_need"+" INTEGER);");
        db.execSQL("CREATE TABLE "+"timers"+" (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "id_name" + " TEXT,"
                + "caption" + " TEXT," + "enable" + " INTEGER," + "time" + " INTEGER," + "time2" + " INTEGER,"+
                "actions" + " TEXT);");
        // This column list must stay in step with actionToValues and fillActions; a column named
        // there but missing here makes the insert fail and makes getColumnIndex return -1.
        db.execSQL("CREATE TABLE " + "actions" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "id_name" + " TEXT," + "caption"
                + " TEXT," + "caption_on_off" + " INTEGER," + "id_mess" + " INTEGER," + "music_on_off" + " INTEGER,"
                + "music_path" + " TEXT," + "music_http" + " TEXT," + "music_v"
                + " INTEGER," + "music_time" + " INTEGER," + "music_count"
                + " INTEGER," + "music_pause" + " INTEGER," + "snooze"
                + " INTEGER," + "sn_time" + " INTEGER," + "sn_count" + " INTEGER,"
                + "tr_list" + " TEXT," + "ti_list" + " TEXT," + "li_list" + " TEXT,"
                + "disable_tt" + " INTEGER," + "vibro_on_off" + " INTEGER,"
                + "vibro" + " TEXT," + "apps" + " TEXT," + "wifi" + " INTEGER,"
                + "network_on_off" + " INTEGER," + "sms_on_off"
                + " INTEGER," + "ringer_mode" + " INTEGER,"
                + "sms_number" + " TEXT," + "sms_message" + " TEXT,"
                + "ring_number" + " TEXT,"
                + "ring_on_off" + " INTEGER);");
        db.execSQL("CREATE TABLE "+"calendars"+" (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "id_name" + " TEXT," + "caption"
                + " TEXT," + "time" + " INTEGER," + "cal_need_set" + " INTEGER," + "actions" + " TEXT);");
        db.execSQL("CREATE TABLE "+"listeners"+" (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "id_name" + " TEXT,"
                + "caption" + " TEXT," + "enable" + " INTEGER," + "code" + " INTEGER," + "value1" + " TEXT,"
                + "value2" + " TEXT," + "param1" + " INTEGER," + "param2" + " INTEGER," + "actions" + " TEXT);");
        this.database = db;
    }

    /**
     * Any upgrade drops all five tables, discarding every stored row, and recreates them empty;
     * the next load call then seeds the default rows again.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS triggers");
        db.execSQL("DROP TABLE IF EXISTS timers");
        db.execSQL("DROP TABLE IF EXISTS actions");
        db.execSQL("DROP TABLE IF EXISTS calendars");
        db.execSQL("DROP TABLE IF EXISTS listeners");
        this.onCreate(db);
    }
}
