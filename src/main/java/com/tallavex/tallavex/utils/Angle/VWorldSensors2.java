package com.tallavex.tallavex.utils.Angle;

import android.app.Activity;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Receives orientation readings through the SensorListener callback and drives LevelCanvas2 with
 * index 1 of each reading, measured from a calibrated zero.
 */
public class VWorldSensors2 implements SensorListener{
	private Activity my_activity;
	private float[] ori_values = new float [3];
	private boolean stabilizer = false;
	private float zero_angle = (float)0;
	private LevelCanvas2 lc;
	public static float Xangle=0;
	public static float Yangle=0;

	public static double wx=0;
	public static double hy=0;

	public VWorldSensors2(Activity my_activity, LevelCanvas2 lc) {
		this.my_activity = my_activity;
		this.lc = lc;
	}

	public float[] getOriValues() {
		return ori_values;
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
		//NOTHING TO DO NOW
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {

		//Update values
		if (sensor==SensorManager.SENSOR_ORIENTATION) {
			for (int i=0;i<3;i++) {
				ori_values[i]=values[i];
			}
			Log.i("Orientation", "X:"+ori_values[0]+" Y:"+ori_values[1]+" Z:"+ori_values[2]);

				// wx and hy are static, so every instance writes the same two fields and the last
				// reading wins. Only hy is shifted by zero_angle, the calibrated index 1 reading.
				wx = ori_values[2];
				hy = (ori_values[1] - zero_angle);
				lc.setPointerOffset(ori_values[1]-zero_angle);
				lc.invalidate();

		}
	}

	public void setZeroAngle(float new_zero_angle) {
		zero_angle=new_zero_angle;
	}

	public float getZeroAngle(float new_zero_angle) {
		return zero_angle;
	}


	/**
	 * Returns the old zero and makes the current index 1 reading the new zero. If the reading is
	 * 12, the pointer offset is now 0, and a later 15 gives 3.
	 */
	public float callibrate() {
		float calibrado_angle = zero_angle;

		LevelCanvas.calibrate=1;
		zero_angle = ori_values[1];

		return calibrado_angle;
	}


}
