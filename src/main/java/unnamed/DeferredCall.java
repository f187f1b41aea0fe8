/*
 * Holds an owner, a request code and flags and, when run, passes the code and flags to the owner's
 * dispatch with a null first argument.
 */
package unnamed;

import android.os.Handler;

final class DeferredCall implements Runnable {
    private EventHub owner;
    private int requestCode;
    private int flags;

    DeferredCall(EventHub owner, int requestCode, int flags) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    public final void run() {
        Handler handler = this.owner.handlerHolder.handler;
        this.owner.dispatch(null, this.requestCode, flags);
    }
}
