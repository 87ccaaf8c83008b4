package com.selrizo.hdwallpapers.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.io.HttpManager;
import com.selrizo.hdwallpapers.io.request.Request;
import com.selrizo.hdwallpapers.io.response.GetAllImagesResponseHandler;
import com.selrizo.hdwallpapers.io.response.Response;
import com.selrizo.hdwallpapers.models.ImageUrlItem;
import com.selrizo.hdwallpapers.provider.HdWallpapersContract;
import com.selrizo.hdwallpapers.service.ApiHelper;
import com.selrizo.hdwallpapers.service.ApiService;
import com.selrizo.hdwallpapers.ui.adapter.WallpaperPreviewAdapter;
import com.selrizo.hdwallpapers.ui.widget.quickaction.ActionItem;
import com.selrizo.hdwallpapers.ui.widget.quickaction.QuickAction;
import com.selrizo.hdwallpapers.utils.BitmapUtils;
import com.selrizo.hdwallpapers.utils.DetachableResultReceiver;
import com.selrizo.hdwallpapers.utils.FilesUtils;
import com.selrizo.hdwallpapers.utils.ImageManager;
import com.selrizo.hdwallpapers.utils.NotifyingAsyncQueryHandler;
import com.selrizo.hdwallpapers.utils.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity to load all gallery information whic given as avalue to 
 * {@link #KEY_URL_SUFIX_STRING} key.
 * @see Activity
 */
public class WallpapersGalleryActivity extends Activity  implements DetachableResultReceiver.Receiver {
	
	//tag for debugging
	private static String TAG = "WallpapersGalleryActivity";
	
	//KEY_URL_SUFIX_STRING key for put in to the intent new category url sufix info
	public static String KEY_URL_SUFIX_STRING = "KEY_URL_SUFIX_STRING";
	
	//name of gallery key for getting name of gallery from resourse
	public static String TITLE_ID_STRING = "TITLE_ID_STRING";
		
	/** Id - constant for showing the loading progress bar. @see {@link #mHalperHandler}.*/
	public static final int SET_LOAD_START_STATE = 20;	
	
	/** Id - constant for hiding the loading progress bar and dialog. @see {@link #mHalperHandler}.*/
	public static final int SET_LOAD_STOP_STATE = 30;
	
	/** Id - constant for changed images in gallery while slideshow is running. 
	 * @see {@link #mHalperHandler}.*/
	public static final int SET_CHANGE_SLIDE = 40;

	/** Id - constant for disabling the slideshow button. @see {@link #mHalperHandler}.*/
	public static final int SET_PREPARE_TO_CHANGE_SLIDE = 50;
	
	/** Id - constant for enabling the slideshow button. @see {@link #mHalperHandler}.*/
	public static final int SET_FINISH_TO_CHANGE_SLIDE = 60;
	
	/** Id - constant for loading next page. @see {@link #mHalperHandler}.*/
	public static final int SET_UPDATE = 70;

	
	/**
	 * These ids must stay distinct; onItemClick matches on them.
	 */
	private static final int ID_SETTINGS = 100;
	private static final int ID_INFO		= 200;
	private static final int ID_RANDOM	= 300;

	//progress dialog to show while connecting dialog is pushing photos		
	private ProgressDialog mDialog;
	
	//urlSufix information for sending to api request
	private String mUrlSufix;
	
	//loader for downloading photos from internet
	private ProgressBar mProgressBar;
	
	//request helper for send request
	private ApiHelper mApiHelper;
	
	//list of image urls of small photos
	private ArrayList<ImageUrlItem> mImageLinks;
	
	//viewPager for showing medium images
	private ViewPager mPager;
	
	//adapter for viewPager for load images
	private WallpaperPreviewAdapter mWallpaperPreviewAdapter;
	
	//button for play or stop slides show
	private ImageButton mButtonSlideShow;
		
	private ImageButton mButtonLeftArroy;	
	
	private ImageButton mButtonRightArroy;
	
	//TextView showing the name of the gallery
	private TextView mTextView;
	
	//button for set wallpaper
	private ImageButton mButtonSetWallpaper;
	
	//button for open quickaction list
	private ImageButton mQuickactionButton;
	
	//button for save wallpaper in sd card
	private ImageButton mButtonSaveWallpaper;
	
	//quickAction view	
	private QuickAction mQuickAction;
	
	//Timer for slide show
	private Timer mSlideshowTimer;
	
	//when page of gallery scrolled onx end flag set to true for script knows what to do 
	//	in result: on get result because after geting result previous adapter must be deleted and new one must be set 	
	private boolean mNextPage = false;
	
	//slide show status
	private boolean mSlideShowStatus = false;
	
	//context object
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.setContentView(R.layout.activity_wallpapers_preview);
		
		mContext = this;
		
		//find all views for loading later images in future 
		findViews();
		
		//initializing apy helper
		mApiHelper = new ApiHelper(this, this);
		
		//retrieving url sufix from intent
		Bundle extras = getIntent().getExtras();
		// Without extras, no request is sent and no connecting dialog is shown.
		if (extras != null) {
			
 			mUrlSufix = extras.getString(KEY_URL_SUFIX_STRING);
 			
 			// getInt returns 0 when the key is missing, and getString(0) throws, so callers must
 			// put a valid string resource id under TITLE_ID_STRING.
 			int nameStrId = extras.getInt( TITLE_ID_STRING );			
 			mTextView.setText(getString(nameStrId));
 			
 			//making request and retrieving url images 			
 			startConnectingMessageDialog();
 			sendRequest(mUrlSufix);
 		}
		
	}	

	@Override
	protected void onResume() {
		super.onResume();
		
		//setting background color
		int currentColor = Prefs.getColorIntProperty(this, R.string.key_skin_color);
		// Applied in onResume so a color changed in SettingsActivity shows when the user returns.
		mPager.setBackgroundColor(currentColor);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The slideshow is stopped before the pager is dropped, and a slide change it has already
		// posted is removed, so neither reaches the null pager.
		if (mSlideshowTimer != null) {
			mSlideshowTimer.cancel();
		}
		mHalperHandler.removeCallbacksAndMessages(null);
		
		// Without extras no dialog was ever shown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mPager = null;
		mWallpaperPreviewAdapter = null;
		mImageLinks = null;
	}
	
	private void findViews() {
		mQuickactionButton = (ImageButton) findViewById(R.id.btn_action_quickaction);
		mButtonLeftArroy = (ImageButton) findViewById(R.id.btn_go_left);
		mButtonRightArroy = (ImageButton) findViewById(R.id.btn_go_right);
		mButtonSlideShow = (ImageButton) findViewById(R.id.btn_slide_show);
		mButtonSetWallpaper = (ImageButton) findViewById(R.id.btn_set_wallpaper);
		mButtonSaveWallpaper = (ImageButton) findViewById(R.id.btn_save_wallpaper);
		
		mTextView = (TextView) findViewById(R.id.txt_gallery_title);		
		mProgressBar = (ProgressBar) findViewById(R.id.progress_loader);
		mPager = (ViewPager) findViewById(R.id.wallpaper_image_view);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			
			@Override
			public void onPageSelected(int position) {
				//when displayed image is last one don't enabling slide show button								
				int count = mPager.getAdapter().getCount();
				// Reaching the last page stops a running slideshow: the flag is cleared, the
				// control buttons come back and the timer is cancelled. The slideshow button stays
				// disabled on the last page.
				if (position == (count -1)) {
					
					if (mSlideShowStatus) {
						mButtonSlideShow.setImageResource(R.drawable.btn_play);
						mSlideShowStatus = !mSlideShowStatus;
						setControlButtonsStage(mSlideShowStatus);
						
						mSlideshowTimer.cancel();
					}
					
					mButtonSlideShow.setEnabled(false);
				} else {
					mButtonSlideShow.setEnabled(true);
				}				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		setQuickActions();
	}
	
	private void setQuickActions() {		
		ActionItem addSetting = new ActionItem( ID_SETTINGS, getString(R.string.text_settings), getResources().getDrawable( R.drawable.actionbar_settings ) );
		ActionItem addInfo = new ActionItem( ID_INFO, getString(R.string.text_info), getResources().getDrawable( R.drawable.actionbar_info ) );
		
		mQuickAction = new QuickAction(this, 1);
		mQuickAction.addActionItem(addSetting);
		mQuickAction.addActionItem(addInfo);
		mQuickAction.addActionItem(new ActionItem( ID_RANDOM, getString(R.string.text_random_wallpaper), getResources().getDrawable( R.drawable.btn_random ) ));
		
		//setting listener to quickAction itens
		mQuickAction.setOnActionItemClickListener( new QuickAction.OnActionItemClickListener(){
			public void onItemClick( QuickAction source, int pos, int actionId ) {
				
				Intent intent = new Intent();
				switch ( actionId ) {
					case ID_SETTINGS:
						intent.setClass( mContext, SettingsActivity.class);
						startActivity(intent);
						break;
					case ID_INFO:						
						intent.setClass( mContext, OptionsActivity.class);
						startActivity(intent);
						break;
					case ID_RANDOM:
						onRandomWallpaperClick();
						break;
					default:
						break;
				}
			}
		} );
	}
	
	
	/**
	 * Starting and invoking <b>connectiong</b> dialog.
	 */	
	private void startConnectingMessageDialog() {
		mDialog = ProgressDialog.show(WallpapersGalleryActivity.this, 
				getString(R.string.text_wait), 
				getString(R.string.text_connecting), 
				true);
		
		// Cancelling the connecting dialog closes the whole gallery, since nothing has been loaded
		// to show.
		mDialog.setCancelable(true);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {		
			@Override
			public void onCancel(DialogInterface dialog) {				
				WallpapersGalleryActivity.this.finish();
			}
		});
	}
	
	
	/**
	 * Sending request to server to get new category items json.
	 * @param urlSufix string
	 */
	private void sendRequest(String urlSufix) {
		// The suffix is appended to the fixed base, so "/random/41-1-0-0-2" gives the base path
		// followed by "/random/41-1-0-0-2".
		final String requestUrl = "http://wallpapers.example/api/photo" + urlSufix;
		Request request = new Request(requestUrl, GetAllImagesResponseHandler.class );
		mApiHelper.sendRequest(request);
	}	
	
	//button load next action
	private void onUpdateClick() {
		// Set before the request so that onReceiveResult appends the next page rather than
		// replacing the gallery.
		mNextPage = true;
		// The next suffix is derived from the current one, so repeated loads walk forward from the
		// last page requested.
		mUrlSufix = HttpManager.generateNextSufix(mUrlSufix);
		
		//making request		
		startConnectingMessageDialog();
		sendRequest(mUrlSufix);
	}
	
	public void onQuickactionClick(View v) {
		mQuickAction.show(v);
	}	
	
	/**
	 * Change view to favoritos galerys.
	 * @param v waiting for onClick event
	 */
	public void onFavoritesClick(View v) {
		Intent intent = new Intent(mContext, FavoritesActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Loads new random wallpapers into this gallery.
	 */
	private void onRandomWallpaperClick() {
		mTextView.setText(getString(R.string.category_random));
		
		startConnectingMessageDialog();
		sendRequest("/random/41-1-0-0-2");
	}
	
	
	/**
	 * Starts or stops the slide show. While the slide show is running the control
	 * buttons are disabled and look shaddowed; when it stops they are enabled again.
	 * @param v view waiting for the click
	 */
	public void onSlideShowClick(View v) {
		// The stop icon is set first, and both other branches put the play icon back when no
		// slideshow starts.
		mButtonSlideShow.setImageResource(R.drawable.btn_stop);
		
		//toggle control buttons stage if there are any available image
		if (mImageLinks.size() != 0) {					
			
			mSlideShowStatus = !mSlideShowStatus;			
			setControlButtonsStage(mSlideShowStatus);
					
			if (mSlideShowStatus) {
				// A cancelled Timer cannot be scheduled again, so every start of the slideshow
				// needs a fresh Timer.
				mSlideshowTimer = new Timer();
				
				int currentTime = Prefs.getShowTimeIntProperty(this, R.string.key_show_time);
				// The period is the stored show time in seconds times 1000, so 5 gives 5000 ms. A
				// delay of 0 advances the first slide at once. Timer.schedule throws
				// IllegalArgumentException when the period is zero or negative, so
				// Prefs.getShowTimeIntProperty reads a stored 0 as 1.
				mSlideshowTimer.schedule(new SlideshowTimerTask(), 0, (currentTime*1000));
			} else {
				mSlideshowTimer.cancel();
				
				mButtonSlideShow.setImageResource(R.drawable.btn_play);
			}
		} else {
			Toast.makeText(this, getString(R.string.error_not_available_image), Toast.LENGTH_SHORT).show();
			
			mButtonSlideShow.setImageResource(R.drawable.btn_play);
		}
	}
	
	/**
	 * Automatically change control buttons stage. 
	 */
	private void setControlButtonsStage(boolean isSlideShow) {			
		// Enabled state and background drawables are switched together, so disabled controls also
		// look shadowed during the slideshow.
		mButtonSetWallpaper.setEnabled(!isSlideShow);
		mButtonSaveWallpaper.setEnabled(!isSlideShow);
		mQuickactionButton.setEnabled(!isSlideShow);
		mButtonLeftArroy.setEnabled(!isSlideShow);
		mButtonRightArroy.setEnabled(!isSlideShow);
					
		if (isSlideShow) {
			setControlButtonsStageFalse();
		} else {
			setControlButtonsStageTrue();
		}
	}	
	
	
	/**
	 * If slideShow is ON then we must disable all control buttons to let 
	 * user now where slideShow is working.
	 */
	private void setControlButtonsStageFalse() {
		mButtonSetWallpaper.setBackgroundResource(R.drawable.states_button_desible);
		mButtonSaveWallpaper.setBackgroundResource(R.drawable.states_button_desible);
		mButtonLeftArroy.setBackgroundResource(R.drawable.button_left_arroy2_desible);
		mButtonRightArroy.setBackgroundResource(R.drawable.button_right_arroy2_desible);
	}
	
	
	/**
	 * If slideShow is OF then we must enable all control buttons to let 
	 * user to continue browsing.
	 */
	private void setControlButtonsStageTrue() { 
		mButtonSetWallpaper.setBackgroundResource(R.drawable.states_button);
		mButtonSaveWallpaper.setBackgroundResource(R.drawable.states_button);
		mButtonLeftArroy.setBackgroundResource(R.drawable.states_button_left_arroy);
		mButtonRightArroy.setBackgroundResource(R.drawable.states_button_right_arroy);
	}
	
	
	/**
	 * Setting given image to the wallpaper of system. 
	 * @param v the onClick widget
	 */
	public void onSetWallpaperClick(View v) {		
		// The pager position is used as an index into mImageLinks. This holds because the adapter
		// is always built from this same list.
		int currentPosition = mPager.getCurrentItem();
		if (mImageLinks.size() != 0) {
			ImageUrlItem imageElement = mImageLinks.get(currentPosition);		
			String imageUrl = imageElement.getImageUrl();
			
			mDialog = ProgressDialog.show(WallpapersGalleryActivity.this, 
					getString(R.string.text_wait), 
					getString(R.string.text_setting_wallpaper), 
					true);
			
			final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			// The wallpaper is set in the fetch callback. An IOException is only printed, and the
			// dialog is dismissed either way.
			BitmapUtils.fetchImage(mContext, imageUrl, null, null, new BitmapUtils.OnFetchCompleteListener() {				
				@Override
				public void onFetchComplete(Object cookie, Bitmap bitmap) {				
					try {
						wallpaperManager.setBitmap(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					} 
					
					// mDialog is reassigned by every dialog-showing action, so this dismisses
					// whichever dialog is current when the fetch completes.
					mDialog.dismiss();
				}
			});
		} else {
			Toast.makeText(this, getString(R.string.error_not_available_image), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Saveing image in sd card and addeing in your favoritos gallery.
	 * @param v view clicked
	 */
	public void onSaveWallpaperClick(View v) {
		int currentPosition = mPager.getCurrentItem();
		if (mImageLinks.size() != 0) {
			ImageUrlItem imageElement = mImageLinks.get(currentPosition);		
			final String imageUrl = imageElement.getImageUrl();
			
			mDialog = ProgressDialog.show(WallpapersGalleryActivity.this, 
					getString(R.string.text_wait), 
					getString(R.string.text_saveing_wallpaper), 
					true);
			
			new ImageSaveService().execute(imageUrl);
		} else {
			Toast.makeText(this, getString(R.string.error_not_available_image), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * When left arroy is clicked we must move one viewpager item forward.
	 * @param v view object clicked
	 */
	public void onLeftArroyClick(View v) {
		onLeftArroyClick();
	}
	
	/**
	 * Moves the viewpager one item forward.
	 */
	public void onLeftArroyClick() {		
		// Moves to the next index. SET_CHANGE_SLIDE from the slideshow also calls this, so it is
		// the forward step for both buttons and timer.
		if (mPager.getCurrentItem() != mWallpaperPreviewAdapter.getCount()) {
			mPager.setCurrentItem(mPager.getCurrentItem() + 1);
		}
	}
	
	/**
	 * When right arroy is clicked we must move one viewpager item back.
	 * @param v view object clicked
	 */
	public void onRightArroyClick(View v) {		
		// Stops at index 0, so moving back never goes below the first item.
		if (mPager.getCurrentItem() != 0) {
			mPager.setCurrentItem(mPager.getCurrentItem() - 1);
			
			Log.i(TAG, "Adapter current position = " + String.valueOf( mPager.getCurrentItem() ) );
		}
	}
	
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		switch (resultCode)	{
			// STATUS_ERROR carries an error message under the error key, and STATUS_FINISHED
			// carries the Response.
			case ApiService.STATUS_ERROR:
				String err_msg = resultData.getString("com.selrizo.mobilewallpapers.EXTRA_ERROR");			
				Toast.makeText(this, err_msg, Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
				break;
			case ApiService.STATUS_FINISHED:			
				Response response = (Response) resultData.getParcelable("com.selrizo.mobilewallpapers.EXTRA_RESPONSE");
				
				// The first response replaces the list and the adapter. After onUpdateClick, the
				// new items are appended to the existing list instead.
				if (!mNextPage) {				
					mImageLinks = (ArrayList<ImageUrlItem>) response.getAllBundleParams().get("com.selrizo.mobilewallpapers.IMAGE_URLS");
					mWallpaperPreviewAdapter = new WallpaperPreviewAdapter(mContext, mImageLinks, mHalperHandler);			
					mPager.setAdapter(mWallpaperPreviewAdapter);	
					
					mDialog.dismiss();
				} else {				
					int currentPosition = mPager.getCurrentItem();
										
					ArrayList<ImageUrlItem> newElements = (ArrayList<ImageUrlItem>) response.getAllBundleParams().get("com.selrizo.mobilewallpapers.IMAGE_URLS");
					mImageLinks.addAll(newElements);					
					
					// setAdapter resets the pager to the first item, so the position is saved
					// beforehand and restored one step further on, onto the first newly loaded
					// item.
					mWallpaperPreviewAdapter = new WallpaperPreviewAdapter(mContext, mImageLinks, mHalperHandler);			
					mPager.setAdapter(mWallpaperPreviewAdapter);
					mPager.setCurrentItem(currentPosition + 1);
					
					mDialog.dismiss();
				}
				
				break;	
			default:
				break;
		}		
	}
	
	/**
	 * Image saveing service. 
	 */
	private class ImageSaveService extends AsyncTask<String, Void, Void> {

		private String mImageLink;
		
		@Override
		public Void doInBackground(String... params) {		
			// Kept in a field so onPostExecute can derive the favorites file name from the same
			// URL.
			mImageLink = params[0];			
			ImageManager.saveImage(mContext, mImageLink);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			//after saving in external memory we must insertoge image path to the 
			//favoritos gallery
			mHalperHandler.sendEmptyMessage(SET_LOAD_STOP_STATE);
			
			String baseImagesPath = FilesUtils.getMainFilePath(mContext);
			String fileName = FilesUtils.getUrlToFileName(mImageLink);
			
			NotifyingAsyncQueryHandler handler = new NotifyingAsyncQueryHandler( getContentResolver(), null );
			
			Uri base = HdWallpapersContract.Favorites.CONTENT_URI;
			ContentValues values = new ContentValues();
			// The favorites row stores the full path, the main files path plus "/" plus the file
			// name derived from the URL.
			values.put("name", (baseImagesPath + "/" + fileName));
			handler.startInsert(base, values);
		}

	}
	
	
	/**
	 * Halper handler for changing view in {@link WallpapersGalleryActivity}.
	 * Loading images to front in background.
	 */
	private final Handler mHalperHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SET_LOAD_START_STATE:
					// The progress bar may be missing from the layout, so it is checked before
					// use.
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					break;
				case SET_LOAD_STOP_STATE:
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);
					}
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
					
					break;
				case SET_CHANGE_SLIDE:
					//change view to lefter when slide show is working
					onLeftArroyClick();
					break;
				case SET_PREPARE_TO_CHANGE_SLIDE:
					//disable slideshow button
					mButtonSlideShow.setEnabled(false);
					break;
				case SET_FINISH_TO_CHANGE_SLIDE:
					//enable slideshow button
					mButtonSlideShow.setEnabled(true);
					break;
				case SET_UPDATE:
					//make request and update list for next page
					onUpdateClick();
					break;
				default: 
					break;
			}			
		}	
	};
	
	/**
	 * SlideshowTimerTask when slideshow is on timer task runs every 
	 * number of seconds stored under {@code R.string.key_show_time}.
	 * @see TimerTask
	 */
	private class SlideshowTimerTask extends TimerTask {
		
		@Override
		public void run() {
			// This runs on the Timer's own thread. Pager state is only read here, and the page
			// change is posted to mHalperHandler so the view is changed on the main thread.
			int count = mPager.getAdapter().getCount();	
			int currentPosition = mPager.getCurrentItem(); 
			
			
			//while current item is not more for more scrolling neccesary we must canel timer
			if (currentPosition == count - 1) {
				
				// On the last page this cancels only this task; the Timer is cancelled elsewhere,
				// in onPageSelected or onDestroy.
				this.cancel();
			} else {
				mHalperHandler.sendEmptyMessage(WallpapersGalleryActivity.SET_CHANGE_SLIDE);
			}			
		}		
	}
}
