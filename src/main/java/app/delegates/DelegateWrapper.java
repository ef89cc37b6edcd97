/*
 * Adapts many unrelated callback and helper interfaces onto one held object, so that a single
 * class can act as a listener, a builder, a binder request sender or a parser depending on how it
 * was constructed. Each instance keeps an int kind and an untyped delegate. The constructors fix
 * that pair, and each method casts the delegate to the type it expects. accept, processBitmap and
 * onActivityResult also switch on kind to pick a branch. A wrapper built for one role and used
 * through another interface's method fails with ClassCastException, so the constructor and the
 * later calls must agree.
 */
package app.delegates;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.webkit.WebView;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import menu.ActionMenuView;
import menu.Toolbar;
import androidx.fragment.app.FragmentManagerRecord;
import androidx.fragment.app.LaunchedFragmentInfo;
import androidx.media3.common.ColorInfo;
import androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate;

import api.Attachable;

import app.proxy.ProxyFactory;

import capabilities.SupportLevels;

import collect.KeyedMultimap;
import collect.MultimapDefaults;
import collect.Preconditions;
import collect.ValueCollection;
import collect.ValueList;

import billing.ProxyBillingActivityV2;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginLoadException;
import com.getcapacitor.JSObject;
import billing.BillingHelper;

import common.Tag;

import app.compat.IntentExtras;

import concurrent.TaskScheduler;

import connection.IdlePool;

import contentinfo.ContentBuilder;
import contentinfo.ContentBuilderResult;

import core.MenuItemAction;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;

import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialResponse;
import credentials.CredentialCallback;

import errors.AppStateException;

import events.EventPayload;

import extractor.ExtractorInput;
import extractor.MpegAudioUtil;

import holder.PortHolder;

import host.Host;

import id3.Id3Decoder;

import inject.ValueProvider;

import ipc.BinderProxy;
import ipc.ParcelHelper;
import ipc.RemoteServiceClient;
import ipc.ResultStub;
import ipc.ServiceInterface;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import location.LocationClient;
import location.LocationService;
import location.LocationStub;

import locationdata.LocationRequest;

import logging.Logs;

import media.FormatBuilder;
import media.FormatInfo;
import media.Metadata;
import media.MimeTypes;

import menu.MenuBuilder;
import menu.MenuModeListener;

import observe.ObserverSource;
import observe.ResultObserver;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;

import provided.ProviderResult;

import remote.ServiceRequest;
import remote.BillingClient;
import remote.CallbackStub;
import remote.ServiceBinderProxy;

import rtsp.HeaderNames;
import rtsp.HeadersBuilder;
import app.webview.WebMessageListener;

import transform.ImageLoadTask;

import rustore.ResponseTimeoutException;

import sink.ResultSink;

import supply.Dependency;

import support.ContentInfoHelper;
import support.MessageData;

import tasks.TaskSource;

import transform.ImageAssetLoader;
import transform.AssetLoaderError;

import util.LogUtil;
import util.ParsableByteBuffer;

import widget.MenuItemListener;

public final class DelegateWrapper
    implements WebMessageListenerBoundaryInterface,
        ActivityResultCallback,
        Attachable,
        MenuItemListener,
        ContentBuilder,
        MenuModeListener,
        ResultObserver,
        ResultSink,
        CredentialCallback,
        ValueProvider {
  /**
   * Selects the branch in accept, processBitmap, onActivityResult and the int constructor. The
   * values assigned in this class are 1, 2, 3, 5, 8, 10, 13, 15, 17, 21 and 25, and any value not
   * matched by a switch takes that switch's default branch.
   */
  public int kind;
  /**
   * Object every method forwards to or reads from. It is cast without checks, so its runtime type
   * must match what the called method expects. Kind 21 from the int constructor leaves it null.
   */
  public Object delegate;

  public DelegateWrapper(int typeId, Object target) {
    this.kind = typeId;
    this.delegate = target;
  }

  /** Builds a dvhe, dvav or dav1 codec string, or returns null for any other profile. */
  public static DelegateWrapper createCodecTag(ParsableByteBuffer buffer) {
    // Skips two leading bytes. The profile is the top seven bits of the next byte, and the level
    // is its low bit shifted left by five, joined with the top five bits of the byte after it. For
    // example, bytes 0x10 and 0x30 give profile 16>>1 = 8 and level (0<<5)|(48>>3) = 6, which
    // yields "dvhe.08.06".
    buffer.skip(2);
    var tag = buffer.readUnsignedByte();
    var generalProfileIdc = tag >> 1;
    var profileTag = buffer.readUnsignedByte();
    var generalLevelIdc = (((tag & 1) << 5) | ((profileTag >> 3) & 31));
    String codecPrefix = null;
    if (generalProfileIdc == 4
        || generalProfileIdc == 5
        || generalProfileIdc == 7
        || generalProfileIdc == 8) {
      codecPrefix = "dvhe";
    } else if (generalProfileIdc == 9) {
      codecPrefix = "dvav";
    } else if (generalProfileIdc == 10) {
      codecPrefix = "dav1";
    }
    if (codecPrefix == null) {
      return null;
    }
    // Numbers below 10 get a leading zero, so profile 10 with level 12 gives "dav1.10.12". The
    // string is wrapped as kind 17.
    return new DelegateWrapper(
        17,
        codecPrefix
            + (generalProfileIdc < 10 ? ".0" : ".")
            + generalProfileIdc
            + (generalLevelIdc < 10 ? ".0" : ".")
            + generalLevelIdc);
  }

  /** Returns the level of support for an image, based on its mime type. */
  public static int getImageSupportLevel(FormatInfo format) {
    var mimeType = format.sampleMimeType;
    // A null or non-image mime type gets pack(0, 0, 0, 0) before any format check.
    if (mimeType == null || !MimeTypes.isImage(mimeType)) {
      return SupportLevels.pack(0, 0, 0, 0);
    }
    var imageType = -1;
    switch (format.sampleMimeType) {
      case "image/avif":
        imageType = 0;
        break;
      case "image/heic":
        imageType = 1;
        break;
      case "image/heif":
        imageType = 2;
        break;
      case "image/jpeg":
        imageType = 3;
        break;
      case "image/webp":
        imageType = 4;
        break;
      case "image/bmp":
        imageType = 5;
        break;
      case "image/png":
        imageType = 6;
        break;
      default:
        break;
    }
    // AVIF needs API 34 and HEIC/HEIF need API 26 for pack(4, 0, 0, 0). JPEG, WebP, BMP and PNG
    // get it on every level. Any other image type, or a known type below its required level, falls
    // through to pack(1, 0, 0, 0); for example, AVIF on API 33 returns pack(1, 0, 0, 0).
    switch (imageType) {
      case 0:
        if (Build.VERSION.SDK_INT >= 34) {
          return SupportLevels.pack(4, 0, 0, 0);
        }
        break;
      case 1:
      case 2:
        if (Build.VERSION.SDK_INT >= 26) {
          return SupportLevels.pack(4, 0, 0, 0);
        }
        break;
      case 3:
      case 4:
      case 5:
      case 6:
        return SupportLevels.pack(4, 0, 0, 0);
      default:
        break;
    }
    return SupportLevels.pack(1, 0, 0, 0);
  }

  @Override
  public final void onMenuModeChange(MenuBuilder menuBuilder) {
    // Forwards only when the menu view has a listener set; otherwise the change is dropped
    // silently.
    var callback = ((ActionMenuView) this.delegate).menuModeListener;
    if (callback != null) {
      callback.onMenuModeChange(menuBuilder);
    }
  }

  @Override
  public final Object provideValue() {
    var provided = (ProviderResult) ((ValueProvider) this.delegate).provideValue();
    // Turns a null from the wrapped provider into an immediate NullPointerException rather than
    // passing null on.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  @Override
  public final void accept(Object target, Object completion) {
    try {
      switch (this.kind) {
        case 2:
          {
            apiclient.PlayServicesClient gmsClient = (RemoteServiceClient) target;
            var taskSource = (TaskSource) completion;
            var stub = new ResultStub(taskSource, 1);
            BinderProxy service = (ServiceInterface) gmsClient.getService();
            var request = (Tag) this.delegate;
            Parcel parcel = service.obtainData();
            parcel.writeStrongBinder(stub);
            ParcelHelper.writeParcelable(parcel, request);
            service.send(parcel, 1);
            return;
          }
        case 8:
          {
            var taskSource = (TaskSource) completion;
            apiclient.PlayServicesClient gmsClient = (LocationClient) target;
            var request = (LocationRequest) this.delegate;
            var service = (LocationService) gmsClient.getService();
            var stub = new LocationStub(taskSource, 0);
            Parcel parcel = Parcel.obtain();
            // Marshals by hand: interface token, then the int 1 written before the request as the
            // presence flag that AIDL-style marshalling uses for a non-null parcelable, then the
            // callback binder and a null string.
            parcel.writeInterfaceToken("com.google.android.gms.location.internal.IGoogleLocationManagerService");
            parcel.writeInt(1);
            request.writeToParcel(parcel, 0);
            parcel.writeStrongBinder(stub);
            parcel.writeString(null);
            Parcel reply = Parcel.obtain();
            try {
              // Transaction code 63 is sent synchronously. readException rethrows any exception
              // the service wrote into the reply, and the finally block recycles both parcels even
              // when it does.
              service.binder.transact(63, parcel, reply, 0);
              reply.readException();
            } finally {
              parcel.recycle();
              reply.recycle();
            }
            return;
          }
        default:
          {
            apiclient.PlayServicesClient gmsClient = (BillingClient) target;
            var taskSource = (TaskSource) completion;
            var stub = new CallbackStub(taskSource, 1);
            BinderProxy service = (ServiceBinderProxy) gmsClient.getService();
            var request = (ServiceRequest) this.delegate;
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(service.descriptor);
            parcel.writeStrongBinder(stub);
            ParcelHelper.writeParcelable(parcel, request);
            // A null binder is written after the request, so the callback stub and the request are
            // not the last values in the parcel.
            parcel.writeStrongBinder(null);
            service.call(parcel, 2);
            return;
          }
      }
    } catch (Throwable thrown) {
      // Any checked exception from the binder calls, such as a remote failure, leaves this method
      // unchanged even though accept declares none.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final void setUri(Uri uri) {
    // These builder methods apply only to the kind 10 wrapper, whose delegate is the ContentInfo
    // builder created from ClipData.
    ContentInfoHelper.setLinkUri(((ContentInfo.Builder) delegate), uri);
  }

  @Override
  public final ContentBuilderResult build() {
    return new ContentBuilderResult(new PortHolder(((ContentInfo.Builder) delegate).build()));
  }

  @Override
  public final void processBitmap(Object value) {
    switch (this.kind) {
      case 15:
        ((ResultObserver) this.delegate).processBitmap(value);
        return;
      default:
        {
          var bitmap = (Bitmap) value;
          ((ImageAssetLoader) delegate).progress = 50;
          var formatBuilder = new FormatBuilder();
          formatBuilder.height = bitmap.getHeight();
          formatBuilder.width = bitmap.getWidth();
          // The decoded format describes raw pixels at the bitmap's size in full-range
          // sRGB/BT.709.
          formatBuilder.sampleMimeType = MimeTypes.normalize("image/raw");
          formatBuilder.colorInfo = ColorInfo.SRGB_BT709_FULL;
          var imageInfo = new FormatInfo(formatBuilder);
          FormatInfo encodedInfo;
          // Only when HDR is retained, the device is on API 34 or later and the bitmap carries a
          // gainmap does the encoded format switch to the jpeg_r mime type. Otherwise the decoded
          // and encoded formats are the same object.
          if (((ImageAssetLoader) this.delegate).retainHdr && Build.VERSION.SDK_INT >= 34 && bitmap.hasGainmap()) {
            var gainmapBuilder = imageInfo.buildUpon();
            gainmapBuilder.sampleMimeType = MimeTypes.normalize("image/jpeg_r");
            encodedInfo = new FormatInfo(gainmapBuilder);
          } else {
            encodedInfo = imageInfo;
          }
          // The track format is reported before the task is submitted. A RuntimeException from
          // either step, such as an executor rejecting the task, is reported as error 1000 instead
          // of being thrown.
          try {
            ((ImageAssetLoader) delegate).listener.onTrackFormat(2, imageInfo);
            ((ImageAssetLoader) delegate).executor.submit(new ImageLoadTask(this, bitmap, encodedInfo, 24));
          } catch (RuntimeException e) {
            ((ImageAssetLoader) delegate).listener.onError(AssetLoaderError.create(1000, e));
          }
          return;
        }
    }
  }

  /**
   * Both name and value are trimmed, and the name is normalized before use as the key. For
   * example, " cseq " and "CSeq" map to whatever single key HeaderNames.normalize produces.
   */
  public final void addHeader(String name, String value) {
    var headers = (HeadersBuilder) this.delegate;
    var key = HeaderNames.normalize(name.trim());
    var trimmedValue = value.trim();
    Preconditions.checkEntryNotNull(key, trimmedValue);
    var map = (KeyedMultimap) headers.namesAndValues;
    // The multimap is created lazily on the first header.
    if (map == null) {
      map = KeyedMultimap.create();
      headers.namesAndValues = map;
    }
    var values = (ValueCollection) map.get(key);
    // Each new key gets a list with initial capacity 4. Values are appended in call order, and
    // repeated headers are kept rather than replaced.
    if (values == null) {
      var defaults = MultimapDefaults.DEFAULT;
      Preconditions.checkNonnegative(4, "expectedSize");
      values = new ValueList(4);
      var current = (KeyedMultimap) headers.namesAndValues;
      if (current == null) {
        current = KeyedMultimap.create();
        headers.namesAndValues = current;
      }
      current.put(key, values);
    }
    values.add(trimmedValue);
  }

  @Override
  public final void onEvent(EventPayload event) {
    ((ResultObserver) this.delegate).onEvent(event);
  }

  @Override
  public final void setFlags(int flags) {
    ContentInfoHelper.setFlags(((ContentInfo.Builder) delegate), flags);
  }

  public final void parseHeaders(List lines) {
    for (int i = 0; i < lines.size(); ++i) {
      var line = (String) lines.get(i);
      // Splits at the first colon and drops one optional whitespace character after it; the limit
      // of 2 keeps later colons in the value. "Transport: a:b" becomes name "Transport" and value
      // "a:b". Lines with no colon are skipped.
      var headerParts = line.split(":\\s?", 2);
      if (headerParts.length == 2) {
        addHeader(headerParts[0], headerParts[1]);
      }
    }
  }

  @Override
  public final Object get() {
    // Exposes the raw delegate; callers must know which kind it holds.
    return this.delegate;
  }

  @Override
  public final String[] getSupportedFeatures() {
    // Advertises to the WebView boundary that this listener handles web message listening and
    // ArrayBuffer payloads, which onPostMessage relies on when it reads payload types.
    return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
  }

  public final ArrayList loadPluginClasses() throws PluginLoadException {
    JSONArray plugins;
    try {
      // Reads the bundled plugin list from the assets opened by the delegate AssetManager. Lines
      // are joined without separators, which leaves JSON parsing unaffected.
      try (BufferedReader reader =
          new BufferedReader(new InputStreamReader(((AssetManager) this.delegate).open("capacitor.plugins.json")))) {
        StringBuilder builder = new StringBuilder();
        while (true) {
          var line = reader.readLine();
          if (line == null) {
            break;
          }
          builder.append(line);
        }
        plugins = new JSONArray(builder.toString());
      }
    } catch (IOException e) {
      // Read failures and parse failures become PluginLoadException with different messages; the
      // original exception is not attached.
      throw new PluginLoadException("Could not load capacitor.plugins.json");
    } catch (JSONException e) {
      throw new PluginLoadException("Could not parse capacitor.plugins.json as JSON");
    }
    var pluginClasses = new ArrayList();
    try {
      var count = plugins.length();
      for (int i = 0; i < count; ++i) {
        // Each entry needs a "classpath" naming a subclass of Plugin. A class outside that type
        // fails asSubclass with a ClassCastException, which is not mapped to PluginLoadException.
        // List order follows the file.
        pluginClasses.add(Class.forName(plugins.getJSONObject(i).getString("classpath")).asSubclass(Plugin.class));
      }
      return pluginClasses;
    } catch (JSONException e) {
      throw new PluginLoadException("Could not parse capacitor.plugins.json as JSON");
    } catch (ClassNotFoundException e) {
      throw new PluginLoadException("Could not find class by class path: " + e.getMessage());
    }
  }

  public final void onCancelOrFailure(Object error) {
    var failure = (GetCredentialException) error;
    var call = (PluginCall) this.delegate;
    // A user cancellation rejects with code "CANCELED" and no exception. Any other failure rejects
    // with code "FAILED", using the exception's message and attaching the exception.
    if (failure instanceof GetCredentialCancellationException) {
      call.reject("canceled", "CANCELED", null, null);
      return;
    }
    call.reject(failure.getMessage(), "FAILED", failure, null);
  }

  public final void reportFailure(Throwable error) {
    ((ImageAssetLoader) delegate).listener.onError(AssetLoaderError.create(2000, error));
  }

  public final void onCredentialResult(Object response) {
    try {
      var credentialResponse = (GetCredentialResponse) response;
      var call = (PluginCall) this.delegate;
      var credential = credentialResponse.getCredential();
      // Only a Google ID token custom credential resolves the call, and only its idToken is
      // returned. Any other credential is rejected.
      if (credential instanceof CustomCredential
          && "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
              .equals(credential.getType())) {
        var resultData = new JSObject();
        var data = credential.getData();
        String idToken;
        try {
          String id = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID");
          idToken = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN");
          String displayName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME");
          String familyName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME");
          String givenName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME");
          Uri profilePictureUri = Build.VERSION.SDK_INT >= 33
              ? (Uri) IntentExtras.getProfilePictureUri(data)
              : (Uri) data.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI");
          String phoneNumber = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER");
          Bundle bundle = new Bundle();
          bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID", id);
          bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN", idToken);
          bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME", displayName);
          bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME", familyName);
          bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME", givenName);
          bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER", phoneNumber);
          bundle.putParcelable(
              "com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", profilePictureUri);
          // A null id or token makes length() throw, and an empty one throws
          // IllegalArgumentException. Either way the catch below wraps it as AppStateException, so
          // the call is neither resolved nor rejected on this path.
          if (id.length() <= 0) {
            throw new IllegalArgumentException("id should not be empty");
          }
          if (idToken.length() <= 0) {
            throw new IllegalArgumentException("idToken should not be empty");
          }
        } catch (Exception e) {
          throw new AppStateException(e);
        }
        resultData.put("idToken", idToken);
        call.resolve(resultData);
        return;
      }
      // Reached for every credential that is not the expected custom type, including other custom
      // types.
      call.reject("credential", null, null, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public final Metadata peekId3Metadata(ExtractorInput input, FramePredicate framePredicate, int maxSearchBytes) {
    // Uses the 10-byte scratch buffer created for kind 13, grown to 20 bytes after the first pass.
    // The search slides a 10-byte window through the input one byte at a time looking for an ID3
    // header. Only the first tag found is decoded; later tags are skipped. It stops at end of
    // input, at an MPEG frame sync, at a tag longer than the known input, or after maxSearchBytes
    // without a tag.
    var scratch = (ParsableByteBuffer) this.delegate;
    Metadata metadata = null;
    int peekedId3Bytes = 0;
    while (true) {
      int searchedBytes = 0;
      while (true) {
        // The first pass peeks 10 bytes into indices 0–9, and each later pass peeks one byte into
        // index position+9. At searchedBytes=1 the window is 1..10; at 10 the window wraps to 0,
        // indices 10..18 are copied down to 0..8 and the new byte lands at 9.
        int peekBufferPosition = searchedBytes % 10;
        int endPeekBufferPosition = peekBufferPosition + 10;
        if (peekBufferPosition == 0 && searchedBytes != 0) {
          var data = scratch.data;
          System.arraycopy(data, 10, data, 0, 9);
        }
        var searchedBytesIncrement = searchedBytes == 0 ? 10 : 1;
        try {
          // Keeps the EOFException handler legal when peekFully declares no checked exception.
          if (false) {
            throw (EOFException) null;
          }
          input.peekFully(scratch.data, endPeekBufferPosition - searchedBytesIncrement, searchedBytesIncrement);
        } catch (EOFException e) {
          // Every exit rewinds the peek and then consumes only the summed lengths of the tags
          // found, so the caller's read position ends just past those tags.
          input.resetPeek();
          input.skipFully(peekedId3Bytes);
          return metadata;
        }
        scratch.setPosition(peekBufferPosition);
        scratch.setLimit(endPeekBufferPosition);
        if (scratch.bytesLeft() < 3) {
          throw new IndexOutOfBoundsException("position=" + scratch.position + ", limit=" + scratch.limit);
        }
        int header = scratch.read24Bits();
        scratch.position -= 3;
        // 4801587 is "ID3".
        if (header == 4801587) {
          scratch.skip(3);
          var majorVersion = scratch.readUnsignedByte();
          if (majorVersion >= 2 && majorVersion <= 4) {
            scratch.setPosition(peekBufferPosition);
            int tagStart = scratch.position;
            scratch.skip(6);
            // After the three marker bytes, skip(6) passes version, revision and flags. The next
            // four bytes are the synchsafe size, which excludes the 10-byte header: a size of 100
            // gives tagLength 110.
            int framesLength = scratch.readSynchSafeInt();
            int tagLength = framesLength + 10;
            // When the input length is known and the tag would run past it, the tag is not read or
            // counted, and the search ends with what was found so far.
            if (input.getLength() != -1L && input.getPeekPosition() + framesLength > input.getLength()) {
              LogUtil.w(
                  "Id3Peeker",
                  "Skipping ID3 tag with tagLength=" + tagLength + " greater than input length=" + input.getLength());
              input.resetPeek();
              input.skipFully(peekedId3Bytes);
              return metadata;
            }
            if (metadata == null) {
              var completeTagData = new byte[tagLength];
              // The header bytes already in the window are copied and the frame bytes are peeked
              // after them, so the decoder sees the whole tag.
              System.arraycopy(scratch.data, tagStart, completeTagData, 0, 10);
              input.peekFully(completeTagData, 10, framesLength);
              metadata = new Id3Decoder(framePredicate).decode(tagLength, completeTagData);
            } else {
              input.advancePeekPosition(framesLength);
            }
            peekedId3Bytes += tagLength;
            // Restarts the inner search with searchedBytes at 0, so the next 10 bytes after this
            // tag are checked for another tag.
            break;
          }
        } else if (MpegAudioUtil.findFrameSync(scratch.peekBytes()) != -1) {
          input.resetPeek();
          input.skipFully(peekedId3Bytes);
          return metadata;
        }
        if (searchedBytes == 0) {
          scratch.reserve(20);
        }
        // maxSearchBytes bounds how many one-byte slides are tried while looking for each tag.
        if (++searchedBytes > maxSearchBytes) {
          input.resetPeek();
          input.skipFully(peekedId3Bytes);
          return metadata;
        }
      }
    }
  }

  @Override
  public final void onActivityResult(Object output) {
    switch (this.kind) {
      case 1:
        var activityResult = (ActivityResult) output;
        var fragmentManager = (FragmentManagerRecord) this.delegate;
        // pollLast takes the most recently launched entry. A missing entry or fragment only logs a
        // warning, and no result is delivered.
        var startedActivity = (LaunchedFragmentInfo) fragmentManager.launchedFragments.pollLast();
        if (startedActivity == null) {
          Log.w("FragmentManager", "No Activities were started for result for " + this);
          break;
        }
        var who = startedActivity.who;
        int requestCode = startedActivity.requestCode;
        var fragment = fragmentManager.fragmentStore.findFragmentInChildren(who);
        if (fragment == null) {
          Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
          break;
        }
        fragment.onActivityResult(requestCode, activityResult.getResultCode(), activityResult.getData());
        break;
      default:
        var proxyBilling = (ProxyBillingActivityV2) this.delegate;
        var billingActivityResult = (ActivityResult) output;
        Intent data = billingActivityResult.getData();
        // The billing response code is derived from the result intent. It is forwarded with the
        // intent's extras (null when there is no intent), but only when a receiver is set.
        int billingResponse = BillingHelper.getResponseFromIntent(data, "ProxyBillingActivityV2").responseCode;
        ResultReceiver receiver = proxyBilling.subscriptionManagementReceiver;
        if (receiver != null) {
          receiver.send(billingResponse, data == null ? null : data.getExtras());
        }
        int resultCode = billingActivityResult.getResultCode();
        // Anything other than OK with a 0 response is logged, but finish still always runs.
        if (resultCode != Activity.RESULT_OK || billingResponse != 0) {
          BillingHelper.logWarn(
              "ProxyBillingActivityV2",
              "Subscription management action finished with resultCode: "
                  + resultCode
                  + " and billing's responseCode: "
                  + billingResponse);
        }
        proxyBilling.finish();
        break;
    }
  }

  @Override
  public final void onError(Throwable error) {
    try {
      if (error instanceof TimeoutException) {
        // A timeout is replaced with a connection-timeout exception. If building that replacement
        // throws, its stack trace text is wrapped together with the original error, and the
        // observer always receives exactly one error.
        error = new ResponseTimeoutException("Connect to RuStore timeout exception");
      }
    } catch (Throwable failure) {
      var writer = new StringWriter();
      var printWriter = new PrintWriter(writer);
      failure.printStackTrace(printWriter);
      printWriter.flush();
      var stackTrace = writer.toString();
      error = new AppStateException(stackTrace, error);
    }
    ((ResultObserver) delegate).onError(error);
  }

  @Override
  public final void onPostMessage(
      WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
    var boundaryMessage =
        (WebMessageBoundaryInterface) ProxyFactory.newProxy(WebMessageBoundaryInterface.class, message);
    var ports = boundaryMessage.getPorts();
    // Each transferred port is wrapped in a new PortHolder around a boundary proxy, although these
    // holders are not passed on below.
    var portHolders = new PortHolder[ports.length];
    for (int i = 0; i < ports.length; ++i) {
      var port = ports[i];
      var portHolder = new PortHolder(14, false);
      portHolder.port =
          (WebMessagePortBoundaryInterface) ProxyFactory.newProxy(WebMessagePortBoundaryInterface.class, port);
      portHolders[i] = portHolder;
    }
    MessageData messageData;
    // With payload support, type 0 is read as a string and type 1 as an ArrayBuffer, and any other
    // type yields no data, so the message is dropped. Without payload support, the data is always
    // read as a string.
    if (ApiFeatures.MESSAGE_PAYLOAD.isSupported()) {
      var payload = (WebMessagePayloadBoundaryInterface) ProxyFactory.newProxy(
          WebMessagePayloadBoundaryInterface.class, boundaryMessage.getMessagePayload());
      var type = payload.getType();
      if (type != 0) {
        if (type != 1) {
          messageData = null;
        } else {
          messageData = new MessageData(payload.getAsArrayBuffer());
        }
      } else {
        messageData = new MessageData(8, payload.getAsString());
      }
    } else {
      messageData = new MessageData(8, boundaryMessage.getData());
    }
    if (messageData != null) {
      IsomorphicObjectBoundaryInterface replyBoundary =
          (JsReplyProxyBoundaryInterface) ProxyFactory.newProxy(JsReplyProxyBoundaryInterface.class, replyProxy);
      // getOrCreatePeer returns the peer already tied to this reply proxy, or creates one, so
      // repeated messages over one channel share a reply peer.
      var peer = (JsReplyProxy) replyBoundary.getOrCreatePeer(new ReplyProxyPeerFactory(0, replyBoundary));
      var messageHandler = ((WebMessageListener) this.delegate).handler;
      // Only main-frame messages reach the handler, and they must be strings; an ArrayBuffer in
      // the main frame throws IllegalStateException. Messages from other frames are logged and
      // dropped.
      if (isMainFrame) {
        var dataType = messageData.type;
        if (dataType != 0) {
          throw new IllegalStateException(
              "Wrong data accessor type detected. "
                  + (dataType != 0 ? dataType != 1 ? "Unknown" : "ArrayBuffer" : "String")
                  + " expected, but got "
                  + "String");
        }
        messageHandler.postMessage((String) messageData.value);
        // The reply peer is stored after the message is posted.
        WebMessageListener.setReplyProxy(messageHandler, peer);
        return;
      }
      Logs.warn("Plugin execution is allowed in Main Frame only");
    }
  }

  @Override
  public final void setExtras(Bundle extras) {
    ContentInfoHelper.setExtras(((ContentInfo.Builder) delegate), extras);
  }

  @Override
  public final boolean onMenuItemClick(MenuBuilder menuBuilder, MenuItem item) {
    var clickListener = ((ActionMenuView) this.delegate).menuItemClickListener;
    if (clickListener != null) {
      var toolbar = (Toolbar) ((menu.ToolbarItemClickListener) clickListener).toolbar;
      boolean handled;
      // The toolbar's menu host is asked first. Only when it does not handle the item does the
      // toolbar's own listener run, through its MenuItemAction callback with 0 as the first
      // argument. Without an ActionMenuView listener the click is unhandled.
      if (toolbar.menuHost.onMenuItemSelected()) {
        handled = true;
      } else {
        var toolbarListener = toolbar.menuItemClickListener;
        handled = toolbarListener != null
            ? ((MenuItemAction) ((DelegateWrapper) toolbarListener).delegate).callback.onMenuItemSelected(0, item)
            : false;
      }
      if (handled) {
        return true;
      }
    }
    return false;
  }

  public DelegateWrapper(Host host, Dependency dependency, int typeId) {
    this.kind = typeId;
    this.delegate = dependency;
  }

  public DelegateWrapper(ResultObserver observer, ObserverSource source) {
    this.kind = 15;
    this.delegate = observer;
  }

  public DelegateWrapper(Context context) {
    this.kind = 25;
    this.delegate = context;
  }

  public DelegateWrapper(int typeId) {
    this.kind = typeId;
    // Kind 5 gets an idle pool on the shared scheduler, kind 13 gets the 10-byte buffer
    // peekId3Metadata needs, and kind 21 leaves the delegate null. Every other kind gets a
    // HeadersBuilder, which addHeader and parseHeaders require.
    switch (typeId) {
      case 5:
        {
          var pool = new IdlePool(TaskScheduler.SHARED);
          this.delegate = pool;
          return;
        }
      case 13:
        this.delegate = new ParsableByteBuffer(10);
        return;
      case 21:
        return;
      default:
        this.delegate = new HeadersBuilder(2);
        return;
    }
  }

  public DelegateWrapper(int cSeq, String userAgent, String session) {
    // Kind 3 reaches the default branch, so a HeadersBuilder is ready before headers are added.
    // For example, cSeq 5 adds CSeq "5" after User-Agent, and Session is added only when session
    // is non-null.
    this(3);
    addHeader("User-Agent", userAgent);
    addHeader("CSeq", String.valueOf(cSeq));
    if (session != null) {
      addHeader("Session", session);
    }
  }

  public DelegateWrapper(ClipData clip, int source) {
    this.kind = 10;
    // The resulting kind 10 wrapper is the one setUri, setFlags, setExtras and build operate on.
    this.delegate = ContentInfoHelper.newBuilder(clip, source);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because T is erased, the cast is unchecked and the original throwable propagates unchanged.
    // The RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
    // sees the path end.
    throw (T) thrown;
  }
}
