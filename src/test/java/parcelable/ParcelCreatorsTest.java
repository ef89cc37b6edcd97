/*
 * Tests parcel round trips: each value is written to a Parcel, rewound and read back through a
 * creator, then its fields or its exact bytes are compared. The creators include shared ones
 * picked by an int kind and per-type CREATOR fields. The tests also cover null handling for boxed
 * fields and the array factory. The last test feeds hand-built transactions to a wearable callback
 * stub to check dispatch by code, the interface token check and codes that are not dispatched.
 */
package parcelable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.UvmEntry;
import app.parcel.ParcelCreator;
import app.parcel.HmacSecretExtension;
import bytes.BlobValue;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.api.common.Attachment;
import com.google.android.gms.wearable.Term;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wearable and FIDO parcel creators read back what the types write; the callback stub dispatches. */
@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {

    /**
     * Rewinds to 0 between write and read, since the creator reads from the current position. The
     * finally block recycles the parcel even when reading throws.
     */
    private static Object roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void parcelableCreatorReadsWhatTheTypesWrite() {
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        DataItemParcelable item = new DataItemParcelable(Uri.parse("wear://node/path"), extras, new byte[] {1, 2});
        // The envelope writes the nested data item, so this checks that its URI, bundle and bytes
        // survive the round trip.
        GetDataItemResponse envelope = (GetDataItemResponse) roundTrip(new GetDataItemResponse(7, item), GetDataItemResponse.CREATOR);
        assertEquals(7, envelope.statusCode);
        assertEquals("wear://node/path", envelope.dataItem.uri.toString());
        assertEquals("v", envelope.dataItem.assets.getString("k"));
        assertArrayEquals(new byte[] {1, 2}, envelope.dataItem.data);

        ArrayList<String> values = new ArrayList<>(Arrays.asList("a", "b"));
        AppParcelable info = new AppParcelable("m", "s", new WebIconParcelable(16, "icon", 32), "t", "d", 0.5f,
                new AppWearDetailsParcelable(values, true));
        AppParcelable back = (AppParcelable) roundTrip(info, AppParcelable.CREATOR);
        // starRating is boxed, so it is compared as a Float and can also come back null.
        assertEquals(Float.valueOf(0.5f), back.starRating);
        assertEquals("icon", back.icon.iconUrl);
        assertEquals(32, back.icon.height);
        assertEquals(values, back.wearDetails.watchfaceCategories);
        assertTrue(back.wearDetails.watchface);
        // an absent float stays null rather than 0
        assertNull(((AppParcelable) roundTrip(new AppParcelable("m", null, null, null, null, null, null),
                AppParcelable.CREATOR)).starRating);

        // Kind 25 of the shared creator rebuilds the same Transport constant, not an equal copy.
        assertSame(Transport.USB, roundTrip(Transport.USB, new ParcelableCreator(25)));
        intent.IntentFlagParcel flag = (intent.IntentFlagParcel) roundTrip(new intent.IntentFlagParcel(null, true),
                intent.IntentFlagParcel.CREATOR);
        assertTrue(flag.flag);
        assertNull(flag.intent);
        assertEquals(3, new ParcelableCreator(12).newArray(3).length);
        // newArray returns an array of the requested length, and kind 99 returns an
        // IntentFlagParcel array.
        assertTrue(new ParcelableCreator(99).newArray(1) instanceof intent.IntentFlagParcel[]);
    }

    @Test
    public void variantParcelCreatorReadsWhatTheTypesWrite() {
        // the real wearable Term writes ids 1 to 6; the creator builds it back in constructor order
        Term term = (Term) roundTrip(new Term(1, "two", true, "four", "five", 6), new VariantParcelCreator(5));
        // Writing the read-back Term again must give the same bytes as the original, which proves
        // all six fields came back in their places.
        Parcel again = Parcel.obtain();
        term.writeToParcel(again, 0);
        Parcel first = Parcel.obtain();
        new Term(1, "two", true, "four", "five", 6).writeToParcel(first, 0);
        assertArrayEquals(first.marshall(), again.marshall());
        again.recycle();
        first.recycle();

        ArrayList<NodeParcelable> nodes = new ArrayList<>();
        nodes.add(new NodeParcelable(3, "watch", "node-1", true));
        CapabilityInfo capability = (CapabilityInfo) roundTrip(new CapabilityInfo("cap", nodes), CapabilityInfo.CREATOR);
        assertEquals("cap", capability.name);
        NodeParcelable node = (NodeParcelable) capability.nodes.get(0);
        // Each field of the nested node comes back from its own position in the list entry.
        assertEquals(3, node.hopCount);
        assertEquals("node-1", node.displayName);
        assertTrue(node.nearby);

        ConsentResponse entry = (ConsentResponse) roundTrip(new ConsentResponse(1, true, false, true, false,
                new ArrayList<>(Arrays.asList(new AccountConsentRecord("x", true))), "seven", 8L), ConsentResponse.CREATOR);
        // lastUpdateRequestedTime is a boxed Long, and a null value survives the round trip as
        // null, not 0.
        assertEquals(Long.valueOf(8L), entry.lastUpdateRequestedTime);
        assertTrue(entry.hasCloudSyncConsent);
        assertFalse(entry.hasLocationConsent);
        assertEquals("seven", entry.nodeId);
        assertNull(((ConsentResponse) roundTrip(new ConsentResponse(1, false, false, false, false, null, null, null),
                ConsentResponse.CREATOR)).lastUpdateRequestedTime);

        GetConnectedNodesResponse peer = (GetConnectedNodesResponse) roundTrip(new GetConnectedNodesResponse(4, nodes), GetConnectedNodesResponse.CREATOR);
        assertEquals(4, peer.statusCode);
        assertEquals("watch", ((NodeParcelable) peer.nodes.get(0)).nodeId);
    }

    @Test
    public void fidoParcelCreatorReadsWhatTheTypesWrite() {
        // Kind 0 reads an attachment from its string form and returns the same constant.
        assertSame(Attachment.CROSS_PLATFORM, roundTrip(Attachment.CROSS_PLATFORM, new ParcelCreator(0)));
        Parcel bad = Parcel.obtain();
        bad.writeString("usb-stick");
        bad.setDataPosition(0);
        // A string that matches no attachment makes the read throw.
        assertThrows(RuntimeException.class, () -> new ParcelCreator(0).createFromParcel(bad));
        bad.recycle();

        // 70000 is outside the short range, so this checks that userVerificationMethod is kept as
        // an int while the other two fields are shorts, one of them negative.
        UvmEntry metrics = (UvmEntry) roundTrip(new UvmEntry(70000, (short) 7, (short) -2), UvmEntry.CREATOR);
        assertEquals(70000, metrics.userVerificationMethod);
        assertEquals(7, metrics.keyProtectionType);
        assertEquals(-2, metrics.matcherProtectionType);

        byte[] one = {1, 2, 3};
        // copyOf(1, one) keeps only the first byte, and the null salt must stay null.
        HmacSecretExtension blocks = (HmacSecretExtension) roundTrip(new HmacSecretExtension(BlobValue.copyOf(3, one), null,
                BlobValue.copyOf(1, one), 9), HmacSecretExtension.CREATOR);
        // Blob values compare by content, so a fresh copy of the same three bytes is equal.
        assertEquals(BlobValue.copyOf(3, one), blocks.coseKeyAgreement);
        assertNull(blocks.saltEnc);
        assertArrayEquals(new byte[] {1}, blocks.saltAuth.toByteArray());
        assertEquals(9, blocks.pinUvAuthProtocol);
    }

    @Test
    public void wearableCallbackStubDispatchesChannelEventsAndCompletion() throws Exception {
        final ArrayList<Object> seen = new ArrayList<>();
        // Only put-data responses and completion are overridden; every other handler keeps the
        // stub's default.
        WearableCallbackStub stub = new WearableCallbackStub() {
            @Override
            public void onPutDataResponse(PutDataResponse event) {
                seen.add(event);
            }

            @Override
            public void onComplete() {
                seen.add("complete");
            }
        };
        String token = "com.google.android.gms.wearable.internal.IWearableCallbacks";
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(token);
        // The int 1 marks the argument as present before the parcelable itself is written.
        data.writeInt(1);
        new PutDataResponse(5, new DataItemParcelable(Uri.parse("wear://n/p"), null, null)).writeToParcel(data, 0);
        data.setDataPosition(0);
        // Code 3 reads a PutDataResponse and passes it to onPutDataResponse.
        assertTrue(stub.onTransact(3, data, reply, 0));
        PutDataResponse event = (PutDataResponse) seen.get(0);
        assertEquals(5, event.statusCode);
        assertEquals("wear://n/p", event.dataItem.uri.toString());
        reply.setDataPosition(0);
        // readException throws if the stub wrote an exception into the reply, so passing means it
        // wrote none.
        reply.readException();

        data = Parcel.obtain();
        data.writeInterfaceToken(token);
        data.writeInt(1);
        Status.RESULT_SUCCESS.writeToParcel(data, 0);
        data.setDataPosition(0);
        // Code 11 reads a Status and calls onComplete.
        assertTrue(stub.onTransact(11, data, Parcel.obtain(), 0));
        assertEquals("complete", seen.get(1));

        // a known code that is not dispatched reads its argument and refuses; unknown codes are not handled
        Parcel other = Parcel.obtain();
        other.writeInterfaceToken(token);
        // A 0 marks the argument as absent, so code 2 reads nothing more before it throws.
        other.writeInt(0);
        other.setDataPosition(0);
        assertThrows(UnsupportedOperationException.class, () -> stub.onTransact(2, other, Parcel.obtain(), 0));
        Parcel unknown = Parcel.obtain();
        unknown.writeInterfaceToken(token);
        unknown.setDataPosition(0);
        // Code 21 is not handled and returns false instead of throwing.
        assertFalse(stub.onTransact(21, unknown, Parcel.obtain(), 0));
        Parcel wrongToken = Parcel.obtain();
        wrongToken.writeInterfaceToken("other.Interface");
        wrongToken.setDataPosition(0);
        // A wrong interface token throws SecurityException before any dispatch.
        assertThrows(SecurityException.class, () -> stub.onTransact(3, wrongToken, Parcel.obtain(), 0));
        // Only the two dispatched calls reached the overrides.
        assertEquals(2, seen.size());
    }
}
