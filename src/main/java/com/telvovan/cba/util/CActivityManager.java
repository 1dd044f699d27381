/*
 * Keeps a process-wide stack of activities in a lazily created singleton, with at most one entry
 * per activity class: pushing an activity whose class is already present drops the older entry
 * first. Popping finishes an activity and then removes it from the stack, and popAllActivity keeps
 * popping the top until currentActivity returns null. The stack itself is created on the first
 * push.
 */
package com.telvovan.cba.util;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

public class CActivityManager {

	private static CActivityManager instance;

	private Stack<Activity> mActivityStack;

	/**
	 * Creates the single instance on the first call; later calls return the same object.
	 */
	public static CActivityManager getInstance() {
		if (instance == null) {
			instance = new CActivityManager();
		}
		return instance;
	}

	public void clear() {
		if (mActivityStack != null) {
			mActivityStack.clear();
		}
	}

	public void popActivity() {
		Activity activity = currentActivity();
		if (activity != null) {
			popActivity(activity);
		}
	}

	public void popActivity(Activity activity) {
		if (activity != null) {
			try {
				activity.finish();
				mActivityStack.remove(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Activity currentActivity() {
		Activity activity = null;
		if (mActivityStack != null && !mActivityStack.empty()) {
			activity = mActivityStack.lastElement();
		}
		return activity;
	}

	/**
	 * Scans the whole stack and keeps the last entry whose class name matches, or null if none
	 * does. Given the one-per-class rule in pushActivity, that is the only entry of that class.
	 */
	public Activity getActivity(Class cls) {
		Activity end = null;
		for (int i = 0; i < mActivityStack.size(); i++) {
			Activity ac = mActivityStack.get(i);
			if (cls.getName().equals(ac.getClass().getName())) {
				end = ac;
			}
		}
		return end;
	}

	public void pushActivity(Activity activity) {
		if (mActivityStack == null) {
			mActivityStack = new Stack<>();
		}
		// Replacing an existing entry of the same class moves that class to the top: with stack
		// [A, B], pushing a new A gives [B, A].
		Activity ac = getActivity(activity.getClass());
		if (ac != null) {
			mActivityStack.remove(ac);
		}
		mActivityStack.add(activity);
	}

	public void print() {
		for (int i = 0; i < mActivityStack.size(); i++) {
			Activity ac = mActivityStack.get(i);
			Log.e("cim", ac.getLocalClassName());
		}
	}

	/**
	 * Each pass pops the current top. Because popActivity removes it from the stack, the loop ends
	 * once the stack is empty.
	 */
	public void popAllActivity() {
		while (true) {
			Activity activity = currentActivity();
			if (activity == null) {
				break;
			}
			popActivity(activity);
		}
	}

	/**
	 * Only the first matching activity, counting from the bottom of the stack, is popped; the scan
	 * then stops.
	 */
	public void popByClass(Class clazz) {
		if (mActivityStack != null) {
			for (int i = 0; i < mActivityStack.size(); i++) {
				Activity ac = mActivityStack.get(i);
				if (clazz.getName().equals(ac.getClass().getName())) {
					popActivity(ac);
					return;
				}
			}
		}
	}
}
