/*
 * Draws a bubble-level ball on a transparent SurfaceView and fills AngleActiva's X and Y text
 * readouts, taking the tilt from the static wx, hy, Xangle and Yangle of VWorldSensors, whose
 * onSensorChanged invalidates a LevelCanvas after each reading. onSizeChanged records the view
 * size, and every onDraw rebuilds the origin and pixel-per-degree scale from it before placing the
 * ball, so the size must be known before a useful draw. AngleActiva.isStop decides whether the
 * ball follows the sensor or stays at its last stored position. onOrientationChanged separately
 * turns orientation angles into display units and clamped -1..1 components kept in fields.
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
import com.tallavex.tallavex.utils.Angle.orientation.DisplayType;
import com.tallavex.tallavex.utils.Angle.orientation.Orientation;

import java.util.Vector;

public class LevelCanvas extends SurfaceView implements
        SurfaceHolder.Callback {
    /**
     * Sine of 45 degrees, about 0.7071; dividing a sine by it maps 45 degrees to 1, and the later
     * clamp saturates anything steeper.
     */
    private final static double MAX_SINUS = Math.sin(Math.PI/4);
    private SurfaceHolder mHolder;
    /**
     * Static, so every LevelCanvas instance shares these sizes and scales; onDraw overwrites them
     * from the current view size, so the 800 by 480 defaults only hold before the first draw.
     */
    private static int width = 800 , height = 480 ;
    private static float originx = width/2, originy = height/2;
    /**
     * Pixels per degree: half the view size divided by 90, so a 90 degree tilt reaches the edge;
     * with the defaults 400/90 is about 4.44 horizontally and 240/90 about 2.67 vertically.
     */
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
    /**
     * VWorldSensors.callibrate sets these three flags to 1.
     */
    public static int timesRepeat = 0;
    public static int timesRepeat2 = 0;
    public static int calibrate = 0;
    private DisplayType angleType;
    private Orientation orientation;
    int viewWidth=0;
    int viewHeight=0;
    float oldvx =0;
    float oldvy =0;
    /**
     * Last wx and hy seen while the ball is held at its stored position.
     */
    double oldValueX=0;
    double oldValueY=0;
    boolean enter = false;
    Context mycontext;
    
    private float angle1;
    private float angle2;

    private double angleX;
    private double angleY;
    private double normDivisor;
    private double teta;
    private double vectorLength;

    public LevelCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the surface above the window with a transparent format, so the ball is drawn over
        // whatever lies beneath.
        this.setZOrderOnTop(true);
        SurfaceView surf = (SurfaceView)findViewById(R.id.levelz); 
        SurfaceHolder surfHolder = surf.getHolder();
        surfHolder.setFormat(PixelFormat.TRANSPARENT);
        
        // Defaults for onOrientationChanged; within this class angleType is assigned only here.
        this.orientation = Orientation.TOP;
        this.angleType = DisplayType.INCLINATION;
        
        mycontext = context;
        // set pens
        this.black_pen = new Paint();
        this.black_pen.setColor(Color.BLACK);
        this.black_pen_alpha = new Paint();
        this.black_pen_alpha.setARGB(100,0,0,0);
        this.red_pen = new Paint();
        this.ball_pen = new Paint();
        this.ball_pen2 = new Paint();
        // ball_pen2 colours the held ball with the colour resource verd.
        this.ball_pen2.setColor(getResources().getColor(R.color.verd));
        this.red_pen.setColor(Color.BLUE);
        this.red_pen.setColor(Color.RED);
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
    	// Stored for onDraw, which derives origin and scale from them; both stay 0 until the first
    	// size change, so an earlier draw gets an origin and a scale of 0.
    	viewWidth = w;
    	viewHeight = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
    	// Rebuilt on every frame so a resize takes effect on the next draw; width/2 is integer
    	// division, so an odd width of 801 gives an origin of 400.
    	this.width = this.viewWidth;
    	this.height = this.viewHeight;
        this.originx = width/2;
        this.originy = height/2;
        this.dis_px_degree = originx/90;
        this.dis_py_degree = originy/90;
        // Only the dial flag is checked here; with dial set nothing is drawn, and the stick and
        // graph flags play no part.
        if(!this.dial) {
        		// Screen x is the roll reading minus Xangle, negated, times pixels per degree,
        		// from the centre; at 800 wide, wx = -9 and Xangle = 0 give 9 * 4.44 + 400 = 440.
        		float xAng = ((float
        			)(-(VWorldSensors.wx-VWorldSensors.Xangle)*this.dis_px_degree) + this.originx);
        		// The two negations cancel, so y = (hy - Yangle) * dis_py_degree + originy; at 480
        		// high, hy = 30 and Yangle = 0 give 30 * 2.67 + 240 = 320.
        		float yAng = -(-(float)(VWorldSensors.hy-VWorldSensors.Yangle)*this.dis_py_degree) + this.originy;
        		// ball radius and margin: 5% of the view size
        		int marginY = this.viewHeight*5/100;
        		int marginX = this.viewWidth*5/100;
        		// The radius equals the vertical margin, so at 480 high the ball has radius 24 and
        		// its centre must stay more than 24 pixels from the top and bottom.
        		float radius = marginY;
        		// The new position is used only inside a 5% margin on each side (at 800 by 480, x
        		// between 40 and 760 and y between 24 and 456); outside it the last stored
        		// position is drawn with ball_pen.
        		if(yAng > radius && yAng < this.viewHeight-marginY && xAng > marginX && xAng < this.viewWidth-marginX){
        			// While isStop is true the ball follows the sensor and its position is stored;
        			// otherwise the stored position is redrawn with ball_pen2 and bgChange becomes
        			// 1.
        			if(AngleActiva.isStop){
        				oldvx = xAng;
        				oldvy = yAng;
        				canvas.drawCircle(xAng, yAng, radius, ball_pen);
        				// The readout is the negated reading times 1.125 with two decimals; wx =
        				// -40 shows 45.00.
        				AngleActiva.xValue.setText("X : " + String.format("%.2f", -VWorldSensors.wx * 1.125) + "\u00ba");
        				AngleActiva.yValue.setText("Y : " + String.format("%.2f", -VWorldSensors.hy * 1.125) + "\u00ba");
        				// Readouts beyond plus or minus 90 are replaced by fixed text; wx = -90
        				// gives 101.25, shown as 90,00.
        				if(-VWorldSensors.wx * 1.125 > 90)
        					AngleActiva.xValue.setText("X : 90,00\u00ba");
        				else if(-VWorldSensors.wx * 1.125 < -90)
        					AngleActiva.xValue.setText("X : -90,00\u00ba");
        				if(-VWorldSensors.hy * 1.125 > 90)
        					AngleActiva.yValue.setText("Y : 90,00\u00ba");
        				else if(-VWorldSensors.hy * 1.125 < -90)
        					AngleActiva.yValue.setText("Y : -90,00\u00ba");
        				AngleActiva.bgChange = 0;
        			}else{
        				canvas.drawCircle(oldvx, oldvy, radius, ball_pen2);//bola estatica
        				oldValueX = VWorldSensors.wx;
        				oldValueY = VWorldSensors.hy;
        				AngleActiva.bgChange = 1;
        			}
        		}else
        			canvas.drawCircle(oldvx, oldvy, radius, ball_pen);// bola estatica
        }
    }
        
    public void drawBackground(Canvas canvas) {

    }
    
    private float toScreenX(float x) {
        return x+this.originx;		
    }
    
    private float toScreenY(float y) {
        return -y+this.originy;
    }
    
    /**
     * Stores the value negated; addMark records this negated value.
     */
    public void setPointerOffset(float val) {
        this.off_val = -val;
    }
    
    /**
     * Appends the current offset to mark_vector and returns it, so the caller gets exactly what
     * was stored.
     */
    public float addMark() {
    	this.mark_vector.add(new Float(this.off_val));
        return this.off_val;
    }
    
    /**
     * Empties both vectors and resets time to -originx, which uses the origin from the latest
     * draw.
     */
    public void clearMark() {
        this.mark_vector.clear();
        this.graph_vector.clear();
        this.time = -originx;
    }
    
    /**
     * Each of the three setters leaves exactly one of dial, stick and graph true.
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

    public void onOrientationChanged(Orientation newOrientation, float angleWithHorizonX,
            float angleWithHorizonY, float angleWithNord) {
        // The orientation decides which angles feed angle1, angle2, angleX and angleY; every
        // result is then converted to the display type and clamped, and nothing is drawn here.
        this.orientation = newOrientation;
        
        switch (orientation) {
			case TOP:
			case BOTTOM:{
					angle1 = Math.abs(angleWithNord);
					// TOP and BOTTOM take both the magnitude and the x component from the angle to
					// north; angle2 and angleY keep their earlier values.
					angleX = (Math.sin(Math.toRadians(angleWithNord))/MAX_SINUS);
					break;
				}
			case LANDING:{
					// LANDING sets angle2 and angleX from the Y horizon angle and then, with no
					// break, runs the RIGHT and LEFT case, so angle1 and angleY come from the X
					// horizon angle.
					angle2 = Math.abs(angleWithHorizonY);
					angleX = (Math.sin(Math.toRadians(angleWithHorizonY))/MAX_SINUS);
				}
				// LANDING continues with the side angle
			case RIGHT:
			case LEFT:{
					angle1 = Math.abs(angleWithHorizonX);
					angleY = Math.sin(Math.toRadians(angleWithHorizonX))/MAX_SINUS;
					// Folds angles past vertical back, so 120 degrees becomes 60.
					if(angle1>90)
						angle1=180-angle1;
					break;
				}
			default:{

			}
		}
        switch (angleType) {
			case INCLINATION:
					// Inclination as a percentage where 45 degrees is 100; 9 degrees gives 20.
					angle1 = 100f * angle1 / 45f;
					angle2 = 100f * angle2 / 45f;
				break;
			case ROOF_PITCH:
					// Roof pitch as rise per 12 units of run; 45 degrees gives 12 and about 26.57
					// degrees gives 6.
					angle1 = ((float) Math.tan(Math.toRadians(angle1))) * 12f;
					angle2 = ((float) Math.tan(Math.toRadians(angle2))) * 12f;
				break;
			default:
				break;
		} 
        
        // Both magnitudes are capped at the display type's maximum; other types reach this cap
        // unconverted.
        if (angle1 > angleType.getMax())
        	angle1 = angleType.getMax();
        
        if (angle2 > angleType.getMax())
        	angle2 = angleType.getMax();
        
        // A 30 degree angle gives 0.5 / 0.7071 = 0.707; 60 degrees gives 1.22 and is clamped to 1.
        if(angleX>1)
        	angleX=1;
        else if(angleX<-1)
        	angleX=-1;
        if(angleY>1)
        	angleY=1;
        else if(angleY<-1)
        	angleY=-1;
        
        // Skipped when either component is 0, which also avoids dividing by a zero length.
        if(orientation.equals(Orientation.LANDING)&& (angleX != 0) && (angleY != 0)){
        	
        	vectorLength = Math.sqrt(angleX * angleX + angleY * angleY);

        	//teta is the angle between the vector and the x axis
        	teta = Math.acos(Math.abs(angleX)/vectorLength);

        	//scales the vector from the circle onto the unit square
        	normDivisor = 1/Math.max(Math.abs( Math.cos(teta) ), Math.abs( Math.sin(teta) )); 

        	// Dividing by normDivisor multiplies each component by max(|cos teta|, |sin teta|);
        	// angleX = angleY = 1 gives length √2, teta 45 degrees, normDivisor √2, and both
        	// become about 0.707.
        	angleX = angleX / normDivisor;
        	angleY = angleY / normDivisor;
        }
    }
}
