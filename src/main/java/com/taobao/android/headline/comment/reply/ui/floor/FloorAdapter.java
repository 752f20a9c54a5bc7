package com.taobao.android.headline.comment.reply.ui.floor;

import android.widget.BaseAdapter;

/**
 * Supplies the floor views that FloorLayoutHost stacks.
 */
public abstract class FloorAdapter extends BaseAdapter {
}
