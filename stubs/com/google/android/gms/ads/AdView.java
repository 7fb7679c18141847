// Stand-in for the ad service's banner AdView: a plain strip once loaded; a tap on it leaves the
// app as a real ad does when it opens the advertiser, so its listener hears onAdLeftApplication.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) listener.onAdLeftApplication();
            }
        });
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.parseColor("#FFB300"));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
