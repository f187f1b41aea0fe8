package unnamed;

import ru.talnelor.triggerclockdemo.TriggerService;

/**
 * Steps a play/pause cycle through tickPhase and reposts itself on the service handler, so
 * every step runs on the handler's thread. Delays are in seconds.
 */
public final class TimerTick implements Runnable {
    private TriggerService service;

    public TimerTick(TriggerService service) {
        this.service = service;
    }

    public final void run() {
        switch(this.service.tickPhase) {
            case 0:
                this.service.tickPhase = 1;
                this.service.handler.postDelayed(this, this.service.musicTime * 1000);
                break;
            // Ends a play period. With musicTime=5, musicPause=10 and musicCount=3 this gives three 5 s
            // plays separated by 10 s pauses, and then the cycle finishes.
            case 1:
                ++this.service.pollCount;
                if (this.service.hasMusic) {
                    this.service.handler.sendEmptyMessage(201);
                }

                if (this.service.pollCount < this.service.musicCount) {
                    this.service.tickPhase = 2;
                    this.service.handler.postDelayed(this, this.service.musicPause * 1000);
                } else {
                    if (this.service.messageShown) {
                        this.service.handler.sendEmptyMessage(101);
                    }

                    if (this.service.hasMusic) {
                        this.service.handler.sendEmptyMessage(201);
                    }

                    // A snooze is requested only while snoozeCounter is below snoozeCount.
                    if (this.service.snoozeEnabled && this.service.snoozeCounter < this.service.snoozeCount) {
                        this.service.handler.sendEmptyMessage(402);
                    }

                    // polling must be cleared before processQueue, so that nothing treats this
                    // cycle as still running.
                    this.service.polling = false;
                    this.service.processQueue();
                }
            default:
                break;
            case 2:
                if (this.service.hasMusic) {
                    this.service.handler.sendEmptyMessage(202);
                }

                this.service.tickPhase = 1;
                this.service.handler.postDelayed(this, this.service.musicTime * 1000);
        }
    }
}
