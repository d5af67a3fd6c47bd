/*
 * Lets the user pick how to share: the hotspot and Bluetooth views open the matching share
 * screens, and a grid offers invitations by message that carry the app's share host. The grid's
 * list is built once in onCreate. Two app-specific entries are added only when their packages are
 * installed, and SMS and email are always appended last. ShareTypeAdapter draws each ShareType
 * from its icon and title resources and maps grid positions back to types for the item click
 * handler.
 */
package com.belvoto.transfer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.swirl.fm.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ClickGuard;
import unnamed.UiUtils;

public class WebShareTypeChooserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_share_type_chooser);

        View vBluetooth = findViewById(R.id.vBluetoothType);
        View vHotspot = findViewById(R.id.vHotSpotType);
        vHotspot.setOnClickListener(this);
        vBluetooth.setOnClickListener(this);

        GridView gridView = findViewById(R.id.rl_share_view);

        List<ShareType> list = new ArrayList<>();

        // Order of adds sets grid order: installed app entries first, then SMS and email.
        if (AppUtils.isAppInstalled(this, "com.whatsapp")) {
            list.add(ShareType.WHATS_APP_TYPE);
        }

        if (AppUtils.isAppInstalled(this, "com.facebook.orca")) {
            list.add(ShareType.MESSENGER_TYPE);
        }
        list.add(ShareType.SMS_TYPE);
        list.add(ShareType.EMAIL_TYPE);

        final ShareTypeAdapter adapter = new ShareTypeAdapter(list, this);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareType shareType = adapter.getShareType(position);

                // SMS and email fill the share host into their text; a false return from the send
                // helper shows the matching no-app toast.
                if (shareType == ShareType.SMS_TYPE) {
                    String content = getString(R.string.choose_share_type_sms_type_sms_content,
                            AppUtils.getShareHost(WebShareTypeChooserActivity.this));

                    if (!AppUtils.sendSms(WebShareTypeChooserActivity.this, content)) {
                        UiUtils.showToast(WebShareTypeChooserActivity.this,
                                R.string.choose_share_type_toast_no_sms_app_found);
                    }

                } else if (shareType == ShareType.EMAIL_TYPE) {
                    String subject = getString(R.string.choose_share_type_email_type_email_subject);
                    String content = getString(R.string.choose_share_type_email_type_email_content,
                            AppUtils.getShareHost(WebShareTypeChooserActivity.this));

                    if (!AppUtils.sendEmail(WebShareTypeChooserActivity.this, subject, content)) {
                        UiUtils.showToast(WebShareTypeChooserActivity.this,
                                R.string.choose_share_type_toast_no_email_app_found);
                    }
                } else if (shareType == ShareType.WHATS_APP_TYPE) {
                    // Both app-specific entries make the same shareToApp call with only this
                    // activity, so they behave alike.
                    AppUtils.shareToApp(WebShareTypeChooserActivity.this);

                } else if (shareType == ShareType.MESSENGER_TYPE) {
                    AppUtils.shareToApp(WebShareTypeChooserActivity.this);
                }
            }
        });

        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ClickGuard.canClick gates every click before it is dispatched.
        if (ClickGuard.canClick()) {
            switch (v.getId()) {
                case R.id.vHotSpotType:
                    Intent intent = new Intent(this, WebShareActivity.class);
                    // The whole intent this chooser received travels as the "args" extra;
                    // WebShareActivity unwraps it with setIntent and reads its action and streams
                    // from it.
                    intent.putExtra("args", getIntent());
                    startActivity(intent);
                    break;
                case R.id.vBluetoothType:
                    startActivity(BluetoothShareActivity.newIntent(this));
                    break;

                case R.id.ivBack:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the list it is given and reads it on each call; getCount treats a null list as empty.
     */
    static final class ShareTypeAdapter extends BaseAdapter {

        private List<ShareType> shareTypes;
        private LayoutInflater inflater;

        ShareTypeAdapter(List<ShareType> shareTypes, Context context) {
            this.shareTypes = shareTypes;
            this.inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return shareTypes != null ? shareTypes.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return getShareType(position);
        }

        public final ShareType getShareType(int position) {
            return shareTypes.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows: a new row is inflated and tagged with its ViewHolder once, and a reused
         * row takes the holder back from its tag instead of finding its views again.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;

            if (convertView == null) {
                view = inflater.inflate(R.layout.item_share_type, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            ShareType shareType = getShareType(position);
            holder.icon.setImageResource(shareType.iconRes);
            holder.title.setText(shareType.titleRes);

            return view;
        }

        final class ViewHolder {
            ImageView icon;
            TextView title;

            ViewHolder(View view) {
                this.icon = view.findViewById(R.id.rl_icon);
                this.title = view.findViewById(R.id.rl_title);
            }
        }
    }

    /**
     * getView reads only the title and icon resources; grid order comes from the list built in
     * onCreate, not from declaration order or id.
     */
    enum ShareType {
        SMS_TYPE(0, R.string.transfer_sms_share, R.drawable.ic_short_message),
        EMAIL_TYPE(1, R.string.transfer_email_share, R.drawable.ic_mail),
        WHATS_APP_TYPE(2, R.string.transfer_whatsapp_share, R.drawable.ic_whatsapp),
        MESSENGER_TYPE(3, R.string.transfer_messenger_share, R.drawable.ic_messenger);

        int id;
        int titleRes;
        int iconRes;

        private ShareType(int id, int titleRes, int iconRes) {
            this.id = id;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }

    }
}
