/*
 * Shows modal, non-cancelable alert dialogs with one or two buttons and sends each button press to
 * a DialogClickListener. The dialog is shown first. Each button is then given its own click
 * handler, which closes the dialog and then calls the caller's listener.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public class DialogHelper {
    private static final DialogHelper instance = new DialogHelper();

    public interface DialogClickListener {
        void onClick(View view);
    }

    public static DialogHelper getInstance() {
        return instance;
    }

    public void showConfirmDialog(Activity activity, String message, String leftText, String rightText,
                                  DialogClickListener leftListener, DialogClickListener rightListener) {
        // Buttons are built with null listeners and rewired after show(), because
        // AlertDialog.getButton returns the button views only once the dialog has been shown.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setNegativeButton(leftText, null).setPositiveButton(rightText, null).show();
        setListener(dialog, AlertDialog.BUTTON_NEGATIVE, leftListener);
        setListener(dialog, AlertDialog.BUTTON_POSITIVE, rightListener);
    }

    public void showAlertDialog(Activity activity, String message, String buttonText, DialogClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(buttonText, null).show();
        setListener(dialog, AlertDialog.BUTTON_POSITIVE, listener);
    }

    /**
     * The handler calls listener without a check, so each button shown needs a non-null listener.
     */
    private void setListener(final AlertDialog dialog, int button, final DialogClickListener listener) {
        dialog.getButton(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so a listener that opens another dialog or
                // finishes the activity runs with this dialog already closed.
                dialog.dismiss();
                listener.onClick(view);
            }
        });
    }
}
