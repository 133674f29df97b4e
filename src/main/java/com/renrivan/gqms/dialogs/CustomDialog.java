/*
 * Wraps an AlertDialog that shows a caller-supplied view, optionally with a title and message.
 * Every show call builds a new dialog and replaces the stored one, so closeDialog dismisses only
 * the most recent dialog.
 */
package com.renrivan.gqms.dialogs;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.lang.ref.WeakReference;

public class CustomDialog {

    private AlertDialog customDialog;
    /**
     * Held weakly so this helper does not keep the activity alive; each show call reads it again.
     */
    private WeakReference<Activity> mActivity;

    public CustomDialog(Activity mActivity) {
        this.mActivity = new WeakReference<>(mActivity);
    }

    public void closeDialog(){
        if(customDialog != null){
            customDialog.dismiss();
        }
    }

    public void show(View customView){
        show(true,customView);
    }

    public void show(String title,String message,View customView){
        show(true,title,message,customView);
    }

    /**
     * Builds a fresh dialog on each call; a dialog shown earlier stays open but is no longer
     * reachable through closeDialog.
     */
    public void show(boolean cancelable,View customView){
        customDialog = new AlertDialog.Builder(mActivity.get()).create();
        customDialog.setView(customView);
        customDialog.setCancelable(cancelable);
        customDialog.show();
    }

    public void show(boolean cancelable,String title,String message,View customView){
        customDialog = new AlertDialog.Builder(mActivity.get()).create();
        customDialog.setView(customView);
        customDialog.setTitle(title);
        customDialog.setMessage(message);
        customDialog.setCancelable(cancelable);
        customDialog.show();
    }
}
