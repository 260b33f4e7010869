/*
 * Edits a main and a secondary update URL, each stored by key through the base fragment's
 * queryByKey and updateDB. initView binds both buttons and fields, then loads the stored values.
 * Cancel reloads those values, and Confirm saves the field texts, shows a toast and reloads.
 */
package com.sybelio.iptv.activity.Fragment;

import android.view.View;
import android.widget.Toast;

import com.sybelio.iptv.base.BaseFragment;
import com.sybelio.iptv.widget.SettingInfoConfirmButton;
import com.sybelio.iptv.widget.SettingInfoEditText;
import com.sybelio.softiptv.R;

public class UpdateFragment extends BaseFragment implements View.OnClickListener {

    private SettingInfoEditText mUpdateMainView;
    private SettingInfoEditText mUpdateSecondaryView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_update;
    }

    /**
     * Pressing left on the confirm button or on either field moves focus to update_button. A
     * direction that points at the view's own id keeps focus there, so pressing down on either
     * button or up on the main field does not move it.
     */
    @Override
    protected void initFocusOrder(View view) {

        view.findViewById(R.id.btn_confirm).setNextFocusLeftId(R.id.update_button);
        view.findViewById(R.id.btn_confirm).setNextFocusDownId(R.id.btn_confirm);
        view.findViewById(R.id.btn_cancel).setNextFocusDownId(R.id.btn_cancel);
        view.findViewById(R.id.edittext_update_url_main).setNextFocusUpId(R.id.edittext_update_url_main);
        view.findViewById(R.id.edittext_update_url_main).setNextFocusLeftId(R.id.update_button);
        view.findViewById(R.id.edittext_update_url_secondary).setNextFocusLeftId(R.id.update_button);
    }

    @Override
    public void resetViewFocus() {
        mUpdateMainView.requestFocus();
    }

    @Override
    protected void initView(View view) {
        ((SettingInfoConfirmButton) view.findViewById(R.id.btn_confirm)).setOnClickListener(this);
        ((SettingInfoConfirmButton) view.findViewById(R.id.btn_cancel)).setOnClickListener(this);

        mUpdateMainView = (SettingInfoEditText) view.findViewById(R.id.edittext_update_url_main);
        mUpdateSecondaryView = (SettingInfoEditText) view.findViewById(R.id.edittext_update_url_secondary);
        // This call must follow the field lookups above, because initViewData writes into both
        // fields.
        initViewData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:
                initViewData();
                break;
            case R.id.btn_confirm:

                updateDB("update_url_main", mUpdateMainView.getText().toString());
                // The main URL is saved under two keys, update_url_main and
                // X_CU_STB:STBInfo.UpgradeURL, but only update_url_main is read back into the
                // field.
                updateDB("X_CU_STB:STBInfo.UpgradeURL", mUpdateMainView.getText().toString());
                updateDB("update_url_secondary", mUpdateSecondaryView.getText().toString());
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                initViewData();
                break;
            default:
                break;
        }

    }

    /**
     * Each field gets its stored text, and the caret moves to the end by using the queried
     * string's length as the selection index.
     */
    private void initViewData() {
        mUpdateMainView.setText(queryByKey("update_url_main"));
        mUpdateMainView.setSelection(queryByKey("update_url_main").length());

        mUpdateSecondaryView.setText(queryByKey("update_url_secondary"));
        mUpdateSecondaryView.setSelection(queryByKey("update_url_secondary").length());
    }

}
