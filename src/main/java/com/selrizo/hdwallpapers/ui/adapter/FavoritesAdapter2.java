package com.selrizo.hdwallpapers.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.provider.HdWallpapersContract;
import com.selrizo.hdwallpapers.ui.FavoriteActivity;
import com.selrizo.hdwallpapers.utils.Const;
import com.selrizo.hdwallpapers.utils.FilesUtils;
import com.selrizo.hdwallpapers.utils.NotifyingAsyncQueryHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class provides views for a wallpaper gallery view pager. Each page
 * displays 2 images. There are a number of pages depending :
 * {@link ArrayList} string.
 * 
 * 这个类为壁纸库视图寻呼机提供视图。在每个页面显示2个图像。这有一些页面 。 ArrayList的字符串。
 *
 * 
 */
public class FavoritesAdapter2 extends PagerAdapter {

    // Log
    private static final String TAG = "WallpaperGalleryAdapter";

    // Context
    private final Context mContext;

    // Wallpaper library
    private final ArrayList<String> mGallery;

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
    public FavoritesAdapter2(final Context context,
                             final ArrayList<String> gallery) {
        mContext = context;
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
        // Two images per page, rounded up: 5 favourites give 2 + 1 = 3 pages, with one empty slot
        // on the last page.
        return (mGallery.size() % 2 == 0) ? (mGallery.size() / 2) :
                (mGallery.size() / 2 + 1);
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
        View view = inflater.inflate(
                R.layout.page_favorites_wallpaper_gallery2, null);

        // Get data for a new page
        ArrayList<HashMap<String, String>> linksSubArray = getLinksSubArray(position);


        ImageView image = (ImageView) view.findViewById(R.id.image_1);
        // Each image is paired with the delete button of the same number, and both use the same
        // slot index.
        ImageButton btnDeleteImage = (ImageButton) view.findViewById(R.id.btn_dell_image_1);
        setImage(linksSubArray, image, btnDeleteImage, 0);
        image = (ImageView) view.findViewById(R.id.image_2);
        btnDeleteImage = (ImageButton) view.findViewById(R.id.btn_dell_image_2);
        setImage(linksSubArray, image, btnDeleteImage, 1);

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
        // instantiateItem returns the page view itself, so a page matches only its own view.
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
     * @param btnDelImage A {@link ImageButton} to delete the image.
     * @param position A position of image to display.
     */
    private void setImage(ArrayList<HashMap<String, String>> arrayImage,
                          ImageView image, ImageButton btnDelImage, int position) {
        // A slot with data gets a tag, a bitmap, an open action and a delete action; an empty slot
        // gets none of these.
        if (arrayImage.get(position) != null) {
            HashMap<String, String> dataForShowing = arrayImage.get(position);
            final String imageUrl = dataForShowing.get(LINK_KEY);
            // Set image url as a tag of the image view
            image.setTag(imageUrl);

            // Set the image that is displayed while loading
            image.setImageResource(R.drawable.background_wallpaper_helper2);

            // Decoding options
            final BitmapFactory.Options options=new BitmapFactory.Options();
            // Rounded down to a power of two, so images decode at a quarter of their width and
            // height.
            options.inSampleSize= 5;

            // Retrieve and display an image
            Bitmap tempBitmap = BitmapFactory.decodeFile(imageUrl, options);
            // A null result from decodeFile clears the placeholder.
            image.setImageBitmap(tempBitmap);

            // Set click on image listener
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The activity receives the file path, the same string used as the tag and as
                    // the favourite key.
                    Intent intent = new Intent(mContext, FavoriteActivity.class);
                    intent.putExtra(FavoriteActivity.IMAGE_PATH_KEY, imageUrl);
                    mContext.startActivity(intent);
                }
            });

            btnDelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is deleted until the user confirms in this dialog.
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext);
                    alertbox.setTitle(R.string.text_dialog_confirm_deleting_favorite);
                    alertbox.setPositiveButton(R.string.text_dialog_button_yes,
                            new DialogInterface.OnClickListener() {
                                // The provider row is found by the file path, and the file itself
                                // is removed in the same click by FilesUtils.
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // the button was clicked delete favorite file
                                    Uri uri = HdWallpapersContract.Favorites.buildFavoriteUri(imageUrl);
                                    NotifyingAsyncQueryHandler handler = new NotifyingAsyncQueryHandler(
                                            mContext.getContentResolver(), null);
                                    handler.startDelete(uri);
                                    FilesUtils.deleteFile(imageUrl);
                                }
                            });
                    // A null listener means Cancel only closes the dialog.
                    alertbox.setNegativeButton(R.string.text_dialog_button_cancel, null);
                    alertbox.show();

                }
            });
        } else {
            // An empty slot shows a blank RGB_565 bitmap of Const.PREVIEW_WIDTH by
            // Const.PREVIEW_HEIGHT in place of an image.
            image.setImageBitmap(Bitmap.createBitmap(Const.PREVIEW_WIDTH,
                    Const.PREVIEW_HEIGHT, Bitmap.Config.RGB_565));
            // Hidden so an empty slot offers nothing to delete; GONE also frees its layout space.
            btnDelImage.setVisibility(View.GONE);
        }
    }

    /**
     * Create a sub image array data from the original data.
     * 
     * @param position A position of a page.
     * @return A sub array of image data.
     */
    private ArrayList<HashMap<String, String>> getLinksSubArray(int position) {
        // DELTA equals position here, so a page starts at index position * 2; page 3 covers
        // indices 6 and 7.
        int currentPosition = 0;
        ArrayList<HashMap<String, String>> links =
                new ArrayList<HashMap<String, String>>();
        // Calculate the current delta

        DELTA = position;
        //输出现在的三角洲
        Log.i(TAG, "DELTA = " + String.valueOf(DELTA));

        // Get data array for current page from original data array
        //从原始数据数组
        currentPosition = DELTA + position;
        // An index past the end adds null, so the result always has 2 entries for setImage to
        // read.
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
     * Callers pass only indices below mGallery.size(); the index is stored as a string because the
     * map holds only strings.
     */
    private HashMap<String, String> getImageData(int position) {
        HashMap<String, String> data = new HashMap<String, String>();

        String link = mGallery.get(position);
        data.put(LINK_KEY, link);
        data.put(POSITION_KEY, String.valueOf(position));

        return data;
    }
}
