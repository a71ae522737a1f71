/*
 * Shows a full-width confirmation dialog with a title and a message, given either as a string
 * resource id or as a string. btn_a closes it, and btn_b calls OnOKClickListener.click when one is
 * set and then closes it. Touching outside also closes it, without a callback.
 */
package com.evdeno.smart.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evdeno.smart.R;

public class Vw_Dialog_MakeSure extends Dialog implements View.OnClickListener {

	private OnOKClickListener mOnOKClickListener;
	private Context context;
	public Button btn_a;
	private Button btn_b;
	private TextView tv_title;
	private TextView tv_content;
	/**
	 * String resource id for the message; 0 means the message comes from contentStr or stays as
	 * laid out.
	 */
	private int content=0;
	private String contentStr=null;
	private int title;
	
	public Vw_Dialog_MakeSure(Activity context,int title, int content) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.content = content;
		this.contentStr=null;
		this.context=context;
	}
	
	/**
	 * Takes any Context, while the other constructor needs an Activity.
	 */
	public Vw_Dialog_MakeSure(Context context,int title, String contentStr) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.content = 0;
		this.contentStr=contentStr;
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getLayoutInflater().inflate(R.layout.vw_dlg_make_sure, null),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lp);//受影响的布局属性
		
		setCanceledOnTouchOutside(true);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_a = (Button) findViewById(R.id.btn_a);
		btn_b = (Button) findViewById(R.id.btn_b);
		
		tv_title.setText(title);

		// Each constructor sets only one of content and contentStr, so at most one of these
		// applies.
		if(content!=0){
			tv_content.setText(content);
		}
		if(contentStr!=null){
			tv_content.setText(contentStr);
		}
		
		btn_a.setOnClickListener(this);
		btn_b.setOnClickListener(this);
		
	}
	
	public void setOnOKClickListener(OnOKClickListener mOnOKClickListener) {
		this.mOnOKClickListener = mOnOKClickListener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_a:
			this.dismiss();
			break;
		case R.id.btn_b:
			// Without a listener, the OK button only closes the dialog.
			if(mOnOKClickListener!=null){
				mOnOKClickListener.click();
			}
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Implemented by the caller to act on confirmation; it takes no arguments.
	 */
	public interface OnOKClickListener{
		public void click();
	}

}
