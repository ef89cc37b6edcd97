package tech.elvedor.mybaby;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import java.nio.ByteBuffer;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's DRM framework (Robolectric's MediaDrm has no native part): Widevine is there
 * once the start sets its device id (device line {@code drmId}), which it gives as the deviceUniqueId
 * property. Without one, and for any other scheme, the constructor throws UnsupportedSchemeException.
 */
@Implements(MediaDrm.class)
public class WidevineShadowMediaDrm {
    private static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    /** The phone's Widevine device id, or null: no Widevine. */
    static volatile byte[] deviceId;

    @Implementation
    protected void native_setup(Object self, byte[] uuid, String appPackageName) throws UnsupportedSchemeException {
        ByteBuffer b = ByteBuffer.wrap(uuid);
        if (deviceId == null || !WIDEVINE.equals(new UUID(b.getLong(), b.getLong())))
            throw new UnsupportedSchemeException("Failed to instantiate drm object.");
    }

    @Implementation
    protected byte[] getPropertyByteArray(String name) {
        return "deviceUniqueId".equals(name) ? deviceId.clone() : null;
    }
}
