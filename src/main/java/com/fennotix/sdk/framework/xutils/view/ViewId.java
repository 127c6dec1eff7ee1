/*
 * Hashable key for a view's resource id and optional parent id; equality and hash both use the
 * pair, so instances with the same pair match as map keys.
 */
package com.fennotix.sdk.framework.xutils.view;

final class ViewId {
    public int resId;
    public int parentId;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ViewId other = (ViewId) o;
        if (resId != other.resId) {
            return false;
        }
        return parentId == other.parentId;
    }

    @Override
    public int hashCode() {
        int result = resId;
        // Example: resId 5 and parentId 2 give 31*5+2 = 157.
        result = 31 * result + parentId;
        return result;
    }
}
