package androidx.media3.exoplayer.rtsp;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

/**
 * Stand-in for media3's RtspMediaSource (media3-exoplayer-rtsp is not served). There is no RTSP
 * client here: the stream is read over HTTP from the same host, port and path, with the credentials
 * of the URL sent as Basic auth. The loopback camera stand-in names such URLs but serves no stream.
 */
public final class RtspMediaSource {
    private RtspMediaSource() {}

    public static final class Factory {
        private boolean forceTcp;

        public Factory setForceUseRtpTcp(boolean forceUseRtpTcp) {
            this.forceTcp = forceUseRtpTcp;
            return this;
        }

        public MediaSource createMediaSource(MediaItem item) {
            Uri rtsp = item.localConfiguration.uri;
            DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory();
            String info = rtsp.getEncodedUserInfo();
            if (info != null) {
                String basic = android.util.Base64.encodeToString(
                    Uri.decode(info).getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
                http.setDefaultRequestProperties(java.util.Collections.singletonMap("Authorization", "Basic " + basic));
            }
            // HTTP runs over TCP, so the stream is always interleaved as forceTcp asks.
            Uri url = rtsp.buildUpon().scheme("http")
                .encodedAuthority(rtsp.getHost() + (rtsp.getPort() > 0 ? ":" + rtsp.getPort() : "")).build();
            return new ProgressiveMediaSource.Factory(http).createMediaSource(item.buildUpon().setUri(url).build());
        }
    }
}
