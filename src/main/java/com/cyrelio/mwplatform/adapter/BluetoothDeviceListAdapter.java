/*
 * Shows Bluetooth devices in a list and keeps its own copy of them. init replaces that copy
 * wholesale, while addDevice extends it one device at a time. Each change is followed by
 * notifyDataSetChanged, and each row shows the name, the address and a bonded or not-bonded label.
 */
package com.cyrelio.mwplatform.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelio.mwplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙读卡器列表适配器：名称、地址、配对状态
 */
public class BluetoothDeviceListAdapter extends BaseAdapter {
    private Context mContext;
    private List<BluetoothDevice> list = new ArrayList<>();

    public BluetoothDeviceListAdapter(Context context, List<BluetoothDevice> devices) {
        mContext = context;
        // Copied, so later changes to the caller's list are not shown until init is called.
        list.addAll(devices);
    }

    /**
     * 重新设置设备列表（复制一份，传入的列表可以是原列表）
     */
    public void init(List<BluetoothDevice> devices) {
        // Copying first matters when devices is this.list: clearing before copying would empty it,
        // and addAll would then restore nothing.
        List<BluetoothDevice> temp = new ArrayList<>(devices);
        list.clear();
        list.addAll(temp);
        notifyDataSetChanged();
    }

    /**
     * 添加搜索到的设备
     */
    public void addDevice(BluetoothDevice device) {
        // Duplicates are detected with equals, which for BluetoothDevice compares addresses; a
        // repeat causes no refresh.
        if (!list.contains(device)) {
            list.add(device);
            notifyDataSetChanged();
        }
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
        ViewHolder holder;
        // The holder is created only for a new row view and is reused through the tag on recycled
        // ones.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_bt_device_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.btItem_tvName);
            holder.tvAddress = convertView.findViewById(R.id.btItem_tvAddress);
            holder.tvState = convertView.findViewById(R.id.btItem_tvState);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BluetoothDevice device = list.get(position);
        holder.tvName.setText(device.getName());
        holder.tvAddress.setText(device.getAddress());
        // Anything other than BOND_BONDED, including bonding in progress, shows the not-bonded
        // string.
        holder.tvState.setText(device.getBondState() == BluetoothDevice.BOND_BONDED ? R.string.bt_bonded : R.string.bt_unbonded);
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvState;//配对状态
    }
}
