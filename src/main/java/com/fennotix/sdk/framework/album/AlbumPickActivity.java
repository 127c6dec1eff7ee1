/*
 * Shows the device's images as a multiple-choice list of file names, where list position i always
 * stands for paths[i]. onCreate wires the list and confirm button first, then loads at once or
 * after the storage permission request. The item click listener enforces the limit of three by
 * unticking the item just tapped. Confirm copies the ticked paths, in list order, into the result
 * extras.
 */
package com.fennotix.sdk.framework.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fennotix.sdk.framework.common.ResUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Image picker started by {@link com.fennotix.sdk.framework.webview.SdkWebChromeClient} for
 * request 1845 (layout tn_fw_album_pick): lists the device's images by file name, newest first,
 * and lets the user tick up to three. Confirm returns result code 1845 with their absolute paths
 * in the String extras tnPicOne, tnPicTwo and tnPicThree; back returns RESULT_CANCELED.
 */
public class AlbumPickActivity extends Activity {

    /**
     * Not RESULT_OK (-1), so the caller must compare against 1845 itself.
     */
    private static final int RESULT_PICKED = 1845;
    /**
     * Its length (3) also serves as the pick limit in the click listener and in returnPicked.
     */
    private static final String[] EXTRAS = {"tnPicOne", "tnPicTwo", "tnPicThree"};
    /**
     * Kept parallel to the adapter's names and rebuilt on each load, so index i here is list
     * position i.
     */
    private final List<String> paths = new ArrayList<String>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutID("tn_fw_album_pick", this));
        listView = findViewById(ResUtil.getID("album_lv", this));
        // In this mode the ListView updates the tapped row's checked state before onItemClick
        // runs, so the count below already includes the tap.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With three ticked, a fourth tap makes the count 4 > 3, so that row is unticked
                // again. Unticking a row lowers the count and never triggers this.
                if (listView.getCheckedItemCount() > EXTRAS.length) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(AlbumPickActivity.this, "最多选择3张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(ResUtil.getID("confirm_btn", this)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPicked();
            }
        });
        // API 33 and up needs READ_MEDIA_IMAGES; older versions use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Below API 23 permissions are granted at install, so loading starts straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, 1);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without the permission the query simply finds fewer (or no) images.
        loadImages();
    }

    /**
     * Reads the file path column newest first by DATE_ADDED. A null cursor leaves both lists
     * empty.
     */
    private void loadImages() {
        paths.clear();
        List<String> names = new ArrayList<String>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped in both lists together, so positions stay
                // aligned.
                if (path != null) {
                    paths.add(path);
                    names.add(new File(path).getName());
                }
            }
            cursor.close();
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    private void returnPicked() {
        Intent data = new Intent();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        int count = 0;
        // Walks positions from the top, so with positions 5 and 2 ticked, tnPicOne gets paths[2]
        // and tnPicTwo gets paths[5].
        for (int i = 0; i < paths.size() && count < EXTRAS.length; i++) {
            if (checked != null && checked.get(i)) {
                data.putExtra(EXTRAS[count++], paths.get(i));
            }
        }
        // With nothing ticked this still returns 1845, just without any of the three extras.
        setResult(RESULT_PICKED, data);
        finish();
    }
}
