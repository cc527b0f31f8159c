/*
 * Holds the views of one house list row so an adapter can cache them in the row's tag.
 */
package com.weldalor.huimengfun.extend;

import android.widget.ImageView;
import android.widget.TextView;

public class HouseItemHolder {
   public ImageView thumbImg;
   public TextView name;
   public TextView saleStatus;
   public TextView price;
   public TextView priceUnit;
   public TextView address;

   public HouseItemHolder(ImageView thumbImg, TextView name, TextView price, TextView priceUnit, TextView address, TextView saleStatus) {
       this.thumbImg = thumbImg;
       this.name = name;
       this.price = price;
       this.priceUnit = priceUnit;
       this.address = address;
       this.saleStatus = saleStatus;
   }
   /**
    * Three-view form: goodstyle goes into price and Interest into priceUnit, while thumbImg,
    * saleStatus and address stay null.
    */
   public HouseItemHolder(TextView name, TextView goodstyle, TextView Interest) {
       this.name = name;
       this.price = goodstyle;
       this.priceUnit = Interest;
   }
   
}
