package com.Alviren.SayHi.Mobile.gift;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 礼物翻转: turns a view about its vertical axis through the given centre, {@code turns} full
 * turns in 400 ms each, backwards when {@code reverse}. The camera sits at a depth scaled to the
 * view's screen density, so the turn keeps its perspective on any screen.
 */
public class Rotate3DAnimation extends Animation {

    private final float centerX;
    private final float centerY;
    private final float degrees;
    private final float depth;
    private Camera camera;

    public Rotate3DAnimation(float centerX, float centerY, int turns, boolean reverse, View view) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.degrees = (reverse ? -360f : 360f) * turns;
        this.depth = -8f * view.getResources().getDisplayMetrics().density;
        setDuration(400L * turns);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        camera.setLocation(0, 0, depth);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
