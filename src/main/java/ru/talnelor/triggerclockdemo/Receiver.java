/*
 * Relays a broadcast to TriggerService, keeping its action and the type extra, which defaults to 0
 * when absent; no other extras are copied.
 */
package ru.talnelor.triggerclockdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent newIntent = new Intent(context.getApplicationContext(), TriggerService.class);
        newIntent.setAction(intent.getAction());
        newIntent.putExtra("type", intent.getIntExtra("type", 0));
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(newIntent);
    }
}
