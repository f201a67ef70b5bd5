/*
 * Shows one hot-topic label in a RecyclerView row. getInstance inflates the row, the constructor
 * finds the text, icon and arrow views and wires a row click, and bindView fills them from a bean.
 * A tap reports mPosition, as saved by the latest bindView, to the RecyclerClick callback.
 */
package com.taobao.trip.discovery.qwitter.publish.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPublishConfigBean;
import com.taobao.trip.discovery.qwitter.publish.interfaces.RecyclerClick;

public class LabelViewHolder extends RecyclerView.ViewHolder {

    public TextView labelText;
    public ZenvelixImageView labelIcon;
    public View arrow;
    /**
     * Row index from the last bindView call with a non-null bean; 0 until then.
     */
    public int mPosition;

    public LabelViewHolder(View rootView, final RecyclerClick click) {
        super(rootView);
        labelText = rootView.findViewById(R.id.label);
        labelIcon = rootView.findViewById(R.id.icon);
        arrow = rootView.findViewById(R.id.discovery_label_more_arrow);
        // The listener reads mPosition when tapped, not when created, so one listener serves every
        // position this recycled holder is bound to.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onClick(mPosition);
                }
            }
        });
    }

    public static LabelViewHolder getInstance(ViewGroup parent, RecyclerClick click) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_publish_label_item, parent, false);
        return new LabelViewHolder(inflate,click);
    }

    public void bindView(int position, DiscoveryPublishConfigBean.HotTopicListBean bean) {
        // A null bean changes nothing, so the views and mPosition keep whatever the previous bind
        // left.
        if (bean != null) {
            mPosition = position;
            labelText.setText(bean.getName());
            if (TextUtils.isEmpty(bean.getImgUrl())) {
                labelIcon.setVisibility(View.GONE);
            } else {
                labelIcon.setImageUrl(bean.getImgUrl());
                labelIcon.setVisibility(View.VISIBLE);
            }
            // Both branches set the arrow's visibility because a recycled row may still show the
            // state of an earlier bean.
            if (bean.showArrow) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }
        }
    }
}
