/*
 * Binds HouseBaseInfo items to house list rows: thumbnail, name, price with unit, address and sale
 * status. Price and sale status change how the row looks. Every branch sets both visibility and
 * colour, so recycled rows keep nothing from an earlier item.
 */
package com.weldalor.huimengfun.extend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.AndroidUtils;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.model.HouseBaseInfo;

import java.util.List;

/** 
  * @Dc:房源列表内容 适配器
  *
  */
public class HouseBaseListAdapter extends CustomerListAdapter<HouseBaseInfo> {

	public HouseBaseListAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}
	
	public HouseBaseListAdapter(Context context, int itemLayoutId,List<HouseBaseInfo> mObjects) {
		super(context, itemLayoutId,mObjects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HouseItemHolder holder;
        if (convertView == null) {
            convertView =
                mInflater.inflate(R.layout.newhouse_list_row, null);
            
            // Arguments follow the order of HouseItemHolder's six-view constructor: thumbnail,
            // name, price, unit, address, sale status.
            holder = new HouseItemHolder(
	            (ImageView) convertView.findViewById(R.id.im_house_thumb), 
	            (TextView) convertView.findViewById(R.id.tv_house_name), 
	            (TextView) convertView.findViewById(R.id.tv_price),
	            (TextView) convertView.findViewById(R.id.tv_price_unit), 
	            (TextView) convertView.findViewById(R.id.tv_address), 
	            (TextView) convertView.findViewById(R.id.tv_sale_status)
            );
            
            convertView.setTag(holder);
        } else {
            holder = (HouseItemHolder) convertView.getTag();
        }
        
        HouseBaseInfo info = getmObjects().get(position);
        
        // With no thumbnail URL, the placeholder image is shown instead of loading.
        if (TextUtils.isEmpty(info.getThumb_pic())) {
        	holder.thumbImg.setImageResource(R.drawable.no_img_data);
		}else{
			HMImageLoader.loadImage( info.getThumb_pic(),holder.thumbImg);
		}
        holder.name.setText(info.getName());
        // A price of 0 means no price: the unit is hidden, and the price is greyed and replaced by
        // the empty-price text. Any other value, such as 12000, is shown as "12000" next to its
        // unit.
        if(info.getPrice_display()==0){
        	holder.priceUnit.setVisibility(View.GONE);
    		holder.price.setTextColor(context.getResources().getColor(R.color.color_7F));
        	holder.price.setText(R.string.empty_price);
        }else{
        	holder.priceUnit.setVisibility(View.VISIBLE);
        	holder.priceUnit.setText(info.getUnit());
			holder.price.setTextColor(context.getResources().getColor(R.color.color_import));
            holder.price.setText(info.getPrice_display() + "");
        }
        
        holder.address.setText(info.getAddress());
        
        // Only an exact match with the in-sale string gets the on-sale colour; any other text gets
        // the sold-out colour. getSaletext must not be null, since equals is called on it.
        if (info.getSaletext().equals(context.getResources().getString(R.string.sale_in_sale))) {//在售
        holder.saleStatus.setTextColor(AndroidUtils.getColor(R.color.color_sale));
          
		}else{
		 holder.saleStatus.setTextColor(AndroidUtils.getColor(R.color.color_sale_out));
		}
        holder.saleStatus.setText(info.getSaletext());
        return convertView;
	}
}
