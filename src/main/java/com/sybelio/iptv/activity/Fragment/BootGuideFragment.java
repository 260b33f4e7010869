/*
 * Shows four boot options as toggle buttons: IPTV startup, network switch, video debug window and
 * log reporting. Each toggle is mirrored by a "1"/"0" string field. initViewData loads those
 * strings through queryByKey and sets the toggles, and the toggle listeners keep the strings in
 * step as the user flips them. Confirm writes all four back with updateDB, then starts or stops
 * the app log monitor if the report-log toggle changed. Cancel and a finished save both reload
 * from storage, so afterwards the screen shows stored values. initView must run before
 * resetViewFocus or initViewData, since both use the toggle fields it fills.
 */
package com.sybelio.iptv.activity.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sybelio.iptv.base.BaseFragment;
import com.sybelio.iptv.util.LogHandler.LogInstance;
import com.sybelio.iptv.widget.SettingInfoConfirmButton;
import com.sybelio.softiptv.R;

public class BootGuideFragment extends BaseFragment implements View.OnClickListener {

    private ToggleButton mStartup_IPTV;

    private ToggleButton mSwitch_Network;

    private ToggleButton mVideo_debug_window;

    private ToggleButton mReport_log;

    /**
     * Holds "-1" only until initView calls initViewData, which replaces it with the stored value
     * or "0". The same holds for the three status fields below.
     */
    private String mStartup_IPTV_status = "-1";

    private String mSwitch_Network_status = "-1";

    private String mVideo_debug_window_status = "-1";

    private String mReport_log_status = "-1";

    /**
     * Set whenever the report-log toggle's checked state changes, in either direction. Confirm
     * uses it to decide whether to touch the log monitor at all, and clears it after doing so.
     */
    private boolean reportLog = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view here rather than through getLayoutId. initView then wires listeners and
        // loads data before initFocusOrder sets key-navigation targets.
        View view = inflater.inflate(R.layout.fragment_bootguide, container, false);

        initView(view);
        initFocusOrder(view);
        return view;
    }

    @Override
    protected void initFocusOrder(View view) {
        // Left from confirm or from the listed toggles jumps to the view with id bootGuide_button.
        // Pointing a view's down or up target at itself keeps focus from leaving that edge.
        view.findViewById(R.id.btn_confirm).setNextFocusLeftId(R.id.bootGuide_button);
        view.findViewById(R.id.btn_confirm).setNextFocusDownId(R.id.btn_confirm);
        view.findViewById(R.id.btn_cancel).setNextFocusDownId(R.id.btn_cancel);
        view.findViewById(R.id.id_bootguide_startup_iptv).setNextFocusUpId(R.id.id_bootguide_startup_iptv);
        view.findViewById(R.id.id_bootguide_startup_iptv).setNextFocusLeftId(R.id.bootGuide_button);
        view.findViewById(R.id.id_bootguide_switch_network).setNextFocusLeftId(R.id.bootGuide_button);
        view.findViewById(R.id.id_bootguide_report_log).setNextFocusLeftId(R.id.bootGuide_button);
    }

    @Override
    public void resetViewFocus() {
        // Needs initView to have run, since until then the field is null.
        mStartup_IPTV.requestFocus();
    }

    @Override
    protected void initView(View view) {
        ((SettingInfoConfirmButton) view.findViewById(R.id.btn_confirm)).setOnClickListener(this);
        ((SettingInfoConfirmButton) view.findViewById(R.id.btn_cancel)).setOnClickListener(this);

        mStartup_IPTV = (ToggleButton) view.findViewById(R.id.id_bootguide_startup_iptv);
        mStartup_IPTV.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Calling setChecked with the state the button already has does not fire this
                // listener again, so the write-back is not recursive. The real work is recording
                // "1" or "0".
                if (isChecked) {
                    mStartup_IPTV.setChecked(true);
                    mStartup_IPTV_status = "1";
                } else {
                    mStartup_IPTV.setChecked(false);
                    mStartup_IPTV_status = "0";
                }
            }
        });
        // Highlights the toggle's parent row while it holds focus.
        focusChangeListener(mStartup_IPTV);

        mSwitch_Network = (ToggleButton) view.findViewById(R.id.id_bootguide_switch_network);
        mSwitch_Network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSwitch_Network.setChecked(true);
                    mSwitch_Network_status = "1";
                } else {
                    mSwitch_Network.setChecked(false);
                    mSwitch_Network_status = "0";
                }
            }
        });
        focusChangeListener(mSwitch_Network);

        mVideo_debug_window = (ToggleButton)view.findViewById(R.id.id_bootguide_video_debug_window);
        mVideo_debug_window.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mVideo_debug_window.setChecked(true);
                    mVideo_debug_window_status = "1";
                } else {
                    mVideo_debug_window.setChecked(false);
                    mVideo_debug_window_status = "0";
                }
            }
        });
        focusChangeListener(mVideo_debug_window);

        mReport_log = (ToggleButton)view.findViewById(R.id.id_bootguide_report_log);
        mReport_log.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches set reportLog. The on/off direction is read later from
                // mReport_log_status.
                if (isChecked) {
                    mReport_log.setChecked(true);
                    mReport_log_status = "1";
                    reportLog = true;
                } else {
                    mReport_log.setChecked(false);
                    mReport_log_status = "0";
                    reportLog  = true;
                }
            }
        });
        focusChangeListener(mReport_log);
        // Runs after all four listeners are attached. So each setChecked in initViewData that
        // changes a toggle's state also fires its listener, and for the report-log toggle that
        // sets reportLog.
        initViewData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Discards unsaved toggles by reloading the stored values.
                initViewData();
                break;

            case R.id.btn_confirm:
                // These keys must match the ones read in initViewData.
                updateDB("boot_startup_iptv", mStartup_IPTV_status);
                updateDB("boot_switch_network", mSwitch_Network_status);
                updateDB("boot_video_debug_window", mVideo_debug_window_status);
                updateDB("boot_report_log", mReport_log_status);
                // Example: the stored value is "0" and the user turns the toggle on, so the status
                // is "1" and reportLog is true, and the monitor starts. When reportLog is false,
                // neither branch runs and the monitor is left as it is.
                if (reportLog == true && mReport_log_status.equals("1")) {
                    LogInstance.getInstance(getActivity()).startAppLogMonitor(getActivity()); //启动实时日志收集
                    reportLog = false;
                }else if (reportLog == true && mReport_log_status.equals("0")){
                    LogInstance.getInstance(getActivity()).stopAppLogMonitor(getActivity()); //关闭实时日志收集
                    reportLog = false;
                }
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                // Reloads from storage so the screen reflects what was just saved.
                initViewData();
                break;

            default:
                break;
        }
    }

    private void initViewData() {

        mStartup_IPTV_status = queryByKey("boot_startup_iptv");
        // A missing or empty stored value counts as off.
        if (mStartup_IPTV_status == null || mStartup_IPTV_status.isEmpty()) {
            mStartup_IPTV_status = "0";
        }

        mSwitch_Network_status = queryByKey("boot_switch_network");
        if (mSwitch_Network_status == null || mSwitch_Network_status.isEmpty()) {
            mSwitch_Network_status = "0";
        }

        mVideo_debug_window_status = queryByKey("boot_video_debug_window");
        if (mVideo_debug_window_status == null || mVideo_debug_window_status.isEmpty()) {
            mVideo_debug_window_status = "0";
        }

        mReport_log_status = queryByKey("boot_report_log");
        if (mReport_log_status == null || mReport_log_status.isEmpty()) {
            mReport_log_status = "0";
        }

        // Only the exact string "1" checks a toggle. Any other stored value, such as "2", leaves
        // it unchecked.
        mStartup_IPTV.setChecked(mStartup_IPTV_status.equals("1"));

        mSwitch_Network.setChecked(mSwitch_Network_status.equals("1"));

        mVideo_debug_window.setChecked(mVideo_debug_window_status.equals("1"));

        mReport_log.setChecked(mReport_log_status.equals("1"));

    }

    private void focusChangeListener(ToggleButton toggleButton) {
        toggleButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Casts the parent to LinearLayout, so each toggle passed in must sit directly in
                // a LinearLayout. Resource 0 removes the background.
                if (hasFocus) {
                    ((LinearLayout)v.getParent()).setBackgroundResource(R.drawable.ic_edit_bg_select);
                } else {
                    ((LinearLayout)v.getParent()).setBackgroundResource(0);
                }
            }
        });
    }
}
