/*
 * Stand-in for LovelyStandardDialog of the LovelyDialog library, which no reachable registry
 * serves. Only the members the app calls: an AlertDialog whose title sits on a coloured bar with
 * the icon, and whose buttons call the listeners given and close it.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class LovelyStandardDialog {
    private final Context context;
    private final AlertDialog.Builder builder;
    private final TextView top;

    public LovelyStandardDialog(Context context, int theme) {
        this.context = context;
        builder = new AlertDialog.Builder(context, theme);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        top = new TextView(context);
        top.setPadding(padding, padding, padding, padding);
        top.setCompoundDrawablePadding(padding);
        top.setTextColor(Color.WHITE);
        top.setTextSize(18);
        builder.setCustomTitle(top);
    }

    public LovelyStandardDialog setTopColorRes(int color) {
        top.setBackgroundColor(context.getResources().getColor(color));
        return this;
    }

    public LovelyStandardDialog setIcon(int icon) {
        top.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return this;
    }

    public LovelyStandardDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public LovelyStandardDialog setTitle(int title) {
        top.setText(title);
        return this;
    }

    public LovelyStandardDialog setMessage(int message) {
        builder.setMessage(message);
        return this;
    }

    public LovelyStandardDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(int text, View.OnClickListener listener) {
        builder.setPositiveButton(text, call(listener));
        return this;
    }

    public LovelyStandardDialog setNegativeButton(int text, View.OnClickListener listener) {
        builder.setNegativeButton(text, call(listener));
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }

    private static DialogInterface.OnClickListener call(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
