// Stand-in for an outside analytics SDK that no registry here serves. Written from this
// project's callers only; it logs with android.util.Log what it is sent and nothing more.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class TriggerRegistry {

	private static final String TAG = "TriggerRegistry";

	private static TriggerRegistry instance;

	private TriggerRegistry() {
	}

	/**
	 * One instance per process.
	 */
	public static synchronized TriggerRegistry getInstance(Context context) {
		if (instance == null) {
			instance = new TriggerRegistry();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.d(TAG, "activityStart " + activity.getClass().getName());
	}

	public void activityStop() {
		Log.d(TAG, "activityStop");
	}

	public void send(Map<String, String> event) {
		Log.d(TAG, "send " + event);
	}
}
