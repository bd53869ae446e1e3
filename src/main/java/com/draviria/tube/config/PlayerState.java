/*
 * Integer constants that code three player states, zero meaning stopped.
 */
package com.draviria.tube.config;

public class PlayerState {

	public static final int STATE_STOPPED = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSED = 2;
}
