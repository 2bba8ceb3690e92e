package com.dalrilor.views.animation;

/**
 * Contract for animated value types: given the fraction and both endpoints, return a value of the
 * same type T.
 */
public interface TypeEvaluator<T> {
    
    /**
     * Returns the value between the start and end values, with <code>fraction</code>
     * representing the proportion between them.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start value.
     * @param endValue   The end value.
     * @return The value between the start and end values, given the
     * <code>fraction</code> parameter.
     */
    public T evaluate(float fraction, T startValue, T endValue);
}
