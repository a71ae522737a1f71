/*
 * Draws a horizontal meter: a bar split into three equally wide colored segments, fixed tick
 * labels 0, 50, 80 and 100 at the segment edges with a word under each segment, and a downward
 * triangle marker above the bar showing a number. onMeasure derives the geometry (startX, mright,
 * mtop, mbottom) that onDraw reads. setSorce stores a target and flags a restart. onDraw then
 * redraws itself once per step through postInvalidate, raising the shown number by one each frame
 * until it equals the target, so the marker slides in from the left edge.
 */
package com.evdeno.smart.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.evdeno.smart.R;

public class Vw_Ecg_ThreeLineView extends View
{

	private static final String TAG = "Vw_Ecg_ThreeLineView";

	protected float mWidthX;  //自定义控件宽度
	protected float mHeightY; //自定义控件高度
	private Paint mPaint;
	//左，上，右，下对象
	private RectF rect;
	private Path path;
	private float x1;
	private float x2;
	private float x3;
	private float y1;
	private float y2;
	private float y3;
	private int mMargin = 20;   //最外层间隔

	private float mtop;
	private float mright;
	private float mbottom;


	protected float startX;   //起始坐标
	/**
	 * X of the triangle's tip for the current frame; reset to startX on a restart, otherwise
	 * recomputed from mPaintTimes at the start of onDraw.
	 */
	private float baseStartX;


	private int color_one;  //第一段颜色
	private int color_two;  //第二段颜色
	private int color_three;  //第三段颜色
	private int lineheight; //色条高度
	private int index_one;  //第一段占比
	private int index_two;  //第二段占比
	private int index_three;//第三段占比

	private String txt_one;  //第一段底部文本
	private String txt_two;  //第二段底部文本
	private String txt_three;//第三段底部文本

	private int txt_color;   //底部文本颜色
	private int txt_sizeb;   //底部文本大小

	private int txt_size_sorce;  //三角上方数值文字大小
	private int txt_color_sorce; //三角上方数值文字颜色
	private String txt_up;       //三角上方文本

	private int txt_up_size;     //三角上方文本大小
	private int txt_up_color;    //三角上方文本颜色

	private Paint txtPaint;
	private float textWidth;

	/**
	 * Target value set by setSorce; it stays 0 until then, so early draws show the marker at 0 and
	 * no animation runs.
	 */
	private int socre = 0; //三角标值

	/**
	 * Field initializers run after the View super constructor, so getContext() already works for
	 * the density lookup.
	 */
	private int mTriangleLength = dip2px(10.0f);//三角宽度
	private int mTriangleHeight = dip2px(5.0f); //三角高度
	/**
	 * Value shown on the marker in the current frame; counts up from 0 to socre, one per onDraw.
	 */
	private int mPaintTimes = 0;
	/**
	 * Pixels per unit in the segment drawn last; set while drawing and read by the next frame's
	 * position step, so that step always uses the previous frame's value.
	 */
	private float moveOffset = 0.0f;
	/**
	 * 是否初次加载，第一次加载初始化baseStartX
	 */
	private boolean mIsFirstLoad = true;

	public Vw_Ecg_ThreeLineView(Context context)
	{
		this(context, null);
	}

	public Vw_Ecg_ThreeLineView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public Vw_Ecg_ThreeLineView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Attributes must be read before the paints are set up, because mPaint starts with
		// color_one.
		initAttributes(context, attrs);
		mPaint = new Paint();
		mPaint.setColor(color_one);   //画笔颜色默认为第一段颜色
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(0f);
		mPaint.setAntiAlias(true);

		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, 0));
		rect = new RectF();
		path = new Path();

		txtPaint = new Paint();
		txtPaint.setStyle(Paint.Style.FILL);
		txtPaint.setStrokeWidth(1f);
		txtPaint.setAntiAlias(true);
		txtPaint.setTextAlign(Paint.Align.CENTER);
		txtPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, 0));
	}

	/**
	 * Reads the LineView styleable from the theme with 0 as default style attribute and resource,
	 * so the constructor's defStyle is not applied here; the three segment words and txt_up are
	 * fixed, not read from XML.
	 */
	private void initAttributes(Context context, AttributeSet attrs)
	{
		// Dimension defaults are in pixels, not dp.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.LineView, 0,
				0);
		try
		{

			color_one =
					a.getColor(R.styleable.LineView_color_one, Color.parseColor("#fc484b"));

			color_two =
					a.getColor(R.styleable.LineView_color_two, Color.parseColor("#fca659"));

			color_three = a.getColor(R.styleable.LineView_color_three, Color.parseColor("#23d5b1"));

			lineheight = a.getDimensionPixelSize(R.styleable.LineView_lineheight,
					10);

			// Each index is where its segment ends on the 0-100 scale, as the tick labels say.
			index_one = a.getInteger(R.styleable.LineView_index_one, 50);
			index_two = a.getInteger(R.styleable.LineView_index_two, 80);
			index_three = a.getInteger(R.styleable.LineView_index_three, 100);

			txt_color =
					a.getColor(R.styleable.LineView_txt_color, Color.parseColor("#666666"));

			txt_sizeb = a.getDimensionPixelSize(R.styleable.LineView_txt_sizeb,
					36);
			txt_size_sorce = a.getDimensionPixelSize(R.styleable.LineView_txt_size_sorce,
					94);
			txt_color_sorce = a.getColor(R.styleable.LineView_txt_color_sorce, Color.parseColor("#666666"));
			txt_up_size = a.getDimensionPixelSize(R.styleable.LineView_txt_up_size,
					34);
			txt_up_color = a.getColor(R.styleable.LineView_txt_up_color, Color.parseColor("#999999"));

			mMargin = a.getDimensionPixelSize(R.styleable.LineView_mMargin,
					30);

			txt_one = "一般";
			txt_two = "很好";
			txt_three = "优秀";
			txt_up = "";

		} finally
		{
			// The TypedArray has to be handed back once read, and finally does so even when a
			// getter throws.
			a.recycle();
		}
	}

	/**
	 * Takes each spec's size as given whatever its mode, so wrap_content gets all the space the
	 * parent offers. Example: 1030 x 200 px with mMargin 30 and lineheight 10 gives mWidthX 1000,
	 * startX 15, mright about 333.3, mtop 95 and mbottom 105.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(widthSize, heightSize);

		mWidthX = widthSize - mMargin;
		mHeightY = heightSize;

		// mMargin / 2 is integer division, so a margin of 25 gives 12.
		startX = mMargin / 2;  //将控件宽度，适当缩短，并居中，实际宽度容纳在最外层间距内

		if (mIsFirstLoad)
		{
			baseStartX = startX;
		}

		mIsFirstLoad = false;

		mtop = (mHeightY - lineheight) / 2;
		mright = mWidthX / 3;
		mbottom = (mHeightY + lineheight) / 2;
	}

	/**
	 * Each frame places the marker from mPaintTimes, draws bar, labels and marker, then schedules
	 * the next frame while the count is below socre; a count above index_three matches no branch,
	 * so no marker is drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// A restart requested by setSorce resets the count and puts the marker at the bar's left
		// edge.
		if (mIsFirstLoad)
		{
			baseStartX = startX;
			mPaintTimes = 0;
		} else
		{// restore the marker position for the current paint step
			// With index_one 50 and mright 333.3, moveOffset is 6.67, so count 20 puts the tip at
			// 15 + 133.3 = 148.3.
			if (mPaintTimes <= index_one)
			{
				baseStartX = startX + mPaintTimes * moveOffset;
			} else if (mPaintTimes > index_one && mPaintTimes <= index_two)
			{
				// Segments are equally wide even when their index spans differ: with index_two 80
				// the second segment steps 333.3 / 30 = 11.1 px, so count 65 gives 15 + 333.3 + 15
				// x 11.1 = 515.
				baseStartX = startX + mright + (mPaintTimes - index_one) *
						moveOffset;
			} else if (mPaintTimes > index_two && mPaintTimes <= index_three)
			{
				baseStartX = startX + mright * 2 + (mPaintTimes -
						index_two) * moveOffset;
			}

		}
		mIsFirstLoad = false;
		//画第一段
		mPaint.setColor(color_one);

		rect.set(startX, mtop, startX + mright, mbottom);

		canvas.drawRect(rect, mPaint);

		//画第二段
		mPaint.setColor(color_two);
		rect.set(startX + mright, mtop, startX + mright * 2, mbottom);

		canvas.drawRect(rect, mPaint);

		//画第三段
		mPaint.setColor(color_three);

		// Ends at startX + mWidthX, equal to startX + 3 * mright, so the bar spans the width minus
		// the margin.
		rect.set(startX + mright * 2, mtop, startX + mWidthX, mbottom);

		canvas.drawRect(rect, mPaint);

		//画底部文本
		txtPaint.setColor(txt_color);


		txtPaint.setTextSize(txt_sizeb);

		// Tick texts are fixed strings at the segment edges and do not follow index_one or
		// index_two; all bottom texts share one baseline two bar heights below the bar.
		canvas.drawText("0", startX + 0, mbottom + lineheight * 2, txtPaint);
		canvas.drawText("50", startX + mright, mbottom + lineheight * 2, txtPaint);
		canvas.drawText("80", startX + mright * 2, mbottom + lineheight * 2, txtPaint);
		canvas.drawText("100", startX + mright * 3, mbottom + lineheight * 2, txtPaint);

		// Each word is centred on its segment, half a segment width from the segment's left edge.
		canvas.drawText(txt_one, startX + mright / 2, mbottom + lineheight * 2, txtPaint);
		canvas.drawText(txt_two, startX + mright + mright / 2, mbottom + lineheight *2, txtPaint);
		canvas.drawText(txt_three, startX + mright * 2 + mright/2, mbottom + lineheight *2, txtPaint);
		/**
		 * 底部绘制完毕
		 */

		x1 = baseStartX + mTriangleLength / 2;
		y1 = mtop - mTriangleHeight;

		x2 = baseStartX;
		y2 = mtop;

		x3 = baseStartX - mTriangleLength / 2;
		y3 = mtop - mTriangleHeight;

		// The path is reset and rebuilt each frame: a triangle pointing down with its tip (x2, y2)
		// on the bar's top edge; mTriangleLength / 2 is integer division.
		path.reset();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();

		// Marker color follows the segment the count falls in, and each branch sets moveOffset to
		// that segment's pixels per unit.
		if (mPaintTimes <= index_one)
		{
			mPaint.setColor(color_one);
			moveOffset = mright / index_one;//以第一段占比为基准
			canvas.drawPath(path, mPaint);

			txtPaint.setColor(txt_color_sorce);
			txtPaint.setTextSize(txt_size_sorce);

			// The value's width places txt_up, centred two thirds of that width to the right of
			// the tip.
			this.textWidth = txtPaint.measureText(mPaintTimes + "");

			// txtPaint centres text on x2, so the number sits over the tip with its baseline half
			// a bar height above the triangle.
			canvas.drawText(mPaintTimes + "", x2, mtop - mTriangleHeight -
					lineheight / 2, txtPaint);

			// mPaint is reused for txt_up; its text size has no effect on the rectangles, and its
			// color is set again before each fill.
			mPaint.setColor(txt_up_color);
			mPaint.setTextSize(txt_up_size);

			canvas.drawText(txt_up, x2 + textWidth / 3 * 2, mtop - mTriangleHeight -
					lineheight
					/ 2, mPaint);

			if (mPaintTimes < socre)
			{
				baseStartX = startX + mPaintTimes * moveOffset;
			}
		} else if (mPaintTimes > index_one && mPaintTimes <= index_two)
		{
			mPaint.setColor(color_two);
			moveOffset = mright / (index_two - index_one);
			canvas.drawPath(path, mPaint);

			txtPaint.setColor(txt_color_sorce);
			txtPaint.setTextSize(txt_size_sorce);

			this.textWidth = txtPaint.measureText(mPaintTimes + "");

			canvas.drawText(mPaintTimes + "", x2, mtop - mTriangleHeight -
					lineheight / 2, txtPaint);

			mPaint.setColor(txt_up_color);
			mPaint.setTextSize(txt_up_size);

			canvas.drawText(txt_up, x2 + textWidth / 3 * 2, mtop - mTriangleHeight -
					lineheight / 2, mPaint);
			if (mPaintTimes < socre)
			{
				baseStartX = startX + mright + (mPaintTimes - index_one) *
						moveOffset;
			}
		} else if (mPaintTimes > index_two && mPaintTimes <= index_three)
		{
			mPaint.setColor(color_three);
			moveOffset = mright / (index_three - index_two);
			canvas.drawPath(path, mPaint);

			txtPaint.setColor(txt_color_sorce);
			txtPaint.setTextSize(txt_size_sorce);

			this.textWidth = txtPaint.measureText(mPaintTimes + "");

			canvas.drawText(mPaintTimes + "", x2, mtop - mTriangleHeight -
					lineheight / 2, txtPaint);

			mPaint.setColor(txt_up_color);
			mPaint.setTextSize(txt_up_size);

			canvas.drawText(txt_up, x2 + textWidth / 3 * 2, mtop - mTriangleHeight -
					lineheight / 2, mPaint);
			if (mPaintTimes < socre)
			{
				baseStartX = startX + mright * 2 + (mPaintTimes - index_two) *
						moveOffset;
			}
		}


		// postInvalidate queues another onDraw, so the count rises one per frame and stops once it
		// equals socre, which is the last frame drawn.
		if (mPaintTimes < socre)
		{
			mPaintTimes++;
			postInvalidate();
		}
	}

	/**
	 * 调用此方法，设置值并重绘视图
	 *
	 * @param sorce 取值 1~100，超出范围将被忽略
	 */
	public synchronized void setSorce(int sorce)
	{
		// An accepted value restarts the animation from 0 even when it equals the current target;
		// postInvalidate may be called off the UI thread.
		if (sorce > 0 && sorce <= 100)
		{
			mIsFirstLoad = true;
			this.socre = sorce;
			postInvalidate();
		}

	}

	/**
	 * dp 2 px
	 */
	public int dip2px(float dpVal)
	{
		// Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
		// is 27.5 + 0.5, giving 28.
		return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * sp 2 px
	 */
	public int sp2px(float spVal)
	{
		// scaledDensity also carries the user's font scale, so results grow with the system text
		// size setting.
		return (int) (spVal * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
