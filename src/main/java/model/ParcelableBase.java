package model;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** The base of the parcelable values Play services calls carry. */
public abstract class ParcelableBase extends AbstractSafeParcelable {
}
