/*
 * Binds designers to ranking rows showing avatar, name, style, rank, follower count and a follow
 * button whose look tracks the follow status. All rows share the click listener passed in. Each
 * button carries its row position as its tag, so the listener can tell which designer was clicked.
 * Subclasses can add to each row through onExtendHolder, which runs after the base binding.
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
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.model.DesignerBaseInfo;

/**
 * 设计师排行榜
 * 
 */
public class DesignerListAdapter extends CustomerListAdapter<DesignerBaseInfo> {

    /**
     * Shared click handler for every row's follow button; the clicked view's tag holds the row
     * position.
     */
    private View.OnClickListener followClick;

    public DesignerListAdapter(Context context, int itemLayoutId,
                               View.OnClickListener followClick) {
        super(context, itemLayoutId);
        this.followClick = followClick;
    }

    /**
     * Switches the button between its follow and unfollow background, icon, text and colour; both
     * branches set every property, so a recycled row never keeps the other state.
     */
    private void refreshFollowStatus(boolean isFollow, DesignItemHolder holder) {
        if (!isFollow) {
            holder.followView
                    .setBackgroundResource(R.drawable.btn_follow_selector);
            holder.followImage.setImageResource(R.drawable.ic_prev_follow);
            holder.followText.setText(R.string.follow);
            holder.followText.setTextColor(context.getResources().getColor(
                    R.color.color_new_version));
        } else {
            holder.followView
                    .setBackgroundResource(R.drawable.btn_unfollow_selector);
            holder.followImage.setImageResource(R.drawable.ic_prev_unfollow);
            holder.followText.setText(R.string.unfollow);
            holder.followText.setTextColor(context.getResources().getColor(
                    R.color.color_7F));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DesignItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_designerranking, null);
            holder = new DesignItemHolder();
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.user_head_img);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.user_name);
            holder.styleText = (TextView) convertView
                    .findViewById(R.id.design_style);
            holder.rankText = (TextView) convertView
                    .findViewById(R.id.user_ranking);
            holder.followCountText = (TextView) convertView
                    .findViewById(R.id.user_interest);

            holder.followView = convertView.findViewById(R.id.ll_follow);
            holder.followImage = (ImageView) convertView
                    .findViewById(R.id.im_follow);
            holder.followText = (TextView) convertView
                    .findViewById(R.id.tv_follow);
            convertView.setTag(holder);
        } else {
            holder = (DesignItemHolder) convertView.getTag();
        }

        final DesignerBaseInfo item = getmObjects().get(position);

        // An empty icon URL shows the default head image instead of loading.
        if (TextUtils.isEmpty(item.getIcon())) {
            holder.headImage.setImageResource(R.drawable.ic_default_head);
        } else {
            HMImageLoader.loadImage(item.getIcon(), holder.headImage);
        }

        holder.nameText.setText(item.getName());

        // Rank comes from the list position, not from the data: position 0 shows "TOP1", position
        // 9 shows "TOP10".
        holder.rankText.setText("TOP" + (position + 1));

        holder.styleText.setText(item.getStyle());

        holder.followCountText.setText(item.getFocus());

        // A status of 1 means followed; any other value shows the follow state.
        refreshFollowStatus(item.getStatus() == 1, holder);
        // Tag and listener are set on every bind because a recycled view may still hold another
        // row's position.
        holder.followView.setTag(position);
        holder.followView.setOnClickListener(followClick);
        onExtendHolder(holder, item);
        return convertView;
    }

    /**
     * Empty hook; subclasses override it to bind extra holder views for the item.
     */
    protected void onExtendHolder(DesignItemHolder holder,
                                  final DesignerBaseInfo item) {
    }
}
