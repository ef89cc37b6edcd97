package stubs.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for an ONVIF LAN camera, on loopback: answers a WS-Discovery Probe for
 * NetworkVideoTransmitter on a UDP port with a ProbeMatch naming its device service, and answers the
 * SOAP calls a client makes (GetDeviceInformation, GetCapabilities, GetProfiles with a main and a sub
 * profile, GetStreamUri naming rtsp://127.0.0.1:port/stream/<profile>), checking the WS-UsernameToken
 * password digest (NotAuthorized otherwise).
 * Run alone: {@code mvn -q exec:java -Dexec.mainClass=stubs.camera.LanCameraServer -Dexec.args="3702 8080 admin secret"};
 * point the app's probe at it with -Dmybaby.lan.probe=127.0.0.1 -Dmybaby.lan.probePort=3702.
 */
public final class LanCameraServer {
    public final String name;
    public final String user;
    public final String pass;
    /** "H264" or "H265": the encoding the profiles report. */
    public volatile String codec = "H264";

    private final DatagramSocket udp;
    private final HttpServer http;

    private LanCameraServer(int probePort, int httpPort, String name, String user, String pass) throws IOException {
        this.name = name;
        this.user = user;
        this.pass = pass;
        InetAddress lo = InetAddress.getLoopbackAddress();
        udp = new DatagramSocket(new InetSocketAddress(lo, probePort));
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        http.createContext("/onvif/", this::soap);
        http.start();
        Thread t = new Thread(this::discovery, "camera-stand-in-probe");
        t.setDaemon(true);
        t.start();
    }

    public static LanCameraServer start(int probePort, int httpPort, String name, String user, String pass) throws IOException {
        return new LanCameraServer(probePort, httpPort, name, user, pass);
    }

    public int probePort() {
        return udp.getLocalPort();
    }

    /** host:port of the device, as a ProbeMatch names it. */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        udp.close();
        http.stop(0);
    }

    public static void main(String[] a) throws Exception {
        LanCameraServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 3702, a.length > 1 ? Integer.parseInt(a[1]) : 8080,
            "Nursery Cam", a.length > 2 ? a[2] : "admin", a.length > 3 ? a[3] : "secret");
        System.out.println("camera stand-in: probe udp 127.0.0.1:" + s.probePort() + ", device http://" + s.host());
        Thread.currentThread().join();
    }

    private void discovery() {
        byte[] buf = new byte[16384];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String probe = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                // A probe is matched by a plain substring search for Probe and
                // NetworkVideoTransmitter rather than by parsing its Types element.
                if (!probe.contains("Probe") || !probe.contains("NetworkVideoTransmitter")) continue;
                String id = text(probe, "MessageID");
                byte[] match = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
                    + " xmlns:a=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\" xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\">"
                    + "<s:Header><a:Action>http://schemas.xmlsoap.org/ws/2005/04/discovery/ProbeMatches</a:Action>"
                    + "<a:RelatesTo>" + id + "</a:RelatesTo></s:Header><s:Body><d:ProbeMatches><d:ProbeMatch>"
                    + "<d:Types>dn:NetworkVideoTransmitter</d:Types>"
                    + "<d:Scopes>onvif://www.onvif.org/type/video_encoder onvif://www.onvif.org/name/" + name.replace(" ", "%20")
                    + " onvif://www.onvif.org/hardware/StandIn</d:Scopes>"
                    + "<d:XAddrs>http://" + host() + "/onvif/device_service</d:XAddrs>"
                    + "</d:ProbeMatch></d:ProbeMatches></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(match, match.length, p.getSocketAddress()));
            } catch (IOException e) {
                if (udp.isClosed()) return;
            }
        }
    }

    private void soap(HttpExchange x) throws IOException {
        String req = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String body;
        int status = 200;
        if (!authorized(req)) {
            status = 400;
            body = "<s:Fault><s:Code><s:Value>s:Sender</s:Value><s:Subcode><s:Value>ter:NotAuthorized</s:Value></s:Subcode></s:Code>"
                + "<s:Reason><s:Text>Sender not authorized</s:Text></s:Reason></s:Fault>";
        } else if (req.contains("GetDeviceInformation")) {
            body = "<tds:GetDeviceInformationResponse><tds:Manufacturer>StandIn</tds:Manufacturer><tds:Model>" + name
                + "</tds:Model><tds:FirmwareVersion>1.0</tds:FirmwareVersion></tds:GetDeviceInformationResponse>";
        } else if (req.contains("GetCapabilities")) {
            body = "<tds:GetCapabilitiesResponse><tds:Capabilities><tt:Media><tt:XAddr>http://" + host()
                + "/onvif/media</tt:XAddr></tt:Media></tds:Capabilities></tds:GetCapabilitiesResponse>";
        } else if (req.contains("GetProfiles")) {
            body = "<trt:GetProfilesResponse>" + profile("sub", 640, 360) + profile("main", 1920, 1080) + "</trt:GetProfilesResponse>";
        } else if (req.contains("GetStreamUri")) {
            // The URI names the HTTP port, where nothing speaks RTSP, so unlike a camera no stream
            // can be played from it.
            body = "<trt:GetStreamUriResponse><trt:MediaUri><tt:Uri>rtsp://" + host() + "/stream/" + text(req, "ProfileToken")
                + "</tt:Uri></trt:MediaUri></trt:GetStreamUriResponse>";
        } else {
            // The SOAP 1.2 HTTP binding answers a Receiver fault with 500, and a Fault must carry
            // a Reason; this one gives 400 and no Reason.
            status = 400;
            body = "<s:Fault><s:Code><s:Value>s:Receiver</s:Value><s:Subcode><s:Value>ter:ActionNotSupported</s:Value></s:Subcode></s:Code></s:Fault>";
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
            + " xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\" xmlns:trt=\"http://www.onvif.org/ver10/media/wsdl\""
            + " xmlns:tt=\"http://www.onvif.org/ver10/schema\" xmlns:ter=\"http://www.onvif.org/ver10/error\"><s:Body>"
            + body + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        x.sendResponseHeaders(status, out.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out);
        }
    }

    private String profile(String token, int w, int h) {
        return "<trt:Profiles token=\"" + token + "\" fixed=\"true\"><tt:Name>" + token + "</tt:Name><tt:VideoEncoderConfiguration token=\"enc_"
            + token + "\"><tt:Encoding>" + codec + "</tt:Encoding><tt:Resolution><tt:Width>" + w + "</tt:Width><tt:Height>" + h
            + "</tt:Height></tt:Resolution></tt:VideoEncoderConfiguration></trt:Profiles>";
    }

    /** PasswordDigest = Base64(SHA-1(nonce + created + password)) for the camera's user. */
    private boolean authorized(String req) {
        String u = text(req, "Username"), digest = text(req, "Password"), nonce = text(req, "Nonce"), created = text(req, "Created");
        if (u == null || digest == null || nonce == null || created == null || !u.equals(user)) return false;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(Base64.getDecoder().decode(nonce));
            sha.update(created.getBytes(StandardCharsets.UTF_8));
            sha.update(pass.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sha.digest()).equals(digest);
        } catch (Exception e) {
            return false;
        }
    }

    private static String text(String xml, String name) {
        Matcher m = Pattern.compile("<(\\w+:)?" + name + "\\b[^>]*>([^<]*)</").matcher(xml);
        return m.find() ? m.group(2).trim() : null;
    }
}
