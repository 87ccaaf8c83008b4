package com.selrizo.hdwallpapers.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selrizo.hdwallpapers.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class provides views for a wallpaper gallery view pager. Each page
 * displays 4 images. There are a number of pages depending :
 * {@link ArrayList} string.
 * 
 * 这个类为壁纸库视图寻呼机提供视图。在每个页面显示4个图像。这有一些页面 。 ArrayList的字符串。
 *
 * 
 */
public class FavoritesAdapter extends PagerAdapter {

    // Log
    private static final String TAG = "WallpaperGalleryAdapter";

    // Context
    private final Context mContext;

    // Wallpaper library
    private final ArrayList<String> mGallery;

    private final int mRunCount = -1;

    // Designation of basic keys storing in the image element
    // 指定基本的关键存储在图像元素
    private static final String LINK_KEY = "LINK_KEY";
    private static final String POSITION_KEY = "POSITION_KEY";

    // Difference between the element number of the animation card and the page
    //动画卡元素号和页面的区别
    private int DELTA = 0;

    /**
     * Create a new instance.
     * 
     * @param context A {@link Context} used to inflate layout.
     * @param gallery A {@link ArrayList} string of images.
     */
    public FavoritesAdapter(final Context context,
            final ArrayList<String> gallery) {
        mContext = context;
        // The list is kept by reference, so getCount and each new page read its current contents.
        mGallery = gallery;
    }

    /**
     * Called when a page is no longer needed.
     * 
     * @param pager A view pager from which a page is removed.
     * @param position A position of a removed page.
     * @param view A view represents a removed page.
     */
    @Override
    public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
    }

    @Override
    public void finishUpdate(View container) {
        // No implementation
    }

    @Override
    public int getCount() {
        // Pages are the image count divided by 4, rounded up: 9 images give 2 + 1 = 3 pages, 8
        // give 2, and an empty list gives no pages.
        return (mGallery.size() % 4 == 0) ? (mGallery.size() / 4) :
                (mGallery.size() / 4 + 1);
    }

    /**
     * Called when rendering a new page.
     * 
     * @param pager A {@link ViewPager} whose new page is rendered.
     * @param position A page position number.
     * @return A {@link View} representing a new page.
     */
    @Override
    public Object instantiateItem(View pager, int position) {
        // Inflate a view for a new page
        //为一个新的页面充气一个视图
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a root, so layout_* attributes on the page's root element are not
        // applied.
        View view = inflater.inflate(
                R.layout.page_favorites_wallpaper_gallery, null);

        // Get data for a new page
        ArrayList<HashMap<String, String>> linksSubArray = getLinksSubArray(position);


        // Slots 0 to 3 of the sub array fill image_1 to image_4 in that order.
        ImageView image = (ImageView) view.findViewById(R.id.image_1);
        setImage(linksSubArray, image,  0);

        image = (ImageView) view.findViewById(R.id.image_2);
        setImage(linksSubArray, image,  1);

        image = (ImageView) view.findViewById(R.id.image_3);
        setImage(linksSubArray, image,  2);

        image = (ImageView) view.findViewById(R.id.image_4);
        setImage(linksSubArray, image,  3);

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
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a page matches only its own
        // view.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // No implementation
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved; pages are rebuilt from mGallery.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    /**
     * Set an image from the bitmaps array.
     * 
     * @param arrayImage Symbolic array data of the image.
     * @param image A {@link ImageView} to set image.
     * @param position A position of image to display.
     */
    private void setImage(ArrayList<HashMap<String, String>> arrayImage,
            ImageView image, int position) {
        // A null slot only gets the placeholder, with no tag, bitmap or click listener.
        if (arrayImage.get(position) != null) {
            HashMap<String, String> dataForShowing = arrayImage.get(position);
            final String imageUrl = dataForShowing.get(LINK_KEY);

            // Set image url as a tag of the image view
            image.setTag(imageUrl);

            // Set the image that is displayed while loading
            image.setImageResource(R.drawable.background_wallpaper_helper);

            // Decoding options
            final BitmapFactory.Options options=new BitmapFactory.Options();
            // BitmapFactory rounds the sample size down to a power of two, so 5 acts as 4: a 2000
            // x 1200 file decodes to about 500 x 300.
            options.inSampleSize= 5;

            // Retrieve and display an image
            Bitmap tempBitmap = BitmapFactory.decodeFile(imageUrl, options);
            // decodeFile returns null when the path cannot be decoded, and that clears the
            // placeholder set above.
            image.setImageBitmap(tempBitmap);

            // Set click on image listener
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                }
            });

        } else {
            image.setImageResource(R.drawable.background_wallpaper_helper);
        }
    }

    /**
     * Create a sub image array data from the original data.
     * 
     * @param position A position of a page.
     * @return A sub array of image data.
     */
    private ArrayList<HashMap<String, String>> getLinksSubArray(int position) {
        // A page starts at DELTA + position = position * 3 + position = position * 4, so page 2
        // covers indices 8 to 11.
        int currentPosition = 0;
        ArrayList<HashMap<String, String>> links =
                new ArrayList<HashMap<String, String>>();
        //得到页面的数字
        Log.i(TAG, "Page in instantiateItem = " + String.valueOf(position));
        // Calculate the current delta
        DELTA = position * 3;
        //输出现在的三角洲
        Log.i(TAG, "DELTA = " + String.valueOf(DELTA));

        // Get data array for current page from original data array
        //从原始数据数组
        currentPosition = DELTA + position;
        // Indices past the end add null, so the result always has exactly 4 entries and setImage
        // can read slots 0 to 3 even on a partial last page.
        if (currentPosition < mGallery.size()) {
            links.add(getImageData(currentPosition));
        } else {
            links.add(null);
        }
        currentPosition++;
        if (currentPosition < mGallery.size()) {
            links.add(getImageData(currentPosition));
        } else {
            links.add(null);
        }
        currentPosition++;
        if (currentPosition < mGallery.size()) {
            links.add(getImageData(currentPosition));
        } else {
            links.add(null);
        }
        currentPosition++;
        if (currentPosition < mGallery.size()) {
            links.add(getImageData(currentPosition));
        } else {
            links.add(null);
        }

        return links;
    }

    /**
     * Callers pass only indices below mGallery.size(). The index is stored as a decimal string
     * because the map holds only strings.
     */
    private HashMap<String, String> getImageData(int position) {
        HashMap<String, String> data = new HashMap<String, String>();

        String link = mGallery.get(position);
        data.put(LINK_KEY, link);
        data.put(POSITION_KEY, String.valueOf(position));

        return data;
    }
}
