/*
 * Edits the user's avatar and display name: onCreate loads both from UserProfile, the grid picks a
 * new avatar, and tapping the name row swaps it for an edit field closed by the tick. Nothing is
 * saved until Done, the back arrow or the system back calls saveChanges, which compares the
 * current choices with the values loaded at start.
 */
package com.belvoto.transfer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.swirl.fm.R;
import com.belvoto.transfer.widget.CircleImageView;

import unnamed.AvatarDrawable;
import unnamed.ClickGuard;
import unnamed.LocalBroadcast;
import unnamed.SharedPrefs;
import unnamed.UserProfile;

public class PersonalInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private AvatarAdapter avatarAdapter;
    private CircleImageView avatarView;
    /**
     * The loaded avatar index and name are kept apart from the current choices so saveChanges can
     * tell whether anything changed.
     */
    private int originalAvatar;
    private String originalName;
    private View nameRow;
    private TextView nameText;
    private View nameEditRow;
    private EditText nameEdit;
    private InputMethodManager inputMethodManager;
    /**
     * Grid position of the chosen avatar, the same index UserProfile stores.
     */
    private int selectedAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_personal_act);
        this.nameRow = findViewById(R.id.vNameTV);
        this.nameRow.setOnClickListener(this);
        this.nameText = findViewById(R.id.tvName);
        this.nameEditRow = findViewById(R.id.vEditName);
        this.nameEdit = findViewById(R.id.etName);
        this.avatarView = findViewById(R.id.ivCenterPhoto);
        this.findViewById(R.id.ivTick).setOnClickListener(this);
        this.findViewById(R.id.ivBack).setOnClickListener(this);
        this.findViewById(R.id.tvDone).setOnClickListener(this);
        GridView gridView = this.findViewById(R.id.gv);
        this.avatarAdapter = new AvatarAdapter();
        gridView.setAdapter(this.avatarAdapter);
        gridView.setOnItemClickListener(this);
        this.inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        this.originalAvatar = UserProfile.getAvatarIndex(this.context);
        this.selectedAvatar = this.originalAvatar;
        this.originalName = UserProfile.getUserName(this.context);
        // The header shows a drawable built from the avatar resource and the name, while grid
        // picks later set a plain image.
        AvatarDrawable drawable = new AvatarDrawable(this, UserProfile.getAvatarRes(this.originalAvatar), this.originalName);
        this.avatarView.setImageDrawable(drawable);
        this.nameText.setText(this.originalName);
        this.nameEdit.setText(this.originalName);
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.ivTick:
                    String name = this.nameEdit.getText().toString();
                    // An empty name keeps the edit field open and the keyboard up; only a
                    // non-empty name is copied to the label.
                    if (!TextUtils.isEmpty(name)) {
                        this.nameEdit.clearFocus();
                        this.nameText.setText(name);
                        this.nameEditRow.setVisibility(View.GONE);
                        this.nameRow.setVisibility(View.VISIBLE);
                        this.setKeyboardVisible(false);
                    }
                    break;
                case R.id.tvDone:
                // These buttons save and call finish directly, so the saving onBackPressed
                // override is not run as well and changes are written once.
                case R.id.ivBack:
                    this.setKeyboardVisible(false);
                    this.saveChanges();
                    this.finish();
                    break;
                case R.id.vNameTV:
                    // The edit field is refilled from the label so the editing starts from the
                    // last accepted name.
                    this.nameEdit.setText(this.nameText.getText());
                    this.nameEditRow.setVisibility(View.VISIBLE);
                    this.nameRow.setVisibility(View.GONE);
                    this.nameEdit.requestFocus();
                    this.setKeyboardVisible(true);
            }

        }
    }

    @Override
    public void onBackPressed() {
        this.saveChanges();
        super.onBackPressed();
    }

    /**
     * Only changed fields are written. The result, the broadcast and the changed flag are produced
     * only when the avatar or a non-empty name differs from what was loaded.
     */
    private void saveChanges() {
        boolean avatarChanged = this.selectedAvatar != this.originalAvatar;
        String name = this.nameEdit.getText().toString();
        // The name is taken from the edit field, so text typed without pressing the tick is still
        // saved. An empty name is refused, as the tick refuses it.
        boolean nameChanged = !TextUtils.isEmpty(name) && !TextUtils.equals(this.originalName, name);
        if (avatarChanged || nameChanged) {
            this.setResult(RESULT_OK);
            if (avatarChanged) {
                UserProfile.setAvatarIndex(this.context, this.selectedAvatar);
            }

            if (nameChanged) {
                UserProfile.setUserName(this.context, name);
            }

            LocalBroadcast.getInstance(this.context).sendBroadcast(new Intent("com.belvoto.intent.action.personal_info_changed"));
            SharedPrefs.putBoolean(this.context, "my_user_info_changed", true);
        }

    }

    private void setKeyboardVisible(boolean visible) {
        if (visible) {
            // SHOW_FORCED asks for the keyboard even though the focus was only requested in code.
            this.inputMethodManager.showSoftInput(this.nameEdit, InputMethodManager.SHOW_FORCED);
        } else {
            // Hiding needs the window token of the field's window, so it works whichever view has
            // focus.
            this.inputMethodManager.hideSoftInputFromWindow(this.nameEdit.getWindowToken(), 0);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The position indexes the same array the grid draws from, so the header shows the picked
        // avatar.
        this.avatarView.setImageResource(this.avatarAdapter.avatarIds[position]);
        this.selectedAvatar = position;
    }

    final class AvatarAdapter extends BaseAdapter {
        /**
         * Shares UserProfile.avatars, so grid positions and stored avatar indexes refer to the
         * same entries.
         */
        int[] avatarIds = UserProfile.avatars;

        private AvatarAdapter() {
        }

        @Override
        public final int getCount() {
            return this.avatarIds.length;
        }

        @Override
        public final Object getItem(int i) {
            return this.avatarIds[i];
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            View itemView = view;
            // A recycled view is reused and only its image is replaced; a new circle view is made
            // only when none is passed in.
            if (view == null) {
                itemView = new CircleImageView(PersonalInfoActivity.this.context);
            }

            ((ImageView) itemView).setImageResource(this.avatarIds[i]);
            return itemView;
        }
    }
}
