/*
 * Turns a list of employee records into rows for a list view, one row per record. The constructor
 * copies the records into the adapter's own list, and no method here changes that list afterward.
 * For each row, getView either inflates a new row or reuses an old one, then fills its text views
 * from the record. It also starts a Picasso load of the face photo, which passes through a
 * transformation that shrinks images at least 480 pixels wide. The holder field is shared state:
 * each getView call overwrites it before use.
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
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.PhoneFormatCheckUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class VoiceListAdapter extends BaseAdapter {
    /**
     * Adapter-owned copy of the records; getCount, getItem and getView all read from it by
     * position.
     */
    private List<EmployeeInfoRpe.ResponseBean.EmployeeListBean> list = new ArrayList<>();
    private Context mContext;
    /**
     * Kept as a field but reassigned at the start of every getView call, so it only refers to the
     * row being bound in that call.
     */
    private ViewHolder holder;
    private String TAG = "===VoiceListAdapter";

    public VoiceListAdapter(Context context, List<EmployeeInfoRpe.ResponseBean.EmployeeListBean> listBeans) {
        mContext = context;
        list.clear();
        // addAll copies the element references into the adapter's list, so later adds or removes
        // on the caller's list do not change the rows; a null listBeans throws
        // NullPointerException.
        list.addAll(listBeans);
    }

    /**
     * 宽度不小于480的图片按比例缩小
     */
    private Transformation transformation = new Transformation() {
        // Widths of 0 or below 480 come back unchanged. Otherwise both sides are multiplied by
        // shorter side / longer side, and any ratio above 0.8 is replaced by 0.6. For example,
        // 800x1600 gives a ratio of 0.5 and a 400x800 result, while 1200x1000 gives 0.833, which
        // becomes 0.6 and a 720x600 result.
        @Override
        public Bitmap transform(Bitmap source) {
            LogUtils.i(TAG, "source.getHeight()=" + source.getHeight() + ",source.getWidth()=" + source.getWidth() + ",setWidth=" + 480);
            if (source.getWidth() == 0) {
                return source;
            }

            if (source.getWidth() < 480) {
                //如果图片小于设置的宽度，则返回原图
                LogUtils.i(TAG, "不需要压缩的照片宽度：source.getHeight()=" + source.getHeight() + ",source.getWidth()=" + source.getWidth() + ",setWidth=" + 480);
                return source;
            } else {
                double aspectRatio;
                // Dividing the shorter side by the longer one keeps the ratio between 0 and 1 in
                // both orientations.
                if (source.getWidth() < source.getHeight()) {
                    //竖屏
                    aspectRatio = source.getWidth() / (double) source.getHeight();
                } else {
                    //横屏
                    aspectRatio = source.getHeight() / (double) source.getWidth();
                }
                LogUtils.v(TAG, "aspectRatio:" + aspectRatio);
                // Near-square images, including exact squares with a ratio of 1, shrink to 60%;
                // more elongated images shrink by their own ratio, so thinner images shrink more.
                if (aspectRatio > 0.8) {
                    aspectRatio = 0.6;
                }
                //等比缩放高和宽
                int targetHeight = (int) (source.getHeight() * aspectRatio);
                // The int cast truncates, so the targets can round down to 0 for very thin images.
                int targetWidth = (int) (source.getWidth() * aspectRatio);
                LogUtils.v(TAG, "targetHeight:" + targetHeight);
                LogUtils.v(TAG, "targetWidth1:" + targetWidth);
                // Guards the zero case: a 500x1 image gives a ratio of 0.002, so its target height
                // truncates to 0 and the original is returned instead of creating an empty bitmap.
                if (targetHeight == 0 || targetWidth == 0) {
                    return source;
                }
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                LogUtils.i(TAG, "压缩后的的照片宽度result.getHeight()=" + result.getHeight() + ",result.getWidth()=" + result.getWidth() + ",setWidth=" + 480);
                // Picasso expects a transformation to recycle the source when it returns a new
                // bitmap; createScaledBitmap can return the source itself, and that one must not
                // be recycled.
                if (result != source) {
                    source.recycle(); //内存必须进行回收，否则容易导致内存溢出 。
                }
                return result;
            }
        }

        @Override
        public String key() {
            // Picasso folds this key into the cache key of transformed images, so the string must
            // change whenever the scaling rule changes, or stale cached results can be reused.
            return "transformation" + " desiredWidth";
        }
    };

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
        // The position doubles as the id, which works because the list never changes after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse; the new row stores its holder as a
        // tag so the reuse branch can fetch it instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_voice_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvCompanyName = convertView.findViewById(R.id.employeeItem_tvCompanyName);
            holder.tvName = convertView.findViewById(R.id.employeeItem_tvName);
            holder.tvPeriod = convertView.findViewById(R.id.employeeItem_tvPeriod);
            holder.tvVoice = convertView.findViewById(R.id.employeeItem_tvVoice);
            holder.tvGroup = convertView.findViewById(R.id.employeeItem_tvGroup);
            holder.tvPhoneNum = convertView.findViewById(R.id.employeeItem_tvPhoneNum);
            holder.ivPhoto = convertView.findViewById(R.id.employeeItem_ivPhoto);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EmployeeInfoRpe.ResponseBean.EmployeeListBean employeeListBean = list.get(position);
        holder.tvCompanyName.setText(employeeListBean.getEmp_company());
        String empName = employeeListBean.getEmp_name();
        holder.tvName.setText(empName);
        String period = employeeListBean.getPass_period();
        // Only the first separator style changes: "A:B" is shown as "A~B", while null or empty
        // values are passed to setText unchanged.
        if (!TextUtils.isEmpty(period)) {
            period = period.replace(":", "~");
        }
        holder.tvPeriod.setText(period);
        String workTypeName = employeeListBean.getWork_typename();
        // The literal text "null" is treated like a missing value, and the employee category is
        // shown in its place.
        if (TextUtils.isEmpty(workTypeName) || "null".equals(workTypeName)) {
            workTypeName = employeeListBean.getEmp_category();
        }
        holder.tvGroup.setText(workTypeName);

        // Only the value "1" shows the collected label; every other case sets empty text
        // explicitly, because a reused row would otherwise keep the previous employee's label.
        if (!TextUtils.isEmpty(employeeListBean.getCwr_vocal())) {
            if (employeeListBean.getCwr_vocal().equals("1")) {
                holder.tvVoice.setText("声纹已采集");
            } else {
                holder.tvVoice.setText("");
            }
        } else {
            holder.tvVoice.setText("");
        }

        holder.tvPhoneNum.setText(PhoneFormatCheckUtils.formatChinaDesensitizationPhone(employeeListBean.getEmp_phone()));
        if (!TextUtils.isEmpty(employeeListBean.getFacephoto())) {
            LogUtils.i("position=" + position + ",url:" + employeeListBean.getFacephoto());
            // The same default image serves as both placeholder and error image. RGB_565 uses 2
            // bytes per pixel instead of 4, at the cost of the alpha channel.
            Picasso.with(mContext)
                    .load(employeeListBean.getFacephoto())
                    .placeholder(R.mipmap.ic_default_photo)
                    .error(R.mipmap.ic_default_photo)
                    .transform(transformation)
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.ivPhoto);
        } else {
            // A recycled row may still be loading the previous employee's photo; cancel that request.
            Picasso.with(mContext).cancelRequest(holder.ivPhoto);
            holder.ivPhoto.setImageResource(R.mipmap.ic_default_photo);
        }
        return convertView;
    }

    /**
     * Caches a row's child views once at inflation time; the field comments give each view's
     * content.
     */
    class ViewHolder {
        private TextView tvName;//姓名
        private TextView tvPeriod;//通行期
        private TextView tvVoice;//声纹采集情况
        private TextView tvGroup;//作业班组
        private TextView tvPhoneNum;//电话号码
        private TextView tvCompanyName;//作业单位
        private ImageView ivPhoto;//照片
    }
}
