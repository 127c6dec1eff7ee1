/*
 * Full-screen splash dialog that the user cannot cancel. It shows an image from assets chosen by
 * the screen orientation and tells its DismissListener when it closes. The empty root layout is
 * created in onCreate, and the image is loaded and added each time the window is attached.
 */
package com.fennotix.sdk.inland.sdk.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennotix.sdk.framework.common.TUtils;

public class SplashDialog extends Dialog {

    private Context context;
    private LinearLayout rootLayout;
    private ImageView imageView;
    private DismissListener dismissListener;

    public SplashDialog(Context context, DismissListener listener) {
        super(context);
        this.context = context;
        this.dismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        rootLayout = new LinearLayout(context);
        setCanceledOnTouchOutside(false);
        // Back and outside touches cannot close it, so the caller must call dismiss; the listener
        // then runs for every dismissal.
        setCancelable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(dismissListener != null){
                    dismissListener.onDismissed();
                }
            }
        });
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Bitmap image;
        Configuration configuration = context.getResources().getConfiguration();
        // Orientation is read at attach time: portrait loads the port image, and any other value,
        // landscape included, loads the land image.
        if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            image = TUtils.getImageFromAssetsFile(context,"tiny/ch/tiny_splash_port.png" );
        }else {
            image = TUtils.getImageFromAssetsFile(context,"tiny/ch/tiny_splash_land.png" );
        }
        imageView = new ImageView(context);
        imageView.setImageBitmap(image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rootLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The same bitmap, stretched as the background, fills the margins that FIT_CENTER leaves
        // around the centered image.
        rootLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(),image));
    }

    public interface DismissListener{
        void onDismissed();
    }

}
