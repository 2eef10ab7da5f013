/*
 * Stand-in for the ad service's AdView (the real service is not rebuilt here): a plain grey view
 * of the banner's size that keeps its unit id and the request it is asked to load, and fetches
 * nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    private final AdSize adSize;
    private final String adUnitId;
    private AdRequest adRequest;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.GRAY);
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
    }
}
