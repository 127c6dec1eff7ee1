package com.fennotix.sdk.framework.xutils.common;

/**
 * Callbacks of an HTTP request. Every method is called on the main thread.
 */
public interface Callback {

    /**
     * Reports one request: onSuccess, onError or onCancelled, and then always onFinished.
     * The result type R picks the handling: {@code File} downloads, a type annotated with
     * {@code @HttpResponse} is parsed by its parser.
     */
    interface CommonCallback<R> extends Callback {

        /**
         * result is the parsed object, or the saved File for a download.
         */
        void onSuccess(R result);

        /**
         * @param isOnCallback true when the exception was thrown by onSuccess itself
         */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /**
     * Also reports the progress of a download.
     */
    interface ProgressCallback<R> extends CommonCallback<R> {

        void onWaiting();

        void onStarted();

        /**
         * total is -1 when the length is unknown. When resuming, current counts the bytes already
         * on disk.
         */
        void onLoading(long total, long current, boolean isDownloading);
    }

    interface Cancelable {

        /**
         * Stops the request; only onCancelled and onFinished follow.
         */
        void cancel();
    }

    /**
     * Unchecked, so a request can throw it from its worker to stop mid-download.
     */
    class CancelledException extends RuntimeException {

        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
