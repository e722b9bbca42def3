/*
 * Draws, on top of the ImageView content, a thin arc whose stroke uses a diagonal gradient, plus a
 * small filled dot toward the lower right. onMeasure passes the width spec for both dimensions, so
 * the view is square and the arc is round. setProgress validates and clamps its value, then asks
 * for a redraw through postInvalidate, which can be called off the UI thread. The color accessors
 * only store and return fields.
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

public class CircleAnimView extends ImageView {

    private Paint paint;// 画笔
    
    private float max;
    
    /**当前进度*/
    private float progress;
    

    /**圆环的颜色*/
    private  int roundColor;
    
    /**（工具）进度行画笔的颜色*/
    private  int roundProgressColor;
    
    public CircleAnimView(Context context) {
        this(context,null);
    }

    public CircleAnimView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CircleAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint  = new Paint();
        roundColor=Color.parseColor("#dbdbdb");
        roundProgressColor=Color.parseColor("#dbdbdb");
    }

    @SuppressLint({ "DrawAllocation", "NewApi" })
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The gradient runs from one sixth of the width and height to the bottom-right corner,
        // going from transparent to opaque. CLAMP keeps the end colors past those points. In a 120
        // px view it spans from (20,20) to (120,120).
        LinearGradient lg=new LinearGradient(getWidth()/6, getHeight()/6, getWidth(), getHeight(), Color.parseColor("#00ffffff"), Color.parseColor("#ffffff"),Shader.TileMode.CLAMP);
          
        paint.setShader(lg);
        paint.setColor(roundColor);  //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setAntiAlias(true);  //消除锯齿
        paint.setStrokeWidth(3);
        paint.setColor(roundProgressColor);
        

        // The 5 px inset keeps the 3 px stroke, which is centered on the oval's edge, inside the
        // view bounds.
        RectF oval = new RectF(5, 5, getWidth()-5, getHeight()-5);  //用于定义的圆弧的形状和大小的界限
        paint.setStyle(Paint.Style.STROKE);
        // Starting at 45° (lower right) and sweeping −210° counter-clockwise through the top ends
        // at 195°. This leaves a 150° opening across the bottom.
        canvas.drawArc(oval, 45, -210, false, paint);  //画圆弧
        
         // 画板下方的小点
        RectF tuo = new RectF();
        tuo.left = getWidth()/2-4;
        tuo.right = getWidth()/2+4;
        tuo.top = 0;
        tuo.bottom = 4; 
        paint.setStyle(Paint.Style.FILL);
        // The dot is centered at five sixths of the width and height, with radius 6, and is filled
        // with the same gradient paint. In a 120 px view it sits at (100,100).
        canvas.drawCircle(getWidth()*5/6, getHeight()*5/6, 6, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
        // The height is measured from widthMeasureSpec, so the view is exactly as tall as it is
        // wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public synchronized void setMax(int max) {
        // A negative max throws, while zero is accepted.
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
        // Values above 274 are clamped: setProgress(300) stores 274, and setProgress(100) stores
        // 100.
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
