// Stand-in for the spots-dialog library's SpotsDialog: a modal progress dialog that shows
// a spinning indicator next to its message ("Loading..." until setMessage is called).
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SpotsDialog extends AlertDialog {

    private CharSequence message = "Loading...";
    private TextView messageView;

    public SpotsDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
        super.setMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        // An indeterminate ProgressBar stands in for the library's animated row of spots.
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        layout.addView(spinner);

        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setText(message);
        layout.addView(messageView);

        // Replaces the alert layout installed by super.onCreate.
        setContentView(layout);
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
