/*
 * Shows a grid of province names loaded from a string-array resource, marks and labels the
 * province currently stored under the "province" key, and saves a new choice when a grid item is
 * tapped. The stored value is a two-digit code string, so the code converts between names and
 * codes in two hand-written chains that must agree with each other and with the resource entries.
 * initDatas reads mProvinceCurrent and mListView, so initView must have run before it. After each
 * save, initDatas runs again to rebuild the adapter and refresh the label from storage.
 */
package com.sybelio.iptv.activity.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.iptv.Entity.ProvinceEntity;
import com.sybelio.iptv.activity.MApplication;
import com.sybelio.iptv.adapter.ProvinceSettingAdapter;
import com.sybelio.iptv.base.BaseFragment;
import com.sybelio.softiptv.R;

import java.util.ArrayList;
import java.util.List;

public class ProvinceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Built fresh on every initDatas call, one entity per resource entry in the same order, so
     * grid positions match indexes into the provinces array.
     */
    private List<ProvinceEntity> provinceList;
    private TextView mProvinceCurrent;
    private GridView mListView;
    private ProvinceEntity selectProvince;
    /**
     * Display name resolved from the stored code. If the stored code matches no branch, it keeps
     * its value from the previous initDatas call, which is null on the first call.
     */
    private String provinceNow;
    private String provinceId;

    @Override
    protected void initFocusOrder(View view) {
        // Pressing left from the grid moves focus to the province button. Up and down point back
        // at the grid itself, so focus cannot leave it vertically.
        view.findViewById(R.id.id_province_list).setNextFocusLeftId(R.id.province_button);
        view.findViewById(R.id.id_province_list).setNextFocusUpId(R.id.id_province_list);
        view.findViewById(R.id.id_province_list).setNextFocusDownId(R.id.id_province_list);
    }

    @Override
    protected void initView(View view) {
        mProvinceCurrent = (TextView) view.findViewById(R.id.id_province_current);
        mListView = (GridView) view.findViewById(R.id.id_province_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_province;
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    protected void initDatas() {
        String[] provinces;
        provinceList = new ArrayList<>();


        provinces = getResources().getStringArray(R.array.provinces);


        for (int i = 0, ln = provinces.length; i < ln; i++) {
            ProvinceEntity shengfenEntity = new ProvinceEntity();
            shengfenEntity.setProvince(provinces[i]);
            provinceList.add(shengfenEntity);
        }


        // The highlight defaults to position 0 and stays there when the stored province is not
        // found in the resource array below.
        final ProvinceSettingAdapter myAdapter = new ProvinceSettingAdapter(MApplication.getAppContext(), provinceList);
        myAdapter.setPostion(0);
        // The stored code is dereferenced directly by the comparisons below, so a value must exist
        // under this key.
        provinceId = queryByKey("province");

        // Map the stored province code to its display name
        if (provinceId.equals("11")) {
            provinceNow = "北京市";
        } else if (provinceId.equals("12")) {
            provinceNow = "天津市";
        } else if (provinceId.equals("13")) {
            provinceNow = "河北省";
        } else if (provinceId.equals("14")) {
            provinceNow = "山西省";
        } else if (provinceId.equals("15")) {
            provinceNow = "内蒙古自治区";
        } else if (provinceId.equals("21")) {
            provinceNow = "辽宁省";
        } else if (provinceId.equals("22")) {
            provinceNow = "吉林省";
        } else if (provinceId.equals("23")) {
            provinceNow = "黑龙江省";
        } else if (provinceId.equals("31")) {
            provinceNow = "上海市";
        } else if (provinceId.equals("32")) {
            provinceNow = "江苏省";
        } else if (provinceId.equals("33")) {
            provinceNow = "浙江省";
        } else if (provinceId.equals("34")) {
            provinceNow = "安徽省";
        } else if (provinceId.equals("35")) {
            provinceNow = "福建省";
        } else if (provinceId.equals("36")) {
            provinceNow = "江西省";
        } else if (provinceId.equals("37")) {
            provinceNow = "山东省";
        } else if (provinceId.equals("41")) {
            provinceNow = "河南省";
        } else if (provinceId.equals("42")) {
            provinceNow = "湖北省";
        } else if (provinceId.equals("43")) {
            provinceNow = "湖南省";
        } else if (provinceId.equals("44")) {
            provinceNow = "广东省";
        } else if (provinceId.equals("45")) {
            provinceNow = "广西壮族自治区";
        } else if (provinceId.equals("46")) {
            provinceNow = "海南省";
        } else if (provinceId.equals("50")) {
            provinceNow = "重庆市";
        } else if (provinceId.equals("51")) {
            provinceNow = "四川省";
        } else if (provinceId.equals("52")) {
            provinceNow = "贵州省";
        } else if (provinceId.equals("53")) {
            provinceNow = "云南省";
        } else if (provinceId.equals("54")) {
            provinceNow = "西藏自治区";
        } else if (provinceId.equals("61")) {
            provinceNow = "陕西省";
        } else if (provinceId.equals("62")) {
            provinceNow = "甘肃省";
        } else if (provinceId.equals("63")) {
            provinceNow = "青海省";
        } else if (provinceId.equals("64")) {
            provinceNow = "宁夏回族自治区";
        } else if (provinceId.equals("65")) {
            provinceNow = "新疆维吾尔自治区";
        } else if (provinceId.equals("71")) {
            provinceNow = "台湾省";
        } else if (provinceId.equals("81")) {
            provinceNow = "香港特别行政区";
        } else if (provinceId.equals("82")) {
            provinceNow = "澳门特别行政区";
        }
        int ps = provinces.length;
        boolean isFull = false;
        // A linear scan for the first entry equal to the resolved name. For example, stored "44"
        // resolves to 广东省, and if that name sits at index 18 the adapter highlights position 18.
        // isFull ends the scan after the first match.
        for (int i = 0; i < ps && !isFull; i++) {
            if (provinces[i].equals(provinceNow)) {
                myAdapter.setPostion(i);
                isFull = true;
            }
        }

        // The label is fixed text followed by the resolved name. If nothing resolved on the first
        // call, Java string concatenation prints "null".
        mProvinceCurrent.setText("您当前选择的省份是：" + provinceNow);
        mListView.setAdapter(myAdapter);
        // The handler captures the local provinces array, which is effectively final. Each
        // initDatas call replaces the handler with one bound to the new adapter.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // The highlight moves right away, before anything is stored, so the tapped cell is
                // marked even if the name has no code below.
                myAdapter.setPostion(pos);
                myAdapter.notifyDataSetChanged();


                if (provinces[pos].equals("北京市")) {
                    updateDB("province", "11");
                } else if (provinces[pos].equals("天津市")) {
                    updateDB("province", "12");
                } else if (provinces[pos].equals("河北省")) {
                    updateDB("province", "13");
                } else if (provinces[pos].equals("山西省")) {
                    updateDB("province", "14");
                } else if (provinces[pos].equals("内蒙古自治区")) {
                    updateDB("province", "15");
                } else if (provinces[pos].equals("辽宁省")) {
                    updateDB("province", "21");
                } else if (provinces[pos].equals("吉林省")) {
                    updateDB("province", "22");
                } else if (provinces[pos].equals("黑龙江省")) {
                    updateDB("province", "23");
                } else if (provinces[pos].equals("上海市")) {
                    updateDB("province", "31");
                } else if (provinces[pos].equals("江苏省")) {
                    updateDB("province", "32");
                } else if (provinces[pos].equals("浙江省")) {
                    updateDB("province", "33");
                } else if (provinces[pos].equals("安徽省")) {
                    updateDB("province", "34");
                } else if (provinces[pos].equals("福建省")) {
                    updateDB("province", "35");
                } else if (provinces[pos].equals("江西省")) {
                    updateDB("province", "36");
                } else if (provinces[pos].equals("山东省")) {
                    updateDB("province", "37");
                } else if (provinces[pos].equals("河南省")) {
                    updateDB("province", "41");
                } else if (provinces[pos].equals("湖北省")) {
                    updateDB("province", "42");
                } else if (provinces[pos].equals("湖南省")) {
                    updateDB("province", "43");
                } else if (provinces[pos].equals("广东省")) {
                    updateDB("province", "44");
                } else if (provinces[pos].equals("广西壮族自治区")) {
                    updateDB("province", "45");
                } else if (provinces[pos].equals("海南省")) {
                    updateDB("province", "46");
                } else if (provinces[pos].equals("重庆市")) {
                    updateDB("province", "50");
                } else if (provinces[pos].equals("四川省")) {
                    updateDB("province", "51");
                } else if (provinces[pos].equals("贵州省")) {
                    updateDB("province", "52");
                } else if (provinces[pos].equals("云南省")) {
                    updateDB("province", "53");
                } else if (provinces[pos].equals("西藏自治区")) {
                    updateDB("province", "54");
                } else if (provinces[pos].equals("陕西省")) {
                    updateDB("province", "61");
                } else if (provinces[pos].equals("甘肃省")) {
                    updateDB("province", "62");
                } else if (provinces[pos].equals("青海省")) {
                    updateDB("province", "63");
                } else if (provinces[pos].equals("宁夏回族自治区")) {
                    updateDB("province", "64");
                } else if (provinces[pos].equals("新疆维吾尔自治区")) {
                    updateDB("province", "65");
                } else if (provinces[pos].equals("台湾省")) {
                    updateDB("province", "71");
                } else if (provinces[pos].equals("香港特别行政区")) {
                    updateDB("province", "81");
                } else if (provinces[pos].equals("澳门特别行政区")) {
                    updateDB("province", "82");
                }

                // This line reads "province" back after the write above, so it must stay after
                // that chain. It copies the just-saved code, or the unchanged old code, into the
                // second key.
                updateDB("X_CU_STB:STBInfo.UserProvince", queryByKey("province"));
                Toast.makeText(getActivity(), "省份选择成功", Toast.LENGTH_SHORT).show();
                // Re-running the whole setup reloads the stored code, so the label and highlight
                // reflect what was actually saved, not just the tapped position.
                initDatas();

            }
        });
    }
}
