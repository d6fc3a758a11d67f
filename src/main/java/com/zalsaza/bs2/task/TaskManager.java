/*
 * Broadcasts a single cancel-all signal to every registered Observer via java.util.Observable.
 */
package com.zalsaza.bs2.task;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public class TaskManager extends Observable {
	public static final Integer CANCELLED_NOTIFICATION = Integer.valueOf(1);
	private static final String TAG = "TaskManager";

	public void notifyAllCancelled() {
		Log.d(TAG, "All task Cancelled.");
		// Required first: notifyObservers sends nothing unless the changed flag is set.
		setChanged();
		notifyObservers(CANCELLED_NOTIFICATION);
	}

	public void registerObserver(Observer observer) {
		super.addObserver(observer);
	}

}
