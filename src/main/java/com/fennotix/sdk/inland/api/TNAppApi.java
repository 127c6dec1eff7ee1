/*
 * Declares the same two application hooks as PAppApi, attachBaseContext and onCreate, under
 * another interface name.
 */
package com.fennotix.sdk.inland.api;

import android.app.Application;
import android.content.Context;

public interface TNAppApi {

    public void attachBaseContext(Context base);

    public void onCreate(Application app);

}
