/*
 * Shows a full-width dialog that a touch outside cannot close, with a title, a preview image and a
 * CustomProgressBar driven by a small state machine. A tap on the bar in STATE_DEFAULT calls
 * OnOKClickListener.click and moves to STATE_DOWNLOADING, where further taps are ignored.
 * setProgress feeds progress values in and closes the dialog at 100. The close button and
 * customProgressBarDefault both return the bar to STATE_DEFAULT and set the shared static
 * WallpaperPushManager.pushType to 1. Views are looked up in onCreate, so setProgress and
 * customProgressBarDefault only work after the dialog has been shown.
 */
package com.evdeno.smart.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.melroRen.tjdmain.ctrls.WallpaperPushManager;

public class VwDialogWallpaper extends Dialog implements View.OnClickListener{
	
	private static final String TAG = "VwDialogWallpaper";
	
	private OnOKClickListener mOnOKClickListener;
	private Activity context;
	
	private ImageButton btn_left;
	
	private TextView tv_size_push;
	private TextView tv_count_push;
	private Vw_MyImageView imageView;
	private ImageView image_push0;
	
	private TextView tv_title;
	
	private String title;
	private String imageUrl;
	
	private CustomProgressBar mCustomProgressBar;
	
	/**
	 * Last value given to setProgress; reset to 0 when the dialog closes by its close button or by
	 * reaching 100.
	 */
	private float mProgress ;
	
	private int mStateType;
	
	/**
	 * Values passed to CustomProgressBar.setState and switched on in onClick.
	 */
	private static final int STATE_DEFAULT = 101;
	private static final int STATE_DOWNLOADING = 102;
	private static final int STATE_PAUSE = 103;
	private static final int STATE_DOWNLOAD_FINISH = 104;
	
	public LinearLayout ll;
	
	public VwDialogWallpaper(Activity context,String title) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getLayoutInflater().inflate(R.layout.vw_dialog_wallpaper, null),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lp);//受影响的布局属性
		
		setCanceledOnTouchOutside(false);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		imageView = (Vw_MyImageView) findViewById(R.id.image_push);
		tv_size_push = (TextView) findViewById(R.id.tv_size_push);
		tv_count_push = (TextView) findViewById(R.id.tv_count_push);
		image_push0 = (ImageView) findViewById(R.id.image_push0);

		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgress = 0;

				WallpaperPushManager.pushType = 1;
				mStateType = STATE_DEFAULT;
				mCustomProgressBar.setState(mStateType);

				dismiss();
			}
		});
		
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}
		
		// imageUrl is read only here, so setImageUrl has to be called before the dialog is first
		// shown.
		if(!TextUtils.isEmpty(imageUrl)){
			imageView.setImageURL(imageUrl);
		}
			
		mCustomProgressBar = (CustomProgressBar) findViewById(R.id.customProgress);
		mCustomProgressBar.setOnClickListener(this);
		mStateType = STATE_DEFAULT;
		mCustomProgressBar.setState(mStateType);
	}


	public void customProgressBarDefault(){
		WallpaperPushManager.pushType = 1;
		mStateType = STATE_DEFAULT;
		mCustomProgressBar.setState(mStateType);
	}
	
	public void setOnOKClickListener(OnOKClickListener mOnOKClickListener) {
		this.mOnOKClickListener = mOnOKClickListener;
	}
	
	/**
	 * A value of 0 or more hides the close button and a negative one shows it; for example 40
	 * hides it, -1 shows it, and 100 also dismisses the dialog and resets mProgress to 0.
	 */
	public void setProgress(float progress){
		
		this.mProgress = progress;
		mCustomProgressBar.setProgress(mProgress);
		Log.w(TAG, "Progress--->:"+mProgress);
		// The close button's visibility is changed on the UI thread through the Activity.
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mProgress>=0){
					btn_left.setVisibility(View.GONE);
				}else{
					btn_left.setVisibility(View.VISIBLE);
				}
			}
		});
		if(mProgress>=100){
			mProgress = 0;
			dismiss();
		}
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	@Override
	public void onClick(View v) {
		// STATE_DOWNLOAD_FINISH resets to STATE_DEFAULT and closes; any other state, including
		// STATE_DOWNLOADING, ignores the tap.
		switch (mStateType) {
		case STATE_DEFAULT:
			mOnOKClickListener.click();
			mStateType = STATE_DOWNLOADING;
			mCustomProgressBar.setState(mStateType);
			break;
		case STATE_DOWNLOADING:
			break;
		case STATE_DOWNLOAD_FINISH:
			mStateType = STATE_DEFAULT;
			mCustomProgressBar.setState(mStateType);
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public interface OnOKClickListener{
		public void click();
	}
}
