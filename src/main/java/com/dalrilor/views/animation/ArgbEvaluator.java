package com.dalrilor.views.animation;

/**
 * Interpolation between two colors given as ARGB integers. Each of the alpha, red, green and
 * blue channels is linearly interpolated on its own.
 */
// 颜色值逐渐过度
public class ArgbEvaluator implements TypeEvaluator {
   
    /**
     * This function returns the calculated in-between value for alpha, red, green, and blue
     * for the two start/end color integers based on the fraction that indicates how far between
     * those values we should be.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue Integer indicating the start alpha, red, green, and blue values.
     * @param endValue   Integer indicating the end alpha, red, green, and blue values.
     * @return An int value determining a, r, g and b values that lie
     * at the point indicated by <code>fraction</code> between
     * <code>startValue</code> and <code>endValue</code>.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        
        // Both values must be Integer or the casts throw. Shifting and then masking with 0xff
        // pulls out each 8-bit channel, with alpha in the top byte.
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;
        
        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;
        
        // Each channel is blended on its own, so no carry spills into a neighbour. For example,
        // red from 0 to 255 at fraction 0.5 gives 0 + (int) 127.5 = 127, since the cast truncates
        // toward zero.
        return ((startA + (int) (fraction * (endA - startA))) << 24) |
                ((startR + (int) (fraction * (endR - startR))) << 16) |
                ((startG + (int) (fraction * (endG - startG))) << 8) |
                ((startB + (int) (fraction * (endB - startB))));
    }
}
