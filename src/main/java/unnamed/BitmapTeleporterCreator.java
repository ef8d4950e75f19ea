/*
 * Rebuilds a BitmapTeleporter from a parcel by reading fields until the parcel position reaches
 * end, keeping the last version code, file descriptor and type seen. Fields the parcel lacks stay
 * 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BitmapTeleporterCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {
        // Returns a BitmapTeleporter array of length i with every slot null.
        return new BitmapTeleporter[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        int versionCode = 0;
        ParcelFileDescriptor descriptor = null;
        int type = 0;
        // Fields 1 and 3 are ints, field 2 is a file descriptor; anything else is skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.B(parcel);
            int fieldId = SafeParcelReader.u(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.D(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.J(parcel, header);
                } else {
                    type = SafeParcelReader.D(parcel, header);
                }

            } else {
                descriptor = SafeParcelReader.n(parcel, header, ParcelFileDescriptor.CREATOR);
            }
        }
        SafeParcelReader.t(parcel, end);
        // Arguments follow field ids 1, 2 and 3 in order, so a parcel carrying only field 3 gives
        // version 0 and a null descriptor.
        return new BitmapTeleporter(versionCode, descriptor, type);
    }

}
