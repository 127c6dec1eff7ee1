package com.fennotix.sdk.framework.permission;

import android.app.Activity;
import android.os.Bundle;

/**
 * Translucent host of one {@link PermissionUtils} request (API 23+): asks for the permissions,
 * finishes, and fires the request's callback once.
 */
public class PermissionActivity extends Activity {

    /**
     * Carries the PENDING id; missing gives -1, which finds no request.
     */
    static final String EXTRA_ID = "tn_permission_request";

    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getIntExtra(EXTRA_ID, -1);
        // After a recreation the system delivers the result of the first request to this instance.
        if (savedInstanceState == null) {
            PermissionUtils request = PermissionUtils.find(requestId);
            if (request == null) {
                // No pending request, so nothing to ask: close without a callback.
                finish();
                return;
            }
            // Request code 1 is not checked on return; this Activity makes only one request.
            requestPermissions(request.getPermissions(), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // take() removes the request, so the onDestroy that follows finds nothing and the callback
        // fires once.
        finishRequest();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Ends a request the system never answered, so the callback always fires.
        if (isFinishing()) {
            // isFinishing is false for a configuration change, so a recreated instance keeps the
            // request pending.
            finishRequest();
        }
        super.onDestroy();
    }

    private void finishRequest() {
        PermissionUtils request = PermissionUtils.take(requestId);
        if (request != null) {
            request.deliver(this);
        }
    }
}
