/*
 * Shows a SweetAlert error dialog on an activity, with either a fixed offline message or a given
 * one, skipping activities that are null, finishing or destroyed.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ErrorViewer {

    public static void ShowError(Activity activity)
    {
        // A finishing or destroyed activity has no usable window to attach the dialog to.
        if(IsActivityStateInvalid(activity))
        {
            return;
        }
        try
        {
            SweetAlertDialog dialog=new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText("Oops...")
                    .setContentText("Station is offline!").show();
        }
        catch (WindowManager.BadTokenException e)
        {
            // BadTokenException comes when the window token is gone by the time show runs; it is
            // printed instead of crashing the app.
            e.printStackTrace();
        }
    }

    /**
     * True for a null, finishing or destroyed activity; isDestroyed needs API level 17 or later.
     */
    private static boolean IsActivityStateInvalid(Activity activity)
    {
        boolean bResult=false;
        if(activity==null)
        {
            return bResult=true;
        }
        else if(activity.isFinishing() || activity.isDestroyed())
        {
            return bResult=true;
        }
        else
        {
            bResult=false;
        }

        return bResult;
    }

    public static void ShowError(Activity activity,String message)
    {
        if(IsActivityStateInvalid(activity))
        {
            return;
        }
        try
        {
            SweetAlertDialog dialog=new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText("Oops...")
                    .setContentText(message).show();
        }
        catch (WindowManager.BadTokenException e)
        {
            e.printStackTrace();
        }
    }
}
