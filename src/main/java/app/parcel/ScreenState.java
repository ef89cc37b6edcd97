package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ScreenState: ParcelCreator dispatch tag 25; writeToParcel writes the field ids CREATOR reads.
public final class ScreenState extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ScreenState> CREATOR = new ParcelCreator(25);
    public final HeaderState headerState;
    public final ClockState clockState;
    public final DecodeTask decodeTask;
    public final FlagState flagState2;
    public final DurationState durationState2;
    public final ClockBridge clockBridge2;
    public final FocusState focusState;
    public final SmallRenderer smallRenderer2;
    public final ToggleState toggleState2;
    public final WidgetUpdater widgetUpdater2;
    public final TimeScale timeScale2;
    public final TwinBlockRenderer twinBlockRenderer2;

    public ScreenState(HeaderState headerState, ClockState clockState, DecodeTask decodeTask, FlagState flagState2, DurationState durationState2, ClockBridge clockBridge2, FocusState focusState, SmallRenderer smallRenderer2, ToggleState toggleState2, WidgetUpdater widgetUpdater2, TimeScale timeScale2, TwinBlockRenderer twinBlockRenderer2) {
        this.headerState = headerState;
        this.clockState = clockState;
        this.decodeTask = decodeTask;
        this.flagState2 = flagState2;
        this.durationState2 = durationState2;
        this.clockBridge2 = clockBridge2;
        this.focusState = focusState;
        this.smallRenderer2 = smallRenderer2;
        this.toggleState2 = toggleState2;
        this.widgetUpdater2 = widgetUpdater2;
        this.timeScale2 = timeScale2;
        this.twinBlockRenderer2 = twinBlockRenderer2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 2, this.headerState, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.clockState, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.decodeTask, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, this.flagState2, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, this.durationState2, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 7, this.clockBridge2, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.focusState, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 9, this.smallRenderer2, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 10, this.toggleState2, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 11, this.widgetUpdater2, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 12, this.timeScale2, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 13, this.twinBlockRenderer2, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
