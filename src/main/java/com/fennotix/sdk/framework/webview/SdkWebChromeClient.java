/*
 * Forwards a WebView's page events to a host callback and answers the page's file-upload requests
 * with image pickers. Progress, title, icon and focus events reach ChromeCallBack only when one
 * was supplied. The openFileChooser overloads store a single-URI callback and open the system
 * image chooser, while onShowFileChooser stores a URI-array callback and opens AlbumPickActivity.
 * The host activity must pass its onActivityResult arguments to handleOnActivityResult, which
 * answers the pending callback and then clears it. Paths from the album screen are turned into
 * MediaStore content URIs before delivery.
 */
package com.fennotix.sdk.framework.webview;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fennotix.sdk.framework.album.AlbumPickActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SdkWebChromeClient extends WebChromeClient {

    private Context context;
    private ChromeCallBack chromeCallBack;
    /**
     * Pending single-URI callback, stored before a picker is launched and set to null once
     * answered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending URI-array callback, answered by either picker's result and then cleared.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Request code for the system chooser; a RESULT_OK result is delivered only when it carries
     * this code.
     */
    private final static int imageRequestCode = 1272;

    public interface ChromeCallBack {
        void onLoading(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);

        void onReceiveIcon(WebView view, Bitmap icon);

        void onRequestFocus(WebView view);

    }

    /**
     * Pickers are launched through this context, so the single-image path opens nothing unless it
     * is an Activity.
     */
    public SdkWebChromeClient(Context context, ChromeCallBack chromeCallBack) {
        this.chromeCallBack = chromeCallBack;
        this.context = context;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (chromeCallBack != null) {
            chromeCallBack.onLoading(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (chromeCallBack != null) {
            chromeCallBack.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (chromeCallBack != null) {
            chromeCallBack.onReceiveIcon(view, icon);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (chromeCallBack != null) {
            chromeCallBack.onRequestFocus(view);
        }
    }

    /**
     * The accept type is not used; an image chooser opens whatever the page asks for.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        openPicker(true);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        openPicker(true);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        openPicker(true);
    }

    /**
     * 选择文件
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageArray = filePathCallback;
        openPicker(false);
        // Returning true tells WebView that filePathCallback will be answered later, from
        // handleOnActivityResult.
        return true;
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        //多图选择
        if (1845 == resultCode) {
            if (data != null) {
                List<String> paths = new ArrayList<String>();
                // The album screen returns up to three paths in separate extras; with only
                // tnPicOne and tnPicThree present the array has two entries, in extra order.
                if (data.hasExtra("tnPicOne")) {
                    paths.add(data.getStringExtra("tnPicOne"));
                }
                if (data.hasExtra("tnPicTwo")) {
                    paths.add(data.getStringExtra("tnPicTwo"));
                }
                if (data.hasExtra("tnPicThree")) {
                    paths.add(data.getStringExtra("tnPicThree"));
                }
                Uri[] uris = new Uri[paths.size()];
                for (int i = 0; i < paths.size(); i++) {
                    // A path with no MediaStore row and no file on disk gives a null entry in the
                    // array.
                    uris[i] = toContentUri(context, new File(paths.get(i)));
                }
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(uris);
                }
                uploadMessageArray = null;
            } else {
                // An empty array still completes the page's request when the album screen returned
                // no intent.
                Uri[] uris = new Uri[0];
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(uris);
                }
                uploadMessageArray = null;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            //以下为选择单张图片
            if (requestCode == SdkWebChromeClient.imageRequestCode) {
                if (uploadMessage != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
                if (uploadMessageArray != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    // The array callback gets a one-element array, which holds null when the
                    // intent had no data URI.
                    uploadMessageArray.onReceiveValue(new Uri[]{result});
                    uploadMessageArray = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling answers both callbacks with null, so neither is left pending for the next
            // request.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        }
    }

    private void openPicker(boolean singleImage) {
        if (singleImage) {
            // If the context is not an Activity, nothing is launched and the stored callback is
            // never answered.
            if (context != null && context instanceof Activity) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                ((Activity) context).startActivityForResult(Intent.createChooser(i, "Image"), imageRequestCode);
            }
        } else {//自定义选择图片界面
            Intent intent = new Intent();
            intent.setClass(context, AlbumPickActivity.class);
            ((Activity) context).startActivityForResult(intent, 1845);
        }
    }

    private Uri toContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            // The cursor is closed on both branches before returning, so no query result stays
            // open.
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

}
