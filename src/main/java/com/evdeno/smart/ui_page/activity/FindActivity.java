/*
 * Sends a find command to the connected device and plays a looping confirmation animation once the
 * device answers. Clicking the find icon calls L4Command.FindDev and installs a result listener.
 * On a "FindDev"/"OK" result, the UI thread swaps the icon for two overlay images and starts the
 * animation. The static ani_flg ties the loop to a 5000 ms timer: the restart listener replays the
 * animation only while the flag is 1, and the timer sets it to 0 and restores the icon.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;

public class FindActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "FindActivity";

	Activity mActivity;
	private ImageButton btn_left;
	/**
	 * Static, so every FindActivity instance shares it; 1 means the find animation keeps looping.
	 */
	static int ani_flg = 0;

	private Animation animation = null;
	
	private ImageView Img_find           ;
	private ImageView Img_end            ;
	private ImageView Img_end1           ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);

		initView();
	}

	private void initView() {
		mActivity = this;

		btn_left = (ImageButton) findViewById(R.id.btn_left);
		Img_find = (ImageView) findViewById(R.id.btn_findme_dev);
		Img_find.setOnClickListener(this);
		Img_end = (ImageView) findViewById(R.id.syn_img);
		Img_end1 = (ImageView) findViewById(R.id.syn_img1);

		animation = AnimationUtils.loadAnimation(this, R.anim.anim_set_ab0);

		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_left) {
			finish();
		} else if (id == R.id.btn_findme_dev) {
			L4Command.FindDev();
			Dev_listener();
		}
	}

	private void Dev_listener() {
		// A new listener is installed on each click. ERROR/TIMEOUT results are dropped; every
		// other result hops to the UI thread, where only FindDev with OK reacts.
		L4M.SetResultListener(new L4M.BTResultListenr() {
			@Override
			public void On_Result(final String TempTypeStr, final String TempStr, Object TempObj) {
				if (!(TempTypeStr.equals("ERROR") && TempStr.equals("TIMEOUT"))) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (TempTypeStr.equals("FindDev") && TempStr.equals("OK")) {
								FindEnd();
							}
						}
					});
				}
			}
		});
	}

	private void FindEnd() {

		Img_find.setVisibility(View.GONE);
		Img_end1.setVisibility(View.VISIBLE);
		Img_end.setVisibility(View.VISIBLE);
		Img_end1.startAnimation(animation);
		animation.setAnimationListener(new ReStartAnimationListener());
		ani_flg = 1;

		// The Handler is created on the UI thread through runOnUiThread. After 5000 ms it clears
		// the flag first, so a pending onAnimationEnd stops restarting, then restores the idle
		// images.
		Handler resetHandler = new Handler();
		resetHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				animation.cancel();
				ani_flg = 0;
				Img_find.setVisibility(View.VISIBLE);
				Img_end1.setVisibility(View.GONE);
				Img_end.setVisibility(View.GONE);
			}
		}, 5000);
	}

	class ReStartAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation anim) {

			// Once the timer has reset the flag, the loop ends here instead of restarting.
			if (ani_flg == 0) {
				return;
			}

			// Reset before start so each pass replays from the first frame.
			anim.reset();
			anim.setAnimationListener(new ReStartAnimationListener());
			anim.start();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}
}
