/*
 * Inflates the fragment_media layout and sends clicks on its one button to onClick, whose switch
 * has only a default branch, so no click triggers an action.
 */
package com.sybelio.iptv.activity.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sybelio.softiptv.R;

public class MediaFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        // The layout must hold onclick_btn as a Button, or the cast fails.
        Button button = (Button)view.findViewById(R.id.onclick_btn);
        button.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
