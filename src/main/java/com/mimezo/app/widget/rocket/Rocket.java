/*
 * Draggable rocket view. A press on the rocket at its rest position starts a drag, and each frame
 * onDraw paints the launch stand near the bottom with the cycling flame frames under the finger.
 * While the rocket is dragged inside a widened area around the stand, isFly is true. After
 * release, each draw with isFly set notifies the LocationChangeListener; otherwise the rocket is
 * painted at rest. Call setHandler and setLocation before the view draws or takes touches, because
 * both onDraw and onTouchEvent use the Handler and the rest location.
 */
package com.mimezo.app.widget.rocket;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;

import com.mimezo.app.R;

public class Rocket extends View {

    private AnimationSet mAnimationSet;
    /**
     * True from an accepted ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and selects the drag
     * branch of onDraw.
     */
    private boolean isTouch = false;
    private Point point = new Point();
    private int mPaddingBottom;
    private int screenW;
    private int screenH;
    private int playID;
    private long startTime;
    private long nowTime;
    private int mLocationY;
    private int mLocationX;
    private Bitmap bitmap;
    private Bitmap rocket;
    private Handler mHandler;
    /**
     * Field initialisers run in every constructor, so all three constructors decode these four
     * flame frames.
     */
    private Bitmap[] rocketFly = new Bitmap[]{

            BitmapFactory.decodeResource(getResources(), R.drawable.main_rocket_fly_1),
            BitmapFactory.decodeResource(getResources(), R.drawable.main_rocket_fly_2),
            BitmapFactory.decodeResource(getResources(), R.drawable.main_rocket_fly_3),
            BitmapFactory.decodeResource(getResources(), R.drawable.main_rocket_fly_4)
    };
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    public boolean isFly = false;
    private Bitmap stand = BitmapFactory.decodeResource(getResources(), R.drawable.rocket_set);
    private LocationChangeListener changeListener = null;

    public Rocket(Context context) {
        super(context);
    }

    /**
     * Only this constructor loads bitmap and rocket, reads the screen size and sets
     * mPaddingBottom, all of which onDraw and onTouchEvent read. The context must be an Activity
     * for the casts below.
     */
    public Rocket(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.img_yjjs_rocket);
            rocket = BitmapFactory.decodeResource(getResources(),
                    R.drawable.img_yjjs_rocket);

            screenW = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            screenH = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
            fuckMeiZu();
            startTime = System.currentTimeMillis();
        }
    }

    public Rocket(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Meizu devices need a larger bottom padding for the launch pad. */
    private void fuckMeiZu() {
        // If reading the brand throws, the empty default makes the contains check fail, which
        // gives 70.
        String brand = "";
        try {
            brand = Build.BRAND;
            brand = brand.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any brand whose lowercase form contains "mei" gets 200 pixels, and every other brand
        // gets 70.
        if (brand.contains("mei")) {
            mPaddingBottom = 200;
        } else {
            mPaddingBottom = 70;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.isInEditMode()) {

            nowTime = System.currentTimeMillis();
            // Steps playID at most once per 20 ms of draw calls and wraps it from 3 back to 0, so
            // the four frames repeat about every 80 ms while dragging.
            if (nowTime - startTime >= 20) {
                startTime = nowTime;
                playID++;
                if (playID >= 4) {
                    playID = 0;
                }
            }
            if (!isTouch) {
                matrix.reset();
                // After a release near the stand, nothing is painted and the listener is notified
                // on each draw until reset clears isFly.
                if (isFly) {
                    if (changeListener != null) {
                        changeListener.onchange();
                    }
                } else {
                    // Sent on every draw while the rocket is at rest.
                    mHandler.sendEmptyMessage(3);
                    // Draws the rocket centred horizontally at mLocationY, over the start icon and
                    // the band onTouchEvent takes, and resyncs point to the rest location.
                    matrix.postTranslate(screenW / 2 - bitmap.getWidth() / 2, mLocationY);
                    point.x = mLocationX;
                    point.y = mLocationY;
                    canvas.drawBitmap(rocket, matrix, paint);
                }
            } else {
                matrix.reset();
                int id = point.x % 2;
                matrix.postTranslate(screenW / 2 - stand.getWidth() / 2, screenH - stand.getHeight() - mPaddingBottom);
                // The rocket counts as over the stand when the horizontal offset is below half the
                // stand width plus 300 and the vertical offset is below the stand height plus 200.
                // For example, with screenW 1080, a stand 200 wide, a rocket 100 wide and the
                // finger at x 800: |540 - 750| - 300 = -90, which is below 100.
                if (Math.abs(screenW / 2 - (point.x - rocket.getWidth() / 2)) - 300 < stand.getWidth() / 2 &&
                        Math.abs(screenH - stand.getHeight() - mPaddingBottom - (point.y - rocket.getHeight())) - 200 < stand.getHeight()) {
                    canvas.drawBitmap(stand, matrix, paint);
                    isFly = true;
                } else {
                    isFly = false;
                    canvas.drawBitmap(stand, matrix, paint);
                }
                matrix.reset();
                // The current flame frame is centred on the finger, using bitmap's size for the
                // offset.
                matrix.postTranslate(point.x - bitmap.getWidth() / 2,
                        point.y - bitmap.getHeight() / 2);
                canvas.drawBitmap(rocketFly[playID], matrix, paint);
                // Invalidating from onDraw redraws continuously while dragging, which drives both
                // the flame animation and the isFly test.
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press is accepted only on the rocket at rest: within half the bitmap width of
                // the screen centre, and between mLocationY and mLocationY plus the bitmap height.
                // Returning false on ACTION_DOWN refuses the gesture, so its later events do not
                // arrive here.
                if (Math.abs(screenW / 2 - event.getX()) > bitmap.getWidth() / 2) {
                    return false;
                }

                if (event.getY() < mLocationY) {
                    return false;
                }
                if (event.getY() > mLocationY + bitmap.getHeight()) {
                    return false;
                }
                mHandler.sendEmptyMessage(2);
                point.x = (int) event.getX();
                point.y = (int) event.getY();
                isTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                point.x = (int) event.getX();
                point.y = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Whatever isFly value the last drag frame left then decides, in onDraw, between
                // notifying the listener and drawing the rocket at rest.
                isTouch = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Clearing isFly makes the next draw paint the rocket at its rest location instead of
     * notifying the listener.
     */
    public void reset() {
        isFly = false;
        point.y = mLocationY;
        point.x = mLocationX;
        invalidate();
    }
    /**
     * y is the top edge used for both drawing and hit testing; x is only copied into point.
     */
    public void setLocation(int x, int y) {
        mLocationX = x;
        mLocationY = y;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setOnChangeListener(LocationChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
