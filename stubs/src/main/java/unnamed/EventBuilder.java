// Stand-in for an outside analytics SDK that no registry here serves. Written from this
// project's callers only; it logs with android.util.Log what it is sent and nothing more.
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class EventBuilder {

	private static final String TAG = "EventBuilder";

	private final Map<String, String> fields = new HashMap<String, String>();

	private EventBuilder() {
	}

	public static EventBuilder createEvent(String category, String action, String label, Long value) {
		Log.d(TAG, "createEvent " + category + ", " + action + ", " + label + ", " + value);
		EventBuilder builder = new EventBuilder();
		builder.fields.put("category", category);
		builder.fields.put("action", action);
		builder.fields.put("label", label);
		builder.fields.put("value", value == null ? null : String.valueOf(value));
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(fields);
	}
}
