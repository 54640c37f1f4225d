/*
 * Holds a mutable 2D float vector and recomputes its length on every change, so getMagnitude
 * returns a stored value rather than calculating it.
 */
package com.module.qjdesktop.commom.utils;

    public class Vector2d {
        private float x;
        private float y;
        private double magnitude;

        public static final Vector2d ZERO = new Vector2d();

        public Vector2d() {
            initialize(0, 0);
        }

        public void initialize(float x, float y) {
            this.x = x;
            this.y = y;
            // Every setter and scalarMultiply go through here, keeping magnitude equal to sqrt(x²
            // + y²); for example, (3, 4) stores 5.
            this.magnitude = Math.sqrt(Math.pow(this.x, 2) + Math.pow(this.y, 2));
        }

        public double getMagnitude() {
            return magnitude;
        }

        /**
         * Writes the unit vector into out instead of returning one; for the zero vector both
         * divisions are 0/0, which gives NaN components.
         */
        public void getNormalized(Vector2d out) {
            out.initialize((float) (this.x / this.magnitude), (float) (this.y / this.magnitude));
        }

        public void scalarMultiply(double b) {
            this.initialize((float) (this.x * b), (float) (this.y * b));
        }

        public void setX(float value) {
            this.initialize(value, this.y);
        }

        public void setY(float value) {
            this.initialize(this.x, value);
        }

        public float getX() {
            return this.x;
        }

        public float getY() {
            return this.y;
        }
    }
