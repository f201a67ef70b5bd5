// Stand-in for the photo selector's shadow settings: color, blur radius and the sides it shows on
// (side flags LEFT 0x1, TOP 0x10, RIGHT 0x100, BOTTOM 0x1000; 0x1111 is all).
package com.zenvelix.photoselect.widget;

public class ShadowProperty {

    public static final int LEFT = 0x1;
    public static final int TOP = 0x10;
    public static final int RIGHT = 0x100;
    public static final int BOTTOM = 0x1000;

    int shadowColor;
    float shadowRadius;
    int shadowSide = LEFT | TOP | RIGHT | BOTTOM;

    public ShadowProperty setShadowColor(int color) {
        shadowColor = color;
        return this;
    }

    public ShadowProperty setShadowRadius(float radius) {
        shadowRadius = radius;
        return this;
    }

    public ShadowProperty setShadowSide(int side) {
        shadowSide = side;
        return this;
    }
}
