/*
 * Settings page for the service account, which edits the account name, password, service platform
 * and main authentication URL, all stored through queryByKey and updateDB pairs. initView wires
 * the buttons and calls initViewData, which reads the stored province and platform and fills every
 * field. initPlatform turns the stored business_platform number into platformId and platformName.
 * The platform button opens a radio dialog whose confirm handler saves the platform, and for some
 * provinces a preset URL, straight away. The Confirm button saves account, password and platform
 * together. provinceId, platformId and platformName are the state shared between these paths.
 */
package com.sybelio.iptv.activity.Fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.iptv.base.BaseFragment;
import com.sybelio.iptv.widget.CustomAlertDialog;
import com.sybelio.iptv.widget.SettingInfoConfirmButton;
import com.sybelio.iptv.widget.SettingInfoEditText;
import com.sybelio.softiptv.R;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    private SettingInfoEditText mAccountView;
    private SettingInfoEditText mPwdView;

    private TextView mTextUrlMainOtherView;

    private TextView mAutienticationMainView;
    private TextView mAutienticationSecondaryView;
    private SettingInfoEditText mAutienticationMainOtherView;

    private Button mPlatformView;
    private LinearLayout platformChoiceView;

    private RadioButton mHuaweiBtn;
    private RadioButton mZhongxingBtn;
    private RadioButton mOtherBtn;

    /**
     * Kept in a field so both dialog button handlers can dismiss the dialog they belong to; it is
     * replaced on every showDialog call.
     */
    private CustomAlertDialog dialog;

    /**
     * -1 until initViewData or showDialog reads the stored province key.
     */
    private int provinceId = -1;
    /**
     * Label of the chosen platform; compared with the radio button labels to preselect one when
     * the dialog reopens.
     */
    private String platformName = null;
    /**
     * Numeric platform as stored in business_platform; -1 until initPlatform runs.
     */
    private int platformId = -1;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_account;
    }

    /**
     * A view whose down or up target is itself keeps D-pad focus from leaving that edge. Moving
     * left from each input returns focus to account_button.
     */
    protected void initFocusOrder(View rootView) {
        rootView.findViewById(R.id.btn_confirm).setNextFocusLeftId(R.id.account_button);
        rootView.findViewById(R.id.btn_confirm).setNextFocusDownId(R.id.btn_confirm);
        rootView.findViewById(R.id.btn_cancel).setNextFocusDownId(R.id.btn_cancel);
        rootView.findViewById(R.id.edittext_account_user).setNextFocusUpId(R.id.edittext_account_user);
        rootView.findViewById(R.id.edittext_account_user).setNextFocusLeftId(R.id.account_button);
        rootView.findViewById(R.id.edittext_account_pwd).setNextFocusLeftId(R.id.account_button);
        rootView.findViewById(R.id.edittext_account_platform).setNextFocusLeftId(R.id.account_button);
        rootView.findViewById(R.id.edittext_url_main_other).setNextFocusLeftId(R.id.account_button);
    }

    /**
     * Moves focus to the account field.
     */
    @Override
    public void resetViewFocus() {
        mAccountView.requestFocus();
    }

    /**
     * The platform field is a Button, so clicking it opens the selection dialog instead of taking
     * typed text. initViewData runs last because it writes into every view bound here.
     */
    protected void initView(View rootView) {
        ((SettingInfoConfirmButton) rootView.findViewById(R.id.btn_confirm)).setOnClickListener(this);
        ((SettingInfoConfirmButton) rootView.findViewById(R.id.btn_cancel)).setOnClickListener(this);
        mPlatformView = (Button) rootView.findViewById(R.id.edittext_account_platform);
        mPlatformView.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });
        mAccountView = (SettingInfoEditText) rootView.findViewById(R.id.edittext_account_user);
        mPwdView = (SettingInfoEditText) rootView.findViewById(R.id.edittext_account_pwd);

        mTextUrlMainOtherView = (TextView) rootView.findViewById(R.id.text_url_main_other);
        mAutienticationMainOtherView = (SettingInfoEditText) rootView.findViewById(R.id.edittext_url_main_other);

        mAutienticationMainView = (TextView) rootView.findViewById(R.id.edittext_url_main);
        mAutienticationSecondaryView = (TextView) rootView.findViewById(R.id.edittext_url_secondary);


        initViewData();

    }

    /**
     * Inflates a fresh radio layout on each call, so the three radio fields always point to the
     * buttons of the newest dialog.
     */
    private void showDialog() {
        platformChoiceView = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.view_account_platform, null);
        mHuaweiBtn = (RadioButton) platformChoiceView.findViewById(R.id.id_platform_hw);
        mZhongxingBtn = (RadioButton) platformChoiceView.findViewById(R.id.id_platform_zx);
        mOtherBtn = (RadioButton) platformChoiceView.findViewById(R.id.id_platform_other);

        // Re-read because the stored province decides which options appear; a non-numeric stored
        // value makes parseInt throw NumberFormatException.
        provinceId = Integer.parseInt(queryByKey("province"));

        // For provinces 42, 52 and 1001 the second platform option is hidden.
        if (provinceId == 42 || provinceId == 52 || provinceId == 1001) {//湖北、贵州等
            mZhongxingBtn.setVisibility(View.GONE);
        }

        // Preselects the button whose label equals platformName. When platformName is null or
        // matches no label, nothing is checked.
        if (platformName != null && platformName.equals(mHuaweiBtn.getText().toString())) {
            mHuaweiBtn.setChecked(true);
            mHuaweiBtn.requestFocus();
        } else if (platformName != null && platformName.equals(mZhongxingBtn.getText().toString())) {
            mZhongxingBtn.setChecked(true);
            mZhongxingBtn.requestFocus();
        } else if (platformName != null && platformName.equals(mOtherBtn.getText().toString())) {
            mOtherBtn.setChecked(true);
            mOtherBtn.requestFocus();
        }


        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
        builder.setView(platformChoiceView)
                .setConfirmButtonListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // If no radio is checked, platformName keeps its previous value
                                // and the rest of this handler reuses it.
                                if (mHuaweiBtn.isChecked()) {
                                    platformName = mHuaweiBtn.getText().toString();
                                } else if (mZhongxingBtn.isChecked()) {
                                    platformName = mZhongxingBtn.getText().toString();
                                } else if (mOtherBtn.isChecked()) {
                                    platformName = mOtherBtn.getText().toString();
                                }

                                mPlatformView.setText(platformName);
                                // Same label-to-number mapping that initPlatform applies in
                                // reverse; any other label leaves platformId unchanged.
                                if ("华为".equals(platformName)) {
                                    platformId = 0;
                                } else if ("中兴".equals(platformName)) {
                                    platformId = 1;
                                } else if ("其他".equals(platformName)) {
                                    platformId = 2;
                                }

                                // Saved before the province switch so the check below reads the
                                // value just stored.
                                updateDB("business_platform", String.valueOf(platformId));
                                // Preset main URLs are written only for platforms 0 and 1: each
                                // province case stores the URL for the chosen platform, and
                                // provinces without a case keep the stored URL. Example: province
                                // 42 with platform 1 writes nothing, because that case handles
                                // platform 0 only.
                                if (queryByKey("business_platform").equals("0") || queryByKey("business_platform").equals("1")) {

                                    switch (provinceId) {
                                        case 12://天津
                                            if (platformId == 0) {
                                                updateDB("business_authentication_url_main", "http://203.0.113.1:8082/EDS/jsp/AuthenticationURL");
                                            } else if (platformId == 1) {
                                                updateDB("business_authentication_url_main", "http://203.0.113.2:8080/iptvepg/platform/index.jsp");
                                            }
                                            break;
                                        case 13://黑龙江
                                            if (platformId == 0) {
                                                updateDB("business_authentication_url_main", "http://10.0.3.77:8082/EDS/jsp/AuthenticationURL");
                                            } else if (platformId == 1) {
                                                updateDB("business_authentication_url_main", "http://10.0.5.72:4337/iptvepg/platform/index.jsp");
                                            }
                                            break;
                                        case 14://山西
                                            if (platformId == 0) {
                                                updateDB("business_authentication_url_main", "http://10.112.0.204:8082/EDS/jsp/AuthenticationURL");
                                            } else if (platformId == 1) {
                                                updateDB("business_authentication_url_main", "http://10.112.2.22:8080/iptvepg/platform/index.jsp");
                                            }
                                            break;
                                        case 21://辽宁
                                            if (platformId == 0) {
                                                updateDB("business_authentication_url_main", "http://epg.operator.example:8082/EDS/jsp/AuthenticationURL");
                                            } else if (platformId == 1) {
                                                updateDB("business_authentication_url_main", "http://203.0.113.3:8080/iptvepg/platform/index.jsp");
                                            }
                                            break;
                                        case 22:
                                            if (platformId == 0) {
                                                updateDB("business_authentication_url_main", "http://203.0.113.4:8082/EDS/jsp/AuthenticationURL");
                                            } else if (platformId == 1) {
                                                updateDB("business_authentication_url_main", "http://203.0.113.5:9527/iptvepg/platform/index.jsp");
                                            }
                                            break;

                                        case 37://山东
                                            if (platformId == 0) {
                                                updateDB("business_authentication_url_main", "http://203.0.113.6:8082/EDS/jsp/AuthenticationURL");
                                            } else if (platformId == 1) {
                                                updateDB("business_authentication_url_main", "http://203.0.113.7:8080/iptvepg/platform/index.jsp");
                                            }
                                            break;
                                        case 42://湖北
                                            if (platformId == 0) {
                                                updateDB("business_authentication_url_main", "http://203.0.113.8:8082/EDS/jsp/AuthenticationURL");
                                            }
                                            break;
                                        case 46://河南
                                            // Province 46 keeps whatever main URL is already
                                            // stored, for either platform.
                                            break;
                                        case 52://贵州
                                            if (platformId == 0) {
                                                updateDB("business_authentication_url_main", "http://10.11.185.11:8082/EDS/jsp/AuthenticationURL");
                                            }
                                        default:
                                            break;
                                    }

                                } else {
                                    // Platform 2 clears the stored main URL, so the custom URL
                                    // field shown below starts empty.
                                    if (platformId == 2) {
                                        updateDB("business_authentication_url_main", "");
                                    }
                                }

                                // Copies the main URL now stored, even an empty one, into the
                                // AuthURL key.
                                updateDB("X_CU_STB:AuthServiceInfo.AuthURL", queryByKey("business_authentication_url_main"));

                                Toast.makeText(getActivity(), "选择平台成功", Toast.LENGTH_SHORT).show();
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                // Re-reads business_platform, so platformId and the button text
                                // follow the stored value rather than the radio label.
                                initPlatform();


                                // Platforms 0 and 1 hide the custom URL row and send focus from
                                // the platform button straight to Confirm. Platform 2 shows the
                                // row with the stored URL and puts the cursor at its end.
                                if (platformId == 0 || platformId == 1) {
                                    mTextUrlMainOtherView.setVisibility(View.GONE);
                                    mAutienticationMainOtherView.setVisibility(View.GONE);
                                    mPlatformView.setNextFocusDownId(R.id.btn_confirm);
                                } else if (platformId == 2) {
                                    mTextUrlMainOtherView.setVisibility(View.VISIBLE);
                                    mAutienticationMainOtherView.setVisibility(View.VISIBLE);
                                    mAutienticationMainOtherView.setText(queryByKey("business_authentication_url_main"));
                                    mAutienticationMainOtherView.setSelection(queryByKey("business_authentication_url_main").length());
                                    mPlatformView.setNextFocusDownId(R.id.edittext_url_main_other);
                                }

                                mAutienticationMainView.setText(queryByKey("business_authentication_url_main"));

                            }
                        }
                ).setCancelButtonListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
        );
        // Built after both listeners are set; they reach the dialog through this field once it is
        // assigned.
        dialog = builder.build();
        dialog.show();
    }

    @Override
    public void onClick(View view) {

        // Both buttons finish by calling initViewData, so the views show what is stored rather
        // than what was typed, and Cancel therefore throws away unsaved edits.
        switch (view.getId()) {
            case R.id.btn_confirm:
                //确认改变平台信息
                if (!mAccountView.getText().toString().equals("") && !mPwdView.getText().toString().equals("")) {
                    updateDB("business_account", mAccountView.getText().toString());
                    updateDB("X_CU_STB:AuthServiceInfo.UserID", mAccountView.getText().toString()); //认证的用户id
                    updateDB("business_password", mPwdView.getText().toString());
                    updateDB("X_CU_STB:AuthServiceInfo.UserIDPassword", mPwdView.getText().toString());//认证的用户密码
                    // Saves platformId under both platform keys; the dialog wrote only the
                    // business_platform key.
                    updateDB("business_platform", String.valueOf(platformId));
                    updateDB("X_CU_STB:STBInfo.Platform", String.valueOf(platformId));
                    // Only platform 2 takes the URL typed into the custom field; for 0 and 1 the
                    // main URL stays as the dialog's presets left it.
                    if (queryByKey("business_platform").equals("2")) {
                        updateDB("business_authentication_url_main", mAutienticationMainOtherView.getText().toString());
                        updateDB("X_CU_STB:AuthServiceInfo.AuthURL", mAutienticationMainOtherView.getText().toString()); //主用鉴权地址
                        updateDB("X_CU_STB:STBInfo.BrowserURL1", mAutienticationMainOtherView.getText().toString());
                    }
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    initViewData();
                } else {
                    Toast.makeText(getActivity(), "账号密码不能为空", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btn_cancel:
                //撤销
                initViewData();
                break;
            default:
                break;
        }

    }

    /**
     * initPlatform must run before the visibility choice below, which depends on platformId.
     */
    private void initViewData() {
        provinceId = Integer.parseInt(queryByKey("province"));
        initPlatform();

        mAccountView.setText(queryByKey("business_account"));
        // Puts the cursor at the end of the loaded text.
        mAccountView.setSelection(queryByKey("business_account").length());
        mPwdView.setText(queryByKey("business_password"));
        mPwdView.setSelection(queryByKey("business_password").length());

        // A platformId outside 0 to 2 leaves visibility and focus as they were.
        if (platformId == 0 || platformId == 1) {
            mTextUrlMainOtherView.setVisibility(View.GONE);
            mAutienticationMainOtherView.setVisibility(View.GONE);
            mPlatformView.setNextFocusDownId(R.id.btn_confirm);
        } else if (platformId == 2) {
            mTextUrlMainOtherView.setVisibility(View.VISIBLE);
            mAutienticationMainOtherView.setVisibility(View.VISIBLE);
            mAutienticationMainOtherView.setText(queryByKey("business_authentication_url_main"));
            mAutienticationMainOtherView.setSelection(queryByKey("business_authentication_url_main").length());
            mPlatformView.setNextFocusDownId(R.id.edittext_url_main_other);
        }

        // Main and secondary URLs are shown as plain text; only the custom field for platform 2
        // can be edited here.
        mAutienticationMainView.setText(queryByKey("business_authentication_url_main"));
        mAutienticationSecondaryView.setText(queryByKey("business_authentication_url_secondary"));

    }

    private void initPlatform() {
        // Takes whatever number is stored; only 0, 1 and 2 change the button text and
        // platformName, so any other value leaves both as before.
        platformId = Integer.parseInt(queryByKey("business_platform"));
        if (platformId == 0) {
            mPlatformView.setText("华为");
            platformName = "华为";
        } else if (platformId == 1) {
            mPlatformView.setText("中兴");
            platformName = "中兴";
        } else if (platformId == 2) {
            mPlatformView.setText("其他");
            platformName = "其他";
        }
        // A new listener replaces the previous one on each call; it switches the button background
        // between the selected and unselected drawables as focus comes and goes.
        mPlatformView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPlatformView.setBackgroundResource(R.drawable.ic_edit_bg_select);
                } else {
                    mPlatformView.setBackgroundResource(R.drawable.ic_edit_bg_unselect);
                }
            }
        });
    }

}
