// Stand-in for the Google sign-in SDK's picker settings: the fields its parcel carries; CredentialPickerConfigParcelable writes and reads it.
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CredentialPickerConfigParcelable;

/**
 * Keeps forNewAccount and prompt apart; Play services CredentialPickerConfig derives
 * isForNewAccount from the prompt, or the prompt from the flag in early versions.
 */
public final class CredentialPickerConfig implements Parcelable {
    public static final Parcelable.Creator<CredentialPickerConfig> CREATOR = new CredentialPickerConfigParcelable();
    public final int zzaiI;
    private final boolean showAddAccountButton, showCancelButton, forNewAccount;
    private final int prompt;

    public CredentialPickerConfig(int version, boolean showAddAccountButton, boolean showCancelButton, boolean forNewAccount, int prompt) {
        this.zzaiI = version;
        this.showAddAccountButton = showAddAccountButton;
        this.showCancelButton = showCancelButton;
        this.forNewAccount = forNewAccount;
        this.prompt = prompt;
    }

    public boolean shouldShowAddAccountButton() {
        return showAddAccountButton;
    }

    public boolean shouldShowCancelButton() {
        return showCancelButton;
    }

    public boolean isForNewAccount() {
        return forNewAccount;
    }

    /** The prompt kind, parcel field 4. */
    public int zzqW() {
        return prompt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        CredentialPickerConfigParcelable.writeConfig(this, parcel);
    }
}
