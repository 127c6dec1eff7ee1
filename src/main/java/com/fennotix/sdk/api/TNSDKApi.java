/*
 * A single facade that forwards game-side SDK calls to a region-specific proxy object, which it
 * creates by reflection the first time it is needed. The constructor reads the configured area,
 * builds the proxy class name and keeps the instance. Most methods post a Runnable to a
 * main-looper Handler, and that Runnable calls the method of the same name on the proxy through
 * ReflectUtils, skipping the call when the proxy is null. Several methods return early for
 * particular areas without calling back. Pay and submit-info first go through a debug confirm step
 * and a parameter check. The config and real-name status queries run synchronously on the caller's
 * thread.
 */
package com.fennotix.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fennotix.sdk.api.callback.TNAntiAddictionCallback;
import com.fennotix.sdk.api.callback.TNCallback;
import com.fennotix.sdk.api.callback.TNLogoutCallback;
import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.framework.view.common.TNConfirmDialog;

import java.util.List;

/**
 * Implements TNInterface by delegation only. It holds no game state of its own besides the Handler
 * and the proxy reference, so all behaviour beyond area filtering, logging and parameter checks
 * lives in the reflected proxy.
 */
public class TNSDKApi implements TNInterface {

    private static final String TAG = "TN-Api";

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread the game
     * calls from. Runnables run in the order they were posted, so an sdkInit posted before an
     * sdkLogin is forwarded first.
     */
    private Handler mHandler;
    /**
     * The region proxy is held as Object and reached only by method name. Each forwarded call
     * therefore depends on the proxy having a method with that name whose parameters accept the
     * arguments given. It is assigned once in the constructor and never replaced.
     */
    private Object sdkCore;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation makes that construction happen once even under concurrent first calls. As a
     * result, TNApp's API config is read at that first call and must already be available then.
     */
    private static class SingletonHolder {
        private static final TNSDKApi INSTANCE = new TNSDKApi();
    }

    /**
     * Must be created on any thread, since Handler is given the main looper explicitly. The area
     * string read here is fixed for the life of the singleton, even though later methods re-read
     * the area for their filters.
     */
    private TNSDKApi() {
        mHandler = new Handler(Looper.getMainLooper());
        // Pick the region-specific proxy package and instantiate it by reflection
        String className = "com.fennotix.sdk.inland";
        // "ch" and any unrecognised area both end with the inland package, because the default
        // case keeps the initial value. A null area would make the String switch throw
        // NullPointerException before any proxy is created.
        switch (TNApp.getApiConfig().getSdkArea()) {
            case "us":
                className = "com.fennotix.sdk.us";
                break;
            case "ch":
                className = "com.fennotix.sdk.inland";
                break;
            case "sea":
                className = "com.fennotix.sdk.sea";
                break;
            default:
                break;
        }
        // For example, area "sea" gives the class name com.fennotix.sdk.sea.TNSDKProxy.
        className += ".TNSDKProxy";
        // The created proxy is stored and reused by every later forwarded call; no other code path
        // creates or swaps it.
        sdkCore = ReflectUtils.reflect(className).newInstance().get();
    }

    public static TNSDKApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads the config on every call rather than remembering the value the constructor switched
     * on.
     */
    public String getSDKArea() {
        return TNApp.getApiConfig().getSdkArea();
    }

    private void printLog(String msg) {
        Log.i(TAG, msg);
    }

    @Override
    public void sdkInit(final Activity mainAct, final TNCallback callback) {
        printLog("sdkInit called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the Runnable, at execution time, so the same guard
                // covers every posted call pattern below.
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkInit", mainAct, callback);
                }
            }
        });
    }

    @Override
    public void setLogoutCallback(final TNLogoutCallback callback) {
        printLog("setLogoutCallback called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("setLogoutCallback", callback);
                }
            }
        });
    }

    @Override
    public void sdkLogin(final Activity mainAct, final TNCallback callback) {
        printLog("sdkLogin called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkLogin", mainAct, callback);
                }
            }
        });
    }

    @Override
    public void sdkSwitchAccount(final Activity mainAct, final TNCallback callback) {
        printLog("sdkSwitchAccount called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkSwitchAccount", mainAct, callback);
                }
            }
        });
    }

    @Override
    public void sdkPay(final Activity mainAct, final TNPayInfo payInfo, final TNCallback callback) {
        printLog("sdkPay called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    // Forwarding is tied to onConfirm, so the pay request reaches the proxy only
                    // if debugParam invokes that callback.
                    payInfo.debugParam(mainAct, new TNConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            if (payInfo.checkParam()) {
                                ReflectUtils.reflect(sdkCore).method("sdkPay", mainAct, payInfo.toHash(), callback);
                            } else {
                                // A failed checkParam is reported straight to the game's callback
                                // with code 10005, and the proxy is never contacted.
                                callback.onFail(10005, "param is illegal, please check!");
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void sdkGameExit(final Activity mainAct, final TNCallback callback) {
        printLog("sdkGameExit called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkGameExit", mainAct, callback);
                }
            }
        });
    }

    @Override
    public void sdkSubmitInfo(final Activity mainAct, final TNSubmitInfo submitInfo, final TNCallback callback) {
        printLog("sdkSubmitInfo called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    submitInfo.debugParam(mainAct, new TNConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            if (submitInfo.checkParam()) {
                                ReflectUtils.reflect(sdkCore).method("sdkSubmitInfo", mainAct, submitInfo.toHash(), callback);
                            } else {
                                callback.onFail(10005, "param is illegal, please check!");
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    @Override
    public String sdkGetConfig(Activity activity) {
        printLog("sdkGetConfig called.");
        if (null != sdkCore) {
            return ReflectUtils.reflect(sdkCore).method("sdkGetConfig", activity).get();
        }
        return null;
    }

    @Override
    public void sdkBindAccount(final Activity mainAct, final String type, final TNCallback callback) {
        printLog("sdkBindAccount called.");
        // In the "ch" area binding is skipped silently, and the callback is never invoked.
        if (TNApp.getApiConfig().getSdkArea().equals("ch")) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkBindAccount", mainAct, type, callback);
                }
            }
        });
    }

    @Override
    public void sdkOnCreate(final Activity mainAct) {
        printLog("sdkOnCreate called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkOnCreate", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnStart(final Activity mainAct) {
        printLog("sdkOnStart called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkOnStart", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnRestart(final Activity mainAct) {
        printLog("sdkOnRestart called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkOnRestart", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnResume(final Activity mainAct) {
        printLog("sdkOnResume called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkOnResume", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnPause(final Activity mainAct) {
        printLog("sdkOnPause called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkOnPause", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnStop(final Activity mainAct) {
        printLog("sdkOnStop called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkOnStop", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnDestroy(final Activity mainAct) {
        printLog("sdkOnDestroy called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkOnDestroy", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnActivityResult(final Activity mainAct, final int requestCode, final int resultCode, final Intent data) {
        printLog("sdkOnActivityResult called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkOnActivityResult", mainAct, requestCode, resultCode, data);
                }
            }
        });
    }

    @Override
    public void sdkOnNewIntent(final Activity mainAct, final Intent data) {
        printLog("sdkOnNewIntent called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkOnNewIntent", mainAct, data);
                }
            }
        });
    }

    @Override
    public void sdkOnConfigurationChanged(final Activity mainAct, final Configuration newConfig) {
        printLog("sdkOnConfigurationChanged called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkOnConfigurationChanged", mainAct, newConfig);
                }
            }
        });
    }

    @Override
    public void sdkOnRequestPermissionsResult(final Activity mainAct, final int requestCode, final String[] permissions, final int[] grantResults) {
        printLog("sdkOnRequestPermissionsResult called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkOnRequestPermissionsResult", mainAct, requestCode, permissions, grantResults);
                }
            }
        });
    }

    @Override
    public void sdkShowNotice(final Activity mainAct, final int type, final String serverId) {
        printLog("sdkShowNotice called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    // Each overload forwards a different argument count under the same method
                    // name, so the proxy must offer a matching overload for each form.
                    ReflectUtils.reflect(sdkCore).method("sdkShowNotice", mainAct, String.valueOf(type), serverId);
                }
            }
        });
    }

    @Override
    public void sdkShowNotice(final Activity mainAct, final int type, final String serverId, final String ext) {
        printLog("sdkShowNotice called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkShowNotice", mainAct, String.valueOf(type), serverId, ext);
                }
            }
        });
    }

    @Override
    public void sdkShowNotice(final Activity mainAct, final int type, final String serverId, final TNCallback callback) {
        printLog("sdkShowNotice called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkShowNotice", mainAct, String.valueOf(type), serverId, callback);
                }
            }
        });
    }

    @Override
    public void sdkShowNotice(final Activity mainAct, final int type, final String serverId, final String ext, final TNCallback callback) {
        printLog("sdkShowNotice called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkShowNotice", mainAct, String.valueOf(type), serverId, ext, callback);
                }
            }
        });
    }

    @Override
    public void sdkGetNotice(final Activity mainAct, final int type, final String serverId, final TNCallback callback) {
        printLog("sdkGetNotice called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkGetNotice", mainAct, String.valueOf(type), serverId, callback);
                }
            }
        });
    }

    @Override
    public void sdkGetNotice(final Activity mainAct, final int type, final String serverId, final String ext, final TNCallback callback) {
        printLog("sdkGetNotice called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkGetNotice", mainAct, String.valueOf(type), serverId, ext, callback);
                }
            }
        });
    }

    @Override
    public void sdkShowBallView(final Activity mainAct) {
        printLog("sdkShowBallView called.");
        // The floating ball is not forwarded in the "us" area; the hide and user-center calls
        // below use the same filter.
        if (TNApp.getApiConfig().getSdkArea().equals("us")) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkShowBallView", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkHideBallView(final Activity mainAct) {
        printLog("sdkHideBallView called.");
        if (TNApp.getApiConfig().getSdkArea().equals("us")) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkHideBallView", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkToUserCenter(final Activity mainAct) {
        printLog("sdkToUserCenter called.");
        if (TNApp.getApiConfig().getSdkArea().equals("us")) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkToUserCenter", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkToHelpCenter(final Activity mainAct) {
        printLog("sdkToHelpCenter called.");
        // The help center is filtered out for "ch", the opposite area from the ball and
        // user-center filters above.
        if (TNApp.getApiConfig().getSdkArea().equals("ch")) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkToHelpCenter", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkSetLang(final String langCode) {
        printLog("sdkSetLang called.");
        // The language setting is dropped for "ch", and no callback exists to report that.
        if (TNApp.getApiConfig().getSdkArea().equals("ch")) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkSetLang", langCode);
                }
            }
        });
    }

    @Override
    public void sdkTrackAds(final String adsId,final int stepId) {
        printLog("sdkTrackAds called.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkTrackAds",adsId,stepId);
                }
            }
        });
    }

    @Override
    public void sdkTrackEv(final int evId){
        printLog("sdkTrackEv called.");
        // Event tracking is dropped for "ch" in both overloads.
        if (TNApp.getApiConfig().getSdkArea().equals("ch")) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkTrackEv",evId);
                }
            }
        });
    }

    @Override
    public void sdkTrackEv(final int evId,final String msg){
        printLog("sdkTrackEv called.");
        if (TNApp.getApiConfig().getSdkArea().equals("ch")) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkTrackEv",evId,msg);
                }
            }
        });
    }

    @Override
    public void getGoogleSkuDetail(final Activity mainAct, final List<String> productIds, final TNCallback callback) {
        printLog("getGoogleSkuDetail called.");
        // SKU lookup is skipped for "ch" without invoking the callback. The value from get() is
        // discarded; results reach the game only through the callback.
        if (TNApp.getApiConfig().getSdkArea().equals("ch")) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("getGoogleSkuDetail",mainAct,productIds,callback).get();
                }
            }
        });
    }

    @Override
    public void sdkVerifyIdCard(final String name, final String idCard, final TNCallback callback) {
        printLog("sdkVerifyIdCard called.");
        // ID verification is skipped for "us" without calling the callback; the discarded get()
        // follows the same pattern as getGoogleSkuDetail.
        if (TNApp.getApiConfig().getSdkArea().equals("us")) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkVerifyIdCard",name,idCard,callback).get();
                }
            }
        });
    }


    @Override
    public void sdkSetAntiAdditionCallback(final TNAntiAddictionCallback callback) {
        printLog("sdkSetAntiAdditionCallback called.");
        // For "us" the anti-addiction callback is never handed to the proxy, so it will not be
        // called.
        if (TNApp.getApiConfig().getSdkArea().equals("us")) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != sdkCore) {
                    ReflectUtils.reflect(sdkCore).method("sdkSetAntiAdditionCallback",callback).get();
                }
            }
        });
    }

    @Override
    public boolean sdkGetRealNameStatus() {
        printLog("sdkGetRealNameStatus called.");
        if (TNApp.getApiConfig().getSdkArea().equals("us")) {
            return false;
        }
        if (null != sdkCore) {
            return ReflectUtils.reflect(sdkCore).method("sdkGetRealNameStatus").get();
        }
        return false;
    }
}
