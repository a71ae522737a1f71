/*
 * Shows a full-width input dialog whose OK button checks the text according to typeNameStr before
 * passing it to OnOKClickListener. "countdown" accepts whole numbers from 3 to 10, "target"
 * accepts digit strings shorter than ten characters, and "uname" passes any text. A failed check
 * shows a toast instead. btn_a only closes the dialog, and it also closes after every OK tap,
 * whether or not the text passed.
 */
package com.evdeno.smart.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeno.smart.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Vw_Dialog_Input extends Dialog implements View.OnClickListener {
	
	private OnOKClickListener mOnOKClickListener;
	private Activity context;
	public Button btn_a;
	private Button btn_b;
	private TextView tv_title;
	private EditText edt_content_input;
	/**
	 * A string resource id used as the initial text; 0 means none.
	 */
	private int contentId=0;
	private String contentStr=null;
	private String typeNameStr=null;
	private int title;
	/**
	 * Keys compared against typeNameStr to pick the check applied on OK.
	 */
	private final String movTarget="target";
	private final String countdownSett="countdown";
	private final String userName="uname";

	public Vw_Dialog_Input(Activity context,int title,String contentStr,String typeNameStr) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.contentId = 0;
		this.contentStr=contentStr;
		this.context=context;
		this.typeNameStr=typeNameStr;

	}


	/**
	 * Leaves typeNameStr null, so an OK tap passes nothing to the listener and only closes the
	 * dialog.
	 */
	public Vw_Dialog_Input(Activity context,int title, int contentId) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.contentId = contentId;
		this.contentStr=null;
		this.context=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getLayoutInflater().inflate(R.layout.vw_dlg_inputbar, null),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lp);//受影响的布局属性
		
		setCanceledOnTouchOutside(true);

		tv_title = (TextView) findViewById(R.id.tv_title);
		edt_content_input = (EditText) findViewById(R.id.edt_content_input);
		btn_a = (Button) findViewById(R.id.btn_a);
		btn_b = (Button) findViewById(R.id.btn_b);
		
		tv_title.setText(title);

		// setText with an int loads a string resource; contentStr is applied after it, so
		// contentStr wins if both are present.
		if(contentId!=0){
			edt_content_input.setText(contentId);
		}
		if(contentStr!=null){
			edt_content_input.setText(contentStr);
		}

		edt_content_input.requestFocus();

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
			if(mOnOKClickListener!=null){
				String content=edt_content_input.getText().toString();

				// [0-9]* matches digits only and also matches the empty string, so "12a" fails
				// while "" passes the pattern.
				Pattern pattern = Pattern.compile("[0-9]*");
				Matcher matcher = pattern.matcher(content);

				// equals is called on the constant, so a null typeNameStr simply matches no
				// branch.
				if(countdownSett.equals(typeNameStr)){
					// an empty field matches the pattern but cannot be parsed
					if(matcher.matches() && content.length() > 0){
						// For example, "5" is passed on, while "2" or "11" shows strid_sport_sett. Ten
						// digits or more are out of range and could overflow parseInt.
						if((content.length() < 10)&&(Integer.parseInt(edt_content_input.getText().toString())<=10)&&(Integer.parseInt(edt_content_input.getText().toString())>=3)) {
							mOnOKClickListener.click(edt_content_input.getText().toString());
						}else {
							Vw_Toast.makeText(context.getResources().getString(R.string.strid_sport_sett)).show();
						}
					}else {
						// Reached for input with a non-digit character or for an empty field.
						Vw_Toast.makeText(context.getResources().getString(R.string.strid_sport_target)).show();
					}
				}

				if(movTarget.equals(typeNameStr)){
					// Ten digits or more could overflow the parseInt that reads the target back.
					if(matcher.matches() && content.length() < 10){
						// An empty field passes here and is sent as an empty string.
						mOnOKClickListener.click(edt_content_input.getText().toString());
					}else {
						Vw_Toast.makeText(context.getResources().getString(R.string.strid_sport_target)).show();
					}
				}

				// Names are passed on with no check, including an empty one.
				if(userName.equals(typeNameStr)){
					mOnOKClickListener.click(edt_content_input.getText().toString());
				}
			}
			// Runs even after a toast, so rejected input also closes the dialog and is lost.
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
	
	public interface OnOKClickListener{
		public void click(String content);
	}

}
