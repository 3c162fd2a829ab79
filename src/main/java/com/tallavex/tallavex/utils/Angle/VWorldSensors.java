/*
 * Receives orientation sensor readings, publishes roll and pitch relative to a calibrated zero
 * through static fields that LevelCanvas reads when drawing, and pushes a pitch offset to one
 * LevelCanvas before asking it to redraw. callibrate takes the latest reading as the new zero, so
 * a reading must arrive first or the zeros stay 0.
 */
package com.tallavex.tallavex.utils.Angle;

import android.app.Activity;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

public class VWorldSensors implements SensorListener {
    private LevelCanvas lc = null;
    private Activity my_activity = null;
    private float[] ori_values = new float[3];
    private boolean stabilizer = false;
    private float zero_angle = 0;
    private float zero_angle1 = 0;
    private float zero_angle2 = 0;
    public static double wx = 0.0;
    public static double hy = 0.0;
    public static double angleX = 0.0;
    public static double angleY = 0.0;
    public static float Xangle = 0;
    public static float Yangle = 0;
    public static float temp_val =0;
    float temp_val2 =0;
    float tempZ;
    float tempZ2;
    
    
    public VWorldSensors(Activity my_activity, LevelCanvas lc) {
        this.my_activity = my_activity;
        this.lc = lc;
    }
    
    public float[] getOriValues() {
        return ori_values;
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy) {
        
    }

    @Override
    public void onSensorChanged(int sensor, float[] values) {
        // Orientation values are azimuth, pitch and roll in degrees; wx is roll and hy is pitch,
        // each minus its own zero.
        if (sensor == SensorManager.SENSOR_ORIENTATION) {
            for (int i = 0;i<3;i++) {
                ori_values[i] = values[i];                
            }
            wx = this.ori_values[2]-zero_angle2;
            hy = this.ori_values[1]-zero_angle1;
            // This offset uses zero_angle, which callibrate leaves unchanged; setZeroAngle moves
            // all three zeros together.
            this.lc.setPointerOffset(this.ori_values[1]-this.zero_angle);
            this.lc.invalidate();
        }
        
    }
    
    public void setZeroAngle(float val) {
        this.zero_angle = val;
        this.zero_angle1 = val;
    	this.zero_angle2 = val;
    }
    
    public float getZeroAngle(float val) {
        return this.zero_angle;
    }
    
    /**
     * Besides taking the current roll and pitch as zero, sets the three LevelCanvas flags to 1.
     */
    public void callibrate() {
    	LevelCanvas.timesRepeat = 1;
    	LevelCanvas.timesRepeat2 = 1;
    	LevelCanvas.calibrate = 1;
    	this.zero_angle2 = this.ori_values[2];
    	this.zero_angle1 =  this.ori_values[1];
    }
}
