package com.velrovio.a.digiteducation.Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {



    ///SharedPref
    public static synchronized void savePref(Context context,String key, String value) {
        // Both helpers use the same file and private mode, so anything saved here is readable only
        // through getPref with the same key.
        SharedPreferences prefs = context.getSharedPreferences("shop", Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }


    /**
     * Returns defaultValue when the key was never saved.
     */
    public static synchronized String getPref(Context context,String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("shop", Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }


    /**
     * Throws so even reflection cannot create an instance.
     */
    private Utils() throws InstantiationException   {
        throw new InstantiationException("This class is not for instantiation");
    }


    /**
     * Helper for Progress Dialog
     */
    public static class LoadingProgressDialog {
        /**
         * One dialog shared app-wide; it holds the Context it was built with until closed or until
         * another screen shows one.
         */
        public static ProgressDialog progressDialog;

        public static void buildProgressDialog(Context context) {
            progressDialog = new ProgressDialog(context);
        }

        public static void showProgressDialog(Context context, String msg) {
            // A dialog already built is reused only for the same Context; another screen gets a new
            // one, so a dead screen's dialog is never shown again.
            if (progressDialog == null || ((ContextWrapper) progressDialog.getContext()).getBaseContext() != context)
                buildProgressDialog(context);
            progressDialog.setIndeterminate(true);
            // Not cancelable, so only closeProgressDialog removes it; every show needs a matching
            // close.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(msg);
            progressDialog.show();
        }

        public static void closeProgressDialog() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Cleared only after a dismiss, so a built but hidden dialog is reused on the next
                // show from the same screen.
                progressDialog = null;
            }
        }
    }



    /**
     * Handle Common Operation
     */
    public static final class Operations {

        private Operations() throws InstantiationException{
            throw new InstantiationException("This class is not for instantiation");
        }

        public static boolean isOnline(Context context) {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // Also true while a connection is still being set up, so a request may still fail
            // after this check.
            return (netInfo != null && netInfo.isConnectedOrConnecting());
        }


    }



}
