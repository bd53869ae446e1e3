/*
 * A CommandReceiver under another name, adding no behavior of its own.
 */
package com.draviria.tube.receiver;

public class DragPlayReceiver extends CommandReceiver {

	public DragPlayReceiver(CommandCallback callback) {

		super(callback);
	}
}
