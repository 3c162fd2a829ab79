/*
 * Receives legacy orientation sensor events and keeps the latest three readings in ori_values. It
 * publishes the index 2 reading minus zero_angle to the static wx and to the LevelCanvas3 pointer,
 * then asks that view to redraw. callibrate makes the current index 2 reading the new zero, so
 * later pointer offsets are measured from that pose.
 */
package com.tallavex.tallavex.utils.Angle;

import android.app.Activity;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.util.Log;

public class VWorldSensors3 implements SensorListener{
	private Activity my_activity;
	private float[] ori_values = new float [3];
	private boolean stabilizer = false;
	private float zero_angle = (float)0;
	private LevelCanvas3 lc;
	public static float Xangle=0;
	public static float Yangle=0;

	public static double wx=0;
	public static double hy=0;

	public VWorldSensors3(Activity my_activity, LevelCanvas3 lc) {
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
		if	(sensor==SensorManager.SENSOR_ORIENTATION) {

			// Assumes values holds at least three entries; the copy keeps a snapshot that
			// callibrate reads later.
			for (int i=0;i<3;i++) {
				ori_values[i]=values[i];
			}

			Log.i("Orientation", "X:"+ori_values[0]+" Y:"+ori_values[1]+" Z:"+ori_values[2]);

			// Example: a reading of 30 with zero_angle 10 gives wx 20.
			wx=(ori_values[2]-zero_angle);
			hy=ori_values[1];

			// The pointer follows index 2 here. hy uses index 1, which this zero does not calibrate.
			lc.setPointerOffset(ori_values[2]-zero_angle);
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
	 * Returns the previous zero. If the zero was 0 and index 2 reads 5, it returns 0, and a later
	 * reading of 5 then gives an offset of 0.
	 */
	public float callibrate() {
		float calibrado_angle = zero_angle;
		LevelCanvas.calibrate=1;
		zero_angle = ori_values[2];

		return calibrado_angle;
	}

}
