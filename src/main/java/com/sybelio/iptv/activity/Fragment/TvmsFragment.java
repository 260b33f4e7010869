/*
 * Edits four heartbeat settings (two URLs, a cycle value and a delay value), each stored under its
 * own string key through the base fragment's queryByKey and updateDB. initView binds the buttons
 * and fields, then fills the fields from the store. Cancel reloads the stored values and discards
 * any edits, while Confirm writes all four field texts back, shows a toast and reloads. initView
 * must run before resetViewFocus or onClick, because both use the fields it assigns.
 */
package com.sybelio.iptv.activity.Fragment;

import android.view.View;
import android.widget.Toast;

import com.sybelio.iptv.base.BaseFragment;
import com.sybelio.iptv.widget.SettingInfoEditText;
import com.sybelio.softiptv.R;

public class TvmsFragment extends BaseFragment implements View.OnClickListener {

    private SettingInfoEditText mHeartBitUrlView;
    private SettingInfoEditText mVodHeartBitUrlView;
    private SettingInfoEditText mHeartBitCycleView;
    private SettingInfoEditText mHeartBitDelayView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tvms;
    }

    @Override
    public void resetViewFocus() {
        mHeartBitUrlView.requestFocus();
    }

    /**
     * Pressing left on either button or on any field moves focus to tvms_button. A direction that
     * points at the view's own id keeps focus in place, so pressing down on either button or up on
     * the first field does nothing.
     */
    @Override
    protected void initFocusOrder(View view) {
        view.findViewById(R.id.btn_tvms_confirm).setNextFocusLeftId(R.id.tvms_button);
        view.findViewById(R.id.btn_tvms_confirm).setNextFocusDownId(R.id.btn_tvms_confirm);
        view.findViewById(R.id.btn_tvms_cancel).setNextFocusDownId(R.id.btn_tvms_cancel);
        view.findViewById(R.id.edittext_heartbit).setNextFocusUpId(R.id.edittext_heartbit);
        view.findViewById(R.id.edittext_heartbit).setNextFocusLeftId(R.id.tvms_button);
        view.findViewById(R.id.edittext_vod_heartbit).setNextFocusLeftId(R.id.tvms_button);
        view.findViewById(R.id.edittext_heartbit_cycle).setNextFocusLeftId(R.id.tvms_button);
        view.findViewById(R.id.edittext_heartbit_delay).setNextFocusLeftId(R.id.tvms_button);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.btn_tvms_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_tvms_cancel).setOnClickListener(this);

        mHeartBitUrlView = (SettingInfoEditText) view.findViewById(R.id.edittext_heartbit);
        mVodHeartBitUrlView = (SettingInfoEditText) view.findViewById(R.id.edittext_vod_heartbit);
        mHeartBitCycleView = (SettingInfoEditText) view.findViewById(R.id.edittext_heartbit_cycle);
        mHeartBitDelayView = (SettingInfoEditText) view.findViewById(R.id.edittext_heartbit_delay);

        // This call has to come after all four field lookups, since initViewData calls setText on
        // each field.
        initViewData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tvms_cancel:
                initViewData();
                break;
            // Field text is saved exactly as typed, one key after another. The reload that follows
            // then shows whatever the store now holds for each key.
            case R.id.btn_tvms_confirm:
                updateDB("tvms_heartbit_url", mHeartBitUrlView.getText().toString());
                updateDB("tvms_vod_heartbit_url", mVodHeartBitUrlView.getText().toString());
                updateDB("tvms_heartbit_cycle", mHeartBitCycleView.getText().toString());
                updateDB("tvms_heartbit_delay", mHeartBitDelayView.getText().toString());
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                initViewData();
                break;
            default:
                break;
        }

    }

    /**
     * queryByKey is called twice per key, once for the text and once for its length, so the caret
     * lands after the last character; for example, a stored cycle of "30" gives selection 2.
     */
    private void initViewData() {


        mHeartBitUrlView.setText(queryByKey("tvms_heartbit_url"));
        mHeartBitUrlView.setSelection(queryByKey("tvms_heartbit_url").length());

        mVodHeartBitUrlView.setText(queryByKey("tvms_vod_heartbit_url"));
        mVodHeartBitUrlView.setSelection(queryByKey("tvms_vod_heartbit_url").length());

        mHeartBitCycleView.setText(queryByKey("tvms_heartbit_cycle"));
        mHeartBitCycleView.setSelection(queryByKey("tvms_heartbit_cycle").length());

        mHeartBitDelayView.setText(queryByKey("tvms_heartbit_delay"));
        mHeartBitDelayView.setSelection(queryByKey("tvms_heartbit_delay").length());
    }

}
