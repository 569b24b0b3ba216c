package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvilia.mobikul.activity.CameraSearchActivity;

public class CameraSearchHandler {
    private Context context;
    private androidx.fragment.app.c_2 dialogFragment;

    public CameraSearchHandler(Context context, androidx.fragment.app.c_2 dialogFragment) {
        this.context = context;
        this.dialogFragment = dialogFragment;
    }

    /**
     * Both detection modes use request code 1042. The result is told apart only by the
     * "selectedModel" extra.
     */
    public void startProductDetection() {
        ((AppCompatActivity) context).startActivityForResult(new Intent(context, CameraSearchActivity.class).putExtra("selectedModel", "Product Detection"), 1042);
        dialogFragment.r0();
    }

    public void startTextDetection() {
        ((AppCompatActivity) context).startActivityForResult(new Intent(context, CameraSearchActivity.class).putExtra("selectedModel", "Text Detection"), 1042);
        dialogFragment.r0();
    }
}
