/*
 * Parcels a PasswordSpecification as a tagged-field block. It writes a string under id 1, a string
 * list under id 2, a hand-built integer list under id 3, two ints under ids 4 and 5, and the
 * version under id 1000. The id 3 list has no helper, so the writer and the reader's case 3 lay
 * out and consume it by hand. They must agree on a count int followed by one int per element. The
 * other fields follow the same read loop, default values and end-of-block check as the sibling
 * creators.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.PasswordSpecification;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class PasswordSpecificationParcelable implements Parcelable.Creator {
    public static void writePasswordSpecification(PasswordSpecification specification, Parcel parcel) {
        int startPos = ParcelWriter.beginVariableData(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, specification.zzajE);
        ParcelWriter.writeStringList(parcel, 2, specification.zzajF);
        // the integer list is written as a size-prefixed block
        if (specification.zzajG != null) {
            int startIntPos = ParcelWriter.beginVariableData(parcel, 3);
            int integersCount = specification.zzajG.size();
            // The block holds the element count followed by each value, so the list [2, 3] is
            // written as the ints 2, 2, 3, which is 12 bytes.
            parcel.writeInt(integersCount);
            for (int i = 0; i < integersCount; i++) {
                // Each element is unboxed by writeInt, so a null element in the list throws
                // NullPointerException.
                parcel.writeInt(specification.zzajG.get(i));
            }

            // Closing the block records its extent, which the reader's readSize returns for id 3.
            ParcelWriter.finishVariableData(parcel, startIntPos);
        }

        ParcelWriter.writeInt(parcel, 4, specification.zzajH);
        ParcelWriter.writeInt(parcel, 5, specification.zzajI);
        ParcelWriter.writeInt(parcel, 1000, specification.zzaiI);
        ParcelWriter.finishVariableData(parcel, startPos);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int parcelSize = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> allowedCharacterSets = null;
        ArrayList<Integer> characterSetCounts = null;
        int minimumSymbols = 0, version = 0, repeatedCharactersLimit = 0;
        String allowedCharacters = null;
        while (parcel.dataPosition() < parcelSize) {
            int field = parcel.readInt();
            switch (0xFFFF & field) {
                case 1: {
                    allowedCharacters = SafeParcelReader.createString(parcel, field);
                    break;
                }
                case 2: {
                    allowedCharacterSets = SafeParcelReader.createStringList(parcel, field);
                    break;
                }
                case 3: {
                    // The size is the byte length of the block's payload, for example 12 for the
                    // list [2, 3].
                    int integersListSize = SafeParcelReader.readSize(parcel, field);
                    int startPos = parcel.dataPosition();
                    // A zero-size field yields null, whereas an empty list still carries its count
                    // int and reads back as an empty list.
                    if (integersListSize == 0) {
                        characterSetCounts = null;
                    } else {
                        characterSetCounts = new ArrayList<>();
                        int listSize = parcel.readInt();
                        for (int i = 0; i < listSize; i++) {
                            characterSetCounts.add(parcel.readInt());
                        }

                        // The position is jumped to the block end using the declared size rather
                        // than the ints consumed, so any trailing bytes in the block are passed
                        // over.
                        parcel.setDataPosition(startPos + integersListSize);
                    }
                    break;
                }
                case 4: {
                    minimumSymbols = SafeParcelReader.readInt(parcel, field);
                    break;
                }
                case 5: {
                    repeatedCharactersLimit = SafeParcelReader.readInt(parcel, field);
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
        if (parcel.dataPosition() != parcelSize)
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + parcelSize, parcel);
        // The version is passed first, followed by ids 1 through 5 in order.
        return new PasswordSpecification(version, allowedCharacters, allowedCharacterSets, characterSetCounts, minimumSymbols, repeatedCharactersLimit);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PasswordSpecification[size];
    }
}
