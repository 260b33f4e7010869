/*
 * Renders each province as a centered TextView showing its name, coloring the row at the stored
 * position red and every other row white. setPostion only stores the index, so the caller must
 * refresh the list, for example with notifyDataSetChanged, before the new highlight appears.
 */
package com.sybelio.iptv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.iptv.Entity.ProvinceEntity;

import java.util.List;

/**
 * 设置页省份表格，选中的省份标红
 */
public class ProvinceSettingAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProvinceEntity> mList;
    /**
     * -1 matches no row, so nothing is highlighted until setPostion is called.
     */
    private int mPosition = -1;

    public ProvinceSettingAdapter(Context context, List<ProvinceEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setPostion(int position) {
        mPosition = position;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as TextViews; gravity and padding are set only on fresh ones,
        // while text and color are reset on every call so a recycled row never keeps another row's
        // highlight.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(10, 10, 10, 10);
        }
        textView.setText(mList.get(position).getProvince());
        textView.setTextColor(position == mPosition ? Color.RED : Color.WHITE);
        return textView;
    }
}
