/*
 * Shows warning log entries in a RecyclerView, one row per entry. The adapter keeps the caller's
 * list by reference, so changes to that list appear once the caller notifies the adapter.
 * onCreateViewHolder builds one row type for every view type. onBindViewHolder fills the title,
 * time, project name and content, and shows a close control only for entries whose status is "提醒".
 * Taps on that control go through the holder to the optional OnItemClickListener, together with
 * the tapped row's position.
 */
package com.cyrelio.mwplatform.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.response.QueryWarningLogRpe;
import com.cyrelio.mwplatform.utils.LogUtils;

import java.util.List;

public class WarningListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_EMPTY = 1;


    private List<QueryWarningLogRpe.ResultDataDTO.RowsDTO> mData;
    /**
     * May be null; onClick checks for null before calling it.
     */
    public OnItemClickListener itemClickListener;

    public WarningListAdapter(List<QueryWarningLogRpe.ResultDataDTO.RowsDTO> data) {
        // Stores the reference, not a copy, so the caller must not change the list without
        // notifying the adapter.
        this.mData = data;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

             LogUtils.d("viewType>>>>>>>>>>>>>>>>>>>>>>>=" + "11");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.warning_item_layout, parent, false);
            return new MyViewHolder(view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            // Bind data to the normal view
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Both branches set visibility because holders are reused across entries. GONE removes
            // the close control from the layout, while INVISIBLE keeps the divider's space.
            if(mData.get(position).getWarnStatus().equals("提醒")){
                myViewHolder.tv_close.setVisibility(View.VISIBLE);
                myViewHolder.viewline.setVisibility(View.VISIBLE);
            }else{
                myViewHolder.tv_close.setVisibility(View.GONE);
                myViewHolder.viewline.setVisibility(View.INVISIBLE);
            }
            myViewHolder.tv_title.setText(mData.get(position).getWarnType());
            myViewHolder.tv_time.setText(mData.get(position).getEafCreatetime());
            myViewHolder.tv_pjname.setText(mData.get(position).getPrjName());
            myViewHolder.tv_content.setText(mData.get(position).getWarnInf());
        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_pjname;
        public TextView tv_content;
        public TextView tv_close;
        public View viewline;

        public MyViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_warn_title);
            tv_time= view.findViewById(R.id.tv_warning_time);
            tv_pjname= view.findViewById(R.id.tv_warning_projectname);
            tv_content= view.findViewById(R.id.tv_warning_content);
            tv_close= view.findViewById(R.id.tv_warning_close);
            viewline=view.findViewById(R.id.line_warn);
            // Only the close control is clickable through this holder; taps elsewhere in the row
            // are not forwarded.
            tv_close.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // The position is read when the tap happens, not saved at bind time, so it
                // reflects where the holder sits at that moment.
                itemClickListener.onItemClick(view,getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
