/*
 * Checks whether a help resource plugin is present and, if it is missing, can prompt the user to
 * fetch it from a store app. isResourceAvailable looks up the plugin package only when
 * isDownloadable returns 1, and any other value counts as available. requestDownloadingResource
 * shows a confirmation dialog whose OK button opens the store activity for that package.
 */
package com.belviren.midas.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belviren.midas.ClientConfiguration;
import com.belviren.midas.R;

public class HelpHubCommon {
    static final String AUTHORITY = "com.samsung.helphub.provider.downloadable";
    static final String PROVIDER_URI = "content://" + AUTHORITY;
    static final String mPackageName = "com.samsung.helpplugin";

    public static boolean isResourceAvailable(final Context aContext) {
        boolean result = false;

        if (isDownloadable(aContext) == 1) {

            ApplicationInfo info = null;

            try {
                // A NameNotFoundException means the plugin package is not installed, which leaves
                // result false.
                info = aContext.getPackageManager().getApplicationInfo(mPackageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                // info stays null
            }

            if (info != null) {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    public static void requestDownloadingResource(final Context aContext) {
        // The Cancel button has no listener, so pressing it only dismisses the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(aContext)
        .setTitle(R.string.help).setNegativeButton(R.string.voice_prompt_confirmation_cancel, null)
        .setPositiveButton(R.string.voice_prompt_confirmation_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface arg0, final int arg1) {
                Intent samsungapps = new Intent();
                samsungapps.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                samsungapps.putExtra("directcall", true);
                samsungapps.putExtra("callerType", 1);
                samsungapps.putExtra("GUID", "com.samsung.helpplugin");

                // started from a non-activity context, so a new task is required
                samsungapps.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                aContext.startActivity(samsungapps);
            }
        });

        // Phones reported as Chinese get their own message text; the title and buttons are the
        // same for all phones.
        if(ClientConfiguration.isChinesePhone()){
            dialogBuilder.setMessage(R.string.downloadable_dialog_popup_text_for_chinese);
        }else{
            dialogBuilder.setMessage(R.string.downloadable_dialog_popup_text);
        }

        dialogBuilder.show();
    }

    public static int isDownloadable(final Context aContext) {
        // Returns 0 as written, so isResourceAvailable takes its else branch and reports true.
        int result = 0;
        return result;
    }
}
