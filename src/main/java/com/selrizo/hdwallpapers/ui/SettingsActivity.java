/*
 * Lets the user choose the skin color and the slideshow time, and writes each change straight to
 * Prefs. findViews shows the stored color in a swatch, sets the seek bar from the stored show
 * time, and fills the time label. The color picker dialog reports a choice through
 * colorSelectListener, which repaints the swatch and stores the color. The other screens shown
 * read the stored color again in onResume.
 */
package com.selrizo.hdwallpapers.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.ui.widget.AdvColorPickerDialog;
import com.selrizo.hdwallpapers.utils.Prefs;

/**
 * Provides the ability to configure the skin color and the slideshow time.
 * 
 * @see SettingsActivity
 * @see Activity
 */
public class SettingsActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener {

	private TextView mShowTimeText;
	private SeekBar mShowTimeSelector;
	private Context mContext;
	private LinearLayout mColorShowLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);
		mContext = this;
		findViews();
	}

	private void findViews() {
		mColorShowLayout = (LinearLayout) findViewById(R.id.layout_color_show);
		int currentColor = Prefs.getColorIntProperty(this,
				R.string.key_skin_color);
		mColorShowLayout.setBackgroundColor(currentColor);

		mShowTimeText = (TextView) findViewById(R.id.text_time_selection_show);
		mShowTimeSelector = (SeekBar) findViewById(R.id.seekbar_slideshow_time);
		// The listener is registered before initShowTimeValue, so a progress change made there
		// also reaches onProgressChanged and is written back to Prefs.
		mShowTimeSelector.setOnSeekBarChangeListener(this);
		initShowTimeValue();
		int currentShowTime = correctiveShowTime(mShowTimeSelector.getProgress());
		mShowTimeText.setText(String.valueOf(currentShowTime));
	}

	private void initShowTimeValue() {
		int currentShowTime = Prefs.getShowTimeIntProperty(this,
				R.string.key_show_time);
		// incrementProgressBy adds to the bar's current progress instead of setting it. From a
		// starting progress of 0 and a stored 5, the bar lands on 5, and SeekBar clamps the result
		// to its maximum.
		mShowTimeSelector.incrementProgressBy(currentShowTime);
	}

	/**
	 * Sets a floor of 1 with no upper bound: progress 0 or less is shown as 1, and 7 stays 7.
	 */
	private int correctiveShowTime(int currentShowTime) {
		if (currentShowTime <= 0) {
			currentShowTime = 1;
		}
		return currentShowTime;
	}

	/**
	 * Applies a picked color at once to the swatch and to Prefs; no save step is needed.
	 */
	AdvColorPickerDialog.OnColorChangedListener colorSelectListener = new AdvColorPickerDialog.OnColorChangedListener() {
		@Override
		public void colorChanged(int color) {
			mColorShowLayout.setBackgroundColor(color);
			Prefs.setIntProperty(mContext, R.string.key_skin_color, color);
		}
	};

	public void onColorSelectClick(View v) {
		AdvColorPickerDialog colorPickerDialog = new AdvColorPickerDialog(this,
				colorSelectListener, 1);
		colorPickerDialog.show();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int currentShowTime = correctiveShowTime(progress);
		mShowTimeText.setText(String.valueOf(currentShowTime));
		// Stores the raw progress, which can be 0. The label is corrected to a minimum of 1, and
		// Prefs.getShowTimeIntProperty reads a stored 0 as 1.
		Prefs.setIntProperty(mContext, R.string.key_show_time, progress);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
