/*
 * Draws a bitmap cut to a circle in the centre of the view and, while rotating is set, turns it by
 * rotateFactor degrees per frame. Styled attributes supply the starting image, inset, step,
 * direction and whether it starts turning. onMeasure derives the view size and scales the source
 * into scaledBitmap, which onDraw passes to rotateCircle on every frame. rotateCircle keeps one
 * canvas whose rotation accumulates across calls, and onDraw re-posts an invalidate every 16 ms to
 * keep the animation running. onMeasure must run before onDraw, because scaledBitmap starts null.
 */
package meiz.donghua.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import common.util.screen.DensityUtil;

import meiz.donghua.ApplicationController;
import meiz.donghua.R;

@SuppressLint("HandlerLeak")
public class rotatecircleimageview extends View implements View.OnClickListener {
    
    /**
     * Unscaled image. onMeasure reads its size and scales it into scaledBitmap, so replacing it
     * has no visible effect until the next measure pass.
     */
    public Bitmap sourceBitmap = null;//初始化一个空的位图
    
    public int rotateDirection = 0;//旋转方向
    public float rotateFactor = 0.8f;//旋转系数
    
    public Paint bitmapPaint;//位图画笔
    public boolean rotating = false;
    
    public Bitmap scaledBitmap;
    public int inset;
    
    /**
     * rotateCircle builds its mask bitmap, canvas and paint only on its first call and then sets
     * this flag. Later calls reuse them, so they stay sized to the first width passed.
     */
    public boolean initialized = false;//判断是否初始化
    public Paint maskPaint;//遮罩颜色画笔
    public Canvas circleCanvas;//画布
    public Bitmap circleBitmap;
    public PorterDuffXfermode xfermode;
    
    public Handler handler = new Handler();
    
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
    
    public rotatecircleimageview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public rotatecircleimageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
        setOnClickListener(this);
    }
    
    //得到所有的属性值
    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        //获取属性值
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        // Attributes are read by index into the styleable array: 0 colour, 1 inset, 2 image
        // resource, 3 starts rotating, 4 direction, 5 step in degrees.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.rotatecircleimageview, defStyle, 0);
        int borderColor = typedArray.getColor(0, 0xff000000);
        bitmapPaint.setColor(borderColor);
        int resourceId = typedArray.getResourceId(2, R.drawable.cover_default);
        sourceBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        inset = typedArray.getDimensionPixelSize(1, DensityUtil.dip2px(context, 0.0F));
        rotateFactor = typedArray.getFloat(5, 0.8f);
        rotateDirection = typedArray.getInt(4, 0);
        rotating = typedArray.getBoolean(3, false);
        typedArray.recycle();
    }
    
    @Override
    public void onClick(View v) {
        
    }
    
    public void startRotate() {
        // The guard keeps a second invalidate from starting another 16 ms redraw chain while one
        // is already running. Each onDraw posts the runnable again, so two chains would double the
        // turning speed.
        if (!rotating) {
            rotating = true;
            invalidate();
        }
    }
    
    public void stopRotate() {
        // Only clears the flag. A redraw that is already posted still runs once, but onDraw then
        // posts nothing more, so the chain ends and the image stays at its current angle.
        rotating = false;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // scaledBitmap is non-null only after onMeasure. Both offsets use the width because
        // rotateCircle returns a width-by-width square, and a factor of 0 redraws the image at the
        // angle already reached.
        canvas.drawBitmap(rotateCircle(scaledBitmap, scaledBitmap.getWidth(),
                        rotating ? rotateFactor : 0),
                getWidth() / 2 - (scaledBitmap.getWidth()) / 2,
                getHeight() / 2 - (scaledBitmap.getWidth()) / 2,
                bitmapPaint);
        //旋转时约每16毫秒重绘一次
        if (rotating) {
            // With the default step of 0.8 degrees every 16 ms, the image turns at most about 50
            // degrees per second, because draw time adds to each delay.
            handler.postDelayed(refreshRunnable, 16);
        }
    }
    
    public final Bitmap rotateCircle(Bitmap sourceBitmap, int width, float factor) {
        if (!initialized) {
            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
            maskPaint.setDither(true);
            // The circle is drawn once, unrotated. Later rotations turn around its centre, so the
            // circle's area stays put while the image inside it turns.
            circleBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            initialized = true;
            circleCanvas = new Canvas(circleBitmap);
            circleCanvas.drawCircle(width / 2, width / 2, width / 2, maskPaint);
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
        
        maskPaint.setXfermode(xfermode);
        
        
        if (rotateDirection == 0) {
            // Canvas.rotate adds to the canvas's existing matrix, so the angle grows by factor on
            // each call rather than being set. Direction 0 turns clockwise and any other value
            // counter-clockwise.
            circleCanvas.rotate(factor, width / 2, width / 2);
        } else {
            circleCanvas.rotate(-factor, width / 2, width / 2);
        }
        
        // SRC_IN keeps the image only where the bitmap is already opaque, which confines every
        // frame to the circle. Because the image is drawn at 0,0 and the mask uses only the width,
        // a tall image such as 190x290 shows just its top 190 rows.
        circleCanvas.drawBitmap(sourceBitmap, 0, 0, maskPaint);
        
        maskPaint.setXfermode(null);
        
        return circleBitmap;
    }
    
    
    //测量 自定义View 的高宽
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        //图片大小取控件宽度的三分之二
        int viewSize = mWidthSize * 2 / 3;
        //如果是wrap_content设置大小
        if (mWidthMode != MeasureSpec.EXACTLY) {
            viewSize = sourceBitmap.getWidth();
            mWidthSize = getPaddingLeft() + viewSize + getPaddingRight();
        }
        
        if (mHeightMode != MeasureSpec.EXACTLY) {
            mHeightSize = getPaddingTop() + getPaddingBottom() + viewSize;
        }
        
        //按比例进行图片的变化
        if (sourceBitmap.getHeight() < sourceBitmap.getWidth()) {
            // Images wider than tall are squeezed into a square. Scaled sides of zero or less,
            // when viewSize is no larger than inset, make createScaledBitmap throw.
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, viewSize - inset, viewSize - inset, false);
        } else {
            Log.e("rotateview", "1003");
            // Keeps the aspect ratio. For example, a 100x150 image with viewSize 200 and inset 10
            // becomes 190 wide and 150/(100/200)-10 = 290 high.
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, viewSize - inset, (int) (sourceBitmap.getHeight() / ((float) sourceBitmap.getWidth() / viewSize) - inset), false);
        }
        setMeasuredDimension(mWidthSize, mHeightSize);
    }
    
    public void setRotateBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
    }
    
    /**
     * Loads the image at imageUrl through the app's ImageLoader; once it arrives it replaces the
     * turning bitmap from the next measure pass on.
     */
    public void setRotateImage(String imageUrl) {
        ApplicationController.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley can answer first with a null bitmap when the image is not cached, then
                // again once it loads. Only a real bitmap is applied, and requestLayout re-runs
                // onMeasure to rescale it.
                if (response.getBitmap() != null) {
                    setRotateBitmap(response.getBitmap());
                    requestLayout();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("rotateview", "image not loaded: " + imageUrl);
            }
        });
    }
}
