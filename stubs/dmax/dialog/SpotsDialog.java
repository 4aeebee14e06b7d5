// Stand-in for the SpotsDialog library: an AlertDialog showing a spinning progress bar and "Loading...".
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SpotsDialog extends AlertDialog {

    SpotsDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        setCancelable(cancelable);
        Context ctx = getContext();
        int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(ctx);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(ctx));
        TextView text = new TextView(ctx);
        text.setText("Loading...");
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        setView(layout);
    }

    public static class Builder {
        private Context context;
        private int theme;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * With no setTheme call, theme 0 goes to AlertDialog, which uses the context's default
         * alert dialog theme here, whereas the library falls back to its own spots style.
         */
        public AlertDialog build() {
            return new SpotsDialog(context, theme, cancelable);
        }
    }
}
