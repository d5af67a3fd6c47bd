/*
 * Name-entry dialog that validates every text change and shows an animated tip when OK is pressed
 * on a refused name. afterTextChanged keeps hasEmptyName and hasInvalidChars current, and onClick
 * reads them to pick the tip text or to confirm. On confirmation it dismisses and passes the raw
 * text to renameListener when one exists, otherwise to listener. In the file-rename form, names
 * already used by items in the folder are refused.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.swirl.fm.R;
import com.belvoto.transfer.TheApplication;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RenameDialog extends Dialog implements TextWatcher, View.OnClickListener {

    /**
     * Text placed in the field when the dialog is created; it is left empty when null or empty.
     */
    private final String originalName;
    private EditText nameInput;
    TextView tipText;
    private View tipLayout;
    private View tipBackground;
    ObjectAnimator tipAnimator;
    /**
     * Starts true so that OK is refused until afterTextChanged has seen non-empty, valid text.
     */
    private boolean hasEmptyName = true;
    private boolean hasInvalidChars = false;
    private OnNameConfirmListener listener;
    private FileItem file;
    /**
     * Raw list; every element is cast to FileItem during the duplicate check.
     */
    private ArrayList items;
    private RenameListener renameListener;

    public RenameDialog(Context context, String originalName, OnNameConfirmListener listener) {
        super(context, R.style.dialog);
        this.originalName = originalName;
        this.listener = listener;
    }

    /** Renames a file: a name that an item of items (the file's folder) already has is refused. */
    public RenameDialog(Context context, FileItem file, ArrayList items, RenameListener listener) {
        // Passes a null listener, so confirmation in this form always goes to renameListener.
        this(context, file.getFile().getName(), null);
        this.file = file;
        this.items = items;
        this.renameListener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.edit_personal_name_dialog);
        nameInput = (EditText) findViewById(android.R.id.edit);
        // The watcher is attached before setText, so the prefilled name is validated at once. In
        // the file form the original name matches its own entry in items, so an unchanged name is
        // refused as already existing.
        nameInput.addTextChangedListener(this);
        if (!TextUtils.isEmpty(originalName)) {
            nameInput.setText(originalName);
            nameInput.setSelection(originalName.length());
        }
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnOK).setOnClickListener(this);

        tipText = (TextView) findViewById(R.id.fileExistTip);
        tipLayout = findViewById(R.id.tipLayout);
        tipBackground = findViewById(R.id.tipTextBackBoard);
        // Sizes the tip background to the tip text's measured width and height after the first
        // layout, then removes itself so this runs once.
        tipText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int tick = tipText.getWidth();
                int tickHeight = tipText.getHeight();
                tipBackground.setLayoutParams(new FrameLayout.LayoutParams(tick, tickHeight));
                tipText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus the horizontal margin on both sides; for example, 1080 -
        // 2 × 48 = 984 px.
        lp.width = TheApplication.screenWidth
                - getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin_horizontal) * 2;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btnCancel) {
            dismiss();
        } else if (id == R.id.btnOK) {
            // hasEmptyName blocks confirmation for empty text and for invalid characters alike.
            // The message chosen is "input the name" for empty or blank text, then "special character",
            // otherwise "already existed".
            if (hasEmptyName) {
                if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    tipText.setText(R.string.input_the_name);
                } else {
                    if (hasInvalidChars) {
                        tipText.setText(R.string.name_include_special_character);
                    } else {
                        tipText.setText(R.string.name_already_existed);
                    }
                }
                // A new animation starts only when none is running, so repeated taps on OK don't
                // restart the slide.
                if (tipAnimator == null || !tipAnimator.isRunning()) {
                    tipLayout.setVisibility(View.VISIBLE);
                    int width = tipLayout.getWidth();
                    // Slides the background in from its own width to the left (the tip layout's
                    // width) to its resting place.
                    tipAnimator = ObjectAnimator.ofFloat(tipBackground,

                            "translationX", -width, 0);
                    tipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float fraction = animation.getAnimatedFraction();
                            // The text's alpha is 0 at the halfway point and 1 at the end; for
                            // example, a fraction of 0.75 gives 0.5.
                            tipText.setAlpha((fraction - 0.5f) * 2);
                        }
                    });
                    tipAnimator.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Clears both listener kinds once the run ends; the next refused tap
                            // builds a new animator anyway.
                            tipAnimator.removeAllListeners();
                            tipAnimator.removeAllUpdateListeners();
                        }
                    });
                    tipAnimator.setDuration(100);
                    tipAnimator.start();

                }

            } else {
                // Dismisses before the callback, and renameListener takes priority over listener.
                dismiss();
                if (renameListener != null) {
                    renameListener.onRename(file, nameInput.getText().toString());
                } else {
                    listener.onConfirm(nameInput.getText().toString());
                }
            }
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // Stops a running tip animation when the dialog stops so that its listeners no longer
        // touch the views.
        if (tipAnimator != null && tipAnimator.isRunning()) {
            tipAnimator.cancel();
            tipAnimator.removeAllListeners();
            tipAnimator.removeAllUpdateListeners();
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Checks the trimmed text in three steps: empty, then any of \ ? / : * | < > ", then a match
     * with an existing name. hasEmptyName becomes true if any step fails, and hasInvalidChars is
     * true only for the character case.
     */
    public final void afterTextChanged(Editable s) {
        {//check empty first ~
            String typedName = s.toString().trim();
            hasEmptyName = typedName.length() <= 0;
            Pattern p = Pattern.compile("[\\\\?/:*|<>\"]+");
            Matcher m = p.matcher(typedName);
            if (m.find()) {
                hasEmptyName = true;
                hasInvalidChars = true;
            } else {
                hasInvalidChars = false;
            }
            for (int i = 0; items != null && i < items.size(); i++) {
                // The comparison is exact and case-sensitive against the trimmed text, while the
                // confirmed callbacks receive the untrimmed text.
                hasEmptyName |= typedName.equals(((FileItem) items.get(i)).getFile().getName());
            }
        }
    }


    public interface OnNameConfirmListener {
        void onConfirm(String resultName);
    }

    public interface RenameListener {
        void onRename(FileItem file, String name);
    }
}
