/*
 * Full-screen settings screen with a column of SettingInfoButton items and a frame that shows one
 * settings fragment at a time. When a button gains focus, onISettingInfoButtonForceChange
 * highlights that button's background and icon and calls showFragment with the matching fragment.
 * showFragment adds each fragment on first use and afterwards only hides and shows. fragmentNow is
 * the state shared across these calls. A D-pad right press on a button hands focus into its
 * fragment through resetViewFocus, and the back key closes the screen.
 */
package com.sybelio.iptv.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sybelio.iptv.activity.Fragment.AboutFragment;
import com.sybelio.iptv.activity.Fragment.AccountFragment;
import com.sybelio.iptv.activity.Fragment.BootGuideFragment;
import com.sybelio.iptv.activity.Fragment.NTPFragment;
import com.sybelio.iptv.activity.Fragment.NetworkFragment;
import com.sybelio.iptv.activity.Fragment.ProvinceFragment;
import com.sybelio.iptv.activity.Fragment.TvmsFragment;
import com.sybelio.iptv.activity.Fragment.UpdateFragment;
import com.sybelio.iptv.base.BaseFragment;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.iptv.widget.SettingInfoButton;
import com.sybelio.softiptv.R;

/** 设置信息界面 **/
public class SetInfoActivity extends Activity implements View.OnClickListener,
		SettingInfoButton.ISettingInfoButtonForceChange {

	private FragmentManager fragmentManager = null;
	private AccountFragment mAccountFragment = null;
	private UpdateFragment mUpdateFragment = null;
	private NetworkFragment mNetworkFragment = null;
	private NTPFragment mNTPFragment = null;
	private TvmsFragment mTvmsFragment = null;
	private AboutFragment mAboutFragment = null;
	private BootGuideFragment mBootGuideFragment = null;
	private ProvinceFragment mProvinceFragment = null;
	/**
	 * Fragment currently visible in the frame, null until the first showFragment call;
	 * showFragment reads it to know what to hide before showing another.
	 */
	private Fragment fragmentNow = null;
	/** 账户信息按键 **/
	private SettingInfoButton mAccountButton = null;
	/** 更新按键 **/
	private SettingInfoButton mUpdateButton = null;
	/** 网络设置按键 **/
	private SettingInfoButton mNetworkButton = null;
	/** 更新时间设置按键 **/
	private SettingInfoButton mNTPButton = null;
	/**
	 * Button for the TvmsFragment item; changeIcon gives it the media drawables.
	 */
	private SettingInfoButton mTvmsButton = null;
	/** 关于按键 **/
	private SettingInfoButton mAboutButton = null;
	/** 引导设置按键 **/
	private SettingInfoButton mBootGuideButton = null;
	/** 省份切换设置按键 **/
	private SettingInfoButton mProvinceButton = null;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this line and the flags stay
		// above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_settinginfo);
		// Must run before the setOnKeyListener calls below, because each listener captures the
		// fragment reference passed at call time; called later, they would capture null.
		initFragment();
		// 初始化 设置界面的按键管理类
		mAccountButton = (SettingInfoButton) findViewById(R.id.account_button);
		mAccountButton.setISettingInfoButtonForceChangeListener(this);
		setOnKeyListener(mAccountButton, mAccountFragment);
		mUpdateButton = (SettingInfoButton) findViewById(R.id.update_button);
		mUpdateButton.setISettingInfoButtonForceChangeListener(this);
		setOnKeyListener(mUpdateButton, mUpdateFragment);
		mNetworkButton = (SettingInfoButton) findViewById(R.id.network_button);
		mNetworkButton.setISettingInfoButtonForceChangeListener(this);
		setOnKeyListener(mNetworkButton, mNetworkFragment);
		mNTPButton = (SettingInfoButton) findViewById(R.id.ntp_button);
		mNTPButton.setISettingInfoButtonForceChangeListener(this);
		setOnKeyListener(mNTPButton, mNTPFragment);
		mTvmsButton = (SettingInfoButton) findViewById(R.id.tvms_button);
		mTvmsButton.setISettingInfoButtonForceChangeListener(this);
		setOnKeyListener(mTvmsButton, mTvmsFragment);
		mAboutButton = (SettingInfoButton) findViewById(R.id.about_button);
		mAboutButton.setISettingInfoButtonForceChangeListener(this);
		mBootGuideButton = (SettingInfoButton) findViewById(R.id.bootGuide_button);
		mBootGuideButton.setISettingInfoButtonForceChangeListener(this);
		setOnKeyListener(mBootGuideButton, mBootGuideFragment);
		mProvinceButton = (SettingInfoButton) findViewById(R.id.province_button);
		mProvinceButton.setISettingInfoButtonForceChangeListener(this);
	}

	/** 添加右移，转换设置项的监听 **/
	private void setOnKeyListener(final SettingInfoButton button,
			final BaseFragment fragment) {
		// onKey fires for both the down and the up event of a right press, so resetViewFocus runs
		// for each one.
		button.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
					fragment.resetViewFocus();
					// Consuming the right key stops the default focus search from also moving
					// focus; other keys return false so up/down navigation between buttons still
					// works.
					return true;
				}
				return false;
			}
		});
	}

	private void initFragment() {
		mAccountFragment = new AccountFragment();
		mUpdateFragment = new UpdateFragment();
		mNetworkFragment = new NetworkFragment();
		mNTPFragment = new NTPFragment();
		mTvmsFragment = new TvmsFragment();
		mAboutFragment = new AboutFragment();
		mBootGuideFragment = new BootGuideFragment();
		mProvinceFragment = new ProvinceFragment();
		// fragmentNow is still null here, so showFragment takes the add path without hiding
		// anything; the About button is not highlighted until a focus change arrives.
		showFragment(mAboutFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly, so the back stack entries pushed by showFragment
		// are never popped one by one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing; selection is driven by focus changes in onISettingInfoButtonForceChange.
	 */
	@Override
	public void onClick(View v) {
	}

	/** 点亮被选中的选项，余下为透明背景 **/
	private void changeButtonBackground(final int viewId, boolean selected) {
		// Every button is cleared first, so at most one stays highlighted; for example, moving
		// focus from update to ntp clears update and then lights ntp.
		mAccountButton.setBackgroundResource(0);
		mUpdateButton.setBackgroundResource(0);
		mNetworkButton.setBackgroundResource(0);
		mNTPButton.setBackgroundResource(0);
		mTvmsButton.setBackgroundResource(0);
		mAboutButton.setBackgroundResource(0);
		mBootGuideButton.setBackgroundResource(0);
		mProvinceButton.setBackgroundResource(0);
		if (selected) {
			// viewId must belong to a view in this layout, otherwise findViewById returns null
			// here.
			findViewById(viewId).setBackgroundResource(
					R.drawable.ic_setting_select);
		}
	}

	/** 修改图标 **/
	private void changeIcon(final int viewId) {
		// All icons are reset to their unselected drawable first; an id matching no case leaves
		// every icon unselected.
		mAccountButton
				.setImgResource(R.drawable.setting_info_account_unselect);
		mUpdateButton.setImgResource(R.drawable.setting_info_update_unselect);
		mNetworkButton.setImgResource(R.drawable.setting_info_tvms_unselect);
		mNTPButton.setImgResource(R.drawable.setting_info_ntp_unselect);
		mTvmsButton.setImgResource(R.drawable.setting_info_media_unselect);
		mAboutButton.setImgResource(R.drawable.setting_info_about_unselect);
		mBootGuideButton
				.setImgResource(R.drawable.setting_info_boot_unselect);
		mProvinceButton
				.setImgResource(R.drawable.setting_info_province_unselect);
		switch (viewId) {
		case R.id.account_button:
			mAccountButton
					.setImgResource(R.drawable.setting_info_account_select);
			break;
		case R.id.bootGuide_button:
			((SettingInfoButton) findViewById(R.id.bootGuide_button))
					.setImgResource(R.drawable.setting_info_boot_select);
			break;
		case R.id.about_button:
			((SettingInfoButton) findViewById(R.id.about_button))
					.setImgResource(R.drawable.setting_info_about_select);
			break;
		case R.id.province_button:
			((SettingInfoButton) findViewById(R.id.province_button))
					.setImgResource(R.drawable.setting_info_province_select);
			break;
		case R.id.ntp_button:
			((SettingInfoButton) findViewById(R.id.ntp_button))
					.setImgResource(R.drawable.setting_info_ntp_select);
			break;
		case R.id.network_button:
			((SettingInfoButton) findViewById(R.id.network_button))
					.setImgResource(R.drawable.setting_info_tvms_select);
			break;
		case R.id.update_button:
			((SettingInfoButton) findViewById(R.id.update_button))
					.setImgResource(R.drawable.setting_info_update_select);
			break;
		case R.id.tvms_button:
			((SettingInfoButton) findViewById(R.id.tvms_button))
					.setImgResource(R.drawable.setting_info_media_select);
			break;
		default:
			break;
		}
	}

	/** add/show/hide fragment **/
	private void showFragment(final Fragment fragment) {
		if (fragment == null) {
			return;
		}
		// Fetched on each call; the field holds no other state.
		fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Example: About is shown and focus moves to account, which is not added yet, so About is
		// hidden, account is added and an entry is pushed; focus back on about finds it added, so
		// account is hidden and About shown.
		if (fragment.isAdded()) {
			// When the target is already the visible fragment, the transaction stays empty, but it
			// is still committed.
			if (fragmentNow != fragment) {
				fragmentTransaction.hide(fragmentNow).show(fragment);
			}
		} else {
			if (fragmentNow != null) {
				fragmentTransaction.hide(fragmentNow);
			}
			fragmentTransaction.add(R.id.framelayout, fragment);
			// Each first add pushes one back stack entry, so up to eight entries can build up.
			fragmentTransaction.addToBackStack(null);
		}
		// Updated before commit, which runs the transaction later, so the next call already hides
		// this fragment.
		fragmentNow = fragment;
		fragmentTransaction.commit();
	}

	@Override
	public void onISettingInfoButtonForceChange(int viewId, boolean gainFocus,
			int direction) {
		// Logged for every focus change, including focus loss, before any filtering.
		AppUtils.debugLog("onISettingInfoButtonForceChange() by ViewId="
				+ viewId);
		// Only focus gain acts; skipping the work while finishing avoids starting fragment
		// transactions on a closing activity.
		if (gainFocus && !isFinishing()) {
			changeButtonBackground(viewId, gainFocus);
			changeIcon(viewId);
			switch (viewId) {
			case R.id.account_button:
				showFragment(mAccountFragment);
				break;
			case R.id.bootGuide_button:
				showFragment(mBootGuideFragment);
				break;
			case R.id.about_button:
				showFragment(mAboutFragment);
				break;
			case R.id.province_button:
				showFragment(mProvinceFragment);
				break;
			case R.id.ntp_button:
				showFragment(mNTPFragment);
				break;
			case R.id.network_button:
				showFragment(mNetworkFragment);
				break;
			case R.id.update_button:
				showFragment(mUpdateFragment);
				break;
			case R.id.tvms_button:
				showFragment(mTvmsFragment);
				break;
			default:
				break;
			}
		}
	}
}
