/*
 * Keeps one shared ProgressDialog in a static field. It is created on first show and cleared on
 * dismiss.
 */
package com.cyrelio.mwplatform.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {

    private static ProgressDialog mProgressDialog;

    /**
     * Once a dialog exists, this ignores both arguments and reshows it with its old message and
     * context; changeProgressDialog updates the message.
     */
    public static void showProgressDialog(final Context mContext, CharSequence message) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(mContext, "", message);
        } else {
            mProgressDialog.show();
        }
    }

    public static void changeProgressDialog(final Context mContext, CharSequence message) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(mContext, "", message);
        } else {
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
    }

    public static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes the next show build a new dialog with the caller's context.
            mProgressDialog = null;
        }
    }
}
