/*
 * Receives the text data of a command broadcast, which may be null.
 */
package com.draviria.tube.receiver;

public interface CommandCallback {

	void onCommand(String res);
}
