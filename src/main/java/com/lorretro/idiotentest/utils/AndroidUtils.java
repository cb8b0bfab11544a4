package com.lorretro.idiotentest.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class AndroidUtils {

    public static Typeface createTypeFaceFromAssets(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), fontName);
    }

    /**
     * Shows a dialog with the message and one button that closes it. With isHtml the message is
     * rendered as HTML and its links can be clicked.
     */
    public static void showOKDialog(Activity activity, String message, String buttonText, boolean isHtml) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(isHtml ? Html.fromHtml(message) : message)
                .setPositiveButton(buttonText, null)
                .show();
        if(isHtml) {
            ((TextView)dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
