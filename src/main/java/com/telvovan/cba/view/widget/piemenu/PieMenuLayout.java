/*
 * Builds a full-screen pop-up menu in code: a dimmed background, a layer of item views stacked at
 * the bottom centre, and a bottom-centre toggle that holds a rotating cross image. The
 * constructors only store the context and an inflater. The six-argument init must run next, while
 * the view already has RelativeLayout params, and it must run before collapse, expand or
 * setButtonsOnClickListener are used. The toggle, expand and collapse start PieMenuAnimations and
 * rotate the cross, and mButtonsShowing records the state last requested. showButton slides the
 * whole layout in or out with XML animations.
 */
package com.telvovan.cba.view.widget.piemenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.cba.R;
import com.telvovan.cba.util.DisplayUtil;

@SuppressLint("ViewConstructor")
public class PieMenuLayout extends RelativeLayout {
	
	private int mDuretime 		= 300;				//动画时长
	/**
	 * Decides which way the toggle goes on its next tap.
	 */
	private boolean mButtonsShowing = false;		//是否打开状态
	private ImageView mCrossButton;
	private LinearLayout[] mLayoutChilds;			

	private PieMenuAnimations mAnimations;			//动画
	private Context mContext;						
	private LayoutInflater	mInfalter;

	public PieMenuLayout(Context context) {
		super(context);
		init(context);
	}

	public PieMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PieMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context ) {
		mContext = context;
		mInfalter = LayoutInflater.from(context);
	}

	/**
	 * 初始化界面控件
	 * @param imgResId		菜单按钮图片ID
	 * @param strId			菜单按钮文字ID
	 * @param background	菜单栏背景图
	 * @param imgCross		菜单中间切换按钮图片ID
	 * @param r				半径（旋转半径）
	 * @param duretime		动画时长
	 */
	public void init( int[] imgResId, int[] strId, int background, 
			int imgCross,int r, int duretime ) {
		mDuretime	= duretime;
		
		// The view must already carry RelativeLayout params. If the params are null or of another
		// type, this step throws.
		RelativeLayout.LayoutParams lpParent = (RelativeLayout.LayoutParams) getLayoutParams();
		lpParent.width = LayoutParams.MATCH_PARENT;
		lpParent.height = LayoutParams.MATCH_PARENT;
		setLayoutParams( lpParent);
		
		RelativeLayout layoutAnimations	= new RelativeLayout(mContext);
		RelativeLayout layoutBg		 	= new RelativeLayout(mContext);
		RelativeLayout layoutButton	 	= new RelativeLayout(mContext);
		
		layoutBg.setBackgroundColor(getResources().getColor(R.color.black_60));
		// The background starts fully transparent, and PieMenuAnimations fades it in when the menu
		// opens.
		layoutBg.setAlpha(0F);
		
		// strId must be at least as long as imgResId, or the loop throws on the text lookup.
		mLayoutChilds = new LinearLayout[imgResId.length];
		
		for ( int i = 0; i < imgResId.length; i++ ) {
			LinearLayout layoutItem = (LinearLayout) mInfalter.inflate(R.layout.layout_health_add_item, null);
            ImageView ivType = (ImageView) layoutItem.findViewById(R.id.iv_type);
            TextView tvType = (TextView) layoutItem.findViewById(R.id.tv_type);
            tvType.setText(strId[i]);
            ivType.setImageResource(imgResId[i]);

            mLayoutChilds[i] = new LinearLayout(mContext);
			// Ids 100, 101, 102 and so on tell the items apart. A shared click listener can read
			// index = view.getId() - 100.
			mLayoutChilds[i].setId( 100 + i );
			mLayoutChilds[i].addView(layoutItem);

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
			lp.alignWithParent = true;
			// Every item gets the same bottom-centre spot, so the items stack invisibly. This
			// layout position is the point the animator opens from and closes back to.
			lp.bottomMargin = DisplayUtil.dip2px(getContext(),12);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			mLayoutChilds[i].setLayoutParams(lp);
			mLayoutChilds[i].setVisibility(View.INVISIBLE);
			
			layoutAnimations.addView(mLayoutChilds[i]);
		}
		
		// One params object is shared by the background and the item layer, so both fill this
		// layout.
		LayoutParams lpAnimations = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpAnimations.alignWithParent = true;
		lpAnimations.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );
		lpAnimations.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		layoutBg.setLayoutParams(lpAnimations);
		layoutAnimations.setLayoutParams(lpAnimations);
		
		LayoutParams lpsButton = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpsButton.alignWithParent = true;
		// The toggle sits 26 dp above the bottom, higher than the items' 12 dp margin.
		lpsButton.bottomMargin = DisplayUtil.dip2px(getContext(),26);
		lpsButton.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lpsButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layoutButton.setLayoutParams( lpsButton );
		
		layoutButton.setBackgroundResource(background);
		
		mCrossButton = new ImageView(mContext);
		mCrossButton.setImageResource(imgCross);
		
		LayoutParams lpCross = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpCross.alignWithParent = true;
		lpCross.bottomMargin = DisplayUtil.dip2px(getContext(),8);
		lpCross.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mCrossButton.setLayoutParams( lpCross );
		layoutButton.addView(mCrossButton);
		
		// Created only after the loop, because PieMenuAnimations counts layoutAnimations' children
		// when it is constructed.
		mAnimations = new PieMenuAnimations(layoutBg, layoutAnimations, r);
		
		layoutButton.setOnClickListener(view -> {
            if (mButtonsShowing) {
                mAnimations.startAnimationsOut(mDuretime);
                // The cross turns from 0° to -225° on open and back from -225° to 0° on close,
                // matching the angle that fillAfter left it at.
                mCrossButton.startAnimation(PieMenuAnimations.getRotateAnimation(-225, 0, mDuretime));
            } else {
                mAnimations.startAnimationsIn(mDuretime);
                mCrossButton.startAnimation(PieMenuAnimations.getRotateAnimation(0, -225, mDuretime));
            }
            // Flipped after the animations start, so the next tap goes the other way.
            mButtonsShowing = !mButtonsShowing;
        });
		
		// Added in this order so the background is drawn first, then the items, then the toggle on
		// top.
		addView(layoutBg);
		addView(layoutAnimations);
		addView(layoutButton);
	}
	
	/**
	 * 收起所有按钮按钮菜单
	 */
	public void collapse(){
		mAnimations.startAnimationsOut(mDuretime);
		mCrossButton.startAnimation(PieMenuAnimations.getRotateAnimation(-225, 0, mDuretime));
		// The flag is set whatever its current value, so calling collapse while already closed
		// plays the close animations again.
		mButtonsShowing = false;
	}
	
	/**
	 * 展开所有按钮按钮菜单 
	 */
	public void expand() {
		mAnimations.startAnimationsIn(mDuretime);
		mCrossButton.startAnimation(PieMenuAnimations.getRotateAnimation(0, -225, mDuretime));
		mButtonsShowing = true;
	}
	
	/**
	 * 设置各个大按钮点击事件
	 * @param listener	点击事件
	 */
	public void setButtonsOnClickListener( OnClickListener listener ){
		// Does nothing if the six-argument init has not yet built mLayoutChilds.
		if (mLayoutChilds != null) {
			for (int i = 0; i < mLayoutChilds.length; i++) {
				if (mLayoutChilds[i] != null) {
					mLayoutChilds[i].setOnClickListener(view -> {
                        // Closes the menu first, then passes on the clicked wrapper, whose id is
                        // 100 plus its index.
                        collapse();
                        listener.onClick(view);
                    });
				}
			}
		}
	}
	
	public void showButton(boolean isShow){
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				isShow ? R.anim.in_from_down : R.anim.in_out_down);
		// Keeps the end position after the animation finishes. Only the drawing moves; the view's
		// layout bounds stay where they are.
		animation.setFillAfter(true);
        this.startAnimation(animation);
	}
}
