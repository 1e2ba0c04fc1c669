// Stand-in for the AwesomeDialog library, which no registry here serves: a dialog with a coloured
// circle holding the icon, a title, a message and up to two coloured buttons that run their closures.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

@SuppressWarnings("unchecked")
public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {

    protected final Context context;
    protected final Dialog dialog;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final Button positiveButton;
    private final Button negativeButton;

    protected AwesomeDialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(32, 32, 32, 32);
        icon = new ImageView(context);
        title = new TextView(context);
        message = new TextView(context);
        positiveButton = new Button(context);
        negativeButton = new Button(context);
        positiveButton.setVisibility(Button.GONE);
        negativeButton.setVisibility(Button.GONE);
        layout.addView(icon);
        layout.addView(title);
        layout.addView(message);
        layout.addView(positiveButton);
        layout.addView(negativeButton);
        dialog.setContentView(layout);
    }

    public T setTitle(int titleRes) {
        title.setText(titleRes);
        return (T) this;
    }

    public T setTitle(CharSequence text) {
        title.setText(text);
        return (T) this;
    }

    public T setMessage(CharSequence text) {
        message.setText(text);
        return (T) this;
    }

    public T setColoredCircle(int colorRes) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, colorRes));
        icon.setBackground(circle);
        return (T) this;
    }

    public T setDialogIconAndColor(int iconRes, int colorRes) {
        icon.setImageResource(iconRes);
        icon.setColorFilter(ContextCompat.getColor(context, colorRes));
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    public T setPositiveButtonText(String text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(Button.VISIBLE);
        return (T) this;
    }

    public T setPositiveButtonbackgroundColor(int colorRes) {
        positiveButton.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return (T) this;
    }

    public T setPositiveButtonTextColor(int colorRes) {
        positiveButton.setTextColor(ContextCompat.getColor(context, colorRes));
        return (T) this;
    }

    public T setPositiveButtonClick(Closure closure) {
        onClick(positiveButton, closure);
        return (T) this;
    }

    public T setNegativeButtonText(String text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(Button.VISIBLE);
        return (T) this;
    }

    public T setNegativeButtonbackgroundColor(int colorRes) {
        negativeButton.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return (T) this;
    }

    public T setNegativeButtonTextColor(int colorRes) {
        negativeButton.setTextColor(ContextCompat.getColor(context, colorRes));
        return (T) this;
    }

    public T setNegativeButtonClick(Closure closure) {
        onClick(negativeButton, closure);
        return (T) this;
    }

    private void onClick(Button button, final Closure closure) {
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (closure != null) {
                closure.exec();
            }
        });
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
