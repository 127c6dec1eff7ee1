/*
 * Resolves view ids against the one source given to the constructor, optionally narrowing the
 * search to a parent container; findViewById(ViewId) unpacks a ViewId into that parent-scoped
 * lookup.
 */
package com.fennotix.sdk.framework.xutils.view;

import android.app.Activity;
import android.view.View;

/**
 * Looks up views either below a root view or in an activity.
 */
final class ViewFinder {

    private View rootView;
    private Activity activity;

    public ViewFinder(View view) {
        rootView = view;
    }

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public View findViewById(int id) {
        // The root view takes precedence; with neither source set the result is null.
        return rootView != null ? rootView.findViewById(id) : (activity != null ? activity.findViewById(id) : null);
    }

    public View findViewById(ViewId info) {
        return findViewByParent(info.resId, info.parentId);
    }

    public View findViewByParent(int resId, int parentResId) {
        View parent;
        // Parent ids of zero or below mean no parent; a parent that is not found also falls back
        // to searching the whole source.
        if (parentResId > 0) {
            parent = findViewById(parentResId);
        } else {
            parent = null;
        }
        return parent != null ? parent.findViewById(resId) : findViewById(resId);
    }

}
