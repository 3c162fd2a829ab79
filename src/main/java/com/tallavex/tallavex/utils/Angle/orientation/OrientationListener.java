package com.tallavex.tallavex.utils.Angle.orientation;

/**
 * Receives calibration results and every new orientation with its three angles.
 */
public interface OrientationListener {
    void onCalibrationSaved(boolean saved); // true if well
    void onCalibrationReset(boolean success); // true if well
    void onOrientationChanged(Orientation orientation, float azimuth, float pitch, float roll);
}
