package transform;

import androidx.media3.common.util.GlUtil;
import androidx.media3.effect.GlMatrixTransformation;

/** A video effect that leaves the frame as it is (identity matrix), so the pipeline skips it. */
public final class IdentityTransformation implements GlMatrixTransformation {
    @Override
    public float[] getGlMatrixArray(long presentationTimeUs) {
        return GlUtil.create4x4IdentityMatrix();
    }
}
