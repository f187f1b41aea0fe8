/*
 * Background render loop for AcMessageV34's surface: while running is true it locks the canvas,
 * paints a whole frame from the view's public fields, and posts it. Another thread stops the loop
 * with setRunning. Drawing happens while holding the SurfaceHolder's lock, so code that changes
 * the fields under that same lock is never seen partway through a frame.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import ru.talnelor.triggerclockdemo.AcMessageV34;

/**
 * Paints AcMessageV34 from its public fields until setRunning(false). Each frame draws the
 * background, for each circle its start circle, its move circle, the circle itself, its arrow and
 * its label, then the message and the time.
 */
public final class DrawThread extends Thread {
    private AcMessageV34 view;
    private SurfaceHolder surfaceHolder;
    /**
     * volatile so a setRunning(false) from another thread is seen by the loop on its next check.
     */
    private volatile boolean running = false;

    public DrawThread(AcMessageV34 view, SurfaceHolder surfaceHolder) {
        this.view = view;
        this.surfaceHolder = surfaceHolder;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        Canvas canvas;
        // After running turns false, the current frame still finishes and run then returns; the
        // same thread cannot be started again.
        while (running) {
            canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas(null);
                // lockCanvas gives null while the surface is not ready; the loop retries at once,
                // and the finally block skips the unlock.
                if (canvas == null)
                    continue;
                synchronized (surfaceHolder) {
                    // Filling the whole canvas first keeps no pixels from an earlier frame.
                    canvas.drawColor(view.bgColor);

                    // Later draws land on top, so the moving circle and arrow cover the start
                    // circles and the label comes last.
                    canvas.drawCircle(view.exitStartX, view.exitStartY, view.exitOldRadius, view.exitOldPaint);
                    canvas.drawCircle(view.exitStartX, view.exitStartY, view.exitMoveRadius, view.exitMovePaint);
                    canvas.drawPath(view.exitArrow, view.exitArrowPaint);
                    canvas.drawCircle(view.exitX, view.exitY, view.exitRadius, view.exitPaint);
                    canvas.drawText(view.exitLabel, view.exitTextX, view.exitTextY, view.exitTextPaint);

                    canvas.drawCircle(view.snoozeStartX, view.snoozeStartY, view.snoozeOldRadius, view.snoozeOldPaint);
                    canvas.drawCircle(view.snoozeStartX, view.snoozeStartY, view.snoozeMoveRadius, view.snoozeMovePaint);
                    canvas.drawPath(view.snoozeArrow, view.snoozeArrowPaint);
                    canvas.drawCircle(view.snoozeX, view.snoozeY, view.snoozeRadius, view.snoozePaint);
                    canvas.drawText(view.snoozeLabel, view.snoozeTextX, view.snoozeTextY, view.snoozeTextPaint);

                    canvas.drawText(view.messageLabel, view.messageX, view.messageY, view.messagePaint);
                    canvas.drawText(view.timeLabel, view.timeX, view.timeY, view.timePaint);
                }
            } finally {
                if (canvas != null) {
                    // Unlocking in finally keeps the surface from staying locked if a draw throws.
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
