/*
 * Lists projects from the caller's list, binding each LoginRpe.ProjectInfo's project_name and
 * project_id into a row whose holder is cached in the view tag.
 */
package com.cyrelio.mwplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.response.LoginRpe;

import java.util.List;

/**
 * 项目列表适配器：项目名称和项目编号
 */
public class ProjectListAdapter extends BaseAdapter {
    private Context mContext;
    private List<LoginRpe.ProjectInfo> list;

    public ProjectListAdapter(Context context, List<LoginRpe.ProjectInfo> list) {
        mContext = context;
        // The list is shared, not copied, so changes by its owner show after notifyDataSetChanged.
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
        // Row ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row gets findViewById calls; recycled rows reuse the holder from
        // getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_project_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.projectItem_tvName);
            holder.tvId = convertView.findViewById(R.id.projectItem_tvId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoginRpe.ProjectInfo info = list.get(position);
        holder.tvName.setText(info.project_name);
        holder.tvId.setText(info.project_id);
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;//项目名称
        private TextView tvId;//项目编号
    }
}
