/*
 * Mutable value holder for one touch sample: an integer action code, a position, movement on each
 * axis and a timestamp, with getters, setters and a readable toString. The constructor assigns
 * every field through its setter, and no value is validated.
 */
package com.tencent.tcr.sdk.hide;

public class TouchEvent {

    /**
     * Stored as a plain int; this class does not interpret the code.
     */
    private int actionType;

    private float x;

    private float y;

    /**
     * Kept separately from x and y; the class neither derives one from the other nor checks that
     * they agree.
     */
    private float movementX;

    private float movementY;

    private long eventTime;

    public TouchEvent(int actionType, float x, float y, float movementX, float movementY, long eventTime) {
        super();
        this.setActionType(actionType);
        this.setX(x);
        this.setY(y);
        this.setMovementX(movementX);
        this.setMovementY(movementY);
        this.setEventTime(eventTime);
    }

    public int getActionType() {
        return this.actionType;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public float getMovementX() {
        return this.movementX;
    }

    public float getMovementY() {
        return this.movementY;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setMovementX(float movementX) {
        this.movementX = movementX;
    }

    public void setMovementY(float movementY) {
        this.movementY = movementY;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Output looks like "TouchEvent{action=0, x=10.5, y=20.0, movementX=0.0, movementY=0.0,
     * eventTime=1000}", with floats in Java's default decimal form.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TouchEvent{");
        stringBuilder.append("action=").append(this.getActionType());
        stringBuilder.append(", x=").append(this.getX());
        stringBuilder.append(", y=").append(this.getY());
        stringBuilder.append(", movementX=").append(this.getMovementX());
        stringBuilder.append(", movementY=").append(this.getMovementY());
        stringBuilder.append(", eventTime=").append(this.getEventTime());
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
