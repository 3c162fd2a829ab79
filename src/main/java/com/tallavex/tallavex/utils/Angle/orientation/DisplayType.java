package com.tallavex.tallavex.utils.Angle.orientation;

/**
 * How LevelCanvas shows an angle: INCLINATION as a percentage of 45° (45° is 100), ROOF_PITCH as
 * the rise per 12 units of run (45° is 12). getMax() is the value shown at 45° and above.
 */
public enum DisplayType {

    INCLINATION(100f), ROOF_PITCH(12f);

    private float max;

    DisplayType(float max) {
        this.max = max;
    }

    public float getMax() {
        return max;
    }

}
