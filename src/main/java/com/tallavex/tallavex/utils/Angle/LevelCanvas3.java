/*
 * Draws a single ball that moves left and right along the horizontal centre line of a transparent
 * SurfaceView, the horizontal counterpart of LevelCanvas2. Its x position is off_val, the negated
 * value last given to setPointerOffset, times pixels per degree from the size stored by
 * onSizeChanged, measured from the centre. AngleActiva.isStop decides whether the ball follows
 * that value or stays at the last stored x; the mark and mode methods only update fields, and only
 * dial is read while drawing.
 */
package com.tallavex.tallavex.utils.Angle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tallavex.tallavex.R;

import java.util.Vector;

public class LevelCanvas3 extends SurfaceView implements
		SurfaceHolder.Callback {
    private SurfaceHolder mHolder;
    /**
     * Static and shared by all LevelCanvas3 instances; onDraw overwrites them from the view size
     * on every frame.
     */
    private static int width = 800 , height = 480 ;
    private static float originx = width/2, originy = height/2;
    private static float dis_px_degree = originx/90 , dis_py_degree = originy/90;
    private float off_val = 0;
    private boolean dial = false;	
    private boolean graph = false;
    private boolean stick = true;
    private Paint black_pen = null;
    private Paint black_pen_alpha = null;
    private Paint blue_pen_thick = null;
    private Paint red_pen = null;
    private Paint ball_pen = null;
    private Paint ball_pen2 = null;
    private Paint blue_pen = null;
    private Paint white_pen = null;
    private Paint green_pen = null;
    private float time = -originx;
    private Vector<Float> mark_vector = null;
    private Vector<Float> graph_vector = null;
    private float[] major_angle = {0,30,60,90,120,150,180,210,240,270,300,330,360};	
    int viewWidth=0;
    int viewHeight=0;
    float oldvx =0;
    float oldvy =0;
    Context mycontext;

    public LevelCanvas3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawn above the window with a transparent format, so only the ball shows over the layout
        // beneath.
        this.setZOrderOnTop(true);
        SurfaceView surf = (SurfaceView)findViewById(R.id.levelx); 
        SurfaceHolder surfHolder = surf.getHolder();
        surfHolder.setFormat(PixelFormat.TRANSPARENT);
        mycontext = context;
        // set pens
        this.black_pen = new Paint();
        this.black_pen.setColor(Color.BLACK);
        this.black_pen_alpha = new Paint();
        this.black_pen_alpha.setARGB(100,0,0,0);
        this.red_pen = new Paint();
        this.ball_pen = new Paint();
        this.ball_pen2 = new Paint();
        this.red_pen.setColor(Color.BLUE);
        this.red_pen.setColor(Color.RED);
        this.ball_pen2.setColor(getResources().getColor(R.color.verd));
        this.green_pen = new Paint();
        this.green_pen.setColor(Color.GREEN);
        this.green_pen.setAntiAlias(true);
        this.blue_pen = new Paint();
        this.blue_pen.setColor(Color.BLUE);
        this.blue_pen.setAntiAlias(true);
        this.blue_pen.setStyle(Style.STROKE);
        this.blue_pen_thick = new Paint();
        this.blue_pen_thick.setColor(Color.BLUE);
        this.blue_pen_thick.setStyle(Style.STROKE);
        this.blue_pen_thick.setStrokeWidth(2);
        this.blue_pen_thick.setAntiAlias(true);
        this.white_pen = new Paint();
        this.white_pen.setColor(Color.WHITE);
        this.white_pen.setAntiAlias(true);
        this.white_pen.setStrokeWidth(4);
        this.mark_vector = new Vector<Float>();
        this.graph_vector = new Vector<Float>(width);
    }
    
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	// Stays 0 until the first size change; onDraw derives origin and scale from these.
    	viewWidth = w;
    	viewHeight = h;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
    	this.width = this.viewWidth;
    	this.height = this.viewHeight;
        // At 800 wide this gives originx 400 and dis_px_degree 400/90, about 4.44 pixels per
        // degree.
        this.originx = width/2;
        this.originy = height/2;
        this.dis_px_degree = originx/90;
        this.dis_py_degree = originy/90;
        if(!this.dial) {
        		float degrees =  this.off_val;
        		// toScreenX adds the origin without flipping, and off_val is already negated, so
        		// positive values move the ball left: a value of 45 at 800 wide gives 400 - 200 =
        		// 200.
        		float xAng = toScreenX( degrees*this.dis_px_degree);
        		float yAng = toScreenX( degrees*this.dis_px_degree);
        		// Margin and radius are 3% of the width, 800 * 3 / 100 = 24, so the ball moves
        		// only while its centre lies between 24 and 776; outside that the stored x is
        		// drawn with ball_pen.
        		if(xAng > this.viewWidth*3/100 && xAng < this.viewWidth-(this.viewWidth*3/100)){
        			// While isStop is true the ball follows the offset and its position is kept;
        			// otherwise the kept x is redrawn with ball_pen2.
        			if(AngleActiva.isStop){
            			canvas.drawCircle(xAng, this.viewHeight/2, (this.viewWidth*3/100), ball_pen);
            			oldvx = xAng;
            			oldvy = yAng;	
            		}else
            		canvas.drawCircle(oldvx, this.viewHeight/2, this.viewWidth*3/100, ball_pen2);//bola estatica
        		}else
        			canvas.drawCircle(oldvx, this.viewHeight/2, this.viewWidth*3/100, ball_pen);// bola estatica
        }
    }
    
    /**
     * Shifts a centre-based x to screen x without flipping.
     */
    private float toScreenX(float x) {
        return x+this.originx;
    }
    
    private float toScreenY(float y) {
        return -y+this.originy;
    }
    
    /**
     * Stored negated; addMark records this negated value.
     */
    public void setPointerOffset(float val) {
        this.off_val = -val;
    }
    
    /**
     * Returns exactly the negated value it appends to mark_vector.
     */
    public float addMark() {
    	this.mark_vector.add(new Float(this.off_val));
        return this.off_val;
    }
    
    /**
     * Resets time to -originx from the most recent draw.
     */
    public void clearMark() {
        this.mark_vector.clear();
        this.graph_vector.clear();
        this.time = -originx;
    }
    
    /**
     * Each of the three setters leaves exactly one mode flag true.
     */
    public void setDial() {
        this.stick = false;
        this.graph = false;
        this.dial = true;	
    }
    
    public void setBox() {
        this.dial = false;
        this.stick = true;
        this.graph = false;
    }
    
    public boolean isDialSet() {
        return dial;
    }
    
    public void setGraph() {
        this.stick = false;
        this.dial = false;
        this.graph = true;
    }
    
    public void drawBackground(Canvas canvas) {
    }
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
