/*
 * Holds the name text view and selection icon of one property row, so PropAdapter can fill a
 * recycled row without looking the views up again.
 */
package com.weldalor.huimengfun.extend;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 房源属性Hoder。
 */
public class PropHoder{
    public TextView propName;
    public ImageView selPro;
    
    public PropHoder(TextView propName, ImageView selPro){
    	this.propName = propName;
    	this.selPro   = selPro;
    }
}
