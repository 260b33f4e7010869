/*
 * Builds one configurable dialog layout that serves several screens: login, messages, an image
 * code, hardware info, city choice, about, settings and licence info. Callers set fields through
 * Builder's chained setters, set a mode with setFlag, then call create. create inflates the
 * layout, shows only the sections for that mode, fills some of them, and wires the two buttons.
 * showCitys, aboutInfo, setInfo and requestButtonFocusAtAndroid_O all use the layout field that
 * create assigns. They must run during create, or after it in the case of setTitleShow.
 */
package com.sybelio.iptv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sybelio.iptv.Entity.ProvinceEntity;
import com.sybelio.iptv.activity.MApplication;
import com.sybelio.iptv.adapter.ProvinceSelectAdapter;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The dialog itself adds no behaviour; Builder.create does all the setup and uses the theme
 * constructor with R.style.Dialog.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
	private static final String TAG = "CustomDialog";
	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Holds the values each setter stores until create reads them; setters called after create do
	 * not change a dialog that already exists.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;

		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Starts null and is called without a null check when a city row is clicked, so mode 5
		 * needs setCityChangListenter before the user picks a row.
		 */
		private ICityChange cityChangeListener = null;
		/**
		 * Attached to platformGroup only in modes 0 and 30; the radio group has no change listener
		 * in other modes.
		 */
		private android.widget.RadioGroup.OnCheckedChangeListener radioPlatChangeListener = null;

		/**
		 * Selects the switch branch in create; values not handled there (for example 32) leave
		 * every section at its layout default.
		 */
		public int typeFlage = 0;
		public int typePlat = 0;
		public void setTypePlat(int typePlat) {
			this.typePlat = typePlat;
		}
		public int getTypePlat() {
			return this.typePlat;
		}
		public int checkRadioId = 0 ;//0 huawei	1 zhogxing
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public void setFlag(int flag){
			this.typeFlage = flag;
		}
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}
		/**
		 * Shown only in mode 3, where create puts it into the vicode ImageView; a null bitmap
		 * leaves that view empty.
		 */
		public Bitmap codeBitmap = null;
		public Builder setCodeImage(Bitmap bitmap) {
			this.codeBitmap = bitmap;
			return this;
		}
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		public Builder setRadioGroupChangListenter(android.widget.RadioGroup.OnCheckedChangeListener listener) {
			this.radioPlatChangeListener = listener;
			return this;
		}
		public Builder setRadioCheck(int id) {
			this.checkRadioId = id;
			return this;
		}
		public Builder setCityChangListenter(ICityChange cityChangListener) {
			this.cityChangeListener = cityChangListener;
			return this;
		}
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		/**
		 * Null until create runs; after that callers can read what the user typed from these
		 * views.
		 */
		public EditText userId;
		public EditText userPassword;
		public EditText settingPw;
		
		/**
		 * Assigned in create from the inflated layout; a value of 1 or 0 in checkRadioId decides
		 * which button starts checked.
		 */
		public RadioGroup platformGroup;
	    public EditText licenseCode;
		public RadioButton zxPlat;
		public RadioButton hwPlat;
		/**
		 * Set by create and read by the helper methods, so none of them can run before create.
		 */
		View layout = null;
		/**
		 * Settings are applied in a set order: title, inputs, density tweak, initial radio check,
		 * mode sections, buttons, then the message. The mode helpers run inside the switch, before
		 * the button text is set. Because of that, a positive button hidden by setInfo stays
		 * hidden, since the later button code never makes it visible again.
		 */
		@SuppressWarnings("deprecation")
		public CustomDialog create() {
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context,
					R.style.Dialog);
			
			// Inflated with a null parent, so the LayoutParams given to addContentView decide the
			// width, which fills the window.
			layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			if (title != null) {
					((TextView)layout.findViewById(android.support.v4.R.id.title)).setText(title);
					((TextView)layout.findViewById(android.support.v4.R.id.title)).setVisibility(View.VISIBLE);
			} else{
				// if no title is set, the title view is hidden
				((TextView)layout.findViewById(android.support.v4.R.id.title)).setVisibility(View.GONE);
			}
			
			// These lookups run in every mode, so the layout must always contain these ids even
			// when their sections are hidden.
			userId = (EditText) layout.findViewById(R.id.userid);
			userPassword  = (EditText) layout.findViewById(R.id.userpassword);
			settingPw = (EditText) layout.findViewById(R.id.setting_pw);
			licenseCode = (EditText) layout.findViewById(R.id.licenseCode_info);
			DisplayMetrics metrics=  context.getResources().getDisplayMetrics();
			Log.d(TAG, "Density is " + metrics.density + " densityDpi is "+metrics.densityDpi + " height: "+metrics.heightPixels + " width: "+metrics.widthPixels  +"scale:"+metrics.scaledDensity);
			// Only an exact density of DENSITY_XHIGH (320 dpi) triggers this; setTextSize(float)
			// takes scaled pixels, so the two inputs become 16sp.
			if(metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)
			{
				userId.setTextSize(16);
				userPassword.setTextSize(16);
			}
			
			
				// check runs before any change listener is set in modes 0 and 30, so this first
				// selection does not call radioPlatChangeListener. Any value other than 0 or 1
				// leaves both buttons unchecked.
				platformGroup = (RadioGroup) layout.findViewById(R.id.platform);
				zxPlat = (RadioButton) layout.findViewById(R.id.zx);
				hwPlat = (RadioButton) layout.findViewById(R.id.hw);
				if(checkRadioId == 1)	{
					platformGroup.check(zxPlat.getId());
				} else if (checkRadioId == 0) {
					platformGroup.check(hwPlat.getId());
				}
			
			// Each case sets every section's visibility explicitly. Mode 8 hides all of them;
			// modes 1 and 2 show only the message area, and only mode 2 also focuses the positive
			// button.
			switch(typeFlage){
			case 8:
				((LinearLayout) layout.findViewById(R.id.linearLayout_zhanhao)).setVisibility(View.GONE);
				((LinearLayout) layout.findViewById(R.id.linearLayout_mima))
						.setVisibility(View.GONE);
				((LinearLayout) layout.findViewById(R.id.linearLayout_platform))
						.setVisibility(View.GONE);
				((LinearLayout) layout.findViewById(R.id.linearLayout_vicode))
						.setVisibility(View.GONE);
				((ListView) layout.findViewById(R.id.listview_city))
						.setVisibility(View.GONE);
				((LinearLayout) layout.findViewById(R.id.linearLayout_hardware))
						.setVisibility(View.GONE);
				((LinearLayout) layout.findViewById(R.id.message_info))
						.setVisibility(View.GONE);
				((LinearLayout) layout.findViewById(R.id.linearLayout_setting))
						.setVisibility(View.GONE);
				((LinearLayout) layout.findViewById(R.id.linearLayout_about))
						.setVisibility(View.GONE);
				((LinearLayout) layout.findViewById(R.id.linearLayout_licsenseInfo))
						.setVisibility(View.GONE);
				requestButtonFocusAtAndroid_O();
			break;
				// Login mode: shows the linearLayout_zhanhao, linearLayout_mima and platform rows
				// plus the message area, and gives the platform row default focus on API 26+.
				case 0:

					// Set after the initial check above, so only the user's later changes reach
					// the listener.
					platformGroup.setOnCheckedChangeListener(radioPlatChangeListener);
				
					((LinearLayout) layout.findViewById(R.id.linearLayout_zhanhao)).setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_mima))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_platform))
							.setVisibility(View.VISIBLE);
					// For these three provinceId values the platform row stays visible, but both
					// of its radio buttons are hidden.
					if(StaticConst.provinceId==42 || StaticConst.provinceId==52|| StaticConst.provinceId==1001) {
						hwPlat.setVisibility(View.GONE);
						zxPlat.setVisibility(View.GONE);
					}
					((LinearLayout) layout.findViewById(R.id.linearLayout_vicode))
							.setVisibility(View.GONE);
					((ListView) layout.findViewById(R.id.listview_city))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_hardware))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.message_info))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_setting))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_about))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_licsenseInfo))
							.setVisibility(View.GONE);
					// setFocusedByDefault exists only from API 26 (O), so the SDK check guards the
					// call; any exception is printed and ignored.
					try {
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
							((LinearLayout) layout.findViewById(R.id.linearLayout_platform)).setFocusedByDefault(true);
					} catch( Exception e){
						e.printStackTrace();
					}
					break;
				case 1: 
					((LinearLayout) layout.findViewById(R.id.linearLayout_zhanhao)).setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_mima))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_platform))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_vicode))
							.setVisibility(View.GONE);
					((ListView) layout.findViewById(R.id.listview_city))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_hardware))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.message_info))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_setting))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_about))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_licsenseInfo))
							.setVisibility(View.GONE);
				break;
				case 2: 
					((LinearLayout) layout.findViewById(R.id.linearLayout_zhanhao)).setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_mima))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_platform))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_vicode))
							.setVisibility(View.GONE);
					((ListView) layout.findViewById(R.id.listview_city))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_hardware))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.message_info))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_setting))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_about))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_licsenseInfo))
							.setVisibility(View.GONE);
					requestButtonFocusAtAndroid_O();
				break;
				// Image-code mode: shows linearLayout_vicode with codeBitmap and the message area.
				case 3: 
					
					((LinearLayout) layout.findViewById(R.id.linearLayout_zhanhao)).setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_mima))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_platform))
							.setVisibility(View.GONE);
					((ListView) layout.findViewById(R.id.listview_city))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_vicode))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_hardware))
							.setVisibility(View.GONE);
					((ImageView) layout.findViewById(R.id.vicode)).setImageBitmap(codeBitmap);
					((LinearLayout) layout.findViewById(R.id.message_info))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_setting))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_about))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_licsenseInfo))
							.setVisibility(View.GONE);
					requestButtonFocusAtAndroid_O();
				break;
				// Hardware mode: shows the hardware section and runs setInfo. There, a failed
				// device check also hides the positive button, because typeFlage is 4.
				case 4:
					
					((LinearLayout) layout.findViewById(R.id.linearLayout_zhanhao)).setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_mima))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_platform))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_vicode))
							.setVisibility(View.GONE);
					((ListView) layout.findViewById(R.id.listview_city))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_hardware))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.message_info))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_setting))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_about))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_licsenseInfo))
							.setVisibility(View.GONE);
					requestButtonFocusAtAndroid_O();
					setInfo(layout);
				break;
				// City mode: shows the city list, which showCitys fills and wires to
				// cityChangeListener.
				case 5:
					((LinearLayout) layout.findViewById(R.id.linearLayout_zhanhao)).setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_mima))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_platform))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_vicode))
							.setVisibility(View.GONE);
					((ListView) layout.findViewById(R.id.listview_city))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_hardware))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.message_info))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_setting))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_about))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_licsenseInfo))
							.setVisibility(View.GONE);
					showCitys();
				break;
				case 6://关于
					((LinearLayout) layout.findViewById(R.id.linearLayout_zhanhao)).setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_mima))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_platform))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_vicode))
							.setVisibility(View.GONE);
					((ListView) layout.findViewById(R.id.listview_city))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_hardware))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.message_info))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_setting))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_about))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_licsenseInfo))
							.setVisibility(View.GONE);
					requestButtonFocusAtAndroid_O();
					// Writes version, browser and player versions, MAC, IP and account lines into
					// the about views. The first line joins currVersionName and currVersionCode
					// with a dot, so 2.1 and 5 give 2.1.5. LocalMac must be non-null because
					// toUpperCase is called on it.
					aboutInfo(layout);
				break;
				// Settings mode: shows the settings section, focuses the setting_pw input on API
				// 26+, and runs setInfo, which in this mode never hides the positive button.
				case 7:
					((LinearLayout) layout.findViewById(R.id.linearLayout_zhanhao)).setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_mima))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_platform))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_vicode))
							.setVisibility(View.GONE);
					((ListView) layout.findViewById(R.id.listview_city))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_hardware))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.message_info))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_setting))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_about))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_licsenseInfo))
							.setVisibility(View.GONE);
					try {
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
							settingPw.setFocusedByDefault(true);
					} catch( Exception e){
						e.printStackTrace();
					}
					setInfo(layout);
				break;
				// Platform-only mode: like mode 0 but without the linearLayout_zhanhao and
				// linearLayout_mima rows, and with focus on the positive button.
				case 30:
					platformGroup.setOnCheckedChangeListener(radioPlatChangeListener);
					((LinearLayout) layout.findViewById(R.id.linearLayout_zhanhao)).setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_mima))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_platform))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_vicode))
							.setVisibility(View.GONE);
					((ListView) layout.findViewById(R.id.listview_city))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_hardware))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.message_info))
							.setVisibility(View.VISIBLE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_setting))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_about))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_licsenseInfo))
							.setVisibility(View.GONE);

					requestButtonFocusAtAndroid_O();
					break;
				// Licence mode: shows only linearLayout_licsenseInfo; setInfo still runs, so the
				// device details are checked and stored in the database.
				case 40:
					((LinearLayout) layout.findViewById(R.id.linearLayout_zhanhao)).setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_mima))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_platform))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_vicode))
							.setVisibility(View.GONE);
					((ListView) layout.findViewById(R.id.listview_city))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_hardware))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.message_info))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_setting))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_about))
							.setVisibility(View.GONE);
					((LinearLayout) layout.findViewById(R.id.linearLayout_licsenseInfo))
							.setVisibility(View.VISIBLE);

					requestButtonFocusAtAndroid_O();
					setInfo(layout);
					break;
			}

			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
				
				// An exact text match disables the button, so a waiting prompt cannot be clicked;
				// any other text leaves it enabled.
				if(positiveButtonText.equals("请等待")){
					((Button) layout.findViewById(R.id.positiveButton))
					.setEnabled(false);
				}
				// The dialog is not dismissed here; the caller's listener gets the dialog and
				// BUTTON_POSITIVE and must dismiss it if needed. With a null listener the text
				// still shows but clicks do nothing.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
					// Mode 32 hits no switch case; the positive button is hidden here only when a
					// positive listener was supplied.
					if(typeFlage == 32){
						layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
					}
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				// Same contract as the positive button: the listener receives BUTTON_NEGATIVE and
				// handles dismissal itself.
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}

							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
				((LinearLayout) layout.findViewById(R.id.content)).setVisibility(View.VISIBLE);
			} else {
				((LinearLayout) layout.findViewById(R.id.content)).setVisibility(View.GONE);
			}
			// Replaces the window content with the same layout already added above, so the dialog
			// shows the configured layout.
			dialog.setContentView(layout);
			return dialog;
		}
		public void setkey(android.content.DialogInterface.OnKeyListener listener){
			
		}
		/**
		 * Fills the city list from two string arrays read in parallel by index. The cityCode array
		 * must have at least as many entries as cityName, or the loop goes out of bounds.
		 */
		private void showCitys() {
			final ArrayList<ProvinceEntity> list = new ArrayList<ProvinceEntity>();
			Resources res = MApplication.getAppContext().getResources();
			String name[] = res.getStringArray(R.array.cityName);
			String id[] = res.getStringArray(R.array.cityCode);

			// Kept final so the key listener below can compare against it for the last row.
			final int provinceCount = name.length;
			
			for (int i = 0; i < provinceCount; i++) {
				ProvinceEntity item = new ProvinceEntity();
				item.setProvince(name[i]);
				item.setProvinceId(id[i]);
				list.add(item);
			}

			final ProvinceSelectAdapter myAdapter = new ProvinceSelectAdapter(MApplication.getAppContext(), list);
			final ListView mListView = (ListView) layout.findViewById(R.id.listview_city);
			// On API 26+ both the list and the positive button ask for default focus; the
			// exception handler only prints failures.
			try {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				((ListView) layout.findViewById(R.id.listview_city)).setFocusedByDefault(true);
				 ((Button) layout.findViewById(R.id.positiveButton)).setFocusedByDefault(true);
				}
			} catch( Exception e){
				e.printStackTrace();
			}
			mListView.setAdapter(myAdapter);

			// Pressing down on the last row is consumed so focus does not leave the list. With
			// provinceCount 10 and the selection at position 9, 9 + 1 equals 10 and the key
			// returns true.
			mListView.setOnKeyListener(new android.view.View.OnKeyListener() {
				
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent event) {
					//防向下越界
					if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && provinceCount == mListView.getSelectedItemPosition() + 1)
					{
						// Returning true marks the key event as handled; every other key or row
						// returns false and keeps default behaviour.
						return true;
					}
					return false;
				}
			});
			// Marks the clicked row in the adapter and redraws it, reports that row's id, then
			// moves focus to the negative button.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int pos, long rowId) {
						myAdapter.setPostion(pos);
						myAdapter.notifyDataSetChanged();
						cityChangeListener.onCityChange(myAdapter.getProvinceId(pos));
						((Button) layout.findViewById(R.id.negativeButton)).requestFocus();
					}
				});	
		}
		
		/**
		 * 版本信息
		 */

		private void aboutInfo(View v) {
			((TextView)v.findViewById(R.id.about_apkversion)).setText("版本信息: "+StaticConst.currVersionName+"."+StaticConst.currVersionCode);
			((TextView)v.findViewById(R.id.about_browserversion)).setText("浏览器版本: "+StaticConst.browseCode);
			((TextView)v.findViewById(R.id.about_mediaplayversion)).setText("播放器版本: "+StaticConst.mediaCode);
			((TextView)v.findViewById(R.id.about_mac)).setText("本机MAC: "+StaticConst.LocalMac.toUpperCase());
			((TextView)v.findViewById(R.id.about_ip)).setText("本机IP: "+AppUtils.getLocalIpAddress());
			((TextView)v.findViewById(R.id.about_count)).setText("IPTV账号:"+StaticConst.mIptvUserID);
		}
		
		/**
		 * 设备信息
		 */

		@SuppressWarnings("deprecation")
		private void setInfo(View v) {

			// setInfo gathers device figures, each in its own try block that falls back to 0 or an
			// empty string. It colours failing lines red and clears moreThan2G for each failed
			// check, then shows or hides the info_mark warning. It also saves every displayed
			// value through AppUtils.updateDB. moreThan2G starts true and is used only as a pass
			// flag for the checks.
			double ramSize = 0;

			String tclProduct = "";
			String ramSizeString = "";
			
			long romSizeLong = 0;
			
			int SDK_INT = 0;
			
			String Model = "";
			
			String SDK_INT_versionName = "";
			
			String  BRAND= "";

			long sdAvailableSize = 0;
 
			String SDCardSize = "";
			
			String SDCardSizeAll = "";
			
			int  MIN_FRQ = 0;
			
			String MIN_FRQ_GHz = "";

			String cpuName= "";
			
			int processors = 0;
			
			boolean moreThan2G = true;
		
			try
			{
				ramSize = AppUtils.getTotalMemory();
			}
			catch(Exception e)
			{
				ramSize = 0;
				e.printStackTrace();
			}

			try
			{
				// Read from Java system properties at first; it is replaced with SystemProperties
				// later, but only inside the memory branch.
				tclProduct = System.getProperty("ro.build.company");
			}
			catch(Exception e)
			{
				tclProduct = "";
				e.printStackTrace();
			}
			
			
			try
			{
				ramSizeString = AppUtils.getRomAvailableSize(this.context);
			}
			catch(Exception e)
			{
				ramSizeString = "";
				e.printStackTrace();
			}
			
			
			try
			{
				romSizeLong = AppUtils.getRomAvailableSizeLong(this.context);
			}
			catch(Exception e)
			{
				romSizeLong = 0;
				e.printStackTrace();
			}
			
			try
			{
				SDK_INT = android.os.Build.VERSION.SDK_INT;
			}
			catch(Exception e)
			{
				SDK_INT = 0;
				e.printStackTrace();
			}
			
			try
			{
				Model = android.os.Build.MODEL;
			}
			catch(Exception e)
			{
				Model = "";
				e.printStackTrace();
			}
			try
			{
				// Shows the release name followed by the API level, for example 7.1.1 (25).
				SDK_INT_versionName= android.os.Build.VERSION.RELEASE+" ("+SDK_INT+")";
			}
			catch(Exception e)
			{
				SDK_INT_versionName= "";
				e.printStackTrace();
			}

			try
			{
				BRAND = android.os.Build.MANUFACTURER;
			}
			catch(Exception e)
			{
				BRAND= "";
				e.printStackTrace();
			}

			try
			{
				// If this lookup fails, sdAvailableSize stays 0, which later fails the storage
				// check and turns that line red.
				sdAvailableSize = AppUtils.getSDAvailableSize();
			}
			catch(Exception e)
			{
				sdAvailableSize = 0;
				e.printStackTrace();
			}
			try
			{
				SDCardSize = android.text.format.Formatter.formatFileSize(this.context,sdAvailableSize);
			}
			catch(Exception e)
			{
				SDCardSize = "";
				e.printStackTrace();
			}
			try
			{
				SDCardSizeAll = android.text.format.Formatter.formatFileSize(this.context,AppUtils.getSDTotalSize());
			}
			catch(Exception e)
			{
				SDCardSizeAll = "";
				e.printStackTrace();
			}
			
			try
			{
				MIN_FRQ = AppUtils.getMaxCpuFreq();
			}
			catch(Exception e)
			{
				MIN_FRQ = 0;
				e.printStackTrace();
			}
			try
			{
				DecimalFormat df = new DecimalFormat("0.00");
				// Divides by 1,048,576 and keeps two decimals; a value of 1,572,864 gives 1.50. A
				// value of 0 gives 0.00.
				MIN_FRQ_GHz = df.format((float) MIN_FRQ / (1024 * 1024));
			}
			catch(Exception e)
			{
				MIN_FRQ_GHz ="";
				e.printStackTrace();
			}

			try
			{
				cpuName =  AppUtils.getCpuInfo();
			}
			catch(Exception e)
			{
				cpuName ="";
				e.printStackTrace();
			}
			try
			{
				processors = AppUtils.getNumCPUCores();
			}
			catch(Exception e)
			{
				processors = 0;
				e.printStackTrace();
			}

			AppUtils.debugLog("heheh", ramSize+"");
			// The memory line is filled and checked only when getTotalMemory returned a non-zero
			// value. Otherwise info_emmc keeps its layout text and this check cannot clear the
			// flag.
			if(ramSize !=0 && (ramSizeString !=null))
			{

				// 内存参
				((TextView) v.findViewById(R.id.info_emmc)).setText("内存大小："+ramSizeString+"/"+ramSize+"GB");

				// Flags memory when ramSize is under 1.5 and Model is not "S65", or when
				// romSizeLong is non-zero, under 314,572,800 bytes (300 MiB), and the brand key is
				// not the fixed brand string. The inner test then passes only for that brand with
				// ramSize of at least 1. For example, ramSize 1.0 with that brand gets the dark
				// colour, while 0.9 gets red and fails.
				if ((ramSize < 1.5 && !Model.equals("S65")) || (romSizeLong !=0 && romSizeLong<300*1024*1024 && !AppUtils.queryByKey("brand").equals("TCL")))
				{
					if (!AppUtils.queryByKey("brand").equals("TCL") || !(ramSize >= 1))
					{
						((TextView) v.findViewById(R.id.info_emmc)).setTextColor(context.getResources().getColor(R.color.text_red));
						moreThan2G = false;
					}
					else
					{
						((TextView) v.findViewById(R.id.info_emmc)).setTextColor(context.getResources().getColor(R.color.ijk_transparent_dark));
					}
				}
				
				//　品牌参数 
				try
				{
					// This value decides at the end whether a failed check still shows the
					// warning, so outside this branch the earlier System.getProperty value is
					// used.
					tclProduct = SystemProperties.get("ro.build.company");
				}
				catch(Exception e)
				{
					tclProduct = "";
					e.printStackTrace();
				}
				AppUtils.debugLog("CustomDialog", tclProduct);

			}
			
			AppUtils.debugLog("heheh", moreThan2G+"");

			((TextView) v.findViewById(R.id.info_MODEL)).setText("设备型号："+Model);
			((TextView) v.findViewById(R.id.info_sdk)).setText("安卓版本："+SDK_INT_versionName);

			// Only API levels 19 to 25 pass; 26 or 18 turn the line red and clear the flag.
			if ((SDK_INT<19 || SDK_INT > 25 ))
			{
				((TextView) v.findViewById(R.id.info_sdk)).setTextColor(context.getResources().getColor(R.color.text_red));
				moreThan2G = false;
			}
			AppUtils.debugLog("heheh", moreThan2G+"");
			((TextView) v.findViewById(R.id.info_BRAND)).setText("设备厂商："+BRAND);
			
			((TextView) v.findViewById(R.id.info_SDTotal)).setText("存储空间："+SDCardSize+"/"+SDCardSizeAll);

			// Under 300 MiB of free space fails, so 200 MiB (209,715,200 bytes) turns the storage
			// line red.
			if (sdAvailableSize < 300*1024*1024)
			{
				((TextView) v.findViewById(R.id.info_SDTotal)).setTextColor(context.getResources().getColor(R.color.text_red));
				moreThan2G = false;
			}
			AppUtils.debugLog("heheh", moreThan2G+"");
			((TextView) v.findViewById(R.id.info_CPU)).setText("芯片型号："+cpuName);
			((TextView) v.findViewById(R.id.info_version)).setText("芯片参数："+processors+"核  "+MIN_FRQ_GHz+"GHz ");


			// && binds tighter than ||, so a single core always fails, while a frequency fails
			// only if it is positive and below 1,258,291.2. With 4 cores, 1,000,000 fails and 0
			// does not. A core count of 0 from a failed lookup never fails here.
			if ( processors == 1 ||(MIN_FRQ < 1.2*1024*1024) && (MIN_FRQ>0))
			{
				((TextView) v.findViewById(R.id.info_version)).setTextColor(context.getResources().getColor(R.color.text_red));
				moreThan2G = false;
			}else if(MIN_FRQ==0)
				((TextView) v.findViewById(R.id.info_version)).setTextColor(context.getResources().getColor(R.color.ijk_transparent_dark));
			AppUtils.debugLog("heheh", moreThan2G+"");
			// The warning shows only if some check failed and tclProduct is null or lacks the
			// fixed brand string; otherwise info_mark is hidden, even after failures.
			if (!moreThan2G  && (tclProduct == null || !tclProduct.contains("TCL")))
			{
				// Only hardware mode (4) hides the positive button; modes 7 and 40 keep it and
				// show only the warning text.
				if(typeFlage ==4)
					((Button) v.findViewById(R.id.positiveButton)).setVisibility(View.GONE);
				((TextView) v.findViewById(R.id.info_mark)).setText("   设备不符合安装标准。 ");
				((TextView) v.findViewById(R.id.info_mark)).setTextColor(context.getResources().getColor(R.color.text_red));
			}
			else
			{
				((TextView) v.findViewById(R.id.info_mark)).setVisibility(View.GONE);
			}
			
			// Stores the same strings the views show, keyed by their view ids. ramSize is appended
			// as a double, so 2 becomes 2.0GB.
			AppUtils.updateDB("info_CPU", cpuName);
			AppUtils.updateDB("info_version", processors+"核  "+MIN_FRQ_GHz+"GHz ");
			AppUtils.updateDB("info_sdk", SDK_INT_versionName);
			AppUtils.updateDB("info_MODEL", Model);
			AppUtils.updateDB("info_BRAND", BRAND);
			AppUtils.updateDB("info_SDTotal", SDCardSize+"/"+SDCardSizeAll);
			AppUtils.updateDB("info_emmc", ramSizeString+"/"+ramSize+"GB");
		
		}


		/**
		 * Gives the positive button default focus on API 26+ and does nothing on older versions;
		 * it needs layout, so it runs only from create or later.
		 */
		public void requestButtonFocusAtAndroid_O(){
			try {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				 ((Button) layout.findViewById(R.id.positiveButton))
				.setFocusedByDefault(true);
			} catch( Exception e){
				e.printStackTrace();
			}
		}

		/**
		 * Changes the title text on a dialog that already exists; calling it before create fails
		 * because layout is still null.
		 */
		public void setTitleShow(String str) {
			((TextView)layout.findViewById(android.support.v4.R.id.title)).setText(str);
		}
	}

	/**
	 * Receives the province id that the adapter returns for the clicked row in mode 5.
	 */
	public interface ICityChange {
		public void onCityChange(String cityId);
	}
}
