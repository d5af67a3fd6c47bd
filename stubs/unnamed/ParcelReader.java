// Stand-in for the Google sign-in SDK's safe-parcel reader: hands on to play-services-basement's SafeParcelReader.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ParcelReader {
    public static int validateObjectHeader(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    public static int readSize(Parcel parcel, int field) {
        return SafeParcelReader.readSize(parcel, field);
    }

    public static void skipUnknownField(Parcel parcel, int field) {
        SafeParcelReader.skipUnknownField(parcel, field);
    }

    public static int readInt(Parcel parcel, int field) {
        return SafeParcelReader.readInt(parcel, field);
    }

    public static boolean readBoolean(Parcel parcel, int field) {
        return SafeParcelReader.readBoolean(parcel, field);
    }

    public static String createString(Parcel parcel, int field) {
        return SafeParcelReader.createString(parcel, field);
    }

    public static String[] createStringArray(Parcel parcel, int field) {
        return SafeParcelReader.createStringArray(parcel, field);
    }

    public static ArrayList<String> createStringList(Parcel parcel, int field) {
        return SafeParcelReader.createStringList(parcel, field);
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, int field, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, field, creator);
    }

    public static <T> ArrayList<T> createTypedList(Parcel parcel, int field, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedList(parcel, field, creator);
    }

    public static final class ParcelReadException extends SafeParcelReader.ParseException {
        public ParcelReadException(String message, Parcel parcel) {
            super(message, parcel);
        }
    }
}
