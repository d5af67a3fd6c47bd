// Stand-in for the Google sign-in SDK's password rules: the fields its parcel carries; PasswordSpecificationParcelable writes and reads it.
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.PasswordSpecificationParcelable;

public final class PasswordSpecification implements Parcelable {
    public static final Parcelable.Creator<PasswordSpecification> CREATOR = new PasswordSpecificationParcelable();
    public final int zzaiI;
    /** Allowed characters, allowed character sets, each set's required count, minimum symbols, repeat limit. */
    public final String zzajE;
    public final List<String> zzajF;
    public final List<Integer> zzajG;
    public final int zzajH, zzajI;

    public PasswordSpecification(int version, String allowedCharacters, List<String> allowedCharacterSets,
                                 List<Integer> characterSetCounts, int minimumSymbols, int repeatedCharactersLimit) {
        this.zzaiI = version;
        this.zzajE = allowedCharacters;
        this.zzajF = allowedCharacterSets;
        this.zzajG = characterSetCounts;
        this.zzajH = minimumSymbols;
        this.zzajI = repeatedCharactersLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        PasswordSpecificationParcelable.writePasswordSpecification(this, parcel);
    }
}
