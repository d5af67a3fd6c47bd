// Stand-in for the Google sign-in SDK's hint request: the fields its parcel carries; HintRequestParcelable writes and reads it.
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.HintRequestParcelable;

/**
 * Keeps a null hint picker config or account-type array as given, whereas Play services
 * HintRequest rejects either with a NullPointerException.
 */
public final class HintRequest implements Parcelable {
    public static final Parcelable.Creator<HintRequest> CREATOR = new HintRequestParcelable();
    public final int zzaiI;
    private final CredentialPickerConfig hintPickerConfig;
    private final boolean emailAddressIdentifierSupported, phoneNumberIdentifierSupported, idTokenRequested;
    private final String[] accountTypes;
    private final String serverClientId, idTokenNonce;

    public HintRequest(int version, CredentialPickerConfig hintPickerConfig, boolean emailAddressIdentifierSupported,
                       boolean phoneNumberIdentifierSupported, String[] accountTypes, boolean idTokenRequested,
                       String serverClientId, String idTokenNonce) {
        this.zzaiI = version;
        this.hintPickerConfig = hintPickerConfig;
        this.emailAddressIdentifierSupported = emailAddressIdentifierSupported;
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
        this.accountTypes = accountTypes;
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
        this.idTokenNonce = idTokenNonce;
    }

    public CredentialPickerConfig getHintPickerConfig() {
        return hintPickerConfig;
    }

    public boolean isEmailAddressIdentifierSupported() {
        return emailAddressIdentifierSupported;
    }

    /** Whether phone numbers are offered, parcel field 3. */
    public boolean zzqX() {
        return phoneNumberIdentifierSupported;
    }

    public String[] getAccountTypes() {
        return accountTypes;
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
        HintRequestParcelable.writeHintRequest(this, parcel, flags);
    }
}
