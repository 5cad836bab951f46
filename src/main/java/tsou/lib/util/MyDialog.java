/*
 * A dialog fragment that shows a title, a message and one confirm button that just closes it.
 */
package tsou.lib.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * 提示对话框
 */
public class MyDialog extends DialogFragment {

    /**
     * Title and message travel in the arguments bundle rather than in fields, so they survive when
     * the system recreates the fragment.
     */
    public static MyDialog newInstance(String title, String message) {
        MyDialog dialog = new MyDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The texts are read back from the arguments. The positive button has a null listener, so
        // pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton("确定", null)
                .create();
    }
}
