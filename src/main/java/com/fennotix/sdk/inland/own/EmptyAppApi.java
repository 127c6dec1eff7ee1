/*
 * Satisfies PAppApi with empty hooks, so application attach and create calls pass through with no
 * effect.
 */
package com.fennotix.sdk.inland.own;

import android.app.Application;
import android.content.Context;

import com.fennotix.sdk.inland.api.PAppApi;

public class EmptyAppApi implements PAppApi
{

    @Override
    public void attachBaseContext(Context base)
    {

    }


    @Override
    public void onCreate(Application application)
    {

    }
}
