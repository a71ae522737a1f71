/*
 * Shows a full-width dialog with two radio choices and reports the chosen one through
 * OnOKClickListener. The constructor's position (0 or 1) pre-checks a radio button in onCreate.
 * The group's listener then keeps position in step with the user's choice. A btn_b tap hands
 * position plus that button's label to the listener, then dismisses the dialog.
 */
package com.evdeno.smart.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evdeno.smart.R;

public class VwDialogTimePush extends Dialog implements View.OnClickListener {
	private static final String TAG = "VwDialogTimePust";
	
	private OnOKClickListener mOnOKClickListener;
	private Activity context;
	private Button btn_b;
	
	private RadioGroup rg_time_push;
	
	private ImageButton btn_left;
	
	RadioButton rbtn_time_top ;
	RadioButton rbtn_time_bottom ;
	
	/**
	 * 0 selects rbtn_time_top and 1 selects rbtn_time_bottom; any other value checks neither
	 * button.
	 */
	private int position = 0; 
	
	public VwDialogTimePush(Activity context,int position) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getLayoutInflater().inflate(R.layout.vw_dialog_time_push, null),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lp);//受影响的布局属性
		
		setCanceledOnTouchOutside(false);
		
		btn_b = (Button) findViewById(R.id.btn_b);
		btn_b.setOnClickListener(this);


		rg_time_push = (RadioGroup) findViewById(R.id.rg_time_push);
		// Registered before the initial setChecked below, so that call also fires here and
		// re-assigns the same position.
		rg_time_push.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
					case R.id.rbtn_time_bottom:
						position = 1;
						break;
					case R.id.rbtn_time_top:
						position = 0;
						break;
				}
			}
		});

		rbtn_time_top = (RadioButton) findViewById(R.id.rbtn_time_top);
		rbtn_time_bottom = (RadioButton) findViewById(R.id.rbtn_time_bottom);
			if(position==0){
				rbtn_time_top.setChecked(true);
			}else if(position==1){
				rbtn_time_bottom.setChecked(true);
			}
		}
	
	public void setOnOKClickListener(OnOKClickListener mOnOKClickListener) {
		this.mOnOKClickListener = mOnOKClickListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_b:
			if(mOnOKClickListener!=null) {
				String str = "";
				// For position 1 the label of rbtn_time_bottom is sent; for a value other than 0
				// or 1, str stays empty.
				if(position == 0){
					str = rbtn_time_top.getText().toString();
				}else if(position == 1){
					str = rbtn_time_bottom.getText().toString();
				}

				mOnOKClickListener.click(position,str);
			}
			// Dismisses whether or not a listener was set.
			this.dismiss();
			break;
	
		default:
			break;
		}
	}
	
	
	public interface OnOKClickListener{
		public void click(int position,String str);
	}

}
