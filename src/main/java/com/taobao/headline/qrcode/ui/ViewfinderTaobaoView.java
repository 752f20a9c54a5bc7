/*
 * Custom RelativeLayout that fills itself with the viewfinder_taobao layout when built from XML,
 * so all of its look comes from that resource.
 */
package com.taobao.headline.qrcode.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.taobao.headline.qrcode.R;

public class ViewfinderTaobaoView extends RelativeLayout {

    public ViewfinderTaobaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.viewfinder_taobao, this, true);
    }
}
