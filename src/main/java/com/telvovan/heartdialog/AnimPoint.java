package com.telvovan.heartdialog;

/**
 * One segment of the heart line, from (x1, y1) to (x2, y2) in pixels.
 */
public class AnimPoint {

    final int x1;
    final int y1;
    final int x2;
    final int y2;

    public AnimPoint(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    float length() {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
