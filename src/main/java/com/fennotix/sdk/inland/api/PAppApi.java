/*
 * Declares the attachBaseContext and onCreate hooks an application-level implementation must
 * provide.
 */
package com.fennotix.sdk.inland.api;

import android.app.Application;
import android.content.Context;

public interface PAppApi {

    public void attachBaseContext(Context base);

    public void onCreate(Application app);

}
