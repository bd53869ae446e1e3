/*
 * A process-wide flag recording whether the player is playing.
 */
package com.draviria.tube.mainactivity;

public class MainPlaybackState {

	public static boolean playing = false;
}
