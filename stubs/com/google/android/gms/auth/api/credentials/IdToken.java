// Stand-in for the Google sign-in SDK's id token: the fields its parcel carries; IdTokenParcelable writes and reads it.
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.IdTokenParcelable;

/**
 * Accepts a null or empty account type or token; Play services IdToken rejects either.
 */
public final class IdToken implements Parcelable {
    public static final Parcelable.Creator<IdToken> CREATOR = new IdTokenParcelable();
    public final int zzaiI;
    private final String accountType, idToken;

    public IdToken(int version, String accountType, String idToken) {
        this.zzaiI = version;
        this.accountType = accountType;
        this.idToken = idToken;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getIdToken() {
        return idToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        IdTokenParcelable.writeIdToken(this, parcel);
    }
}
