/*
 * Plays one stream as a diagnostic screen and closes itself after 20 seconds. onCreate builds the
 * player and chains completion, info and error callbacks onto it. It then reads the URL through
 * AppUtils.queryByKey, starts playback and schedules a Timer that finishes the activity. Pause,
 * resume, destroy and back are passed on to the player, and onDestroy also cancels the timer.
 * diffSeconds is a standalone static helper that prints the current time and the zone offset.
 */
package com.sybelio.iptv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.media.BmIptvPlayer;

public class MediaPlayerActivity extends Activity {
	private TableLayout mHudView;
	BmIptvPlayer httpPlayer;
	BmIptvPlayer player;
	/**
	 * Lets the anonymous timer task reach finish on this activity.
	 */
	Activity activity;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_player);
		activity = this;

		player = new BmIptvPlayer(this);

		// Each registration returns an object that accepts the next one, so the three listeners
		// are chained before play is called.
		player.onComplete(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(),
						"video play completed", Toast.LENGTH_SHORT).show();
				// Stops the player when the stream ends; the activity stays open until the timer
				// or the back key closes it.
				player.stop();
			}
		}).onInfo(new BmIptvPlayer.OnInfoListener() {
			@Override
			public void onInfo(int what, int extra) {
				switch (what) {
				// Code 3 hides the speed label. 703 writes extra into it as a byte size per
				// second, for example 2048 gives about 2 KB/s.
				case 3:
					findViewById(R.id.tv_speed).setVisibility(View.GONE);
					break;
				case 703:
					// download rate changed
					((TextView) findViewById(R.id.tv_speed)).setText(Formatter
							.formatFileSize(getApplicationContext(), extra)
							+ "/s");
					break;
				case 704:
					// state changed
					Log.i("", "1MEDIA_INFO_STATE_CHANGED extra%d" + extra);
					break;
				case 10100:
					// accurate seek complete
					Log.i("",
							"MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE extra%d"
									+ extra);
					Toast.makeText(getApplicationContext(),
							"onseekComplete", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			};
		}).onError(new BmIptvPlayer.OnErrorListener() {
			@Override
			public void onError(int type, int what) {
				Toast.makeText(getApplicationContext(), "video play error", Toast.LENGTH_SHORT).show();
			}
		});

		
		// The stream URL comes from the key-value lookup in AppUtils, not from the launching
		// intent.
		String path = AppUtils.queryByKey("Device.X_00E0FC.PlayDiagnostics.PlayURL");
		player.firstTcp(true);
		player.live(false, 12, 0, 0);
		player.play(path);
		 // The delay is 1000*20 = 20 000 ms, and the task runs on the Timer's own thread.
		 timer = new Timer();//实例化Timer类 
	        timer.schedule(new TimerTask(){
	            public void run(){
	                // 20秒后关闭播放诊断页面
	            	activity.finish();
	            }
	        }, 1000*20);
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the screen directly and returns true, so the key counts as handled.
			this.finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	public static void diffSeconds() {

		Date currentDate = new Date();

		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG,
				DateFormat.LONG);

		// Default time zone of the formatter
		TimeZone istTimeZone = dateFormat.getTimeZone();

		// Format Time and Date in the default time zone
		String dateStringInIST = dateFormat.format(currentDate);
		System.out.println("IST Time: " + dateStringInIST);

		// Offset from GMT
		int millis = istTimeZone.getOffset(currentDate.getTime());
		// Worked example: an offset of 19 800 000 ms gives mins 330, hours 5 and mins 30, so the
		// zone "GMT+5:30". An offset of -12 600 000 ms gives mins -210, hours -3 and abs(-30) =
		// 30, so "GMT-3:30".
		int mins = millis / (1000 * 60);
		int hours = mins / 60;
		mins = Math.abs(mins % 60);

		System.out.println("GMT Time" + (hours >= 0 ? "+" : "") + hours + ":"
				+ (mins < 10 ? "0" : "") + mins);

		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"
				+ (hours >= 0 ? "+" : "") + hours + ":" + (mins < 10 ? "0" : "") + mins));

		System.out.println("GMT: " + dateFormat.format(currentDate));

		Log.i("S",""+System.currentTimeMillis());

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player != null) {
			player.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending 20-second finish when the activity is destroyed earlier.
		timer.cancel();
		if (player != null) {
			player.onDestroy();
		}
	}

	@Override
	public void onBackPressed() {
		// The player gets the first chance to handle back; the default finish runs only when it
		// returns false.
		if (player != null && player.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

}
