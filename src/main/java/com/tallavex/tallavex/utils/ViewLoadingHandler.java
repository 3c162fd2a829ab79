/*
 * Adds a full-screen loading overlay to an activity. The constructor attaches a centered
 * indeterminate spinner and a colored covering view to the window's root view, both hidden. show
 * and hide toggle them together with the window's not-touchable flag, which blocks touch input
 * while loading.
 */
package com.tallavex.tallavex.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tallavex.tallavex.R;

public class ViewLoadingHandler {

    private Context mContext;
    private ProgressBar mProgressBar;
    private View opaqueView;

    public ViewLoadingHandler(Context mContext) {
        this.mContext = mContext;

        // The context must be an AppCompatActivity or the cast throws; getRootView climbs to the
        // top of the view hierarchy so the overlay spans the whole window.
        ViewGroup rootContentLayout = (ViewGroup) ((AppCompatActivity)mContext).findViewById(android.R.id.content).getRootView();
        mProgressBar = new ProgressBar(mContext,null, android.R.attr.progressBarStyleLarge);
        mProgressBar.setIndeterminate(true);

        RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout rl = new RelativeLayout(mContext);

        rl.setGravity(Gravity.CENTER);
        rl.addView(mProgressBar);

        rootContentLayout.addView(rl, lpView);
        opaqueView = new View(mContext);
        opaqueView.setBackgroundColor(this.mContext.getResources().getColor(R.color.colorBlackLoading));

        rootContentLayout.addView(opaqueView,lpView);

        // INVISIBLE keeps both views laid out but draws nothing until show.
        mProgressBar.setVisibility(View.INVISIBLE);
        opaqueView.setVisibility(View.INVISIBLE);
    }

    /**
     * Calls are not counted: a single hide undoes any number of shows.
     */
    public void show(){

        mProgressBar.setVisibility(View.VISIBLE);
        opaqueView.setVisibility(View.VISIBLE);
        ((AppCompatActivity)mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);



    }

    public void hide(){
        mProgressBar.setVisibility(View.INVISIBLE);
        opaqueView.setVisibility(View.INVISIBLE);
        ((AppCompatActivity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }
}
