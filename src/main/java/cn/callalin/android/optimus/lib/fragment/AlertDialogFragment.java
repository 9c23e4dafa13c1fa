package cn.callalin.android.optimus.lib.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A message with one or two buttons; the listener hears which was pressed
 * (DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE).
 */
public class AlertDialogFragment extends DialogFragment {
    private DialogInterface.OnClickListener listener;

    public static AlertDialogFragment newInstance(String message, String positive) {
        return newInstance(message, positive, null);
    }

    public static AlertDialogFragment newInstance(String message, String positive, String negative) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        DialogInterface.OnClickListener forward = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positive"), forward);
        if (args.getString("negative") != null) {
            builder.setNegativeButton(args.getString("negative"), forward);
        }
        return builder.create();
    }
}
