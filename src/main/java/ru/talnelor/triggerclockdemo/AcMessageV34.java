/*
 * Draws the swipe-style message screen used for message styles 2 and 3. The constructor copies the
 * screen size, caption and snooze minutes from the activity, builds paints from resources and
 * places the exit and snooze circles at three quarters of the height. It also precomputes text
 * positions and two arrow triangles. Drawing runs on a DrawThread started when the surface is
 * created and joined when it is destroyed, and touches go to a MessageTouchListener. Both helpers
 * receive this view, which is why its geometry and paints are public fields, and the user's choice
 * ends the activity through exitActivity or snoozeActivity.
 */
package ru.talnelor.triggerclockdemo;

import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Calendar;

import unnamed.DrawThread;
import unnamed.MessageTouchListener;

public class AcMessageV34 extends SurfaceView implements SurfaceHolder.Callback {

    public int width;
    private int height;

    /**
     * Current centres of the two circles, set by the layout methods.
     */
    public float exitX, exitY, snoozeX, snoozeY;
    public int bgColor;
    public Paint exitPaint, snoozePaint, exitTextPaint, snoozeTextPaint, exitMovePaint, snoozeMovePaint, exitOldPaint, snoozeOldPaint, exitArrowPaint, snoozeArrowPaint, messagePaint, timePaint;
    public Path exitArrow, snoozeArrow;
    /**
     * The Start fields keep the circles' initial centres, and the Text fields are label baselines
     * derived from them.
     */
    public float exitRadius, exitMoveRadius, snoozeRadius, snoozeMoveRadius, exitOldRadius, snoozeOldRadius, exitStartX, exitStartY, snoozeStartX, snoozeStartY, exitTextX, exitTextY, snoozeTextX, snoozeTextY, messageX, messageY, timeX, timeY;
    public int spacing;
    private float alignWidth;

    /**
     * Placeholder text until something overwrites it.
     */
    public String timeLabel = "12:00:00";
    public String messageLabel = "Сообщение";
    public String exitLabel = "X";
    public String snoozeLabel = "+15";

    public boolean touchActive;
    public boolean moving;
    
    private DrawThread drawThread;
    private View.OnTouchListener touchListener;

    private AcMessage activity;

    /**
     * Needs the activity's screenWidth, screenHeight, caption, snoozeTime and messageStyle already
     * set. The view is built on the application context, and the activity is kept separately so
     * the view can finish it.
     */
    public AcMessageV34(AcMessage context) {
        super(context.getApplicationContext());
        new Handler();
        touchListener = new MessageTouchListener(this);
        activity = context;
        getHolder().addCallback(this);
        setOnTouchListener(touchListener);
        width = activity.screenWidth;
        height = activity.screenHeight;

        messageLabel = activity.caption;
        
        // Only the minute field is used, so a snooze time of 07:30 gives "+30".
        snoozeLabel = "+" + activity.snoozeTime.get(Calendar.MINUTE);

        bgColor = getResources().getColor(R.color.message_bg);
        exitRadius = getResources().getDimension(R.dimen.message_radius_exit);
        snoozeRadius = getResources().getDimension(R.dimen.message_radius_snooze);
        exitMoveRadius = getResources().getDimension(R.dimen.message_radius_exit_move);
        snoozeMoveRadius = getResources().getDimension(R.dimen.message_radius_snooze_move);
        exitOldRadius = getResources().getDimension(R.dimen.message_radius_exit_old);
        snoozeOldRadius = getResources().getDimension(R.dimen.message_radius_snooze_old);
        // Zero selects the thirds-of-width layout in layoutExitButton and layoutSnoozeButton.
        alignWidth = getResources().getDimension(R.dimen.message_align_width);

        exitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        exitPaint.setColor(getResources().getColor(R.color.message_exit));
        exitPaint.setStyle(Paint.Style.STROKE);
        exitPaint.setStrokeWidth(getResources().getDimension(R.dimen.message_stroke_exit));
        snoozePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        snoozePaint.setColor(getResources().getColor(R.color.message_snooze));
        snoozePaint.setStyle(Paint.Style.STROKE);
        snoozePaint.setStrokeWidth(getResources().getDimension(R.dimen.message_stroke_snooze));
        exitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        exitTextPaint.setColor(getResources().getColor(R.color.message_exit_text));
        exitTextPaint.setTextSize(getResources().getDimension(R.dimen.message_text_size_exit));
        exitTextPaint.setTextAlign(Paint.Align.CENTER);
        snoozeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        snoozeTextPaint.setColor(getResources().getColor(R.color.message_snooze_text));
        snoozeTextPaint.setTextSize(getResources().getDimension(R.dimen.message_text_size_snooze));
        snoozeTextPaint.setTextAlign(Paint.Align.CENTER);

        exitMovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        exitMovePaint.setColor(getResources().getColor(R.color.message_exit_move));
        exitMovePaint.setStyle(Paint.Style.STROKE);
        exitMovePaint.setStrokeWidth(getResources().getDimension(R.dimen.message_stroke_exit));
        exitOldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        exitOldPaint.setColor(getResources().getColor(R.color.message_exit_old));
        exitOldPaint.setStyle(Paint.Style.STROKE);
        exitOldPaint.setStrokeWidth(getResources().getDimension(R.dimen.message_stroke_exit_old));
        snoozeOldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        snoozeOldPaint.setColor(getResources().getColor(R.color.message_snooze_old));
        snoozeOldPaint.setStyle(Paint.Style.STROKE);
        snoozeOldPaint.setStrokeWidth(getResources().getDimension(R.dimen.message_stroke_snooze_old));
        snoozeMovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        snoozeMovePaint.setColor(getResources().getColor(R.color.message_snooze_move));
        snoozeMovePaint.setStyle(Paint.Style.STROKE);
        snoozeMovePaint.setStrokeWidth(getResources().getDimension(R.dimen.message_stroke_snooze));

        exitArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        exitArrowPaint.setColor(getResources().getColor(R.color.message_exit_arrow));
        snoozeArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        snoozeArrowPaint.setColor(getResources().getColor(R.color.message_snooze_arrow));

        messagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        messagePaint.setColor(getResources().getColor(R.color.message_text));
        messagePaint.setTextAlign(Paint.Align.CENTER);
        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(getResources().getColor(R.color.message_text));
        timePaint.setTextAlign(Paint.Align.CENTER);

        // Must run before the start and text positions below, which copy these centres.
        layoutExitButton();
        layoutSnoozeButton();

        exitStartX = exitX;
        exitStartY = exitY;
        snoozeStartX = snoozeX;
        snoozeStartY = snoozeY;

        exitTextX = exitX;
        // The baseline sits a third of the text size below the centre so the centred label looks
        // vertically centred in the circle; size 48 puts it 16 below.
        exitTextY = exitY + getResources().getDimension(R.dimen.message_text_size_exit) / 3;
        snoozeTextX = snoozeX;
        snoozeTextY = snoozeY + getResources().getDimension(R.dimen.message_text_size_snooze) / 3;

        // Style 2 puts the message at 45% of the height with the time 1.5 time-sizes above it;
        // style 3 swaps them. With height 1280 the lower line sits at 576.
        switch (activity.messageStyle) {
            case 2:
                messagePaint.setTextSize(getResources().getDimension(R.dimen.ac_message1_text_message));
                timePaint.setTextSize(getResources().getDimension(R.dimen.ac_message1_text_time));
                // width / 2 is integer division, so 721 gives 360.
                messageX = width / 2;
                messageY = height * 0.45f;
                timeX = messageX;
                timeY = messageY - getResources().getDimension(R.dimen.ac_message1_text_time) * 1.5f;
                break;
            case 3:
                timePaint.setTextSize(getResources().getDimension(R.dimen.ac_message2_text_time));
                messagePaint.setTextSize(getResources().getDimension(R.dimen.ac_message2_text_message));
                timeX = width / 2;
                timeY = height * 0.45f;
                messageX = timeX;
                messageY = timeY - getResources().getDimension(R.dimen.ac_message2_text_message) * 1.5f;
                break;
        }

        exitArrow = new Path();
        // Triangle 20 to 40 px right of the exit circle's edge and 20 px tall, with its apex
        // pointing right.
        exitArrow.moveTo(exitX + exitRadius + 20, exitY + 10);
        exitArrow.lineTo(exitX + exitRadius + 20, exitY - 10);
        exitArrow.lineTo(exitX + exitRadius + 40, exitY);
        exitArrow.close();

        snoozeArrow = new Path();
        // Mirror of the exit arrow: left of the snooze circle, pointing left.
        snoozeArrow.moveTo(snoozeX - snoozeRadius - 20, snoozeY + 10);
        snoozeArrow.lineTo(snoozeX - snoozeRadius - 20, snoozeY - 10);
        snoozeArrow.lineTo(snoozeX - snoozeRadius - 40, snoozeY);
        snoozeArrow.close();
    }

    /**
     * With alignWidth 0 the centre is a third of the width (720 gives 240); otherwise alignWidth
     * from the left edge.
     */
    public final void layoutExitButton() {
        if (alignWidth == 0) {
            exitX = width / 3;
        } else {
            exitX = alignWidth;
        }
        // Computed in int before storing, so height 1281 gives 960.
        exitY = height * 3 / 4;
    }

    /**
     * With alignWidth 0 the centre is two thirds of the width (720 gives 480); otherwise it is
     * alignWidth in from the right edge, mirroring the exit button.
     */
    public final void layoutSnoozeButton() {
        if (alignWidth == 0) {
            snoozeX = width * 2 / 3;
        } else {
            snoozeX = width - alignWidth;
        }
        snoozeY = height * 3 / 4;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread each time, since a finished Thread cannot be started again.
        drawThread = new DrawThread(this, getHolder());
        drawThread.setRunning(true);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // завершаем работу потока
        boolean retry = true;
        // Stops the drawing loop, then joins, retrying after interrupts so this method returns
        // only once the thread has ended and no longer touches the surface.
        drawThread.setRunning(false);
        while (retry) {
            try {
                drawThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Lets helpers finish the activity through the view without access to the private activity
     * field.
     */
    public static void exitActivity(AcMessageV34 messageV) {
        messageV.activity.finishWithExit();
    }

    public static void snoozeActivity(AcMessageV34 messageV) {
        messageV.activity.finishWithSnooze();
    }

}
