/*
 * Converts Credential objects to and from a tagged-field parcel. writeCredential emits each
 * property under a numeric field id inside one enclosing block, and createFromParcel walks the
 * fields until it reaches the block's end, dispatching on each id. The two methods agree only
 * through those ids. If an id changes on one side, the other side treats that field as unknown and
 * skips it without error. Fields may arrive in any order, missing ones stay null, and a missing
 * version stays 0.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class CredentialParcelable implements Parcelable.Creator {
    public static void writeCredential(Credential credential, Parcel parcel, int flags) {
        // The returned start position must be passed to finishVariableData after the last field,
        // which closes the block that the reader later validates against.
        int startPos = ParcelWriter.beginVariableData(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, credential.getId());
        ParcelWriter.writeString(parcel, 2, credential.getName());
        ParcelWriter.writeParcelable(parcel, 3, credential.getProfilePictureUri(), flags);
        ParcelWriter.writeTypedList(parcel, 4, credential.getIdTokens());
        ParcelWriter.writeString(parcel, 5, credential.getPassword());
        ParcelWriter.writeString(parcel, 6, credential.getAccountType());
        ParcelWriter.writeString(parcel, 7, credential.getGeneratedPassword());
        // The version is written under id 1000, well apart from the 1 to 10 range used for the
        // data fields.
        ParcelWriter.writeInt(parcel, 1000, credential.zzaiI);
        // Id 8 is written from zzqV() and is read back into the displayName argument of the
        // constructor.
        ParcelWriter.writeString(parcel, 8, credential.zzqV());
        ParcelWriter.writeString(parcel, 9, credential.getGivenName());
        ParcelWriter.writeString(parcel, 10, credential.getFamilyName());
        ParcelWriter.finishVariableData(parcel, startPos);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Despite its name, this value is used as an end offset: it is compared directly with the
        // absolute dataPosition.
        int parcelSize = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        String id = null;
        String name = null;
        Uri profilePictureUri = null;
        ArrayList idTokens = null;
        String password = null;
        String accountType = null;
        String generatedPassword = null;
        String displayName = null;
        String givenName = null;
        String familyName = null;
        while (parcel.dataPosition() < parcelSize) {
            // The full header int, not just the id, is passed to each reader call so that the
            // reader can tell how far the field extends.
            int field = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xFFFF & field) {
                case 1: {
                    id = SafeParcelReader.createString(parcel, field);
                    break;
                }
                case 2: {
                    name = SafeParcelReader.createString(parcel, field);
                    break;
                }
                case 3: {
                    // The profile picture is rebuilt through Uri.CREATOR, matching the
                    // writeParcelable call used for id 3.
                    profilePictureUri = SafeParcelReader.createParcelable(parcel, field, Uri.CREATOR);
                    break;
                }
                case 4: {
                    // The id tokens are rebuilt through IdToken.CREATOR, so each element must
                    // follow the layout written by IdTokenParcelable.
                    idTokens = SafeParcelReader.createTypedList(parcel, field, IdToken.CREATOR);
                    break;
                }
                case 5: {
                    password = SafeParcelReader.createString(parcel, field);
                    break;
                }
                case 6: {
                    accountType = SafeParcelReader.createString(parcel, field);
                    break;
                }
                case 7: {
                    generatedPassword = SafeParcelReader.createString(parcel, field);
                    break;
                }
                case 8: {
                    displayName = SafeParcelReader.createString(parcel, field);
                    break;
                }
                case 9: {
                    givenName = SafeParcelReader.createString(parcel, field);
                    break;
                }
                case 10: {
                    familyName = SafeParcelReader.createString(parcel, field);
                    break;
                }
                case 1000: {
                    version = SafeParcelReader.readInt(parcel, field);
                    break;
                }
                default: {
                    // Unknown ids are skipped rather than rejected, so a parcel carrying extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
                }
            }
        }

        // The loop stops once the position reaches the end, so any other final position means the
        // last field ran past the block and the parcel is rejected.
        if (parcel.dataPosition() != parcelSize)
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + parcelSize, parcel);
        // If an id appears twice, the later value overwrites the earlier one, so the last
        // occurrence wins.
        return new Credential(version, id, name, profilePictureUri, idTokens, password, accountType, generatedPassword, displayName, givenName, familyName);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array elements start out null.
        return new Credential[size];
    }
}
