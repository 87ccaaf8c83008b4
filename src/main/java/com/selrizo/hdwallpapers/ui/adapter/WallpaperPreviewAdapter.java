package com.selrizo.hdwallpapers.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.models.ImageUrlItem;
import com.selrizo.hdwallpapers.ui.WallpapersGalleryActivity;
import com.selrizo.hdwallpapers.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * This class provides views for a {@link ViewPager}.
 * Each page contains an image.
 * 
 */
public class WallpaperPreviewAdapter extends PagerAdapter {

    // Log
    private static final String TAG = "WallpaperPreviewAdapter";

    // Context
    private final Context mContext;

    // Wallpaper library
    private final ArrayList<ImageUrlItem> mGallery;
    
    // Control play/stop handler
    private final Handler mPlayStopHandler;

    /**
     * Create a new instance.
     * 
     * @param context A {@link Context} used to inflate layout.
     * @param gallery A {@link ArrayList} string of images.
     * @param playStopHandler A {@link Handler} used to control play/stop.
     */
    public WallpaperPreviewAdapter(final Context context,
            final ArrayList<ImageUrlItem> gallery, Handler playStopHandler) {
        mContext = context;
        mGallery = gallery;
        mPlayStopHandler = playStopHandler;
        // Sends SET_LOAD_STOP_STATE at once, the same code sent after each image fetch completes.
        mPlayStopHandler.sendEmptyMessage(WallpapersGalleryActivity.SET_LOAD_STOP_STATE);
    }

    /**
     * Called when a page is no longer needed.
     * 
     * @param pager A view pager from which a page is removed.
     * @param position A position of a removed page.
     * @param view A view represents a removed page.
     */
    @Override
    public void destroyItem(final View pager, final int position, final Object view) {
        ((ViewPager) pager).removeView((View) view);
    }

    @Override
    public void finishUpdate(View container) {
        // No implementation
    }

    @Override
    public int getCount() {
        // One page per item; an empty list gives no pages.
        return mGallery.size();
    }

    /**
     * Called when rendering a new page.
     * 
     * @param pager A {@link ViewPager} whose new page is rendered.
     * @param position A page position number.
     * @return A {@link View} representing a new page.
     */
    @Override
    public Object instantiateItem(final View pager, final int position) {
        // Inflate a view for a new page
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a root, so layout_* attributes on the page's root element are not
        // applied.
        View view = inflater.inflate(R.layout.page_wallpaper_preview, null);

        // Get image url
        final ImageView wallpaperImage =
                (ImageView) view.findViewById(R.id.wallpaper_image);
        ImageButton updateButton = (ImageButton) view.
                findViewById(R.id.btn_update_wallpapers);
        ImageUrlItem imageElement = mGallery.get(position);
        final String imageUrl =imageElement.getImageUrl();

        // Set image url tag
            wallpaperImage.setTag(imageUrl);

        // Try to retrieve an image
        mPlayStopHandler.sendEmptyMessage(WallpapersGalleryActivity.SET_LOAD_START_STATE);
        // SET_LOAD_START_STATE was sent just before this fetch; SET_LOAD_STOP_STATE is sent only
        // from the callback below, once the bitmap is set. Sample size 5 rounds down to 4, a quarter of width and height.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = 5;

        BitmapUtils.fetchImage(mContext, imageUrl, o, null,
                new BitmapUtils.OnFetchCompleteListener() {
                    @Override
                    public void onFetchComplete(Object cookie, Bitmap result) {
                        // The callback captures this page's image view, so the bitmap goes to the
                        // page that requested it.
                        wallpaperImage.setImageBitmap(result);
                        mPlayStopHandler.sendEmptyMessage(WallpapersGalleryActivity.SET_LOAD_STOP_STATE);
                    }
                });


        // Set button update
        if (position == mGallery.size() - 1) {
            // Only the last page shows the update button; with a single item that is page 0.
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The button does no update itself; it only sends SET_UPDATE to mPlayStopHandler.
                    mPlayStopHandler.sendEmptyMessage(WallpapersGalleryActivity.SET_UPDATE);
                }
            });
        } else {
            updateButton.setVisibility(View.GONE);
        }

        ((ViewPager) pager).addView(view);
        return view;
    }

    /**
     * Check if the view is from object.
     * 
     * @param view View to check.
     * @param object Object to check.
     * @return {@code true} if view equals object {@code false} otherwise.
     */
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {
        // No implementation
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(final View container) {
        // No implementation
    }

    @Override
	public int getItemPosition(Object object) {
	    // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
	    // the update button moves to the new last page after the list grows.
	    return POSITION_NONE;
	}
}
