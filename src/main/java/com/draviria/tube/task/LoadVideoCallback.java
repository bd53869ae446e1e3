/*
 * Told when a load starts, and then of its success or failure.
 */
package com.draviria.tube.task;

public interface LoadVideoCallback {

	void onStarted();

	void onSuccess();

	void onFailed();
}
