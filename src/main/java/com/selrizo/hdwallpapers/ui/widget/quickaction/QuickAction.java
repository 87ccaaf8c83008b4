/*
 * A focusable PopupWindow whose content is the vertical popup layout. addActionItem inflates one
 * row per ActionItem into the tracks container. Each row's click reports the row's position and
 * the item's id to the listener, if one is set, and then closes the popup. show drops the popup
 * down below the given anchor view.
 */
package com.selrizo.hdwallpapers.ui.widget.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrizo.hdwallpapers.R;

/**
 * A popup menu shown under its anchor, listing its {@link ActionItem}s one under another.
 */
public class QuickAction extends PopupWindow {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final LayoutInflater mInflater;
	private final ViewGroup mTracks;
	private OnActionItemClickListener mItemClickListener;

	/**
	 * @param orientation the layout of the items; only 1, vertical, is supported
	 */
	public QuickAction(Context context, int orientation) {
		// orientation is never read: the vertical layout is always used.
		super(context);
		mInflater = LayoutInflater.from(context);
		View root = mInflater.inflate(R.layout.popup_vertical, null);
		mTracks = (ViewGroup) root.findViewById(R.id.tracks);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable());
	}

	public void addActionItem(final ActionItem action) {
		// Inflated with mTracks as parent but not attached, so its layout params come from
		// mTracks; addView attaches it below the earlier rows.
		View item = mInflater.inflate(R.layout.action_item_vertical, mTracks, false);
		((ImageView) item.findViewById(R.id.iv_icon)).setImageDrawable(action.getIcon());
		((TextView) item.findViewById(R.id.tv_title)).setText(action.getTitle());
		// Child count before adding, so the first item gets 0, the second 1, and so on; each
		// listener keeps the value captured here.
		final int pos = mTracks.getChildCount();
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a click still closes the popup.
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
				dismiss();
			}
		});
		mTracks.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
