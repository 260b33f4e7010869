/*
 * Home screen for a remote-controlled device: a row of labelled buttons sits under a scrolling
 * container that shows tiles for the chosen section. onCreate binds the layout and attaches focus
 * highlighting and click handlers. 400 ms later the handler fills the container with the app-store
 * tiles, the same content the app-store button shows. The settings, my-apps and media buttons do
 * not change the container; they start other activities. The back key skips the default handling.
 */
package com.sybelio.iptv.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sybelio.iptv.util.AppUtils;
import com.sybelio.iptv.widget.ApplicationImgView;
import com.sybelio.iptv.widget.BMScollView;
import com.sybelio.softiptv.R;

public class LauncherActivity extends Activity
{
    /**
     * Section codes for showViewByTag; SHOW_APPSTORE is also sent as the delayed message's what
     * value.
     */
    private final int SHOW_SETTING = 0;
    
    private final int SHOW_MYAPPS = 1;
    
    private final int SHOW_APPSTORE = 2;
    
    private final int SHOW_MEDIACENTER = 3;
    
    private final int SHOW_MSGCENTER = 4;
    
    private LinearLayout mSettings = null;
    
    private LinearLayout mMyApps = null;
    
    private LinearLayout mAppStore = null;
    
    private LinearLayout mMediaCenter = null;
    
    private LinearLayout mMsgCenter = null;
    
    private Button mSettingsBtn = null;
    
    private Button mMyAppsBtn = null;
    
    private Button mAppStoreBtn = null;
    
    private Button mMediaCenterBtn = null;
    
    private Button mMsgCenterBtn = null;
    
    /**
     * Holds the tiles of the current section; showViewByTag empties it before each section is
     * drawn.
     */
    private LinearLayout mContainer = null;
    
    private BMScollView mScrollView = null;
    
    /**
     * Ignores the message's what value, so any message posted here redraws the app-store tiles. A
     * no-argument Handler binds to the looper of the thread that creates the activity, so the
     * redraw runs on that thread.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            showViewByTag(SHOW_APPSTORE);
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_main);
        bindWidget();
        // Fills the container 400 ms after onCreate instead of at once; the handler shows the app
        // store whatever code is sent.
        mHandler.sendEmptyMessageDelayed(SHOW_APPSTORE, 400);
    }
    
    /**
     * Highlights the button's parent layout while the button has focus. Resource 0 removes that
     * background when focus leaves, so only the focused entry shows the frame.
     */
    private void setFocusBg(Button btn)
    {
        btn.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (hasFocus)
                {
                    ((View)view.getParent()).setBackgroundResource(R.drawable.poster_focus1);
                }
                else
                {
                    ((View)view.getParent()).setBackgroundResource(0);
                }
            }
        });
    }
    
    /**
     * Looks up every view, so it must run after setContentView; a cast throws ClassCastException
     * if a layout view has a different type.
     */
    private void bindWidget()
    {
        mScrollView = (BMScollView)findViewById(R.id.layout_view_scrollview);
        mContainer = (LinearLayout)findViewById(R.id.container);
        
        mSettings = (LinearLayout)findViewById(R.id.llayout_setting);
        mMyApps = (LinearLayout)findViewById(R.id.llayout_myapp);
        mAppStore = (LinearLayout)findViewById(R.id.llayout_appstore);
        mMediaCenter = (LinearLayout)findViewById(R.id.llayout_media);
        mMsgCenter = (LinearLayout)findViewById(R.id.llayout_message);
        
        mSettingsBtn = (Button)findViewById(R.id.ivw_name_setting);
        mMyAppsBtn = (Button)findViewById(R.id.ivw_name_myapp);
        mAppStoreBtn = (Button)findViewById(R.id.ivw_name_appstore);
        mMediaCenterBtn = (Button)findViewById(R.id.ivw_name_media);
        mMsgCenterBtn = (Button)findViewById(R.id.ivw_name_message);
        
        setFocusBg(mSettingsBtn);
        setFocusBg(mMyAppsBtn);
        setFocusBg(mAppStoreBtn);
        setFocusBg(mMediaCenterBtn);
        setFocusBg(mMsgCenterBtn);
        
        // When the container itself takes focus, pressing down leads to the app-store button, the
        // same target the tiles use for down.
        mContainer.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    mContainer.setNextFocusDownId(R.id.ivw_name_appstore);
                }
            }
        });
        // Focus is requested after setFocusBg was attached, so the app-store entry's parent is
        // highlighted from the start.
        mAppStoreBtn.requestFocus();
        // showViewByTag clears the container before adding tiles, so repeated clicks do not stack
        // duplicate tiles.
        mAppStoreBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showViewByTag(SHOW_APPSTORE);
            }
        });
        mSettingsBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showSetting();
            }
        });
        mMyAppsBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showMyApps();
            }
        });
        mMediaCenterBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showMediaCenter();
            }
        });
    }
    
    /**
     * 根据传入的类型，显示列表中的具体内容。
     * 
     * @param classType
     */
    private void showViewByTag(int classType)
    {
        // The clear comes before the switch for every code. The settings, my-apps and media codes
        // start other activities and add nothing, and an unknown code falls to default, so the
        // container is left empty in those cases.
        mContainer.removeAllViews();
        switch (classType)
        {
            case SHOW_SETTING:
                showSetting();
                break;
            case SHOW_MYAPPS:
                showMyApps();
                break;
            case SHOW_APPSTORE:
                showAppStore();
                break;
            case SHOW_MEDIACENTER:
                showMediaCenter();
                break;
            case SHOW_MSGCENTER:
                showMsgCenter();
                break;
            default:
                break;
        }
    }
        
    /**
     * 打开设置Ui。
     */
    @SuppressWarnings("deprecation")
    private void showSetting()
    {
    	AppUtils.debugLog("mainActivity", "showSetting");
        Intent intent = new Intent();
        intent.setClass(this, SetInfoActivity.class);
        startActivity(intent);
    }
    
    /**
     * 打开应用。
     */
    private void showMyApps()
    {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK starts the target in its own task; startActivity throws
        // ActivityNotFoundException when no such component is installed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.sharp.fxc.iqiyiplayer", "com.cultraview.newfilemanager.MediaCenterActivity"));
        intent.setAction("android.intent.action.VIEW"); 
        startActivity(intent);
    }
    
    /**
     * 展示媒体中心。
     */
    private void showMediaCenter()
    {
        Intent intent = new Intent();
        // Same launch pattern as showMyApps, with an explicit component and the VIEW action.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.cultraview.newfilemanager", "com.cultraview.newfilemanager.MediaCenterActivity"));
        intent.setAction("android.intent.action.VIEW"); 
        startActivity(intent);
    }
    
    /**
     * 展示信息中心。
     */
    private void showMsgCenter()
    {
        Toast.makeText(getApplicationContext(), "正在建设中。2。。", Toast.LENGTH_LONG).show();
    }
    
    @SuppressWarnings("deprecation")
    private void showAppStore()
    {
        // Builds three tiles, and only the first has a click action, which finishes this activity.
        ApplicationImgView appIvw1 = new ApplicationImgView(this); // 乐播
        appIvw1.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view)
            {
                LauncherActivity.this.finish();
            }
            
        });
        appIvw1.setImageSrc(R.drawable.lebo);
        appIvw1.setTextStr(this.getString(R.string.appstore_lebo));
        
        ApplicationImgView appIvw2 = new ApplicationImgView(this);
        appIvw2.setImageSrc(R.drawable.life);
        appIvw2.setTextStr(this.getString(R.string.appstore_life));
        
        ApplicationImgView appIvw3 = new ApplicationImgView(this);
        appIvw3.setImageSrc(R.drawable.music);
        appIvw3.setTextStr(this.getString(R.string.appstore_music));
        
        // All three tiles are added first; then each is sized against mContainer, and its down key
        // is pointed back to the app-store button.
        mContainer.addView(appIvw1);
        mContainer.addView(appIvw2);
        mContainer.addView(appIvw3);
        appIvw1.initWidthAndHeight(this, mContainer);
        appIvw1.setNextFocusDownId(R.id.ivw_name_appstore);
        
        appIvw2.initWidthAndHeight(this, mContainer);
        appIvw2.setNextFocusDownId(R.id.ivw_name_appstore);
        
        appIvw3.initWidthAndHeight(this, mContainer);
        appIvw3.setNextFocusDownId(R.id.ivw_name_appstore);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    { // 忽略返回键
        // Returns false without calling super, so Activity's own back-key handling is not reached
        // for this key-down; every other key takes the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
