/*
 * Feeds CustomServiceInfo names into a grid, one text cell per entry, reading straight from the
 * caller's list.
 */
package com.cyrelio.mwplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.CustomServiceInfo;

import java.util.ArrayList;

/**
 * QQ客服宫格适配器
 */
public class CustomServiceAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CustomServiceInfo> list;

    public CustomServiceAdapter(Context context, ArrayList<CustomServiceInfo> list) {
        mContext = context;
        // Not copied: the caller's later changes to this list appear once notifyDataSetChanged is
        // called, and a null list fails in getCount.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_service_item, parent, false);
        }
        // Without a holder, the name view is looked up on every bind, whether the row is recycled
        // or new.
        TextView tvName = convertView.findViewById(R.id.customServiceItem_tvName);
        tvName.setText(list.get(position).getName());
        return convertView;
    }
}
