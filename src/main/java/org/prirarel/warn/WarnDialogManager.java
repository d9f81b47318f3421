/*
 * Shows one warning dialog at a time on behalf of an activity and reports the user's button choice
 * to a registered listener. A single shared instance holds the activity, the open dialog, the tag
 * of the latest request and the callback. setActivity must be called before showWithButtons,
 * because the request is otherwise ignored. The request then moves to the UI thread, where
 * showAlert builds and shows the dialog and replaces any earlier one. Button clicks come back to
 * onClick, which closes the dialog and passes the stored tag to the callback.
 */
package org.prirarel.warn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import org.prirarel.lib.DrawableIds;
import org.prirarel.lib.StringIds;

public class WarnDialogManager implements DialogInterface.OnClickListener {

    private Activity activity;

    private AlertDialog dialog;

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static WarnDialogManager instance;

    /**
     * Set by showWithButtons before the dialog is built, and passed back unchanged in onClick.
     */
    private String tag;
    private IWarnUser callback;


    private WarnDialogManager() {}


    public static WarnDialogManager getInstance() {
        if (instance == null)
            instance = new WarnDialogManager();
        return instance;
    }

    /**
     * Any open dialog is dismissed first. A null title uses a string resource, a null OK label
     * uses a default label, and a null Cancel label leaves out the negative button.
     */
    private void showAlert(final String msg, final String title, final String strOK, final String strCancel) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(DrawableIds.viewlogo);
            builder.setMessage(msg);
            builder.setTitle(title == null ? activity.getString(StringIds.v_warn_err) : title);
            if (strOK != null)
                builder.setPositiveButton(strOK, this);
            else
                builder.setPositiveButton(activity.getString(StringIds.v_warn_btnOK), this);
            if (strCancel != null)
                builder.setNegativeButton(strCancel, this);
            dialog = builder.create();

            // On O and later the window becomes an application panel, and below M a phone-type
            // window. On M up to O, if overlays are not permitted, the overlay permission settings
            // screen opens and the method returns without showing the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                System.out.println("Warn 26 showMsg, msg=" + msg);
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                System.out.println("Warn 23 showMsg, msg=" + msg);
                if (!Settings.canDrawOverlays(activity)) { //check system alert window
                    // Intent: ACTION_MANAGE_OVERLAY_PERMISSION
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // need this if a context is not a activity
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return;
                }
            } else {
                System.out.println("Warn 19 showMsg, msg=" + msg);
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            dialog.show();
        } catch (RuntimeException re) {
            System.out.println("Warn showMsg, some RuntimeException.");
            re.printStackTrace();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Uses the default title and OK label, with no Cancel button.
     */
    public void show(final String msg, final String tag) {
        showWithButtons(msg, tag, null, null, null);
    }

    public void showWithButtons(final String msg, String tag, final String title, final String strOK, final String strCancel) {
        if (activity == null)
            return;
        // The tag is stored at once, before the UI thread builds the dialog.
        this.tag = tag;
        // Dialog creation is posted to the UI thread so that this method can be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAlert(msg, title, strOK, strCancel);
            }
        });
    }

    // 記得 setCallback(null) 以防 Memory Leak
    public void setCallback(IWarnUser callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback == null)
            return;
        if (which == DialogInterface.BUTTON_NEGATIVE)
            callback.onWarnCancel(tag);
        else
            callback.onWarnOK(tag);
    }

}
