package com.fennotix.sdk.inland.own.dialog;

/**
 * Wraps one of two fixed type values; the private constructor means only the factories set it.
 */
public class FloatBallEvent {
    
    /**
     * The values are 2 and 3, so a default of 0 matches neither type.
     */
    public static final int TYPE_FIRST = 2;
    public static final int TYPE_SECOND = 3;
    
    private int type;
    
    private FloatBallEvent(int type) {
        this.type = type;
    }
    
    public static FloatBallEvent createFirst() {
        return new FloatBallEvent(TYPE_FIRST);
    }
    
    public static FloatBallEvent createSecond() {
        return new FloatBallEvent(TYPE_SECOND);
    }
    
    public int getType() {
        return type;
    }
}
