/*
 * Maps animation progress to a breathing-light curve: a sine rise from 0 to 1 over the first
 * third, then a squared-sine fall back to 0.
 */
package com.Alviren.SayHi.Mobile.utils;

import android.animation.TimeInterpolator;

/**
 * 呼吸灯值计算器
 * description: 用于呼吸灯的属性值变化计算
 */
public class BraetheInterpolator implements TimeInterpolator{
    @Override
    public float getInterpolation(float v) {
        // 把输入映射到 0~6 的时间轴上
        float x0 = 0;
        float duration = 6;
        float currentDuration = v * duration;
        // On the 0 to 6 axis, 0 gives 0, 1 gives 0.5 and 2 gives 1. The second segment falls from
        // 1 at 2 to 0 at 6.
        if(currentDuration>=x0 && currentDuration<(1-0.6666666f)*duration) {
            // 正弦段
            float period = duration * 0.33333334f;
            return (float) (Math.sin(3.1416f/period*(currentDuration-period/2-x0))*0.5+0.5);
        } else if(currentDuration>=(1-0.6666666f)*duration && currentDuration<duration) {
            // 正弦平方段
            return (float) Math.pow(Math.sin(3.1416f/(0.6666666f*duration)*(currentDuration-2.6666667f*duration/2-x0))*0.5+0.5, 2);
        }
        // Progress of 1 or more lands here.
        return 0;
    }
}
