package com.draviria.tube.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the data extra of each broadcast it receives to its callback. The extra may be null.
 */
public class CommandReceiver extends BroadcastReceiver {

	public static final String EXTRA_DATA = "com.draviria.tube.broadcast.EXTRA_DATA";
	private CommandCallback callback;

	public CommandReceiver(CommandCallback callback) {

		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		callback.onCommand(intent.getStringExtra(EXTRA_DATA));
	}
}
