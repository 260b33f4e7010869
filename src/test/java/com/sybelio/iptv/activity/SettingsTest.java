/*
 * Checks that the settings screen shows the box info and that the province chosen in its tab is
 * stored and then used by the account tab. The account tab's platform list and the auth URL it
 * stores follow that province. `tab` opens a tab the way the remote does, by focusing its button,
 * and returns the visible child of the tab frame. The other settings tests use it as well.
 */
package com.sybelio.iptv.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings screen, its tabs and what they store. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Box.fresh();
        StaticConst.LocalMac = "0011aabbccdd";
    }

    /** Focuses a tab's button as the remote does and returns the tab now shown. */
    static View tab(SetInfoActivity activity, int buttonId) {
        // Tabs switch on focus, not on click, and the looper must run before the frame shows the
        // new tab.
        activity.findViewById(buttonId).requestFocus();
        Box.idle();
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.framelayout);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                return frame.getChildAt(i);
            }
        }
        // Failing here means focusing the button showed no tab.
        throw new AssertionError("no tab shown");
    }

    @Test
    public void provinceChosenInItsTabIsWhatTheAccountTabUses() {
        // The account is stored under province 37, which the about view shows as 山东.
        Box.account("u1", "p1", "http://127.0.0.1:1/auth", 37, 0, "http://127.0.0.1:1", "http://127.0.0.1:1");
        StaticConst.provinceId = 37;
        SetInfoActivity activity = Robolectric.buildActivity(SetInfoActivity.class).setup().get();
        Box.idle();
        String about = Box.text(activity.findViewById(R.id.framelayout));
        // The MAC is shown upper case and split by colons.
        assertTrue(about, about.contains("00:11:AA:BB:CC:DD") && about.contains("山东"));

        View province = tab(activity, R.id.province_button);
        assertTrue(Box.text(province).contains("您当前选择的省份是：山东省"));
        GridView grid = (GridView) province.findViewById(R.id.id_province_list);
        grid.performItemClick(null, 25, 25); // 西藏自治区
        // One click stores the new province code at once.
        assertEquals("54", AppUtils.queryByKey("province"));
        grid.performItemClick(null, 16, 16); // 湖北省
        assertEquals("省份选择成功", ShadowToast.getTextOfLatestToast());
        // The province is also stored under the TR-069 user province key.
        assertEquals("42", AppUtils.queryByKey("province"));
        assertEquals("42", AppUtils.queryByKey("X_CU_STB:STBInfo.UserProvince"));
        assertTrue(Box.text(province).contains("您当前选择的省份是：湖北省"));

        View account = tab(activity, R.id.account_button);
        assertTrue(Box.text(account).contains("u1"));
        account.findViewById(R.id.edittext_account_platform).performClick();
        String choices = Box.dialogText();
        // Under province 42 the platform choices list 华为 and not 中兴.
        assertTrue(choices, choices.contains("华为") && !choices.contains("中兴"));
        Box.dialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming the platform stores the auth URL of province 42's 华为 platform.
        assertEquals("http://203.0.113.8:8082/EDS/jsp/AuthenticationURL",
                AppUtils.queryByKey("X_CU_STB:AuthServiceInfo.AuthURL"));
    }
}
