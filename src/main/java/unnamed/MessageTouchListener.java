/*
 * Touch handler for AcMessageV34's two draggable circles that writes positions straight into the
 * activity's public fields. ACTION_DOWN picks the circle under the finger and records the grab
 * offset. ACTION_MOVE moves that circle and calls exitActivity or snoozeActivity once it passes
 * its move radius. ACTION_UP or ACTION_CANCEL puts it back at its start. release clears the drag
 * and the activity's touchActive and moving flags, which this class sets during a drag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import ru.talnelor.triggerclockdemo.AcMessageV34;

/**
 * Drags the exit or snooze circle of AcMessageV34. A touch that starts inside a circle moves it
 * with its label; once its centre is further from the start than its move radius, the message is
 * closed (exit or snooze). Released earlier, the circle goes back to its start.
 */
public final class MessageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int EXIT = 1;
    private static final int SNOOZE = 2;

    private AcMessageV34 messageV;
    private int dragged = NONE;
    private float offsetX, offsetY;

    public MessageTouchListener(AcMessageV34 messageV) {
        this.messageV = messageV;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Exit is tested first, so where the two circles overlap the exit circle wins; a
                // touch outside both leaves dragged at NONE, and later moves then do nothing.
                if (distance(x, y, messageV.exitX, messageV.exitY) <= messageV.exitRadius) {
                    dragged = EXIT;
                    // The offset keeps the grab point under the finger: a touch at (110, 205) on a
                    // centre at (100, 200) gives (10, 5), and a move to (150, 205) puts the centre
                    // at (140, 200).
                    offsetX = x - messageV.exitX;
                    offsetY = y - messageV.exitY;
                    messageV.touchActive = true;
                } else if (distance(x, y, messageV.snoozeX, messageV.snoozeY) <= messageV.snoozeRadius) {
                    dragged = SNOOZE;
                    offsetX = x - messageV.snoozeX;
                    offsetY = y - messageV.snoozeY;
                    messageV.touchActive = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (dragged) {
                    case EXIT:
                        messageV.moving = true;
                        moveExit(x - offsetX, y - offsetY);
                        if (distance(messageV.exitX, messageV.exitY, messageV.exitStartX, messageV.exitStartY) > messageV.exitMoveRadius) {
                            // Cleared before closing, so later move events of the same gesture
                            // find NONE and cannot close it twice.
                            release();
                            AcMessageV34.exitActivity(messageV);
                        }
                        break;
                    case SNOOZE:
                        messageV.moving = true;
                        moveSnooze(x - offsetX, y - offsetY);
                        if (distance(messageV.snoozeX, messageV.snoozeY, messageV.snoozeStartX, messageV.snoozeStartY) > messageV.snoozeMoveRadius) {
                            release();
                            AcMessageV34.snoozeActivity(messageV);
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                switch (dragged) {
                    case EXIT:
                        moveExit(messageV.exitStartX, messageV.exitStartY);
                        break;
                    case SNOOZE:
                        moveSnooze(messageV.snoozeStartX, messageV.snoozeStartY);
                        break;
                }
                release();
                break;
        }
        // Always true, so the view keeps receiving the rest of each gesture.
        return true;
    }

    private void release() {
        dragged = NONE;
        messageV.touchActive = false;
        messageV.moving = false;
    }

    // The label keeps its place relative to the centre.
    private void moveExit(float x, float y) {
        // Shifted by the same delta: moving the centre from 100 to 140 moves a label at 90 to 130.
        messageV.exitTextX += x - messageV.exitX;
        messageV.exitTextY += y - messageV.exitY;
        messageV.exitX = x;
        messageV.exitY = y;
    }

    private void moveSnooze(float x, float y) {
        messageV.snoozeTextX += x - messageV.snoozeX;
        messageV.snoozeTextY += y - messageV.snoozeY;
        messageV.snoozeX = x;
        messageV.snoozeY = y;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }
}
