/*
 * Walks the frames after the ID3 header of a version 3 or later tag. Each frame is a 4-byte id, a
 * 4-byte big-endian size and two more header bytes, then its body. Frames the predicate accepts,
 * or all when there is none, are kept as {id, body copy} pairs. Other versions give empty
 * Metadata.
 */
package id3;

import static androidx.media3.extractor.metadata.id3.Id3Decoder.ID3_HEADER_LENGTH;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate;

import media.Metadata;

/** Decodes the frames of an ID3 v2.3/v2.4 tag into raw frame bodies, keyed by frame id. */
public final class Id3Decoder {
    private final FramePredicate framePredicate;

    public Id3Decoder(FramePredicate framePredicate) {
        this.framePredicate = framePredicate;
    }

    public Metadata decode(int size, byte[] data) {
        List<Object> frames = new ArrayList<>();
        int majorVersion = data[3] & 0xFF;
        int position = ID3_HEADER_LENGTH;
        while (majorVersion >= 3 && position + 10 <= size) {
            String id = new String(data, position, 4, StandardCharsets.ISO_8859_1);
            // Size bytes 00 00 01 00 give 256, so the next frame starts 266 bytes on.
            int frameSize = ((data[position + 4] & 0xFF) << 24) | ((data[position + 5] & 0xFF) << 16)
                    | ((data[position + 6] & 0xFF) << 8) | (data[position + 7] & 0xFF);
            // Stops at padding (a zero id byte), at a size of zero or below, or at a body that
            // would pass size.
            if (id.charAt(0) == 0 || frameSize <= 0 || position + 10 + frameSize > size) {
                break;
            }
            if (framePredicate == null
                    || framePredicate.evaluate(majorVersion, id.charAt(0), id.charAt(1), id.charAt(2), id.charAt(3))) {
                frames.add(new Object[]{id, Arrays.copyOfRange(data, position + 10, position + 10 + frameSize)});
            }
            position += 10 + frameSize;
        }
        return new Metadata(frames);
    }
}
