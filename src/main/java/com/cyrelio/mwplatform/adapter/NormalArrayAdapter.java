/*
 * Spinner adapter that shows plain strings, using the platform's standard item layout when closed
 * and its dropdown layout when open.
 */
package com.cyrelio.mwplatform.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 下拉框通用文字适配器
 */
public class NormalArrayAdapter extends ArrayAdapter<String> {

    public NormalArrayAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
