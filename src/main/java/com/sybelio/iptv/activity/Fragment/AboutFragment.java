/*
 * Read-only device information page: initView binds sixteen TextViews from the layout and then
 * fills them all through initViewData. The values come from three kinds of source: static fields
 * in StaticConst, stored settings fetched with queryByKey, and values fixed in this class. Those
 * fixed values are the hardware name and a province label picked from StaticConst.provinceId.
 * Nothing on the page is written back, so the class only reads state.
 */
package com.sybelio.iptv.activity.Fragment;

import android.view.View;
import android.widget.TextView;

import com.sybelio.iptv.base.BaseFragment;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.softiptv.R;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Display targets only; each one is written once per initViewData call and never read back.
     */
    private TextView mHardwareName, mSoftVersion, mBrowserVersion, mMediaPlayerVersion, mStbMode, mMac,
            mIPAddress, mAccountBusiness, info_CPU, info_version, info_sdk, info_MODEL, info_BRAND, info_SDTotal, info_emmc, province_Id;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    /**
     * initViewData must run after every lookup here, because it writes into all sixteen fields; an
     * id missing from the layout leaves its field null and the later setText throws.
     */
    @Override
    protected void initView(View rootView) {
        mHardwareName = (TextView) rootView.findViewById(R.id.edittext_hardware_name);
        mSoftVersion = (TextView) rootView.findViewById(R.id.edittext_soft_version);
        mBrowserVersion = (TextView) rootView.findViewById(R.id.edittext_Browser_version);
        mMediaPlayerVersion = (TextView) rootView.findViewById(R.id.edittext_MediaPlayer_version);
        mStbMode = (TextView) rootView.findViewById(R.id.edittext_stb_mode);
        mMac = (TextView) rootView.findViewById(R.id.edittext_mac);
        mIPAddress = (TextView) rootView.findViewById(R.id.edittext_IP_address);
        mAccountBusiness = (TextView) rootView.findViewById(R.id.edittext_account_business);
        info_CPU = (TextView) rootView.findViewById(R.id.info_CPU);
        info_version = (TextView) rootView.findViewById(R.id.info_version);
        info_sdk = (TextView) rootView.findViewById(R.id.info_sdk);
        info_MODEL = (TextView) rootView.findViewById(R.id.info_MODEL);
        info_BRAND = (TextView) rootView.findViewById(R.id.info_BRAND);
        info_SDTotal = (TextView) rootView.findViewById(R.id.info_SDTotal);
        info_emmc = (TextView) rootView.findViewById(R.id.info_emmc);
        province_Id = (TextView) rootView.findViewById(R.id.edittext_provinceId);
        initViewData();
    }

    protected void initViewData() {
        mHardwareName.setText("BIM43W");
        // Shows the version name and code joined by a dot, so name 2.1 with code 15 shows 2.1.15.
        mSoftVersion.setText(StaticConst.currVersionName + "." + StaticConst.currVersionCode);
        mBrowserVersion.setText(StaticConst.browseCode);
        mMediaPlayerVersion.setText(StaticConst.mediaCode);

        mStbMode.setText(StaticConst.mSTBId);
        // Expects LocalMac to be at least twelve characters with no separators. substring throws
        // StringIndexOutOfBoundsException on a shorter value and ignores anything past the twelfth
        // character. Example: 001a2b3c4d5e becomes 00:1A:2B:3C:4D:5E.
        String mac = StaticConst.LocalMac.toUpperCase();
        String newMac = mac.substring(0, 2) + ":" + mac.substring(2, 4) + ":"
                + mac.substring(4, 6) + ":" + mac.substring(6, 8) + ":"
                + mac.substring(8, 10) + ":" + mac.substring(10, 12);
        mMac.setText(newMac);
        mIPAddress.setText(StaticConst.LocalIp);
        mAccountBusiness.setText(StaticConst.mIptvUserID);
        info_CPU.setText(queryByKey("info_CPU"));
        info_version.setText(queryByKey("info_version"));
        info_sdk.setText(queryByKey("info_sdk"));
        info_MODEL.setText(queryByKey("info_MODEL"));
        info_BRAND.setText(queryByKey("info_BRAND"));
        info_SDTotal.setText(queryByKey("info_SDTotal"));
        info_emmc.setText(queryByKey("info_emmc"));
        // This default label is kept for any provinceId not listed below; only the eight listed
        // codes get a specific name.
        String province = "其他";
        switch (StaticConst.provinceId) {
            case 12:
                province = "天津";
                break;
            case 13:
                province = "黑龙江";
                break;
            case 14:
                province = "山西";
                break;
            case 21:
                province = "辽宁";
                break;
            case 37:
                province = "山东";
                break;
            case 42:
                province = "湖北";
                break;
            case 46:
                province = "河南";
                break;
            case 52:
                province = "贵州";
                break;
            default:
                break;
        }
        province_Id.setText(province);
    }

    @Override
    public void onClick(View v) {

    }
}
