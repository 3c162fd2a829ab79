/*
 * A ViewPager that stops handling swipes, touches and key paging once tabsCount is above 2, and
 * otherwise passes every event to the standard ViewPager behaviour.
 */
package com.tallavex.tallavex.informacion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
	/**
	 * Starts at 0, so paging works normally until setTabsCount gives a value of 3 or more.
	 */
	public int tabsCount;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(tabsCount>2){
			// Returning false here means the pager never takes the gesture, so touches go on to
			// the child views.
			return false;
		}else{
			return super.onInterceptTouchEvent(event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(tabsCount>2){
			return false;
		}else{
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		if(tabsCount>2){
			return false;
		}else{
			return super.executeKeyEvent(event);
		}
	}

	// Con mas de dos pestanas se desactiva el desplazamiento
	public void setTabsCount(int count) {
		tabsCount = count;
	}
}
