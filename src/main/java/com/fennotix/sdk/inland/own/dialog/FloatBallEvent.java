/*
 * Carries a show or hide type code. The constructor is private, so instances come only from
 * createShow or createHide, and type is always TYPE_SHOW (2) or TYPE_HIDE (3).
 */
package com.fennotix.sdk.inland.own.dialog;

public class FloatBallEvent {
    
    public static final int TYPE_SHOW = 2;
    public static final int TYPE_HIDE = 3;
    
    private int type;
    
    private FloatBallEvent(int type) {
        this.type = type;
    }
    
    public static FloatBallEvent createShow() {
        return new FloatBallEvent(TYPE_SHOW);
    }
    
    public static FloatBallEvent createHide() {
        return new FloatBallEvent(TYPE_HIDE);
    }
    
    public int getType() {
        return type;
    }
}
