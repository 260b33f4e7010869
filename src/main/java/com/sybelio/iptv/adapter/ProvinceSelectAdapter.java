package com.sybelio.iptv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.iptv.Entity.ProvinceEntity;

import java.util.List;

/**
 * 开机引导的省份列表，选中的省份标红
 */
public class ProvinceSelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProvinceEntity> mList;
    private int mPosition = -1;

    public ProvinceSelectAdapter(Context context, List<ProvinceEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setPostion(int position) {
        mPosition = position;
    }

    public String getProvinceId(int position) {
        return mList.get(position).getProvinceId();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setPadding(20, 10, 20, 10);
        }
        textView.setText(mList.get(position).getProvince());
        textView.setTextColor(position == mPosition ? Color.RED : Color.WHITE);
        return textView;
    }
}
