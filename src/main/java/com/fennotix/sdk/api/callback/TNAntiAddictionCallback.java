package com.fennotix.sdk.api.callback;

/**
 * Anti-addiction notices for a game that shows them itself; once set, the SDK shows no dialog of
 * its own for these.
 */
public interface TNAntiAddictionCallback {

    /**
     * The user must verify their real name; forced means play cannot go on without it.
     */
    void onNeedRealName(boolean forced, String msg);

    /**
     * Playing is not allowed at this time of day.
     */
    void onNotAllowTime(String msg);

    /**
     * The allowed playing time is used up.
     */
    void onTimeTooLong(String msg);
}
