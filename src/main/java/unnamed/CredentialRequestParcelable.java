/*
 * Serializes CredentialRequest as a tagged-field block. It holds two booleans, a string array, two
 * nested CredentialPickerConfig parcelables, two strings and the version under id 1000. The reader
 * fills local defaults (false, null, 0), overwrites them as matching ids appear, skips unknown ids
 * and rejects a read that ends past the block. The nested configs make this format depend on
 * CredentialPickerConfigParcelable: both configs are rebuilt through
 * CredentialPickerConfig.CREATOR, so that class's layout must match what writeParcelable writes
 * here.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredentialRequestParcelable implements Parcelable.Creator {
    public static void writeRequest(CredentialRequest request, Parcel parcel, int flags) {
        int startPos = ParcelWriter.beginVariableData(parcel, 20293);
        ParcelWriter.writeBoolean(parcel, 1, request.isPasswordLoginSupported());
        // The account types go in as a string array and come back through createStringArray under
        // the same id 2.
        ParcelWriter.writeStringArray(parcel, 2, request.getAccountTypes());
        // The picker config and the hint picker config share one nested format and are told apart
        // only by ids 3 and 4.
        ParcelWriter.writeParcelable(parcel, 3, request.getCredentialPickerConfig(), flags);
        // The flags argument is passed down to the nested parcelable writes, as
        // Parcelable.writeToParcel expects.
        ParcelWriter.writeParcelable(parcel, 4, request.getCredentialHintPickerConfig(), flags);
        ParcelWriter.writeBoolean(parcel, 5, request.isIdTokenRequested());
        ParcelWriter.writeString(parcel, 6, request.getServerClientId());
        ParcelWriter.writeString(parcel, 7, request.getIdTokenNonce());
        ParcelWriter.writeInt(parcel, 1000, request.zzaiI);
        ParcelWriter.finishVariableData(parcel, startPos);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The value is used as an absolute end offset, because it is compared with dataPosition.
        int parcelSize = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        boolean isPasswordLoginSupported = false, isIdTokenRequested = false;
        String[] accountTypes = null;
        CredentialPickerConfig pickerConfig = null, hintPickerConfig = null;
        String serverClientId = null, idTokenNonce = null;
        while (parcel.dataPosition() < parcelSize) {
            int field = parcel.readInt();
            switch (0xFFFF & field) {
                case 1: {
                    isPasswordLoginSupported = SafeParcelReader.readBoolean(parcel, field);
                    break;
                }
                case 2: {
                    accountTypes = SafeParcelReader.createStringArray(parcel, field);
                    break;
                }
                case 3: {
                    // If id 3 is absent, the picker config stays null when it reaches the
                    // constructor.
                    pickerConfig = SafeParcelReader.createParcelable(parcel, field, CredentialPickerConfig.CREATOR);
                    break;
                }
                case 4: {
                    hintPickerConfig = SafeParcelReader.createParcelable(parcel, field, CredentialPickerConfig.CREATOR);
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
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
                }
            }
        }

        // The loop exits once the position is at or past the end, so inequality here means the
        // last field overran the block.
        if (parcel.dataPosition() != parcelSize)
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + parcelSize, parcel);
        // The argument order must match the CredentialRequest constructor, and the version comes
        // first even though it is written last.
        return new CredentialRequest(version, isPasswordLoginSupported, accountTypes, pickerConfig, hintPickerConfig, isIdTokenRequested, serverClientId, idTokenNonce);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CredentialRequest[size];
    }
}
