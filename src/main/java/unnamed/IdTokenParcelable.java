/*
 * Parcels an IdToken as a tagged-field block with the account type under id 1, the token string
 * under id 2 and the version under id 1000. The reader accepts these in any order, leaves missing
 * strings null and a missing version 0, skips other ids and throws if it reads past the block's
 * end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IdTokenParcelable implements Parcelable.Creator {
    public static void writeIdToken(IdToken token, Parcel parcel) {
        // The returned start position is needed by finishVariableData to close the block.
        int startPos = ParcelWriter.beginVariableData(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, token.getAccountType());
        ParcelWriter.writeString(parcel, 2, token.getIdToken());
        ParcelWriter.writeInt(parcel, 1000, token.zzaiI);
        ParcelWriter.finishVariableData(parcel, startPos);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // This value is an absolute end offset, compared with dataPosition as the loop runs.
        int parcelSize = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        String accountType = null, idToken = null;

        while (parcel.dataPosition() < parcelSize) {
            int field = parcel.readInt();
            switch (0xFFFF & field) {
                case 1: {
                    accountType = SafeParcelReader.createString(parcel, field);
                    break;
                }
                case 2: {
                    idToken = SafeParcelReader.createString(parcel, field);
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

        // The loop stops at or after the end, so inequality means the last field overran the
        // block.
        if (parcel.dataPosition() != parcelSize)
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + parcelSize, parcel);
        return new IdToken(version, accountType, idToken);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IdToken[size];
    }
}
