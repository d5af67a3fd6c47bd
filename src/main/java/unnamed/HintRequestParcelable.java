/*
 * Serializes HintRequest as a tagged-field block. A nested CredentialPickerConfig goes under id 1,
 * two booleans under ids 2 and 3, then account types, the id-token flag and two strings, with the
 * version under id 1000. createFromParcel loops over headers until the block end, dispatching on
 * the low 16 bits of each header. It leaves absent fields at null, false or 0, skips unknown ids
 * and throws if the read ends past the block. Both methods must use the same ids, because the
 * reader identifies fields by id and never by position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class HintRequestParcelable implements Parcelable.Creator {
    public static void writeHintRequest(HintRequest request, Parcel parcel, int flags) {
        int startPos = ParcelWriter.beginVariableData(parcel, 20293);
        // Unlike CredentialRequest, the hint picker config comes first here, under id 1, and there
        // is no second config.
        ParcelWriter.writeParcelable(parcel, 1, request.getHintPickerConfig(), flags);
        ParcelWriter.writeBoolean(parcel, 2, request.isEmailAddressIdentifierSupported());
        // Id 3 is written from zzqX() and is read back as isPhoneNumberIdentifierSupported.
        ParcelWriter.writeBoolean(parcel, 3, request.zzqX());
        ParcelWriter.writeStringArray(parcel, 4, request.getAccountTypes());
        ParcelWriter.writeBoolean(parcel, 5, request.isIdTokenRequested());
        ParcelWriter.writeString(parcel, 6, request.getServerClientId());
        ParcelWriter.writeString(parcel, 7, request.getIdTokenNonce());
        ParcelWriter.writeInt(parcel, 1000, request.zzaiI);
        ParcelWriter.finishVariableData(parcel, startPos);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The value is the block's absolute end position, since dataPosition is compared against
        // it.
        int parcelSize = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        CredentialPickerConfig hintPickerConfig = null;
        boolean isEmailAddressIdentifierSupported = false, isPhoneNumberIdentifierSupported = false;
        String[] accountTypes = null;
        boolean isIdTokenRequested = false;
        String serverClientId = null, idTokenNonce = null;
        while (parcel.dataPosition() < parcelSize) {
            int field = parcel.readInt();
            switch (0xFFFF & field) {
                case 1: {
                    hintPickerConfig = SafeParcelReader.createParcelable(parcel, field, CredentialPickerConfig.CREATOR);
                    break;
                }
                case 2: {
                    isEmailAddressIdentifierSupported = SafeParcelReader.readBoolean(parcel, field);
                    break;
                }
                case 3: {
                    isPhoneNumberIdentifierSupported = SafeParcelReader.readBoolean(parcel, field);
                    break;
                }
                case 4: {
                    // The account types are a string array under id 4 here, not id 2 as in
                    // CredentialRequest, so the id numbering is specific to each type.
                    accountTypes = SafeParcelReader.createStringArray(parcel, field);
                    break;
                }
                case 5: {
                    isIdTokenRequested = SafeParcelReader.readBoolean(parcel, field);
                    break;
                }
                case 6: {
                    serverClientId = SafeParcelReader.createString(parcel, field);
                    break;
                }
                case 7: {
                    idTokenNonce = SafeParcelReader.createString(parcel, field);
                    break;
                }
                case 1000: {
                    version = SafeParcelReader.readInt(parcel, field);
                    break;
                }
                default: {
                    // Skipping unknown ids lets a parcel with extra fields still parse, as long as
                    // each field's header gives its extent.
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
                }
            }
        }

        // Landing beyond the end means the final field overran the block.
        if (parcel.dataPosition() != parcelSize)
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + parcelSize, parcel);
        // A field whose id appears twice keeps its last value.
        return new HintRequest(version, hintPickerConfig, isEmailAddressIdentifierSupported, isPhoneNumberIdentifierSupported, accountTypes, isIdTokenRequested, serverClientId, idTokenNonce);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HintRequest[size];
    }
}
