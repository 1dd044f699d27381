/*
 * Keeps one process-wide, lazily created stack of open activities, ordered oldest to newest, where
 * the top is the current screen. pushActivity puts an activity on top after removing any earlier
 * entry of the same class, so each class appears at most once. The pop methods finish an activity
 * and then remove it from the stack. The stack exists only after the first pushActivity call.
 */
package com.telvovan.cba.view.base.activity;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

/**
 * Activity管理类
 *
 */

public class ActivityManager {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static ActivityManager instance;

    /**
     * Null until the first push; lastElement is the most recently pushed activity.
     */
    private Stack<Activity> mActivityStack;

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * Only empties the stack; the activities in it are not finished.
     */
    public void clear() {
        if (mActivityStack != null) {
            mActivityStack.clear();
        }
    }

    /**
     * 结束堆栈中最后一个压入的Activity
     */
    public void popActivity() {
        // The top activity, if any, is finished and taken off the stack.
        Activity activity = currentActivity();
        if (activity != null) {
            popActivity(activity);
        }
    }

    /**
     * 结束指定的Activity(重载)
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            try {
                // finish runs before removal; if either throws, the exception is printed and
                // swallowed.
                activity.finish();
                mActivityStack.remove(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        Activity activity = null;
        // Returns null both when no push has happened yet and when every activity has been popped.
        if (mActivityStack != null && !mActivityStack.empty()) {
            activity = mActivityStack.lastElement();
        }
        return activity;
    }

    /**
     * 找到指定的Activity
     */
    public Activity getActivity(Class cls) {
        Activity found = null;
        // Matches by fully qualified class name and keeps overwriting found, so the last match
        // wins, or null if none; pushActivity keeps at most one entry per class anyway.
        for(int i = 0; i < mActivityStack.size(); i++) {
            Activity activity = mActivityStack.get(i);
            if (cls.getName().equals(activity.getClass().getName())) {
                found = activity;
            }
        }
        return found;
    }


    /**
     * 将当前Activity推入栈中
     */
    public void pushActivity(Activity activity) {
        if (mActivityStack == null) {
            mActivityStack = new Stack<Activity>();
        }
        // Example: pushing A, B, then a new A leaves [B, newA], with the new instance on top.
        Activity existing = getActivity(activity.getClass());
        if (existing != null) {
            mActivityStack.remove(existing);
        }
        mActivityStack.add(activity);
    }

    public void print() {
        for(int i = 0; i < mActivityStack.size(); i++) {
            Activity activity = mActivityStack.get(i);
            // Logs each activity's class name at error level under tag "cim", oldest first.
            Log.e("cim", activity.getLocalClassName());
        }
    }

    /**
     * 移除全部Activity
     */
    public void popAllActivity() {
        // Pops the top activity over and over until currentActivity returns null.
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            popActivity(activity);
        }
    }

    public void popByClass(Class clazz) {
        if (mActivityStack == null) {
            return;
        }
        // Scans from the oldest entry and pops only the first match.
        for(int i = 0; i < mActivityStack.size(); i++) {
            Activity activity = mActivityStack.get(i);
            if (clazz.getName().equals(activity.getClass().getName())) {
                popActivity(activity);
                return;
            }
        }
    }
}
