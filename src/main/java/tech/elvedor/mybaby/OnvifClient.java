/*
 * Finds and queries ONVIF cameras with plain string and regex handling instead of an XML parser.
 * parse reads the first ProbeMatch of a WS-Discovery reply into a host, a display name and a
 * device service address. create then makes a chain of SOAP calls: GetDeviceInformation for the
 * name, GetCapabilities for the media service address and GetProfiles for the profiles. It ends
 * with one GetStreamUri call each for the largest and smallest profile. Every call goes through
 * soap. soap adds a WS-UsernameToken digest header only when a user is given and maps HTTP, I/O
 * and authorization failures to CameraException "auth" or "unreachable".
 */
package tech.elvedor.mybaby;

import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.media.CameraStreams;

/**
 * ONVIF client for LanCameraPlugin: reads WS-Discovery probe matches and asks a camera (SOAP over
 * HTTP, WS-UsernameToken digest) for its name, its profiles and their RTSP stream URLs.
 */
public final class OnvifClient {
  /** The device types the discovery probe asks for. */
  public static final List<String> TYPES = Collections.singletonList("dn:NetworkVideoTransmitter");

  /**
   * Non-greedy and DOTALL, so it takes only the first ProbeMatch element, across lines, with any
   * namespace prefix.
   */
  private static final Pattern MATCH = Pattern.compile("<(\\w+:)?ProbeMatch\\b.*?</(\\w+:)?ProbeMatch>", Pattern.DOTALL);
  /**
   * Group 2 holds the attributes of the Profiles start tag, where the token is, and group 3 holds
   * the body.
   */
  private static final Pattern PROFILE = Pattern.compile("<(\\w+:)?Profiles\\b([^>]*)>(.*?)</(\\w+:)?Profiles>", Pattern.DOTALL);
  private static final Pattern TOKEN = Pattern.compile("\\btoken=\"([^\"]*)\"");

  private OnvifClient() {}

  /** The first text of an element with this local name, or null. */
  static String text(String xml, String name) {
    // The name goes into the pattern as is. Only an element whose content is plain text matches,
    // because a child element breaks [^<]*.
    Matcher m = Pattern.compile("<(\\w+:)?" + name + "\\b[^>]*>([^<]*)</(\\w+:)?" + name + ">").matcher(xml);
    return m.find() ? m.group(2).trim() : null;
  }

  /** A probe match: host (with port) and path of the first device service address, and the name scope. */
  public static DiscoveredDevice parse(String xml) {
    Matcher match = MATCH.matcher(xml);
    if (!match.find()) return null;
    String body = match.group();
    String addrs = text(body, "XAddrs");
    if (addrs == null || addrs.isEmpty()) return null;
    // XAddrs can list several addresses separated by whitespace, and only the first is used.
    String xaddr = addrs.split("\\s+")[0];
    Uri u = Uri.parse(xaddr);
    if (u.getHost() == null) return null;
    String host = u.getHost() + (u.getPort() > 0 ? ":" + u.getPort() : "");
    String name = null;
    String scopes = text(body, "Scopes");
    if (scopes != null) for (String s : scopes.split("\\s+")) {
      // 27 is the length of the prefix. '+' becomes a space before percent-decoding, so "Baby+Cam"
      // and "Baby%20Cam" both give "Baby Cam". If several name scopes appear, the last one wins.
      if (s.startsWith("onvif://www.onvif.org/name/")) name = Uri.decode(s.substring(27).replace('+', ' '));
    }
    // With no usable name scope, the host is shown as the name.
    return new DiscoveredDevice(host, name == null || name.isEmpty() ? host : name, xaddr);
  }

  /**
   * Reads a camera: its name, the codec of its largest profile, and the stream URLs of the largest
   * (main) and smallest (sub) profiles. A plain rtsp:// address is taken as both streams.
   */
  public static CameraStreams create(String host, String user, String pass, String xaddr) throws CameraException {
    if (host.regionMatches(true, 0, "rtsp://", 0, 7)) return new CameraStreams(host, "", host, host);
    // Without a discovered address, the usual ONVIF device service path on the bare host is
    // assumed.
    String device = xaddr != null ? xaddr : "http://" + LanCameraPlugin.bare(host) + "/onvif/device_service";
    String info = soap(device, user, pass,
      "<GetDeviceInformation xmlns=\"http://www.onvif.org/ver10/device/wsdl\"/>");
    // This is empty when both Manufacturer and Model are missing, and then the bare host is used
    // as the name.
    String name = ((orEmpty(text(info, "Manufacturer")) + " " + orEmpty(text(info, "Model"))).trim());
    String caps = soap(device, user, pass,
      "<GetCapabilities xmlns=\"http://www.onvif.org/ver10/device/wsdl\"><Category>Media</Category></GetCapabilities>");
    Matcher media = Pattern.compile("<(\\w+:)?Media\\b[^>]*>.*?<(\\w+:)?XAddr>([^<]*)<", Pattern.DOTALL).matcher(caps);
    // If no media XAddr is found, the media calls go to the device service address.
    String mediaUrl = media.find() ? media.group(3).trim() : device;
    String profiles = soap(mediaUrl, user, pass, "<GetProfiles xmlns=\"http://www.onvif.org/ver10/media/wsdl\"/>");
    List<String[]> found = new ArrayList<>(); // token, encoding, pixels
    Matcher p = PROFILE.matcher(profiles);
    while (p.find()) {
      Matcher t = TOKEN.matcher(p.group(2));
      String body = p.group(3);
      // A profile without a token or an Encoding cannot be streamed or labelled, so it is skipped.
      if (!t.find() || text(body, "Encoding") == null) continue;
      // Pixels are width times height in long. A missing or non-numeric size counts as 0, so that
      // profile becomes the smallest.
      long px = Long.parseLong(digitsOrZero(text(body, "Width"))) * Long.parseLong(digitsOrZero(text(body, "Height")));
      found.add(new String[]{t.group(1), text(body, "Encoding"), String.valueOf(px)});
    }
    if (found.isEmpty()) throw new CameraException("unreachable");
    // The comparisons are strict, so the earliest of equal-sized profiles wins. With a single
    // profile, main and sub are the same stream.
    String[] main = found.get(0), sub = found.get(0);
    for (String[] f : found) {
      if (Long.parseLong(f[2]) > Long.parseLong(main[2])) main = f;
      if (Long.parseLong(f[2]) < Long.parseLong(sub[2])) sub = f;
    }
    // The codec is upper-cased, for example "h264" becomes "H264".
    return new CameraStreams(name.isEmpty() ? LanCameraPlugin.bare(host) : name, main[1].toUpperCase(Locale.ROOT),
      streamUri(mediaUrl, user, pass, main[0]), streamUri(mediaUrl, user, pass, sub[0]));
  }

  private static String streamUri(String mediaUrl, String user, String pass, String token) throws CameraException {
    String r = soap(mediaUrl, user, pass, "<GetStreamUri xmlns=\"http://www.onvif.org/ver10/media/wsdl\">"
      + "<StreamSetup><Stream xmlns=\"http://www.onvif.org/ver10/schema\">RTP-Unicast</Stream>"
      + "<Transport xmlns=\"http://www.onvif.org/ver10/schema\"><Protocol>RTSP</Protocol></Transport></StreamSetup>"
      + "<ProfileToken>" + token + "</ProfileToken></GetStreamUri>");
    // The first Uri element of the GetStreamUri reply is the stream address.
    String uri = text(r, "Uri");
    if (uri == null) throw new CameraException("unreachable");
    return uri;
  }

  private static String orEmpty(String s) {
    return s == null ? "" : s;
  }

  private static String digitsOrZero(String s) {
    return s == null || !s.matches("\\d+") ? "0" : s;
  }

  /** The WS-Security header: PasswordDigest = Base64(SHA-1(nonce + created + password)). */
  static String security(String user, String pass, byte[] nonce, String created) {
    try {
      MessageDigest sha = MessageDigest.getInstance("SHA-1");
      sha.update(nonce);
      sha.update(created.getBytes(StandardCharsets.UTF_8));
      sha.update(pass.getBytes(StandardCharsets.UTF_8));
      String digest = Base64.encodeToString(sha.digest(), Base64.NO_WRAP);
      // The nonce is also sent in Base64, and the Created time in clear text, so the camera can
      // recompute the same digest from its stored password.
      return "<s:Header><Security s:mustUnderstand=\"1\" xmlns=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"
        + "<UsernameToken><Username>" + esc(user) + "</Username>"
        + "<Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest\">" + digest + "</Password>"
        + "<Nonce EncodingType=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary\">"
        + Base64.encodeToString(nonce, Base64.NO_WRAP) + "</Nonce>"
        + "<Created xmlns=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">" + created + "</Created>"
        + "</UsernameToken></Security></s:Header>";
    } catch (NoSuchAlgorithmException e) {
      // SHA-1 is part of every Java platform, so this points to a broken runtime rather than a
      // camera error.
      throw new IllegalStateException(e);
    }
  }

  private static String esc(String s) {
    // Only the user name goes through this escaping. The digest and nonce are Base64, which needs
    // none.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private static String soap(String url, String user, String pass, String body) throws CameraException {
    String header = "";
    // An empty user sends requests with no security header.
    if (!user.isEmpty()) {
      byte[] nonce = new byte[16];
      new SecureRandom().nextBytes(nonce);
      // Created is the current UTC time to the second, which the camera checks against its own
      // clock.
      SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
      f.setTimeZone(TimeZone.getTimeZone("UTC"));
      header = security(user, pass, nonce, f.format(new Date()));
    }
    String env = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\">"
      + header + "<s:Body>" + body + "</s:Body></s:Envelope>";
    HttpURLConnection c = null;
    try {
      c = (HttpURLConnection) new URL(url).openConnection();
      c.setConnectTimeout(5000);
      c.setReadTimeout(8000);
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
      try (OutputStream out = c.getOutputStream()) {
        out.write(env.getBytes(StandardCharsets.UTF_8));
      }
      int code = c.getResponseCode();
      // Replies of 400 and above are read from the error stream, so a SOAP fault body can still be
      // checked; that stream can be null.
      InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
      String reply = in == null ? "" : read(in);
      // Authorization is checked first, so a NotAuthorized fault is reported as "auth" even when
      // it arrives with a 200 or 500 status.
      if (code == 401 || reply.contains("NotAuthorized")) throw new CameraException("auth");
      if (code >= 400) throw new CameraException("unreachable");
      return reply;
    } catch (IOException e) {
      // Connection failures, timeouts and malformed URLs all become "unreachable".
      throw new CameraException("unreachable");
    } finally {
      if (c != null) c.disconnect();
    }
  }

  private static String read(InputStream in) throws IOException {
    try (InputStream i = in) {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      // Reading stops at end of stream, where read returns -1; the buffer is never empty, so it
      // never returns 0 before then.
      for (int n; (n = i.read(buf)) > 0; ) b.write(buf, 0, n);
      return b.toString("UTF-8");
    }
  }
}
