/*
 * Runs a game through the GameEmulator library inside this activity and shows download and load
 * progress in a dialog. onCreate creates mHandler before it registers the emulator event callback.
 * It then turns the one-shot parameter table in StaticConst into a jar path and a parameter
 * string, clears that table and starts the game. Emulator event codes 0 to 8 are posted to the
 * handler as messages with the same number, and handleMessage updates the dialog and sets
 * isGameback to false on failure, exit or error. While isGameback is true, onKeyDown turns remote
 * keys into the emulator's key codes; once it is false, keys go to normal Activity handling.
 */
package com.sybelio.iptv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;
import com.welratro.GameEmulator;
import com.welratro.event.EmulatorEvent;

import java.util.Hashtable;
import java.util.Map;

/**
 * 游戏类示例
 */
public class gameActivity extends Activity implements Handler.Callback {

    private static final String TAG = "gameActivity";

    // for emulator
    public static final int KEY_UP = -1;
    public static final int KEY_DOWN = -2;
    public static final int KEY_LEFT = -3;
    public static final int KEY_RIGHT = -4;
    public static final int KEY_FIRE = -5;
    public static final int KEY_SOFT_LEFT = -6;
    public static final int KEY_SOFT_RIGHT = -7;
    public static final int KEY_CLEAR = -8;
    public static final int KEY_SEND = -10;
    public static final int KEY_END = -11;

    /**
     * KEY_NUM0 to KEY_NUM9 equal the character codes of '0' to '9', and KEY_STAR and KEY_POUND
     * equal those of '*' and '#'. The navigation and soft keys above use negative values instead.
     * onKeyDown passes these as the second argument of putKey.
     */
    public static final int KEY_NUM0 = 48;
    public static final int KEY_NUM1 = 49;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM3 = 51;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM6 = 54;
    public static final int KEY_NUM7 = 55;
    public static final int KEY_NUM8 = 56;
    public static final int KEY_NUM9 = 57;
    public static final int KEY_STAR = 42;
    public static final int KEY_POUND = 35;

    private GameEmulator game;
    private Handler mHandler = null;

    LinearLayout layout = null;
    Dialog progressDialog = null;
    TextView mMsg = null;
    ProgressBar myProg = null;
    private Context mCon;

    /**
     * True while keys belong to the game: onKeyDown forwards keys to the emulator only while this
     * holds. handleMessage sets it to false on download failure, load failure, exit or error, and
     * nothing in this activity sets it back to true.
     */
    public boolean isGameback = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppUtils.debugLog(TAG, "");

        mCon = this;
        game = GameEmulator.getInstance();
        layout = (LinearLayout) findViewById(R.id.dis);
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog_game);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mMsg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        myProg = (ProgressBar) progressDialog.findViewById(R.id.game_Progress);

        GameEmulator.with(this);
        // The handler is created on the thread running onCreate and must exist before the callback
        // below is registered, because the callback posts to it. handleMessage therefore runs on
        // that thread and can touch the dialog views.
        mHandler = new Handler(this);

        // 这里是游戏的屏幕大小，根据不同的系统的可能需要修改，游戏开发商需要统一修改
        game.setScreenSize(640, 530);
        // 设置游戏父容器
        game.setParent(layout);

        // 设置回调，监听进度
        game.setOnEventCallback(new GameEmulator.OnEventCallback() {
            @Override
            public void onEvent(EmulatorEvent event) {
                AppUtils.debugLog(TAG, event.getType() + "+" + event.getMessage());
                AppUtils.debugLog(TAG, event.getCode() + ":" + event.getResult());
                // Codes 0 to 8 are forwarded unchanged as message numbers; for example, code 2
                // becomes message 2, which shows the download-failed text. Any other code is only
                // logged.
                switch (event.getCode()) {
                    case 0:
                        mHandler.sendEmptyMessage(0);
                        break;
                    case 1:
                        mHandler.sendEmptyMessage(1);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(2);
                        break;
                    case 3:
                        mHandler.sendEmptyMessage(3);
                        break;
                    case 4:
                        mHandler.sendEmptyMessage(4);
                        break;
                    case 5:
                        mHandler.sendEmptyMessage(5);
                        break;
                    case 6:
                        mHandler.sendEmptyMessage(6);
                        break;
                    case 7:
                        mHandler.sendEmptyMessage(7);
                        break;
                    case 8:
                        mHandler.sendEmptyMessage(8);
                        break;
                    default:
                        break;
                }
            }
        });

        AppUtils.debugLog(TAG, "");
        String paramter = "";
        String jarpath = "";
        AppUtils.debugLog(TAG, StaticConst.gameParamHashtable.entrySet() + "");
        // The "jar" entry becomes jarpath, and every other entry is appended as key:value plus a
        // newline. For example, {jar=g.jar, w=640, h=530} yields jarpath "g.jar" and two parameter
        // lines in Hashtable iteration order, which need not match insertion order. Without a
        // "jar" entry, jarpath stays empty.
        for (Map.Entry<String, String> entry : StaticConst.gameParamHashtable.entrySet()) {
            AppUtils.debugLog(TAG, "key = " + entry.getKey());
            AppUtils.debugLog(TAG, "value = " + entry.getValue());
            if ("jar".equals(entry.getKey())) {
                jarpath = entry.getValue();
            } else {
                paramter += entry.getKey() + ":" + entry.getValue() + "\n";
            }
        }
        AppUtils.debugLog(TAG, jarpath);
        AppUtils.debugLog(TAG, paramter);
        // The table is replaced with an empty one, so the next game launch does not reuse these
        // parameters.
        StaticConst.gameParamHashtable = new Hashtable<>();
        game.start(jarpath, paramter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppUtils.debugLog(TAG, msg.what + "");
        switch (msg.what) {

            // Messages 0 to 4 show the dialog. Messages 5 and 8 only change its text and progress
            // bar, so their text is seen only if the dialog is already showing. Messages 6 and 7
            // hide it.
            case 0:
                progressDialog.show();
                myProg.setVisibility(View.VISIBLE);
                mMsg.setText("下载中...!");
                break;
            case 1:
                progressDialog.show();
                myProg.setVisibility(View.VISIBLE);
                mMsg.setText("下载完成!");
                break;
            case 2:
                progressDialog.show();
                myProg.setVisibility(View.INVISIBLE);
                isGameback = false;
                mMsg.setText("下载失败，按返回键返回!");
                break;
            case 3:
                progressDialog.show();
                myProg.setVisibility(View.VISIBLE);
                mMsg.setText("加载游戏中...!");
                break;
            case 4:
                progressDialog.show();
                myProg.setVisibility(View.VISIBLE);
                mMsg.setText("加载完成!");
                break;
            case 5:
                myProg.setVisibility(View.INVISIBLE);
                isGameback = false;
                mMsg.setText("游戏加载失败，按返回键返回!");
                break;
            case 6:
                progressDialog.hide();
                mMsg.setText("进入游戏!");
                break;
            case 7:
                progressDialog.hide();
                mMsg.setText("退出游戏!");
                isGameback = false;
                break;
            case 8:
                myProg.setVisibility(View.INVISIBLE);
                mMsg.setText("异常错误，按返回键返回!");
                isGameback = false;
                break;
            // Posted from onKeyDown; it dispatches a made-up K key-down through
            // Activity.dispatchKeyEvent.
            case 16386:
                super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_K));
                break;
            default:
                break;
        }
        // Always returns true, marking every message as handled, unknown ones included.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the game has failed or exited, keys take the normal path. In province 14, back also
        // stores a JSON event string in StaticConst.MediaEvent and posts message 16386 before
        // super.onKeyDown handles the key.
        if (!isGameback) {
            if (keyCode == KeyEvent.KEYCODE_BACK && StaticConst.provinceId == 14) {
                StaticConst.MediaEvent = "{\"event_code\":3}";
                mHandler.sendEmptyMessage(16386);
            }
            return super.onKeyDown(keyCode, event);
        }else {

            // Each mapped key is passed to putKey with both the Android key code and the emulator
            // code; for example, KEYCODE_DPAD_UP gives putKey(KEYCODE_DPAD_UP, KEY_UP), which is
            // -1.
            switch (keyCode) {
                case KeyEvent.KEYCODE_1:
                    game.putKey(keyCode, KEY_NUM1);
                    break;
                case KeyEvent.KEYCODE_2:
                    game.putKey(keyCode, KEY_NUM2);
                    break;
                case KeyEvent.KEYCODE_3:
                    game.putKey(keyCode, KEY_NUM3);
                    break;
                case KeyEvent.KEYCODE_4:
                    game.putKey(keyCode, KEY_NUM4);
                    break;
                case KeyEvent.KEYCODE_5:
                    game.putKey(keyCode, KEY_NUM5);
                    break;
                case KeyEvent.KEYCODE_6:
                    game.putKey(keyCode, KEY_NUM6);
                    break;
                case KeyEvent.KEYCODE_7:
                    game.putKey(keyCode, KEY_NUM7);
                    break;
                case KeyEvent.KEYCODE_8:
                    game.putKey(keyCode, KEY_NUM8);
                    break;
                case KeyEvent.KEYCODE_9:
                    game.putKey(keyCode, KEY_NUM9);
                    break;
                case KeyEvent.KEYCODE_0:
                    game.putKey(keyCode, KEY_NUM0);
                    break;
                case KeyEvent.KEYCODE_STAR:
                    game.putKey(keyCode, KEY_STAR);
                    break;
                case KeyEvent.KEYCODE_POUND:
                    game.putKey(keyCode, KEY_POUND);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    game.putKey(keyCode, KEY_SOFT_RIGHT);

                    // 游戏中返回键只交给模拟器
                    if (isGameback) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    game.putKey(keyCode, KEY_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    game.putKey(keyCode, KEY_DOWN);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    game.putKey(keyCode, KEY_LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    game.putKey(keyCode, KEY_RIGHT);
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    game.putKey(keyCode, KEY_FIRE);
                    break;
                case KeyEvent.KEYCODE_CLEAR:
                    game.putKey(keyCode, KEY_CLEAR);
                    break;
                default:
                    break;
            }
            // Every other mapped key, and every unmapped key, still reaches default Activity
            // handling after any putKey call.
            return super.onKeyDown(keyCode, event);
        }
    }
}
