package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Feed the timer with a synthetic time events
 * 
 * @see TimerListAdapter#startTicker()
 */
final class TickRunnable implements Runnable {

	private TimerListAdapter adapter;

	TickRunnable(TimerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {

		// Ticks once per second while the activity is active. An interrupt is only printed and the
		// loop goes on.
		while (adapter.activity.active) {

			// sleep thread
			try {
				TimeUnit.SECONDS.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// all timers off - stop the ticker
			if (adapter.activeTimerCount <= 0) {
				break;
			}

			// request a list refresh
			adapter.handler.sendEmptyMessage(100);
		}

		// Cleared so startTicker can launch a new thread later.
		adapter.running = false;
	}
}
