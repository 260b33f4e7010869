/*
 * Edits network-management settings: a heartbeat on/off button, the heartbeat cycle, a management
 * URL and two user/password pairs, plus a reset action. initViewData fills the fields from
 * queryByKey. Confirm writes each value with updateDB, most under both a settings key and a cwmp:
 * key, and then reloads; cancel reloads to drop edits. The heartbeat button holds its state only
 * as its label, which flips on click between two string resources. Reset opens a confirmation
 * dialog whose confirm resets through rmsUtils and then reboots.
 */
package com.sybelio.iptv.activity.Fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sybelio.iptv.base.BaseFragment;
import com.sybelio.iptv.rms.rmsUtils;
import com.sybelio.iptv.widget.CustomAlertDialog;
import com.sybelio.iptv.widget.SettingInfoConfirmButton;
import com.sybelio.iptv.widget.SettingInfoEditText;
import com.sybelio.softiptv.R;

public class NetworkFragment extends BaseFragment implements View.OnClickListener {
    private SettingInfoEditText mHeartBitCycleView;
    private SettingInfoEditText mNetworkManagerUrlView;
    private SettingInfoEditText mUserView;
    private SettingInfoEditText mPasswordView;
    private SettingInfoEditText mCpeUserView;
    private SettingInfoEditText mCpePasswordView;
    /**
     * Its text, not a separate flag, is the heartbeat state: the network_heartbit_open label means
     * on.
     */
    private Button mHeartBitEnableView;
    private Button mReset;
    /**
     * Kept as a field so the cancel listener, created before the dialog is built, can reach it
     * when clicked.
     */
    private CustomAlertDialog dialog;
    private LinearLayout resetView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_network;
    }

    @Override
    protected void initFocusOrder(View view) {
        view.findViewById(R.id.btn_confirm).setNextFocusLeftId(R.id.network_button);
        view.findViewById(R.id.btn_confirm).setNextFocusDownId(R.id.btn_confirm);
        view.findViewById(R.id.btn_cancel).setNextFocusDownId(R.id.btn_cancel);
        // Up from the heartbeat button stays on it, and left from any listed field, from reset or
        // from confirm goes to network_button. Down from confirm or cancel stays put.
        view.findViewById(R.id.edittext_heartbit_enable).setNextFocusUpId(R.id.edittext_heartbit_enable);
        view.findViewById(R.id.edittext_heartbit_enable).setNextFocusLeftId(R.id.network_button);
        view.findViewById(R.id.edittext_heartbit_cycle).setNextFocusLeftId(R.id.network_button);
        view.findViewById(R.id.edittext_network_manager_url).setNextFocusLeftId(R.id.network_button);
        view.findViewById(R.id.edittext_network_user).setNextFocusLeftId(R.id.network_button);
        view.findViewById(R.id.edittext_network_password).setNextFocusLeftId(R.id.network_button);
        view.findViewById(R.id.edittext_cpe_user).setNextFocusLeftId(R.id.network_button);
        view.findViewById(R.id.edittext_cpe_password).setNextFocusLeftId(R.id.network_button);
        view.findViewById(R.id.reset).setNextFocusLeftId(R.id.network_button);
    }

    @Override
    public void resetViewFocus() {
        mHeartBitEnableView.requestFocus();
    }

    @Override
    protected void initView(View view) {
        ((SettingInfoConfirmButton) view.findViewById(R.id.btn_confirm)).setOnClickListener(this);
        ((SettingInfoConfirmButton) view.findViewById(R.id.btn_cancel)).setOnClickListener(this);

        mHeartBitEnableView = (Button) view.findViewById(R.id.edittext_heartbit_enable);
        mHeartBitEnableView.setOnClickListener(this);
        // Swaps the background between the selected and unselected drawables as focus moves. The
        // reset button below does the same.
        mHeartBitEnableView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mHeartBitEnableView.setBackgroundResource(R.drawable.ic_edit_bg_select);
                } else {
                    mHeartBitEnableView.setBackgroundResource(R.drawable.ic_edit_bg_unselect);
                }
            }
        });

        mReset = (Button) view.findViewById(R.id.reset);
        mReset.setOnClickListener(this);

        mReset.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mReset.setBackgroundResource(R.drawable.ic_edit_bg_select);
                } else {
                    mReset.setBackgroundResource(R.drawable.ic_edit_bg_unselect);
                }
            }
        });

        mHeartBitCycleView = (SettingInfoEditText) view.findViewById(R.id.edittext_heartbit_cycle);
        mNetworkManagerUrlView = (SettingInfoEditText) view.findViewById(R.id.edittext_network_manager_url);
        mUserView = (SettingInfoEditText) view.findViewById(R.id.edittext_network_user);
        mPasswordView = (SettingInfoEditText) view.findViewById(R.id.edittext_network_password);
        mCpeUserView = (SettingInfoEditText) view.findViewById(R.id.edittext_cpe_user);
        mCpePasswordView = (SettingInfoEditText) view.findViewById(R.id.edittext_cpe_password);

        initViewData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                initViewData();
                break;

            case R.id.btn_confirm:
                // Stores "1" only when the label equals the open string, else "0". Example: the
                // label shows the close string, so "0" is saved.
                updateDB("network_heartbit_enable", mHeartBitEnableView.getText().toString().equals(getString(R.string.network_heartbit_open)) ? "1" : "0");
                updateDB("network_heartbit_cycle", mHeartBitCycleView.getText().toString());
                updateDB("network_manager_url", mNetworkManagerUrlView.getText().toString());
                // Each value is written under two keys. network_user and network_pwd pair with
                // cwmp:cpe_username and cwmp:cpe_password, while cpe_user and cpe_pwd pair with
                // cwmp:acs_username and cwmp:acs_password.
                updateDB("cwmp:acs_url",mNetworkManagerUrlView.getText().toString());
                updateDB("network_user", mUserView.getText().toString());
                updateDB("cwmp:cpe_username",mUserView.getText().toString());
                updateDB("network_pwd", mPasswordView.getText().toString());
                updateDB("cwmp:cpe_password",mPasswordView.getText().toString());
                updateDB("cpe_user", mCpeUserView.getText().toString());
                updateDB("cwmp:acs_username",mCpeUserView.getText().toString());
                updateDB("cpe_pwd", mCpePasswordView.getText().toString());
                updateDB("cwmp:acs_password",mCpePasswordView.getText().toString());


                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                // Reloads so the fields show what storage now holds.
                initViewData();
                break;

            case R.id.edittext_heartbit_enable:
                // Flips the label only. Nothing is stored until confirm, and cancel restores the
                // stored state.
                mHeartBitEnableView.setText(getString(mHeartBitEnableView.getText().toString().equals(getString(R.string.network_heartbit_open)) ? R.string.network_heartbit_close : R.string.network_heartbit_open));
                break;
            case R.id.reset:
                showDialog();
                break;

            default:
                break;
        }
    }

    private void initViewData() {

        // Only a stored "1" shows the open label. Any other value, including "0", shows the close
        // label, which confirm then saves as "0".
        mHeartBitEnableView.setText(getString(queryByKey("network_heartbit_enable").equals("1") ? R.string.network_heartbit_open : R.string.network_heartbit_close));

        mHeartBitCycleView.setText(queryByKey("network_heartbit_cycle"));
        // Moves the cursor to the end of the loaded text. Each of the six keys is queried twice,
        // so queryByKey must return a non-null string and the same value both times.
        mHeartBitCycleView.setSelection(queryByKey("network_heartbit_cycle").length());

        mNetworkManagerUrlView.setText(queryByKey("network_manager_url"));
        mNetworkManagerUrlView.setSelection(queryByKey("network_manager_url").length());

        mUserView.setText(queryByKey("network_user"));
        mUserView.setSelection(queryByKey("network_user").length());

        mPasswordView.setText(queryByKey("network_pwd"));
        mPasswordView.setSelection(queryByKey("network_pwd").length());

        mCpeUserView.setText(queryByKey("cpe_user"));
        mCpeUserView.setSelection(queryByKey("cpe_user").length());

        mCpePasswordView.setText(queryByKey("cpe_pwd"));
        mCpePasswordView.setSelection(queryByKey("cpe_pwd").length());

    }
    private void showDialog() {
        // Builds a new view and dialog on every reset click, and the dialog field points at the
        // latest one.
        resetView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_network_reset, null);
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
        builder.setView(resetView)
                .setConfirmButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast shows and the fields reload before the reboot call.
                        rmsUtils.reset();
                        Toast.makeText(getActivity(), "重置完成", Toast.LENGTH_SHORT).show();
                        initViewData();
                        rmsUtils.reboot();
                    }
                }).setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks for null and the showing state, so a click when the dialog is not up does
                // nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog = builder.build();
        dialog.show();
    }
    }
