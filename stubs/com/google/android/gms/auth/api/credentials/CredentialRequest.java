// Stand-in for the Google sign-in SDK's credential request: the fields its parcel carries; CredentialRequestParcelable writes and reads it.
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CredentialRequestParcelable;

/**
 * Keeps null picker configs and a null account-type array as given, whereas Play services
 * CredentialRequest rejects a null array and puts a default picker config in place of each null
 * one.
 */
public final class CredentialRequest implements Parcelable {
    public static final Parcelable.Creator<CredentialRequest> CREATOR = new CredentialRequestParcelable();
    public final int zzaiI;
    private final boolean passwordLoginSupported, idTokenRequested;
    private final String[] accountTypes;
    private final CredentialPickerConfig pickerConfig, hintPickerConfig;
    private final String serverClientId, idTokenNonce;

    public CredentialRequest(int version, boolean passwordLoginSupported, String[] accountTypes, CredentialPickerConfig pickerConfig,
                             CredentialPickerConfig hintPickerConfig, boolean idTokenRequested, String serverClientId, String idTokenNonce) {
        this.zzaiI = version;
        this.passwordLoginSupported = passwordLoginSupported;
        this.accountTypes = accountTypes;
        this.pickerConfig = pickerConfig;
        this.hintPickerConfig = hintPickerConfig;
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
        this.idTokenNonce = idTokenNonce;
    }

    public boolean isPasswordLoginSupported() {
        return passwordLoginSupported;
    }

    public String[] getAccountTypes() {
        return accountTypes;
    }

    public CredentialPickerConfig getCredentialPickerConfig() {
        return pickerConfig;
    }

    public CredentialPickerConfig getCredentialHintPickerConfig() {
        return hintPickerConfig;
    }

    public boolean isIdTokenRequested() {
        return idTokenRequested;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public String getIdTokenNonce() {
        return idTokenNonce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        CredentialRequestParcelable.writeRequest(this, parcel, flags);
    }
}
