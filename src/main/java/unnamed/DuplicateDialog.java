package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.swirl.fm.R;

import java.util.ArrayList;

/**
 * Tells about items that cannot be pasted as they are and lists their names under the message.
 * The caller fills the title, the message and the button texts and sets the two listeners; the
 * title and the cancel button show only when the caller makes them visible. Either button closes
 * the dialog after its listener.
 */
public class DuplicateDialog extends AlertDialogBuilder {
    public final Context context;
    public final TextView cancelButtonText;
    public final TextView skipButtonText;
    public final View cancelButtonLayout;
    public View.OnClickListener cancelListener;
    public View.OnClickListener skipListener;
    private final ArrayList items;

    public DuplicateDialog(Context context, ArrayList items) {
        super(context);
        this.context = context;
        this.items = items;
        setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });
        setPositiveButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (skipListener != null) {
                    skipListener.onClick(view);
                }
            }
        });
        cancelButtonText = (TextView) findViewById(R.id.alert_negative);
        cancelButtonLayout = cancelButtonText;
        cancelButtonLayout.setVisibility(View.GONE);
        skipButtonText = (TextView) findViewById(R.id.alert_positive);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (Object item : items) {
            messageView.append("\n" + ((FileItem) item).getFile().getName());
        }
    }
}
