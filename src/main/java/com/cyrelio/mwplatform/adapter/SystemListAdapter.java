/*
 * RecyclerView adapter for warning log rows. onCreateViewHolder inflates system_item_layout and
 * caches its four text views. onBindViewHolder copies the warning type, creation time, project
 * name and warning text from the row at that position.
 */
package com.cyrelio.mwplatform.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.response.QueryWarningLogRpe;

import java.util.List;

/**
 * 系统消息列表适配器，直接使用调用方的列表
 */
public class SystemListAdapter extends RecyclerView.Adapter<SystemListAdapter.MyViewHolder> {
    private List<QueryWarningLogRpe.ResultDataDTO.RowsDTO> mData;

    public SystemListAdapter(List<QueryWarningLogRpe.ResultDataDTO.RowsDTO> data) {
        // Kept by reference, so whoever changes the list must also notify the adapter.
        this.mData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        QueryWarningLogRpe.ResultDataDTO.RowsDTO row = mData.get(position);
        holder.tv_title.setText(row.getWarnType());
        holder.tv_time.setText(row.getEafCreatetime());
        holder.tv_pjname.setText(row.getPrjName());
        holder.tv_content.setText(row.getWarnInf());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list; a null list throws here.
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_pjname;
        public TextView tv_content;

        public MyViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_system_title);
            tv_time = view.findViewById(R.id.tv_system_time);
            tv_pjname = view.findViewById(R.id.tv_system_projectname);
            tv_content = view.findViewById(R.id.tv_system_content);
        }
    }
}
