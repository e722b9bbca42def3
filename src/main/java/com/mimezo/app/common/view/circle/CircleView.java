/*
 * Draws, on top of the ImageView content, a complete ring with a 3 px stroke. The stroke uses a
 * gradient with the same translucent white at both ends, so the tint is even. This view keeps the
 * normal measurement, so in a non-square view the ring becomes an ellipse that fills the bounds
 * minus 5 px on each side. setProgress rejects negatives, clamps at 274 and requests a redraw. The
 * color accessors only store and return fields.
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

public class CircleView extends ImageView {

    private Paint paint;// 画笔
    
    /**当前进度*/
    private float progress;
    
    /**圆环的颜色*/
    private  int roundColor;
    
    /**（工具）进度行画笔的颜色*/
    private  int roundProgressColor;
    
    public CircleView(Context context) {
        this(context,null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint  = new Paint();
        roundColor=Color.parseColor("#dbdbdb");
        roundProgressColor=Color.parseColor("#dbdbdb");
    }

    @SuppressLint({ "DrawAllocation", "NewApi" })
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Both gradient stops are the same color, so the shader gives a flat tint. The endpoints
        // only set its direction.
        LinearGradient lg=new LinearGradient(getWidth()/6, getHeight()/6, getWidth(), getHeight(), Color.parseColor("#40ffffff"), Color.parseColor("#40ffffff"),Shader.TileMode.CLAMP);
          
        paint.setShader(lg);
        paint.setColor(roundColor);  //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setAntiAlias(true);  //消除锯齿
        paint.setStrokeWidth(3);
        paint.setColor(roundProgressColor);
        

        // Insetting by 5 px keeps the whole stroke inside the view, including where the ring
        // touches each edge.
        RectF oval = new RectF(5, 5, getWidth()-5, getHeight()-5);  //用于定义的圆弧的形状和大小的界限
        paint.setStyle(Paint.Style.STROKE);
        // A start of 0 with a −360° sweep closes the ring. Passing false for useCenter keeps it an
        // outline with no wedge to the center.
        canvas.drawArc(oval, 0, -360, false, paint);  //画整圆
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
        // Negative input has already thrown. For example, 500 is stored as 274 and 12.5 is stored
        // unchanged.
        this.progress = progress > 274?274:progress;
        // postInvalidate posts the redraw to the UI thread, so worker threads may call this
        // method. The synchronized getter reads the same field under the same lock.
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
