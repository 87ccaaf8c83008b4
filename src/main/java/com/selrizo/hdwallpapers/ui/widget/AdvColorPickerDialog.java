package com.selrizo.hdwallpapers.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.selrizo.hdwallpapers.R;

/**
 * A dialog of colour swatches, around the colour wheel in light and dark shades; a tap on one
 * hands its colour to the listener and closes the dialog.
 */
public class AdvColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int HUES = 6;
	private static final float[] VALUES = { 0.9f, 0.5f };

	/**
	 * @param initialColor not used: every call offers the same swatches
	 */
	public AdvColorPickerDialog(Context context, final OnColorChangedListener listener,
			int initialColor) {
		super(context);
		setTitle(R.string.text_color_select);
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		LinearLayout rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		for (float value : VALUES) {
			LinearLayout row = new LinearLayout(context);
			for (int i = 0; i < HUES; i++) {
				final int color = Color.HSVToColor(new float[] { i * 360f / HUES, 0.8f, value });
				View swatch = new View(context);
				swatch.setBackgroundColor(color);
				swatch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.colorChanged(color);
						dismiss();
					}
				});
				row.addView(swatch, new LinearLayout.LayoutParams(size, size));
			}
			rows.addView(row);
		}
		setContentView(rows);
	}
}
