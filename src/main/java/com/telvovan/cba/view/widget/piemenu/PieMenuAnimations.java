/*
 * Moves a parent's menu items out from their layout position onto a half circle and back, fading
 * their labels and a background layer in step with them. The constructor counts the parent's
 * children and makes one animator per child, so the children must already be added before
 * construction. Opening offsets each child by the radius at evenly spaced angles. Closing returns
 * each child to its layout position and, through AnimListener, hides it when the move ends. A
 * static helper builds the rotation for the centre button.
 */
package com.telvovan.cba.view.widget.piemenu;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class PieMenuAnimations {

	private final int mAmount;			//菜单按钮个数
	private double mFullAngle = 180;	//菜单按钮展开的总角度
	public final int mRadio;			//旋转半径
	private boolean mOpen = false;		//是否打开状态

	private ViewGroup mLayoutParent;	// 父容器
	private ViewGroup mLayoutBg;		//背景
	
	/**
	 * Holds one animator per child, in the same order as mLayoutParent's children at construction.
	 */
	private List<ViewPropertyAnimator> mViewAnimators = new ArrayList<>();

	public PieMenuAnimations(ViewGroup bg, ViewGroup parent, int radio) {
		this.mLayoutParent = parent;
		this.mLayoutBg = bg;
		mAmount = mLayoutParent.getChildCount();
		this.mRadio = radio;

		for (int i = 0; i < mAmount; i++) {
			View view = mLayoutParent.getChildAt(i);
			ViewPropertyAnimator viewPropertyAnimator = ViewPropertyAnimator.animate(view);
			mViewAnimators.add(viewPropertyAnimator);
		}
	}

	/**
	 * 开始移入时的动画并显示
	 * 
	 * @param duration	动画时长
	 */
	public void startAnimationsIn(int duration) {
		mOpen = true;
		for (int i = 0; i < mLayoutParent.getChildCount(); i++) {
			LinearLayout inOutImageButton = (LinearLayout) mLayoutParent.getChildAt(i);
			TextView tvType = (TextView) inOutImageButton.findViewById(R.id.tv_type);
			// Spreads mFullAngle over mAmount - 1 gaps, so the first item sits at 0° and the last
			// at 180°. For example, 5 items give 45° steps.
			double offAngle = mFullAngle / (mAmount - 1);
			// The minus signs place item 0 at (-r, 0), which is left. Of 5 items, item 2 (90°)
			// goes to (0, -r), straight up because screen y grows downward, and item 4 goes to
			// (+r, 0), which is right.
			double intervalY = -1.0 * Math.sin((i * offAngle * Math.PI / 180)) * mRadio;
			double intervalX = -1.0 * Math.cos((i * offAngle * Math.PI / 180)) * mRadio;

			ViewPropertyAnimator viewPropertyAnimator = mViewAnimators.get(i);
			// Drops a listener left over from a previous close, so its end callback can't hide an
			// item that is now opening.
			viewPropertyAnimator.setListener(null);

			inOutImageButton.setVisibility(View.VISIBLE);
			viewPropertyAnimator
					.setDuration(duration)
					.x((float) (inOutImageButton.getLeft() + intervalX))
					.y((float) (inOutImageButton.getTop() + intervalY));

			ObjectAnimator alpha_anim = ObjectAnimator.ofFloat(tvType, "alpha", 0f, 1f);
			alpha_anim.setDuration(duration);
			alpha_anim.start();
		}
		ObjectAnimator alpha_anim = ObjectAnimator.ofFloat(mLayoutBg, "alpha", 0f, 1f);
		alpha_anim.setDuration(duration);
		alpha_anim.start();
	}

	/**
	 * 开始移出时的动画并隐藏
	 * 
	 * @param duration	动画时长
	 */
	public void startAnimationsOut(int duration) {
		mOpen = false;
		for (int i = 0; i < mLayoutParent.getChildCount(); i++) {
			LinearLayout inOutImageButton = (LinearLayout) mLayoutParent.getChildAt(i);
			TextView tvType = (TextView) inOutImageButton.findViewById(R.id.tv_type);

			ViewPropertyAnimator viewPropertyAnimator = mViewAnimators.get(i);
			viewPropertyAnimator.setListener(null);
			viewPropertyAnimator
					.setDuration(duration)
					.x((float) (inOutImageButton.getLeft()))
					.y((float) (inOutImageButton.getTop()));

			// Hides the item when the move ends, so closed items are not visible and take no taps.
			viewPropertyAnimator.setListener(new AnimListener(inOutImageButton));

			ObjectAnimator alpha_anim = ObjectAnimator.ofFloat(tvType, "alpha", 1f, 0f);
			alpha_anim.setDuration(duration);
			alpha_anim.start();
		}
		ObjectAnimator alpha_anim = ObjectAnimator.ofFloat(mLayoutBg, "alpha", 1f, 0f);
		alpha_anim.setDuration(duration);
		alpha_anim.start();
	}

	private class AnimListener implements Animator.AnimatorListener {

		private View target;

		public AnimListener(View target) {
			this.target = target;
		}

		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Reads the current mOpen, so if startAnimationsIn ran before this end event, the item
			// stays visible.
			if (mOpen == false) {
				target.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}
	}
	
	/**
	 * 旋转动画
	 * @param fromDegrees	起始角度
	 * @param toDegrees		终止角度
	 * @param duration		动画时长
	 * @return				围绕自身中心旋转的动画
	 */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int duration) {
		// Pivots at half the view's own width and height. fillAfter keeps the final angle after
		// the animation ends, so the cross stays at -225° while the menu is open.
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		rotateAnimation.setDuration(duration);
		rotateAnimation.setFillAfter(true);
		return rotateAnimation;
	}
}
