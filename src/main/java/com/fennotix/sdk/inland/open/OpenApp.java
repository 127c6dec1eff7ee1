/*
 * Implements PAppApi with empty attachBaseContext and onCreate hooks, and only keeps the OpenBean
 * given to its constructor in the public field pBean.
 */
package com.fennotix.sdk.inland.open;

import android.app.Application;
import android.content.Context;

import com.fennotix.sdk.inland.api.PAppApi;

public class OpenApp implements PAppApi {

    public OpenBean pBean = null;

    public OpenApp(OpenBean pBean) {
        this.pBean = pBean;
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onCreate(Application app) {

    }
}
