/*
 * Starts the camera search screen for a result with request code 1042, passing one of two
 * detection modes in the selectedModel extra, and then dismisses the dialog that offered the
 * choice.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.lorvilia.mobikul.activity.CameraSearchActivity;

public class CameraSearchHandler {
    private Context context;
    private DialogFragment dialogFragment;

    /**
     * The context must be an AppCompatActivity, because both start methods cast it to launch for a
     * result.
     */
    public CameraSearchHandler(Context context, DialogFragment dialogFragment) {
        this.context = context;
        this.dialogFragment = dialogFragment;
    }

    public void startProductDetection() {
        ((AppCompatActivity) context).startActivityForResult(new Intent(context, CameraSearchActivity.class).putExtra("selectedModel", "Product Detection"), 1042);
        dialogFragment.dismiss();
    }

    public void startTextDetection() {
        ((AppCompatActivity) context).startActivityForResult(new Intent(context, CameraSearchActivity.class).putExtra("selectedModel", "Text Detection"), 1042);
        dialogFragment.dismiss();
    }
}
