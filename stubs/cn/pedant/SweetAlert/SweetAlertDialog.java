// Stand-in for the SweetAlertDialog library's dialog: icon, title, text, confirm and optional cancel button.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views carry the framework ids: android.R.id.icon, title, message, button1 (confirm) and
 * button2 (cancel, hidden until setCancelText or showCancelButton(true)).
 * A button without a listener dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog {
    /**
     * Only these four types exist here; the library also has NORMAL_TYPE and PROGRESS_TYPE.
     */
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final ImageView image;
    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private final Button cancel;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context ctx = getContext();
        int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        image = new ImageView(ctx);
        image.setId(android.R.id.icon);
        // Each type other than CUSTOM_IMAGE_TYPE gets a plain colored circle here, with the
        // warning color for any unknown value; the library draws an animated icon per type.
        if (alertType != CUSTOM_IMAGE_TYPE) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setSize(4 * pad, 4 * pad);
            circle.setColor(alertType == SUCCESS_TYPE ? Color.rgb(165, 220, 134)
                    : alertType == ERROR_TYPE ? Color.rgb(242, 116, 116) : Color.rgb(248, 187, 134));
            image.setImageDrawable(circle);
        }
        root.addView(image);

        title = new TextView(ctx);
        title.setId(android.R.id.title);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        content = new TextView(ctx);
        content.setId(android.R.id.message);
        content.setGravity(Gravity.CENTER);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(ctx);
        buttons.setGravity(Gravity.CENTER);
        cancel = new Button(ctx);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(cancelListener);
            }
        });
        buttons.addView(cancel);
        confirm = new Button(ctx);
        confirm.setId(android.R.id.button1);
        confirm.setText("OK");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(confirmListener);
            }
        });
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }

    private void press(OnSweetClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            // Closes at once; the library's dialog plays its closing animation first.
            dismiss();
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancel.setText(text);
        return showCancelButton(true);
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setCustomImage(int drawableRes) {
        image.setImageResource(drawableRes);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }
}
