/*
 * Lists device placements, each with a sign and a rotation in degrees, and decides for each
 * placement whether given angles lie within a tolerance of level.
 */
package com.tallavex.tallavex.utils.Angle.orientation;

public enum Orientation {

    LANDING(1, 0), TOP(1, 0), RIGHT(1, 90), BOTTOM(-1, 180), LEFT(-1, -90);

    private int reverse;
    private int rotation;

    public int getReverse() {
        return reverse;
    }

    public int getRotation() {
        return rotation;
    }

    Orientation(int reverse, int rotation) {
        this.reverse = reverse;
        this.rotation = rotation;
    }

    /**
     * The tolerance is symmetric. With level 1, LANDING passes for pitch 0.5 and azimuth 179.5,
     * since 179.5 ≥ 180 − 1. TOP and BOTTOM check only roll.
     */
    public boolean isLevel(float azimuth, float pitch, float roll, float level) {
        switch (this) {
            case LANDING:
                return pitch <= level && pitch >= -level && (Math.abs(azimuth) <= level || Math.abs(azimuth) >= 180 - level);
            case LEFT:
            case RIGHT:
                return Math.abs(azimuth) <= level || Math.abs(azimuth) >= 180 - level;
            case TOP:
            case BOTTOM:
                return roll <= level && roll >= -level;
            default:
                return false;
        }
    }

}
