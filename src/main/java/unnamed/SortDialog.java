package unnamed;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.swirl.fm.R;

/**
 * Lists the 8 sort modes (name, modified, path, size; 0-3 ascending, 4-7 descending) with the
 * current one checked. Picking one closes the dialog and hands the mode to the listener.
 */
public class SortDialog extends BaseDialog {

    public SortDialog(Context context, final SortListener listener) {
        super(context);
        setContentView(R.layout.dialog_sort);
        RadioGroup group = (RadioGroup) findViewById(R.id.sortModes);
        String[] labels = context.getResources().getStringArray(R.array.sort_modes);
        // A button's id is its mode plus one, since 0 is not a valid view id.
        for (int mode = 0; mode < labels.length; mode++) {
            RadioButton button = new RadioButton(context);
            button.setId(mode + 1);
            button.setText(labels[mode]);
            group.addView(button);
        }
        group.check(FileManagerFragment.sortMode + 1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                dismiss();
                listener.onSortChanged(checkedId - 1);
            }
        });
    }

    public interface SortListener {
        void onSortChanged(int sortMode);
    }
}
