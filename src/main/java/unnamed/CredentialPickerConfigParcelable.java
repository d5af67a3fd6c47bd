/*
 * Writes and reads CredentialPickerConfig in the same tagged-field format: three boolean flags
 * under ids 1 to 3, an int from zzqW() under id 4, and the version under id 1000. createFromParcel
 * defaults absent flags to false and absent ints to 0, skips unknown ids, and requires the read to
 * stop exactly at the block end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredentialPickerConfigParcelable implements Parcelable.Creator {
    public static void writeConfig(CredentialPickerConfig config, Parcel parcel) {
        int startPos = ParcelWriter.beginVariableData(parcel, 20293);
        ParcelWriter.writeBoolean(parcel, 1, config.shouldShowAddAccountButton());
        ParcelWriter.writeBoolean(parcel, 2, config.shouldShowCancelButton());
        ParcelWriter.writeBoolean(parcel, 3, config.isForNewAccount());
        // Id 4 is read back into the prompt argument of the constructor, so the writer and reader
        // must keep this id in step.
        ParcelWriter.writeInt(parcel, 4, config.zzqW());
        ParcelWriter.writeInt(parcel, 1000, config.zzaiI);
        ParcelWriter.finishVariableData(parcel, startPos);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int parcelSize = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        boolean showAddAccountButton = false, showCancelButton = false, isForNewAccount = false;
        int prompt = 0;
        while ((parcel).dataPosition() < parcelSize) {
            int field = parcel.readInt();
            // Only the low 16 bits select the case; the whole header still goes to the reader so
            // it can find the field's extent.
            switch (0xFFFF & field) {
                case 1: {
                    showAddAccountButton = SafeParcelReader.readBoolean(parcel, field);
                    break;
                }
                case 2: {
                    showCancelButton = SafeParcelReader.readBoolean(parcel, field);
                    break;
                }
                case 3: {
                    isForNewAccount = SafeParcelReader.readBoolean(parcel, field);
                    break;
                }
                case 4: {
                    prompt = SafeParcelReader.readInt(parcel, field);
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

        // The loop stops once the position reaches the end, so a different final position means a
        // field overran the block.
        if ((parcel).dataPosition() != parcelSize)
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + parcelSize, parcel);
        // The constructor arguments follow the ids 1000, 1, 2, 3, 4, not the order in which fields
        // appeared in the parcel.
        return new CredentialPickerConfig(version, showAddAccountButton, showCancelButton, isForNewAccount, prompt);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CredentialPickerConfig[size];
    }
}
