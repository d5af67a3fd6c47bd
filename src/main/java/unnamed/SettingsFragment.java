package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.swirl.fm.R;

/**
 * The settings root page. Its one setting is how the file monitor reports new files: checked is the
 * floating window, unchecked the notification (pref "nofctpw", default true, read by TheApplication
 * when the app starts).
 */
public class SettingsFragment extends Fragment {
    static final String KEY_FLOAT_WINDOW = "nofctpw";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        CheckBox floatWindow = (CheckBox) root.findViewById(R.id.cb_float_window);
        floatWindow.setChecked(SharedPrefs.getBoolean(getContext(), KEY_FLOAT_WINDOW, true));
        floatWindow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                SharedPrefs.putBoolean(getContext(), KEY_FLOAT_WINDOW, checked);
            }
        });
        return root;
    }
}
