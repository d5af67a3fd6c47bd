/*
 * Builds a dialog from a fixed layout and lets callers fill it through chained setters. Each
 * button setter goes through setButton, which sets the text, makes the button visible and wraps
 * the listener so the dialog is dismissed after the listener runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.swirl.fm.R;

/**
 * A confirm dialog built in place: a title, a message and up to two buttons. A button runs its
 * listener, if any, and then closes the dialog; a button with no text set stays hidden.
 */
public class AlertDialogBuilder extends BaseDialog {
    public final TextView titleView;
    public final TextView messageView;

    public AlertDialogBuilder(Context context) {
        super(context);
        setContentView(R.layout.dialog_alert_builder);
        titleView = findViewById(R.id.alert_title);
        messageView = findViewById(R.id.alert_message);
    }

    /**
     * Overrides the dialog's own title so the text goes into the layout's title view, which it
     * makes visible. Unlike the other setters it returns nothing, so it cannot be chained.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        return setMessage(getContext().getText(messageId));
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
        return setButton(R.id.alert_negative, text, listener);
    }

    public AlertDialogBuilder setNegativeButton(int textId, View.OnClickListener listener) {
        return setNegativeButton(getContext().getText(textId), listener);
    }

    public AlertDialogBuilder setPositiveButton(int textId, View.OnClickListener listener) {
        return setButton(R.id.alert_positive, getContext().getText(textId), listener);
    }

    private AlertDialogBuilder setButton(int id, CharSequence text, final View.OnClickListener listener) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // dismiss runs after the listener, and also when the listener is null, so every button
        // that is shown closes the dialog. A listener that throws stops before dismiss is reached.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }
}
