/*
 * Tests two unrelated pieces. The first is a permission result that ClientHolder routes to the
 * fragment recorded as the one that launched the request. The second is an ID3 scan over an
 * in-memory ExtractorInput. The permission test checks the request code, the permission names in
 * map order and the grant values. The ID3 test checks that only the first tag is decoded while the
 * input moves past both tags.
 */
package fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.LaunchedFragmentInfo;
import androidx.fragment.app.FragmentManagerRecord;
import androidx.fragment.app.FragmentRecord;
import androidx.fragment.app.FragmentStateManagerRecord;
import app.billing.ClientHolder;
import app.delegates.DelegateWrapper;
import extractor.ExtractorInput;
import java.io.EOFException;
import java.util.LinkedHashMap;
import java.util.Map;
import media.Metadata;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fragment's permission answer, and the ID3 scan that leaves the input just past the tags. */
@RunWith(RobolectricTestRunner.class)
public class ResultAndId3FragmentsTest {

    @Test
    public void permissionAnswerReachesTheFragmentThatAsked() {
        // Holds the request code, permissions and grant results exactly as the fragment receives
        // them.
        Object[] got = new Object[3];
        FragmentRecord fragment = new FragmentRecord() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                got[0] = requestCode;
                got[1] = permissions;
                got[2] = grantResults;
            }
        };
        FragmentManagerRecord manager = new FragmentManagerRecord();
        manager.fragmentStore.makeActive(new FragmentStateManagerRecord(fragment));
        // Links the fragment's who id to request code 7, so the answer is routed to this fragment
        // with that code.
        manager.launchedFragments.add(new LaunchedFragmentInfo(fragment.who, 7));
        // LinkedHashMap keeps insertion order, which the permission array assertion relies on.
        Map<String, Boolean> answer = new LinkedHashMap<>();
        answer.put("android.permission.CAMERA", true);
        answer.put("android.permission.RECORD_AUDIO", false);
        new ClientHolder(1, manager).onActivityResult(answer);
        assertEquals(7, got[0]);
        assertArrayEquals(new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, (String[]) got[1]);
        // A granted permission maps to 0 and a denied one to -1.
        assertArrayEquals(new int[] {0, -1}, (int[]) got[2]);
    }

    /** Bytes read from a position, peeked from a separate peek position. */
    static final class BytesInput implements ExtractorInput {
        final byte[] data;
        /**
         * position is where reads stand. peek runs ahead of it while peeking, and resetPeek brings
         * it back.
         */
        int position;
        int peek;

        BytesInput(byte[] data) {
            this.data = data;
        }

        @Override
        public void peekFully(byte[] target, int offset, int length) {
            // Past the end, an EOFException is thrown through sneaky, which gets a checked
            // exception out without a throws clause.
            if (peek + length > data.length) sneaky(new EOFException());
            System.arraycopy(data, peek, target, offset, length);
            peek += length;
        }

        @Override public void advancePeekPosition(int length) { peek += length; }
        @Override public void resetPeek() { peek = position; }
        /**
         * Skipping also moves the peek position, so later peeks start from the new read position.
         */
        @Override public void skipFully(int length) { position += length; peek = position; }
        @Override public long getLength() { return data.length; }
        @Override public long getPosition() { return position; }
        @Override public long getPeekPosition() { return peek; }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> void sneaky(Throwable t) throws T {
            throw (T) t;
        }
    }

    @Test
    public void id3ScanDecodesTheFirstTagAndSkipsJustPastTheTags() {
        // two ID3v2.3 tags of one 1-byte TIT2 frame (21 bytes each), then an MPEG frame header
        byte[] tag = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 11, 'T', 'I', 'T', '2', 0, 0, 0, 1, 0, 0, 'x'};
        // The size field 11 plus the 10-byte header gives 21 bytes per tag. The two tags fill
        // bytes 0 to 41, bytes 42 and 43 start the frame header, and the rest stay zero.
        byte[] data = new byte[52];
        System.arraycopy(tag, 0, data, 0, 21);
        System.arraycopy(tag, 0, data, 21, 21);
        data[42] = (byte) 0xFF;
        data[43] = (byte) 0xFB;
        BytesInput input = new BytesInput(data);
        Metadata metadata = new DelegateWrapper(13).peekId3Metadata(input, null, 100);
        // The input ends at 42, the first byte after the second tag, yet only the first tag's
        // single frame appears in the metadata.
        assertEquals(42, input.position);
        assertEquals(1, metadata.entries.size());
        assertEquals("TIT2", ((Object[]) metadata.entries.get(0))[0]);
    }
}
