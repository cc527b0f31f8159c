/*
 * Holds the views of one designer ranking row so an adapter can cache them in the row's tag
 * instead of looking them up again.
 */
package com.weldalor.huimengfun.extend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 在排行榜基础上扩展部分
 */
public class DesignItemHolder {
    public TextView nameText;
    public TextView styleText;
    public TextView rankText;
    public TextView followCountText;

    public ImageView headImage;
    public View followView;
    public ImageView followImage;
    public TextView followText;
}
