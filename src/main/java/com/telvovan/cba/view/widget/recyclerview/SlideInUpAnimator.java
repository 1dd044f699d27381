/*
 * Adds a slide-up-and-fade entrance for inserted items on top of DefaultItemAnimator. animateAdd
 * only places a view one item-height lower and transparent, and queues its holder.
 * runPendingAnimations runs the parent's queued animations, then animates each queued view back
 * into place, tracking it in mAddAnimations until its listener reports the end. endAnimation and
 * endAnimations finish queued additions at once and cancel running ones. isRunning counts both
 * lists, so RecyclerView waits for them.
 */
package com.telvovan.cba.view.widget.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 条目动画：新增的条目从自身高度以下滑入并淡入；移除、移动、变化沿用默认动画
 */
public class SlideInUpAnimator extends DefaultItemAnimator {

    private final Interpolator mInterpolator;
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();

    public SlideInUpAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Clears any animation still on this holder before its start values are set.
        endAnimation(holder);
        // A 120 px row starts 120 px below its place.
        holder.itemView.setTranslationY(holder.itemView.getHeight());
        holder.itemView.setAlpha(0);
        mPendingAdditions.add(holder);
        // True asks RecyclerView to call runPendingAnimations later.
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        for (final RecyclerView.ViewHolder holder : mPendingAdditions) {
            final View view = holder.itemView;
            mAddAnimations.add(holder);
            view.animate().translationY(0).alpha(1).setDuration(getAddDuration())
                    .setInterpolator(mInterpolator)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            dispatchAddStarting(holder);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Drops the listener so a later animate() on the same recycled view
                            // does not run this callback again.
                            view.animate().setListener(null);
                            resetView(view);
                            mAddAnimations.remove(holder);
                            dispatchAddFinished(holder);
                            // Whichever animation ends last reports that all animations are
                            // finished.
                            if (!isRunning()) {
                                dispatchAnimationsFinished();
                            }
                        }
                    }).start();
        }
        // Cleared after all are started, so a later call does not start them twice.
        mPendingAdditions.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // A running add ends through its listener when cancelled.
        item.itemView.animate().cancel();
        if (mPendingAdditions.remove(item)) {
            resetView(item.itemView);
            dispatchAddFinished(item);
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        // Walks backwards because each entry is removed by its index.
        for (int i = mPendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = mPendingAdditions.remove(i);
            resetView(item.itemView);
            dispatchAddFinished(item);
        }
        for (int i = mAddAnimations.size() - 1; i >= 0; i--) {
            // Cancelling ends the animation through its listener, which removes the holder from
            // mAddAnimations. Walking backwards keeps the remaining indices valid.
            mAddAnimations.get(i).itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        // Queued and running additions count too, so dispatchAnimationsFinished waits for them.
        return super.isRunning() || !mPendingAdditions.isEmpty() || !mAddAnimations.isEmpty();
    }

    private static void resetView(View view) {
        view.setTranslationY(0);
        view.setAlpha(1);
    }
}
