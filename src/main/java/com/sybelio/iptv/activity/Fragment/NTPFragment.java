/*
 * Edits the main and secondary clock-sync server URLs. initViewData reads both through queryByKey
 * into the edit fields. Confirm writes each field's text under two keys, a settings key and a
 * TIME:NTPServer key, and then reloads. Cancel just reloads, dropping edits. The layout id comes
 * from getLayoutId, and initView must fill the view fields before initViewData or resetViewFocus
 * runs.
 */
package com.sybelio.iptv.activity.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sybelio.iptv.base.BaseFragment;
import com.sybelio.iptv.widget.SettingInfoConfirmButton;
import com.sybelio.iptv.widget.SettingInfoEditText;
import com.sybelio.softiptv.R;

public class NTPFragment extends BaseFragment implements View.OnClickListener{

    private SettingInfoEditText mClockSyncUrlMainView;
    private SettingInfoEditText mClockSyncUrlSecondaryView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ntp;
    }
    @Override
    public void resetViewFocus() {
        mClockSyncUrlMainView.requestFocus();
    }

    @Override
    protected void initFocusOrder(View view) {
        view.findViewById(R.id.btn_confirm).setNextFocusLeftId(R.id.ntp_button);
        view.findViewById(R.id.btn_confirm).setNextFocusDownId(R.id.btn_confirm);
        view.findViewById(R.id.btn_cancel).setNextFocusDownId(R.id.btn_cancel);
        // Up from the main URL field stays on it, and left from either field or from confirm goes
        // to ntp_button. Down from the two buttons stays put.
        view.findViewById(R.id.edittext_clock_sync_url_main).setNextFocusUpId(R.id.edittext_clock_sync_url_main);
        view.findViewById(R.id.edittext_clock_sync_url_main).setNextFocusLeftId(R.id.ntp_button);
        view.findViewById(R.id.edittext_clock_sync_url_secondary).setNextFocusLeftId(R.id.ntp_button);
    }

    @Override
    protected void initView(View view) {
        ((SettingInfoConfirmButton) view.findViewById(R.id.btn_confirm)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(this);

        mClockSyncUrlMainView = (SettingInfoEditText) view.findViewById(R.id.edittext_clock_sync_url_main);
        mClockSyncUrlSecondaryView = (SettingInfoEditText) view.findViewById(R.id.edittext_clock_sync_url_secondary);


        initViewData();
    }

    private void initViewData() {
        mClockSyncUrlMainView.setText(queryByKey("ntp_clock_sync_url_main"));
        // Puts the cursor after the loaded text. queryByKey is called again for the length, so it
        // must return a non-null string and the same value both times.
        mClockSyncUrlMainView.setSelection(queryByKey("ntp_clock_sync_url_main").length());


        mClockSyncUrlSecondaryView.setText(queryByKey("ntp_clock_sync_url_secondary"));
        mClockSyncUrlSecondaryView.setSelection(queryByKey("ntp_clock_sync_url_secondary").length());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                initViewData();
                break;

            case R.id.btn_confirm:
                updateDB("ntp_clock_sync_url_main", mClockSyncUrlMainView.getText().toString());
                // The same text is stored under both keys, so either key reads the new URL.
                updateDB("TIME:NTPServer1", mClockSyncUrlMainView.getText().toString());

                updateDB("ntp_clock_sync_url_secondary", mClockSyncUrlSecondaryView.getText().toString());
                updateDB("TIME:NTPServer2", mClockSyncUrlSecondaryView.getText().toString());

                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                initViewData();
                break;

            // Behaves like cancel and reloads the stored values.
            case R.id.btn_tvms_cancel:
                initViewData();
                break;

            default:
                break;
        }
    }
}
