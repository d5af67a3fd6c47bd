// Stand-in for the Google sign-in SDK's saved credential: the fields its parcel carries; CredentialParcelable writes and reads it.
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.CredentialParcelable;

/**
 * Keeps arguments as given: the id is not trimmed or checked and a null token list stays null;
 * Play services Credential trims the id, rejects a null or empty one, and gives an empty list.
 */
public class Credential implements Parcelable {
    public static final Parcelable.Creator<Credential> CREATOR = new CredentialParcelable();
    public final int zzaiI;
    private final String id, name, password, accountType, generatedPassword, displayName, givenName, familyName;
    private final Uri profilePictureUri;
    private final List<IdToken> idTokens;

    public Credential(int version, String id, String name, Uri profilePictureUri, List<IdToken> idTokens, String password,
                      String accountType, String generatedPassword, String displayName, String givenName, String familyName) {
        this.zzaiI = version;
        this.id = id;
        this.name = name;
        this.profilePictureUri = profilePictureUri;
        this.idTokens = idTokens;
        this.password = password;
        this.accountType = accountType;
        this.generatedPassword = generatedPassword;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }

    public List<IdToken> getIdTokens() {
        return idTokens;
    }

    public String getPassword() {
        return password;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getGeneratedPassword() {
        return generatedPassword;
    }

    /** The display name, parcel field 8. */
    public String zzqV() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        CredentialParcelable.writeCredential(this, parcel, flags);
    }
}
