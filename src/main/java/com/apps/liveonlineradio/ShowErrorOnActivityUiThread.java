/*
 * Passes the error display to ErrorViewer only when the context is an Activity; with any other
 * context, both overloads do nothing.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.content.Context;

public class ShowErrorOnActivityUiThread {
    public static void ShowError(Context context) {
        if (context instanceof Activity)
            ErrorViewer.ShowError((Activity)context);
    }

    public static void ShowError(Context context, String msg) {
        if (context instanceof Activity)
            ErrorViewer.ShowError((Activity)context, msg);
    }
}
