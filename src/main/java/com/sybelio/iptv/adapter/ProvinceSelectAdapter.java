/*
 * Reuses the settings grid's rendering and red highlight for the startup province list, adding
 * only a lookup of the province code at a given position.
 */
package com.sybelio.iptv.adapter;

import android.content.Context;

import com.sybelio.iptv.Entity.ProvinceEntity;

import java.util.List;

/**
 * 开机引导的省份列表，选中的省份标红
 */
public class ProvinceSelectAdapter extends ProvinceSettingAdapter {

    public ProvinceSelectAdapter(Context context, List<ProvinceEntity> list) {
        super(context, list);
    }

    /**
     * getItem indexes the list directly, so a position outside the list throws instead of
     * returning null.
     */
    public String getProvinceId(int position) {
        return ((ProvinceEntity) getItem(position)).getProvinceId();
    }
}
