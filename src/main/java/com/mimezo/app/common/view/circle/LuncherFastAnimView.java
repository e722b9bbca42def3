/*
 * Draws a fixed dial on top of the ImageView content. It has a full-size filled disc, a smaller
 * disc of radius 35, a 5 px ring of radius 40, and a thick 30 px arc covering three quarters of
 * the circle in a fading gradient. Every draw resets the shader and then sets the style, stroke
 * width and color before each shape, so one Paint is reused safely across frames. onMeasure makes
 * the view square, which the center and radius math depends on. setProgress validates and clamps
 * its value and requests a redraw, and the color accessors store and return fields.
 */
package com.mimezo.app.common.view.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LuncherFastAnimView extends ImageView {

    private Paint paint;// 画笔
    
    private float max;
    
    /**当前进度*/
    private float progress;
    

    /**圆环的颜色*/
    private  int roundColor;
    
    /**（工具）进度行画笔的颜色*/
    private  int roundProgressColor;
    
    public LuncherFastAnimView(Context context) {
        this(context,null);
    }

    public LuncherFastAnimView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public LuncherFastAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint  = new Paint();
        roundColor=Color.parseColor("#00ff7f");
        roundProgressColor=Color.parseColor("#00ff7f");
    }

    @SuppressLint({ "DrawAllocation", "NewApi" })
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        // The gradient set for the arc below is taken off again, so the discs keep their colors on
        // every redraw.
        paint.setShader(null);
        // Half the width is used as the x and y of the center and as the outer disc's radius. This
        // works because onMeasure makes the view square: a 200 px view gives center (100,100) and
        // radius 100.
        int centre = getWidth()/2; //获取圆心的x坐标
        
        //绘制灰色背景圆
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#cdcdcd"));
		// The disc fills the whole view. The 2 px stroke width set above has no effect on a FILL
		// shape.
		canvas.drawCircle(centre, centre, centre, paint); 
		
		//绘制深灰色小圆
		paint.setColor(Color.parseColor("#888888"));
		// The inner disc and the 40 px ring use fixed pixel sizes, so they stay the same size when
		// the view grows.
		canvas.drawCircle(centre, centre, 35, paint); 
		
		//绘制浅灰色外围
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#dddddd"));
		// A 5 px stroke at radius 40 covers radii 37.5 to 42.5. That leaves a 2.5 px gap outside
		// the 35 px inner disc.
		canvas.drawCircle(centre, centre, 40, paint); 
        
        // The arc fades from opaque at one sixth of the size to fully transparent at the
        // bottom-right corner.
        LinearGradient lg=new LinearGradient(getWidth()/6, getHeight()/6, getWidth(), getHeight(), Color.parseColor("#eeee00"), Color.parseColor("#0000ff7f"),Shader.TileMode.CLAMP);
        
        paint.setShader(lg);
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(30);
        paint.setColor(roundProgressColor);
        
        // The 15 px inset is half of the 30 px stroke, so the arc's outer edge touches the view
        // bounds and is not clipped.
        RectF oval = new RectF(15, 15, getWidth()-15, getHeight()-15);  //用于定义的圆弧的形状和大小的界限
        paint.setStyle(Paint.Style.STROKE);
        // Sweeping 270° clockwise from 3 o'clock ends at 12 o'clock, which leaves the upper-right
        // quarter open.
        canvas.drawArc(oval, 0, 270, false, paint);  //画圆弧
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Using the width spec for the height keeps the view square, as the getWidth()/2 center
        // requires.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public synchronized void setMax(int max) {
        // Negative max throws, and zero is allowed.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     * 
     * @return
     */
    public synchronized float getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     * 
     * @param progress
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Progress is capped at 274. For example, 280 becomes 274, and a negative value has
        // already thrown.
        this.progress = progress > 274?274:progress;
        postInvalidate();
    }

    public int getCricleColor() {
        return roundColor;
    }

    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }
}
