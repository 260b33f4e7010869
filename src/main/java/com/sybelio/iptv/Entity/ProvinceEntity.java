/*
 * Plain holder pairing a province's display name with its code, both as strings; the adapters show
 * the name and read the code back for the chosen row.
 */
package com.sybelio.iptv.Entity;

/**
 * 省份：名称和代码
 */
public class ProvinceEntity {

    private String province;
    private String provinceId;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
