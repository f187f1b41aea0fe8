/*
 * Full-screen clock that shows time and date text over a colored background and lets the user
 * restyle both through nested settings panels. onCreate reads every style value from the "myPrefs"
 * shared preferences into public fields and applies them to the views, and onDestroy writes the
 * fields back under the same keys. The show* methods open a panel for the item in selectedTarget,
 * seed its seek bars from the matching fields and attach listener objects that receive this
 * activity; applyColor pushes the current channel fields to the screen. showPref toggles the first
 * menu level and must run before the deeper menus, because it creates settingsPanel and
 * optionAdapter. A Handler posts clockTicker while the activity is in the foreground.
 */
package ru.talnelor.triggerclockdemo;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.FrameClockTicker;
import unnamed.FrameHorizontalPaddingListener;
import unnamed.FrameItemClickListener;
import unnamed.FrameLevelListener;
import unnamed.FrameOffsetListener;
import unnamed.FrameOptionAdapter;
import unnamed.FramePaddingListener;
import unnamed.FrameScaleListener;
import unnamed.FrameTextSizeListener;
import unnamed.TriggerRegistry;

public class AcPhotoFrame extends ActionBarActivity {
    private static final String LOG_TAG = "AcPhotoFrame";
    /**
     * Name of the shared-preferences file; AcPreferences opens a file by the same literal name, so
     * both screens read and write one store.
     */
    public static final String P_APP = "myPrefs";
    /**
     * Keys read in onCreate, each with its own default, and written back together in onDestroy;
     * the gravity keys hold Gravity bit sets, the color keys packed ARGB ints and the format keys
     * array indexes.
     */
    public static final String P_TIME_GRAVITY = "P_TIME_GRAVITY";
    public static final String P_DATE_GRAVITY = "P_DATE_GRAVITY";
    public static final String P_TIME_HORIZONTAL = "P_TIME_HORIZONTAL";
    public static final String P_TIME_VERTICAL = "P_TIME_VERTICAL";
    public static final String P_DATE_HORIZONTAL = "P_DATE_HORIZONTAL";
    public static final String P_DATE_VERTICAL = "P_DATE_VERTICAL";
    public static final String P_TIME_SIZE = "P_TIME_SIZE";
    public static final String P_DATE_SIZE = "P_DATE_SIZE";
    public static final String P_TIME_COLOR = "P_TIME_COLOR";
    public static final String P_DATE_COLOR = "P_DATE_COLOR";
    public static final String P_BG_COLOR = "P_BG_COLOR";
    public static final String P_TIME_FORMAT = "P_TIME_FORMAT";
    public static final String P_DATE_FORMAT = "P_DATE_FORMAT";

    /**
     * Compared against activePanel in showPref to choose which seek-bar panel to hide; any other
     * value hides neither of the two.
     */
    public static final int PANEL_ALIGN = 1;
    public static final int PANEL_SIZE = 2;

    // Выбранная часть времени и даты
    public static final int TARGET_TIME = 0;
    public static final int TARGET_DATE = 1;
    /**
     * Only showColorPanel and applyColor handle this target; the align, font size, position and
     * format paths fall through to their default branch for it.
     */
    public static final int TARGET_BG_COLOR = 2;

    // UI
    private RelativeLayout frameLayout;
    /**
     * Looked up lazily in showPref; showPositionMenu and showFormatMenu use it and optionAdapter
     * with no lookup, so the first menu level must have been opened before them.
     */
    public LinearLayout settingsPanel;
    private TableLayout positionPanel;
    private LinearLayout alignPanel;
    private LinearLayout fontSizePanel;
    private LinearLayout colorPanel;
    public TextView timeView;
    public TextView dateView;
    private ListView prefList;
    private TextView selectedView;
    /**
     * The seek-bar fields are shared by the align, font size and color panels; each show method
     * rebinds them to its own bars, so they hold the bars of the panel shown most recently (only
     * seekBar_1 for font size).
     */
    private SeekBar seekBar_1;
    private SeekBar seekBar_2;
    private SeekBar seekBar_3;

    /**
     * Set when any panel opens; showPref reads it to choose between hiding everything and opening
     * the first level, and onTvClickPos clears it.
     */
    public boolean panelOpen;
    /**
     * Menu depth sent to optionAdapter: 1 for the top list in showPref, 2 for the position menu, 3
     * for the format list.
     */
    public int panelMode;
    public int activePanel;

    // переменные приложения
    private int screenWidth;
    private int screenHeight;

    // ценность выбранного вида
    public int selectedTarget;

    private SharedPreferences prefs;

    /**
     * Padding in pixels, applied to both sides of each axis; showAlignPanel caps its bars at a
     * third of the screen size, so a larger saved value shows as the bar's maximum.
     */
    public int timeHorizontalPadding;
    public int timeVerticalPadding;
    public int dateHorizontalPadding;
    public int dateVerticalPadding;
    /**
     * Passed to TextView.setTextSize, which reads the number as scaled pixels.
     */
    public int timeTextSize;
    public int dateTextSize;

    /**
     * Channels are kept apart in the 0–255 range so each seek bar edits one; Color.rgb recombines
     * them in applyColor and onDestroy.
     */
    public int timeRed;
    public int timeGreen;
    public int timeBlue;
    public int dateRed;
    public int dateGreen;
    public int dateBlue;

    public int backgroundRed;
    public int backgroundGreen;
    public int backgroundBlue;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    // массив строк времени и даты
    // второй уровень
    public String[] positionNames = null;
    // 3-й уровень
    public String[] timeFormats = null;
    public String[] dateFormats = null;

    // Адаптер для списка настроек
    private FrameOptionAdapter optionAdapter;
    // 1-й уровень
    public String[] menuTitles = null;

    /**
     * Indexes into timeFormats and dateFormats; they must stay within the array lengths, since
     * onCreate indexes the arrays without a check.
     */
    public int timeFormatIndex;
    public int dateFormatIndex;

    // переменные формата времени и даты
    public SimpleDateFormat timeFormat;
    public SimpleDateFormat dateFormat;

    // обработчик обновления времени
    public Handler handler = new Handler();
    /**
     * Posted on handler in onCreate and onResume and removed in onPause; a Handler built with no
     * looper argument runs its posts on the looper of the thread that created the activity.
     */
    public Runnable clockTicker = new FrameClockTicker(this);

    // слушателя
    // первого уровня
    private AdapterView.OnItemClickListener itemClickListener = new FrameItemClickListener(this);
    // второго уровня
    // выравнивание по горизонтали и вертикали
    private SeekBar.OnSeekBarChangeListener alignHorizontalListener = new FrameHorizontalPaddingListener(this);
    private SeekBar.OnSeekBarChangeListener alignVerticalListener = new FramePaddingListener(this);
    // размеры шрифта
    private SeekBar.OnSeekBarChangeListener fontSizeListener = new FrameTextSizeListener(this);
    // красный, зеленый и синий цвета
    private SeekBar.OnSeekBarChangeListener redListener = new FrameLevelListener(this);
    private SeekBar.OnSeekBarChangeListener greenListener = new FrameOffsetListener(this);
    private SeekBar.OnSeekBarChangeListener blueListener = new FrameScaleListener(this);

    /**
     * Patterns for SimpleDateFormat picked by the stored index, so entries must keep their order.
     * "kk" counts hours 1–24 and "hh" 1–12, so 13:05:09 prints as "13:05:09" with the first entry
     * and as "01:05 PM" with the last in an English locale.
     */
    private void initTimeFormats() {
        timeFormats = new String[] { "kk:mm:ss", "kk:mm", "hh:mm:ss", "hh:mm",
                "hh:mm:ss a", "hh:mm a" };
    }

    /**
     * Same rule as for time formats: P_DATE_FORMAT stores an index here. "EEE" and "EEEE" are the
     * short and full day names.
     */
    private void initDateFormats() {
        dateFormats = new String[] { "dd.MM.yyyy", "dd/MM/yyyy", "yyyy-MM-dd",
                "dd MMMM yyyy", "dd MMM yyyy", "dd.MM.yyyy EEE",
                "dd.MM.yyyy EEEE", "EEE dd.MM.yyyy", "EEEE dd.MM.yyyy" };
    }

    /**
     * Second menu level: builds the five localized option names once, then switches the shared
     * adapter to mode 2 with that count and shows the list panel.
     */
    public final void showPositionMenu() {
        panelOpen = true;
        panelMode = 2;
        if (positionNames == null) {
            positionNames = new String[] {
                    getString(R.string.position),
                    getString(R.string.align),
                    getString(R.string.font_size),
                    getString(R.string.font_color),
                    getString(R.string.format) };
        }
        optionAdapter.setModeAndCount(2, positionNames.length);
        settingsPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Third menu level: gives the adapter mode 3, selectedTarget and the length of the matching
     * pattern array, building the array first if it is still null.
     */
    public final void showFormatMenu() {
        panelOpen = true;
        panelMode = 3;
        switch (selectedTarget) {
            case TARGET_TIME:
                if (timeFormats == null)
                    initTimeFormats();

                optionAdapter.setModeCountAndSub(panelMode, selectedTarget, timeFormats.length);
                break;
            case TARGET_DATE:
                if (dateFormats == null)
                    initDateFormats();

                optionAdapter.setModeCountAndSub(panelMode, selectedTarget, dateFormats.length);
                break;
            // For the background target the adapter keeps its previous mode and count, while the
            // panel is still made visible.
            default:
                break;
        }
        settingsPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the position grid on first use and shows it; onTvClickPos hides it again once a cell
     * is chosen.
     */
    public final void showPositionPanel() {
        panelOpen = true;

        if (positionPanel == null)
            positionPanel = (TableLayout) findViewById(R.id.tlPos);

        positionPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Padding panel for the selected item: the horizontal bar is capped at a third of the screen
     * width and the vertical at a third of its height, e.g. 1080 × 1920 pixels gives maxima 360
     * and 640.
     */
    public final void showAlignPanel() {
        panelOpen = true;

        if (alignPanel == null)
            alignPanel = (LinearLayout) findViewById(R.id.llPhotoPrefAlign);

        // Bars are looked up on every call, unlike the panel, because the seekBar fields are also
        // used by other panels.
        seekBar_1 = (SeekBar) findViewById(R.id.sbPrefH);
        seekBar_2 = (SeekBar) findViewById(R.id.sbPrefV);

        // установить максимальное значение
        seekBar_1.setMax(screenWidth / 3);
        seekBar_2.setMax(screenHeight / 3);

        // For the background target the bars keep whatever progress they already had.
        switch (selectedTarget) {
            case TARGET_TIME:
                seekBar_1.setProgress(timeHorizontalPadding);
                seekBar_2.setProgress(timeVerticalPadding);
                break;
            case TARGET_DATE:
                seekBar_1.setProgress(dateHorizontalPadding);
                seekBar_2.setProgress(dateVerticalPadding);
                break;
            default:
                break;
        }

        // зарегистрировать слушателя
        seekBar_1.setOnSeekBarChangeListener(alignHorizontalListener);
        seekBar_2.setOnSeekBarChangeListener(alignVerticalListener);

        alignPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Single size bar, capped at a third of the screen width (360 on a 1080-pixel-wide screen) and
     * seeded with the selected item's text size.
     */
    public final void showFontSizePanel() {
        panelOpen = true;

        if (fontSizePanel == null)
            fontSizePanel = (LinearLayout) findViewById(R.id.llPhotoPrefFontSize);

        seekBar_1 = (SeekBar) findViewById(R.id.sbPrefFontSize);
        seekBar_1.setMax(screenWidth / 3);

        switch (selectedTarget) {
            case TARGET_TIME:
                seekBar_1.setProgress(timeTextSize);
                break;
            case TARGET_DATE:
                seekBar_1.setProgress(dateTextSize);
                break;
            default:
                break;
        }

        // Зарегистрировать слушателя
        seekBar_1.setOnSeekBarChangeListener(fontSizeListener);

        fontSizePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Three channel bars with maximum 255, the range Color.red, green and blue return, seeded from
     * the time, date or background channels according to selectedTarget.
     */
    public final void showColorPanel() {
        panelOpen = true;

        if (colorPanel == null)
            colorPanel = (LinearLayout) findViewById(R.id.llPhotoPrefColor);

        seekBar_1 = (SeekBar) findViewById(R.id.sbColorRed);
        seekBar_2 = (SeekBar) findViewById(R.id.sbColorGreen);
        seekBar_3 = (SeekBar) findViewById(R.id.sbColorBlue);

        seekBar_1.setMax(255);
        seekBar_2.setMax(255);
        seekBar_3.setMax(255);

        switch (selectedTarget) {
            case TARGET_TIME:
                seekBar_1.setProgress(timeRed);
                seekBar_2.setProgress(timeGreen);
                seekBar_3.setProgress(timeBlue);
                break;
            case TARGET_DATE:
                seekBar_1.setProgress(dateRed);
                seekBar_2.setProgress(dateGreen);
                seekBar_3.setProgress(dateBlue);
                break;
            case TARGET_BG_COLOR:
                seekBar_1.setProgress(backgroundRed);
                seekBar_2.setProgress(backgroundGreen);
                seekBar_3.setProgress(backgroundBlue);
                break;
            default:
                break;
        }

        // зарегистрировать слушателя
        seekBar_1.setOnSeekBarChangeListener(redListener);
        seekBar_2.setOnSeekBarChangeListener(greenListener);
        seekBar_3.setOnSeekBarChangeListener(blueListener);

        colorPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: the layout must be set before the view lookups, the screen size read before
     * any panel caps its bars, and the pattern arrays built before the stored indexes pick from
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // сообщение для сохранения в спящем режиме
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A screen-bright wake lock keeps the display lit; it is taken only if not already held
        // and released in onStop.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, LOG_TAG);
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        // сообщение для экрана блокировки
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().hide();

        setContentView(R.layout.ac_photo_frame);

        // получить ссылку на UI элементы
        frameLayout = (RelativeLayout) findViewById(R.id.rlPhotoFrame);
        timeView = (TextView) findViewById(R.id.tvPhotoTime);
        dateView = (TextView) findViewById(R.id.tvPhotoDate);

        // Screen size in pixels, used only for the seek-bar maxima.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        prefs = getSharedPreferences(P_APP, MODE_PRIVATE);

        // установить настройки
        timeView.setGravity(prefs.getInt(P_TIME_GRAVITY, Gravity.CENTER));
        // Defaults put the time in the center and the date in the bottom-right corner.
        dateView.setGravity(prefs.getInt(P_DATE_GRAVITY, Gravity.RIGHT | Gravity.BOTTOM));

        timeHorizontalPadding = prefs.getInt(P_TIME_HORIZONTAL, 10);
        timeVerticalPadding = prefs.getInt(P_TIME_VERTICAL, 10);
        dateHorizontalPadding = prefs.getInt(P_DATE_HORIZONTAL, 10);
        dateVerticalPadding = prefs.getInt(P_DATE_VERTICAL, 10);

        // The same value goes on left and right, and on top and bottom.
        timeView.setPadding(timeHorizontalPadding, timeVerticalPadding, timeHorizontalPadding, timeVerticalPadding);
        dateView.setPadding(dateHorizontalPadding, dateVerticalPadding, dateHorizontalPadding, dateVerticalPadding);

        timeTextSize = prefs.getInt(P_TIME_SIZE, 40);
        dateTextSize = prefs.getInt(P_DATE_SIZE, 40);

        timeView.setTextSize(timeTextSize);
        dateView.setTextSize(dateTextSize);

        // Each channel comes from the packed int under the key, or from the color resource when
        // the key is absent; e.g. 0xFF336699 gives red 51, green 102, blue 153.
        timeRed = Color.red(prefs.getInt(P_TIME_COLOR, getResources().getColor(R.color.ac_photo_time)));
        timeGreen = Color.green(prefs.getInt(P_TIME_COLOR, getResources().getColor(R.color.ac_photo_time)));
        timeBlue = Color.blue(prefs.getInt(P_TIME_COLOR, getResources().getColor(R.color.ac_photo_time)));
        dateRed = Color.red(prefs.getInt(P_DATE_COLOR, getResources().getColor(R.color.ac_photo_date)));
        dateGreen = Color.green(prefs.getInt(P_DATE_COLOR, getResources().getColor(R.color.ac_photo_date)));
        dateBlue = Color.blue(prefs.getInt(P_DATE_COLOR, getResources().getColor(R.color.ac_photo_date)));
        backgroundRed = Color.red(prefs.getInt(P_BG_COLOR,getResources().getColor(R.color.ac_photo_bg)));
        backgroundGreen = Color.green(prefs.getInt(P_BG_COLOR,getResources().getColor(R.color.ac_photo_bg)));
        backgroundBlue = Color.blue(prefs.getInt(P_BG_COLOR,getResources().getColor(R.color.ac_photo_bg)));

        // The views get the full stored int with its alpha, while onDestroy saves Color.rgb of the
        // channels, whose alpha is always 255.
        timeView.setTextColor(prefs.getInt(P_TIME_COLOR, getResources().getColor(R.color.ac_photo_time)));
        dateView.setTextColor(prefs.getInt(P_DATE_COLOR, getResources().getColor(R.color.ac_photo_date)));
        frameLayout.setBackgroundColor(prefs.getInt(P_BG_COLOR,getResources().getColor(R.color.ac_photo_bg)));

        // Default 0 picks the first pattern of each array.
        timeFormatIndex = prefs.getInt(P_TIME_FORMAT, 0);
        dateFormatIndex = prefs.getInt(P_DATE_FORMAT, 0);

        initTimeFormats();
        initDateFormats();

        // Patterns use the device's default locale, so month and day names and the AM/PM marker
        // follow it.
        timeFormat = new SimpleDateFormat(timeFormats[timeFormatIndex], Locale.getDefault());
        dateFormat = new SimpleDateFormat(dateFormats[dateFormatIndex], Locale.getDefault());

        // запускать обновление часов
        handler.postDelayed(clockTicker, 100);
    }

    /**
     * Saves every setting under the keys onCreate read; gravity is taken from the views because no
     * field holds it, and commit writes synchronously before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(P_TIME_GRAVITY, timeView.getGravity());
        editor.putInt(P_DATE_GRAVITY, dateView.getGravity());

        editor.putInt(P_TIME_HORIZONTAL, timeHorizontalPadding);
        editor.putInt(P_TIME_VERTICAL, timeVerticalPadding);
        editor.putInt(P_DATE_HORIZONTAL, dateHorizontalPadding);
        editor.putInt(P_DATE_VERTICAL, dateVerticalPadding);

        editor.putInt(P_TIME_SIZE, timeTextSize);
        editor.putInt(P_DATE_SIZE, dateTextSize);

        // Color.rgb packs the channels with alpha 255, e.g. 51, 102, 153 becomes 0xFF336699.
        editor.putInt(P_TIME_COLOR, Color.rgb(timeRed, timeGreen, timeBlue));
        editor.putInt(P_DATE_COLOR, Color.rgb(dateRed, dateGreen, dateBlue));
        editor.putInt(P_BG_COLOR, Color.rgb(backgroundRed, backgroundGreen, backgroundBlue));

        editor.putInt(P_TIME_FORMAT, timeFormatIndex);
        editor.putInt(P_DATE_FORMAT, dateFormatIndex);

        editor.commit();

        super.onDestroy();
    }

    /**
     * Drops pending clock updates while the activity is not in the foreground.
     */
    @Override
    protected void onPause() {
        //  удалить обратный вызов времени
        handler.removeCallbacks(clockTicker);

        super.onPause();
    }

    /**
     * Posts the ticker with no delay so the clock refreshes as soon as the activity returns.
     */
    @Override
    protected void onResume() {
        //  начать обновление часов
        handler.postDelayed(clockTicker, 0);

        super.onResume();
    }

    /**
     * Reports the start to the TriggerRegistry instance for this context; onStop makes the
     * matching activityStop call.
     */
    @Override
    protected void onStart() {
        super.onStart();

        TriggerRegistry.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        // Releasing a wake lock that is not held throws, hence the check.
        if (wakeLock.isHeld())
            wakeLock.release();

        TriggerRegistry.getInstance(this).activityStop();

        super.onStop();
    }

    // слушатель нажатий кнопок при выборе положения вида
    public void onTvClickPos(View v) {
        // панель содержания выбранной части
        panelOpen = false;

        // выясним, что это - вид времени или даты?
        switch (selectedTarget) {
            case TARGET_TIME:
                selectedView = timeView;
                break;
            case TARGET_DATE:
                selectedView = dateView;
                break;
            default:
                break;
        }

        Log.d(LOG_TAG, "onTvClick() " + selectedTarget);

        // Each of the nine grid cells maps to a horizontal and vertical Gravity pair for the view
        // picked above; the result is saved in onDestroy through getGravity.
        switch (v.getId()) {
            case R.id.tvTopCenter:
                selectedView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                break;
            case R.id.tvTopLeft:
                selectedView.setGravity(Gravity.LEFT | Gravity.TOP);
                break;
            case R.id.tvTopRight:
                selectedView.setGravity(Gravity.RIGHT | Gravity.TOP);
                break;
            case R.id.tvMiddleLeft:
                selectedView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case R.id.tvMiddleCenter:
                selectedView.setGravity(Gravity.CENTER);
                break;
            case R.id.tvMiddleRight:
                selectedView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case R.id.tvBottomLeft:
                selectedView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                break;
            case R.id.tvBottomCenter:
                selectedView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
            case R.id.tvBottomRight:
                selectedView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                break;

            default:
                break;
        }

        // скрыть панель настроек
        positionPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Reuses showColorPanel, which reads selectedTarget, so the background channels appear only
     * when selectedTarget is TARGET_BG_COLOR.
     */
    public final void showBgColorPanel() {
        panelOpen = true;

        showColorPanel();
    }

    /**
     * Rebuilds an opaque color from the selected item's three channel fields and applies it to the
     * time text, the date text or the frame background.
     */
    public final void applyColor() {
        switch (selectedTarget) {
            case TARGET_TIME:
                timeView.setTextColor(Color.rgb(timeRed, timeGreen, timeBlue));
                break;
            case TARGET_DATE:
                dateView.setTextColor(Color.rgb(dateRed, dateGreen, dateBlue));
                break;
            case TARGET_BG_COLOR: {
                frameLayout.setBackgroundColor(Color.rgb(backgroundRed, backgroundGreen, backgroundBlue));
                break;
            }
            default:
                break;
        }
    }

    // показать-скрыть настройки щелчком по кнопке
    public void showPref(View view) {
        // When any panel is open this hides the list panel, the color panel and the align or size
        // panel named by activePanel; otherwise it opens the top menu level.
        if (panelOpen) {
            if (settingsPanel != null)
                settingsPanel.setVisibility(View.INVISIBLE);

            if (colorPanel != null)
                colorPanel.setVisibility(View.INVISIBLE);

            switch (activePanel) {
                case PANEL_ALIGN:
                    if (alignPanel != null)
                        alignPanel.setVisibility(View.INVISIBLE);
                    break;
                case PANEL_SIZE:
                    if (fontSizePanel != null)
                        fontSizePanel.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }

            panelOpen = false;
        } else {
            // показать панель настроек
            panelOpen = true;
            // The top level lists three items: time, date and background color.
            panelMode = 1;

            // ленивая инициализация UI элементов
            if (settingsPanel == null) {
                settingsPanel = (LinearLayout) findViewById(R.id.llPhotoPref);
            }

            if (prefList == null) {
                prefList = (ListView) findViewById(R.id.lvPhotoPref);
            }

            if (menuTitles == null) {
                menuTitles = new String[] { getString(R.string.time),
                        getString(R.string.date),
                        getString(R.string.bg_color) };
            }

            // Created once and kept; the deeper menu levels only change its mode and count.
            if (optionAdapter == null) {
                optionAdapter = new FrameOptionAdapter(this, getApplicationContext());
            }

            optionAdapter.setModeAndCount(panelMode, menuTitles.length);

            // Adapter and item-click listener are set on each opening; the listener object
            // receives this activity.
            prefList.setAdapter(optionAdapter);
            prefList.setOnItemClickListener(itemClickListener);

            settingsPanel.setVisibility(View.VISIBLE);
        }
    }
}
