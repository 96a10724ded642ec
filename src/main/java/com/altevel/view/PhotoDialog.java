/*
 * Each choice dismisses the dialog first and starts the chosen activity from the fragment rather
 * than the activity, so the result goes to the fragment.
 */
package com.altevel.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.altevel.ui.fragment.SettingFragment;

/**
 * Head picture source choice: the gallery (request 0) or the camera into the fragment's headFile
 * (request 1); SettingFragment.onActivityResult crops and uploads the result.
 */
public class PhotoDialog {
    private final Activity activity;
    private final SettingFragment fragment;

    public PhotoDialog(Activity activity, SettingFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void show() {
        String[] items = {"从相册选择", "拍照"};
        new AlertDialog.Builder(activity).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Index 0 is the first item; any other index, only 1 here, is the camera.
                if (which == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    fragment.startActivityForResult(intent, 0);
                } else {
                    // The parent folder of headFile is created first so the camera app has
                    // somewhere to write; mkdirs returns false, and that is ignored, when the
                    // folder already exists.
                    fragment.headFile.getParentFile().mkdirs();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full picture to headFile instead of
                    // returning a thumbnail in the result data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.headFile));
                    fragment.startActivityForResult(intent, 1);
                }
            }
        }).show();
    }
}
