// Stand-in for a library fragment (an event dispatcher of an outside library) that no registry
// here serves. Written from this project's callers only: the members DeferredCall uses.
package unnamed;

import android.os.Handler;

public class EventHub {

	public static class HandlerHolder {
		public Handler handler;
	}

	public HandlerHolder handlerHolder = new HandlerHolder();

	public void dispatch(String name, int requestCode, int flags) {
	}
}
