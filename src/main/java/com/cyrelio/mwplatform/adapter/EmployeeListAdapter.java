/*
 * Renders registered employees into list rows from its own copy of the beans, using a ViewHolder
 * cached in each row's tag. Each bind formats the pass period and falls back from work type to
 * employee category. It also passes the phone through PhoneFormatCheckUtils, then loads the face
 * photo with Picasso or shows the default image.
 */
package com.cyrelio.mwplatform.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.response.EmployeeInfoRpe;
import com.cyrelio.mwplatform.utils.PhoneFormatCheckUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询登记的员工列表适配器：单位、姓名、通行期、班组、电话、照片
 */
public class EmployeeListAdapter extends BaseAdapter {
    private List<EmployeeInfoRpe.ResponseBean.EmployeeListBean> list = new ArrayList<>();
    private Context mContext;

    public EmployeeListAdapter(Context context, List<EmployeeInfoRpe.ResponseBean.EmployeeListBean> listBeans) {
        mContext = context;
        // Copied on construction; there is no method to replace the data, so a new adapter is
        // needed for new results.
        list.addAll(listBeans);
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
        // The holder is built only when a new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_employee_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvCompanyName = convertView.findViewById(R.id.employeeItem_tvCompanyName);
            holder.tvName = convertView.findViewById(R.id.employeeItem_tvName);
            holder.tvPeriod = convertView.findViewById(R.id.employeeItem_tvPeriod);
            holder.tvGroup = convertView.findViewById(R.id.employeeItem_tvGroup);
            holder.tvPhoneNum = convertView.findViewById(R.id.employeeItem_tvPhoneNum);
            holder.ivPhoto = convertView.findViewById(R.id.employeeItem_ivPhoto);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EmployeeInfoRpe.ResponseBean.EmployeeListBean bean = list.get(position);
        holder.tvCompanyName.setText(bean.getEmp_company());
        holder.tvName.setText(bean.getEmp_name());
        // 通行期"开始:结束"显示为"开始~结束"
        String period = bean.getPass_period();
        // Null or empty is passed through unchanged; otherwise every colon becomes a tilde, so
        // "A:B" shows as "A~B".
        holder.tvPeriod.setText(TextUtils.isEmpty(period) ? period : period.replace(":", "~"));
        // 没有工种时显示人员类别
        String workTypeName = bean.getWork_typename();
        // The literal text "null" counts as missing too; the category used instead may itself be
        // empty.
        if (TextUtils.isEmpty(workTypeName) || "null".equals(workTypeName)) {
            workTypeName = bean.getEmp_category();
        }
        holder.tvGroup.setText(workTypeName);
        holder.tvPhoneNum.setText(PhoneFormatCheckUtils.formatChinaDesensitizationPhone(bean.getEmp_phone()));
        // The same default image serves as placeholder while loading and on error. fit() waits for
        // the ImageView to be measured, and RGB_565 uses 2 bytes per pixel instead of 4.
        if (!TextUtils.isEmpty(bean.getFacephoto())) {
            Picasso.with(mContext)
                    .load(bean.getFacephoto())
                    .placeholder(R.mipmap.ic_default_photo)
                    .error(R.mipmap.ic_default_photo)
                    .fit()
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.ivPhoto);
        } else {
            // Setting the default explicitly keeps a recycled row from showing the previous
            // employee's photo.
            holder.ivPhoto.setImageResource(R.mipmap.ic_default_photo);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;//姓名
        private TextView tvPeriod;//通行期
        private TextView tvGroup;//作业班组
        private TextView tvPhoneNum;//电话号码
        private TextView tvCompanyName;//作业单位
        private ImageView ivPhoto;//照片
    }
}
