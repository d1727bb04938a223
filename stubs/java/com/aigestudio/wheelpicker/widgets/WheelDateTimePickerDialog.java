// 替身：WheelPicker 库的 com.aigestudio.wheelpicker.widgets.WheelDateTimePickerDialog（日期时间选择对话框）
package com.aigestudio.wheelpicker.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 用系统 DatePicker 选日期；回调里的月份从 1 起，时、分取 setTime 给的时间。
 */
public class WheelDateTimePickerDialog {

    public interface WeelDateTimePickercallback {
        void onWheelDateTimePickerDateSelected(int year, int month, int day, int hour, int minute);

        void onWheelDateTimePickerDateChanged(int year, int month, int day, int hour, int minute);
    }

    private final Context context;
    private WeelDateTimePickercallback callback;
    private final Calendar time = Calendar.getInstance();
    private AlertDialog dialog;

    public WheelDateTimePickerDialog(Context context) {
        this.context = context;
    }

    public void set_callback(WeelDateTimePickercallback callback) {
        this.callback = callback;
    }

    public void setTime(Date date) {
        time.setTime(date);
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public void removeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        final DatePicker picker = new DatePicker(context);
        final int hour = time.get(Calendar.HOUR_OF_DAY), minute = time.get(Calendar.MINUTE);
        picker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        if (callback != null) {
                            callback.onWheelDateTimePickerDateChanged(year, month + 1, day, hour, minute);
                        }
                    }
                });
        dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onWheelDateTimePickerDateSelected(picker.getYear(), picker.getMonth() + 1,
                                    picker.getDayOfMonth(), hour, minute);
                        }
                    }
                })
                .show();
    }
}
