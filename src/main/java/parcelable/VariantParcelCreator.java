package parcelable;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.wearable.AppTheme;
import com.google.android.gms.wearable.Term;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

// One creator for many parcelable classes; the type selects which class is read or allocated.
public final class VariantParcelCreator implements Parcelable.Creator {
        /**
         * Selects the class for both createFromParcel and newArray. The two switches must map each
         * value to the same class, or the arrays will not hold what the creator reads. Any value
         * outside 0 to 28, negatives included, falls to PeerEvent in both switches.
         */
        public final int type;
        public VariantParcelCreator(int type){
            this.type = type;
        }
        // Numbered locals carry the id of the parcel field they are read from.
        @Override
        public final Object createFromParcel(Parcel parcel) {
            switch (type) {
                case 0:
                    int configEnd = SafeParcelReader.validateObjectHeader(parcel);
                    String configString2 = null;
                    String configString3 = null;
                    int configInt4 = 0;
                    int configInt5 = 0;
                    boolean configFlag6 = false;
                    boolean configFlag7 = false;
                    String configString8 = null;
                    boolean configFlag9 = false;
                    String configString10 = null;
                    String configString11 = null;
                    int configInt12 = 0;
                    ArrayList configStrings13 = null;
                    boolean configFlag14 = false;
                    // Field 15 defaults to true, unlike the other flags, so a parcel without it
                    // yields true.
                    boolean configFlag15 = true;
                    ConnectionRestrictions jsReplyProxy = null;
                    // Field 17 also defaults to true when absent.
                    boolean configFlag17 = true;
                    DataItemFilterList resultList = null;
                    int configInt19 = 0;
                    // Fields may arrive in any order, since each id is matched on its own. A
                    // repeated id overwrites the earlier value because each case only assigns. A
                    // field absent from the parcel keeps its initial value, so these defaults are
                    // part of the format.
                    while (parcel.dataPosition() < configEnd) {
                        int configHeader = parcel.readInt();
                        // Only the low 16 bits of the header choose the field, because the cast to
                        // char drops the upper half. For example, a header of 0x00100002 selects
                        // field 2, and 0x00000013 selects field 19.
                        switch ((char) configHeader) {
                            // Field 1 has no local here and goes down the same path as an unknown
                            // id.
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, configHeader);
                                break;
                            case 2:
                                configString2 = SafeParcelReader.createString(parcel, configHeader);
                                break;
                            case 3:
                                configString3 = SafeParcelReader.createString(parcel, configHeader);
                                break;
                            case 4:
                                configInt4 = SafeParcelReader.readInt(parcel, configHeader);
                                break;
                            case 5:
                                configInt5 = SafeParcelReader.readInt(parcel, configHeader);
                                break;
                            case 6:
                                configFlag6 = SafeParcelReader.readBoolean(parcel, configHeader);
                                break;
                            case 7:
                                configFlag7 = SafeParcelReader.readBoolean(parcel, configHeader);
                                break;
                            case 8:
                                configString8 = SafeParcelReader.createString(parcel, configHeader);
                                break;
                            case 9:
                                configFlag9 = SafeParcelReader.readBoolean(parcel, configHeader);
                                break;
                            case 10:
                                configString10 = SafeParcelReader.createString(parcel, configHeader);
                                break;
                            case 11:
                                configString11 = SafeParcelReader.createString(parcel, configHeader);
                                break;
                            case 12:
                                configInt12 = SafeParcelReader.readInt(parcel, configHeader);
                                break;
                            case 13:
                                configStrings13 = SafeParcelReader.createStringList(parcel, configHeader);
                                break;
                            case 14:
                                configFlag14 = SafeParcelReader.readBoolean(parcel, configHeader);
                                break;
                            case 15:
                                configFlag15 = SafeParcelReader.readBoolean(parcel, configHeader);
                                break;
                            case 16:
                                // Field 16 nests a JsReplyProxy, the class that type 2 builds, and
                                // is decoded through that class's CREATOR.
                                jsReplyProxy = (ConnectionRestrictions) SafeParcelReader.createParcelable(parcel, configHeader, ConnectionRestrictions.CREATOR);
                                break;
                            case 17:
                                configFlag17 = SafeParcelReader.readBoolean(parcel, configHeader);
                                break;
                            case 18:
                                // Field 18 nests a ResultList, the class that type 1 builds.
                                resultList = (DataItemFilterList) SafeParcelReader.createParcelable(parcel, configHeader, DataItemFilterList.CREATOR);
                                break;
                            case 19:
                                configInt19 = SafeParcelReader.readInt(parcel, configHeader);
                        }
                    }
                    // Every case calls this once, after the loop and with the same end value,
                    // before building the object.
                    SafeParcelReader.ensureAtEnd(parcel, configEnd);
                    // Arguments follow field ids 2 to 19 in sequence. The constructor takes
                    // values, not ids, so a new field must be placed at the matching position here
                    // as well as in the switch.
                    return new ConnectionConfiguration(configString2, configString3, configInt4, configInt5, configFlag6, configFlag7, configString8, configFlag9, configString10, configString11, configInt12, configStrings13, configFlag14, configFlag15, jsReplyProxy, configFlag17, resultList, configInt19);
                case 1:
                    int resultListEnd = SafeParcelReader.validateObjectHeader(parcel);
                    ArrayList errorHandlers = null;
                    while (parcel.dataPosition() < resultListEnd) {
                        int resultListHeader = parcel.readInt();
                        switch ((char) resultListHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, resultListHeader);
                                break;
                            case 1:
                                // The list stays null, not empty, when field 1 is absent.
                                errorHandlers = SafeParcelReader.createTypedList(parcel, resultListHeader, DataItemFilter.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, resultListEnd);
                    return new DataItemFilterList(errorHandlers);
                case 2:
                    int proxyEnd = SafeParcelReader.validateObjectHeader(parcel);
                    ArrayList proxyStrings3 = null;
                    ArrayList proxyStrings2 = null;
                    ArrayList proxyHandlers = null;
                    while (parcel.dataPosition() < proxyEnd) {
                        int proxyHeader = parcel.readInt();
                        switch ((char) proxyHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, proxyHeader);
                                break;
                            case 1:
                                proxyHandlers = SafeParcelReader.createTypedList(parcel, proxyHeader, DataItemFilter.CREATOR);
                                break;
                            case 2:
                                proxyStrings2 = SafeParcelReader.createStringList(parcel, proxyHeader);
                                break;
                            case 3:
                                proxyStrings3 = SafeParcelReader.createStringList(parcel, proxyHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, proxyEnd);
                    // The locals are declared in reverse, but the call passes them in id order 1,
                    // 2, 3.
                    return new ConnectionRestrictions(proxyHandlers, proxyStrings2, proxyStrings3);
                case 3:
                    int handlerEnd = SafeParcelReader.validateObjectHeader(parcel);
                    Uri uri = null;
                    int handlerInt2 = 0;
                    while (parcel.dataPosition() < handlerEnd) {
                        int handlerHeader = parcel.readInt();
                        switch ((char) handlerHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, handlerHeader);
                                break;
                            case 1:
                                uri = (Uri) SafeParcelReader.createParcelable(parcel, handlerHeader, Uri.CREATOR);
                                break;
                            case 2:
                                handlerInt2 = SafeParcelReader.readInt(parcel, handlerHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, handlerEnd);
                    return new DataItemFilter(uri, handlerInt2);
                case 4:
                    int payloadEnd = SafeParcelReader.validateObjectHeader(parcel);
                    Uri payloadUri = null;
                    Bundle payloadBundle = null;
                    byte[] payloadBytes = null;
                    long payloadLong = 0L;
                    while (parcel.dataPosition() < payloadEnd) {
                        int payloadHeader = parcel.readInt();
                        switch ((char) payloadHeader) {
                            // Field 3 has no local and is handled like an unknown id. The cases
                            // are listed out of id order, which does not matter because the id,
                            // not the position, decides the match.
                            case 3:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, payloadHeader);
                                break;
                            case 6:
                                payloadLong = SafeParcelReader.readLong(parcel, payloadHeader);
                                break;
                            case 5:
                                payloadBytes = SafeParcelReader.createByteArray(parcel, payloadHeader);
                                break;
                            case 4:
                                payloadBundle = SafeParcelReader.createBundle(parcel, payloadHeader);
                                break;
                            case 2:
                                payloadUri = (Uri) SafeParcelReader.createParcelable(parcel, payloadHeader, Uri.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, payloadEnd);
                    // The call passes fields in id order 2, 4, 5, 6. A missing field 6 gives 0L,
                    // and the other missing fields give null.
                    return new PutDataRequest(payloadUri, payloadBundle, payloadBytes, payloadLong);
                case 5:
                    int termEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int termInt1 = 0;
                    int termInt6 = 0;
                    boolean termFlag3 = false;
                    String termString2 = null;
                    String termString4 = null;
                    String termString5 = null;
                    while (parcel.dataPosition() < termEnd) {
                        int termHeader = parcel.readInt();
                        switch ((char) termHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, termHeader);
                                break;
                            case 1:
                                termInt1 = SafeParcelReader.readInt(parcel, termHeader);
                                break;
                            case 2:
                                termString2 = SafeParcelReader.createString(parcel, termHeader);
                                break;
                            case 3:
                                termFlag3 = SafeParcelReader.readBoolean(parcel, termHeader);
                                break;
                            case 4:
                                termString4 = SafeParcelReader.createString(parcel, termHeader);
                                break;
                            case 5:
                                termString5 = SafeParcelReader.createString(parcel, termHeader);
                                break;
                            case 6:
                                termInt6 = SafeParcelReader.readInt(parcel, termHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, termEnd);
                    // The constructor order differs from the id order: the int field 6 comes last,
                    // giving ids 1, 2, 3, 4, 5, 6.
                    return new Term(termInt1, termString2, termFlag3, termString4, termString5, termInt6);
                case 6:
                    int capabilityEnd = SafeParcelReader.validateObjectHeader(parcel);
                    String capabilityString2 = null;
                    ArrayList capabilityBridges = null;
                    while (parcel.dataPosition() < capabilityEnd) {
                        int capabilityHeader = parcel.readInt();
                        switch ((char) capabilityHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, capabilityHeader);
                                break;
                            case 2:
                                capabilityString2 = SafeParcelReader.createString(parcel, capabilityHeader);
                                break;
                            case 3:
                                capabilityBridges = SafeParcelReader.createTypedList(parcel, capabilityHeader, NodeParcelable.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, capabilityEnd);
                    // Type 6 and the default type both carry a ClockBridge list at field 3, but
                    // field 2 differs: a String here and an int there.
                    return new CapabilityInfo(capabilityString2, capabilityBridges);
                case 7:
                    int channelEnd = SafeParcelReader.validateObjectHeader(parcel);
                    String channelString2 = null;
                    String channelString3 = null;
                    String channelString4 = null;
                    while (parcel.dataPosition() < channelEnd) {
                        int channelHeader = parcel.readInt();
                        switch ((char) channelHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, channelHeader);
                                break;
                            case 2:
                                channelString2 = SafeParcelReader.createString(parcel, channelHeader);
                                break;
                            case 3:
                                channelString3 = SafeParcelReader.createString(parcel, channelHeader);
                                break;
                            case 4:
                                channelString4 = SafeParcelReader.createString(parcel, channelHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, channelEnd);
                    // The call passes fields in id order 2, 3, 4, and any missing string stays
                    // null.
                    return new ChannelParcelable(channelString2, channelString3, channelString4);
                case 8:
                    int capability2End = SafeParcelReader.validateObjectHeader(parcel);
                    int capability2Int = 0;
                    while (parcel.dataPosition() < capability2End) {
                        int capability2Header = parcel.readInt();
                        switch ((char) capability2Header) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, capability2Header);
                                break;
                            case 2:
                                capability2Int = SafeParcelReader.readInt(parcel, capability2Header);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, capability2End);
                    // Types 8, 10 and 11 share this layout, a single int at field 2, and differ
                    // only in the class built.
                    return new ChannelReceiveFileResponse(capability2Int);
                case 9:
                    int tagEnd = SafeParcelReader.validateObjectHeader(parcel);
                    String tagString = null;
                    boolean tagFlag = false;
                    while (parcel.dataPosition() < tagEnd) {
                        int tagHeader = parcel.readInt();
                        switch ((char) tagHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, tagHeader);
                                break;
                            case 1:
                                tagString = SafeParcelReader.createString(parcel, tagHeader);
                                break;
                            case 2:
                                tagFlag = SafeParcelReader.readBoolean(parcel, tagHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, tagEnd);
                    // A missing field 1 gives a null string, and a missing field 2 gives false.
                    return new AccountConsentRecord(tagString, tagFlag);
                case 10:
                    int connectionInfoEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int connectionInfoInt = 0;
                    while (parcel.dataPosition() < connectionInfoEnd) {
                        int connectionInfoHeader = parcel.readInt();
                        switch ((char) connectionInfoHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, connectionInfoHeader);
                                break;
                            case 2:
                                connectionInfoInt = SafeParcelReader.readInt(parcel, connectionInfoHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, connectionInfoEnd);
                    return new ChannelSendFileResponse(connectionInfoInt);
                case 11:
                    int requestEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int requestInt = 0;
                    while (parcel.dataPosition() < requestEnd) {
                        int requestHeader = parcel.readInt();
                        switch ((char) requestHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, requestHeader);
                                break;
                            case 2:
                                requestInt = SafeParcelReader.readInt(parcel, requestHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, requestEnd);
                    return new CloseChannelResponse(requestInt);
                case 12:
                    int entryEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int entryInt1 = 0;
                    boolean entryFlag2 = false;
                    boolean entryFlag3 = false;
                    boolean entryFlag4 = false;
                    boolean entryFlag5 = false;
                    ArrayList entryTags = null;
                    String entryString7 = null;
                    // A boxed Long keeps "absent" apart from zero. A missing field 8 and a
                    // zero-size field 8 both give null, while a stored 0 gives 0L.
                    Long entryLong8 = null;
                    while (parcel.dataPosition() < entryEnd) {
                        int entryHeader = parcel.readInt();
                        switch ((char) entryHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, entryHeader);
                                break;
                            case 1:
                                entryInt1 = SafeParcelReader.readInt(parcel, entryHeader);
                                break;
                            case 2:
                                entryFlag2 = SafeParcelReader.readBoolean(parcel, entryHeader);
                                break;
                            case 3:
                                entryFlag3 = SafeParcelReader.readBoolean(parcel, entryHeader);
                                break;
                            case 4:
                                entryFlag4 = SafeParcelReader.readBoolean(parcel, entryHeader);
                                break;
                            case 5:
                                entryFlag5 = SafeParcelReader.readBoolean(parcel, entryHeader);
                                break;
                            case 6:
                                entryTags = SafeParcelReader.createTypedList(parcel, entryHeader, AccountConsentRecord.CREATOR);
                                break;
                            case 7:
                                entryString7 = SafeParcelReader.createString(parcel, entryHeader);
                                break;
                            case 8:
                                // Optional long: a zero size means the field is null.
                                int entrySize = SafeParcelReader.readSize(parcel, entryHeader);
                                if (entrySize == 0) {
                                    entryLong8 = null;
                                    // This break leaves only the inner switch, and the loop goes
                                    // on to the next header.
                                    break;
                                }
                                // Only a nonzero size reaches this point. The 8 passed here
                                // matches the width of the long that readLong takes next.
                                if (entrySize != 8) throw new SafeParcelReader.ParseException("Expected size 8 got " + entrySize, parcel);
                                entryLong8 = parcel.readLong();
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, entryEnd);
                    // The call passes fields in id order 1 to 8.
                    return new ConsentResponse(entryInt1, entryFlag2, entryFlag3, entryFlag4, entryFlag5, entryTags, entryString7, entryLong8);
                case 13:
                    int assetEnd = SafeParcelReader.validateObjectHeader(parcel);
                    String assetString2 = null;
                    String assetString3 = null;
                    while (parcel.dataPosition() < assetEnd) {
                        int assetHeader = parcel.readInt();
                        switch ((char) assetHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, assetHeader);
                                break;
                            case 2:
                                assetString2 = SafeParcelReader.createString(parcel, assetHeader);
                                break;
                            case 3:
                                assetString3 = SafeParcelReader.createString(parcel, assetHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, assetEnd);
                    // The call passes fields in id order 2, 3.
                    return new DataItemAssetParcelable(assetString2, assetString3);
                case 14:
                    int payloadItemEnd = SafeParcelReader.validateObjectHeader(parcel);
                    Uri payloadItemUri = null;
                    Bundle payloadItemBundle = null;
                    byte[] payloadItemBytes = null;
                    while (parcel.dataPosition() < payloadItemEnd) {
                        int payloadItemHeader = parcel.readInt();
                        switch ((char) payloadItemHeader) {
                            // This is the layout of type 4 without field 6. Field 3 is again
                            // handled like an unknown id.
                            case 3:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, payloadItemHeader);
                                break;
                            case 5:
                                payloadItemBytes = SafeParcelReader.createByteArray(parcel, payloadItemHeader);
                                break;
                            case 4:
                                payloadItemBundle = SafeParcelReader.createBundle(parcel, payloadItemHeader);
                                break;
                            case 2:
                                payloadItemUri = (Uri) SafeParcelReader.createParcelable(parcel, payloadItemHeader, Uri.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, payloadItemEnd);
                    // The call passes fields in id order 2, 4, 5.
                    return new DataItemParcelable(payloadItemUri, payloadItemBundle, payloadItemBytes);
                case 15:
                    int connectionEventEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int connectionEventInt2 = 0;
                    int connectionEventInt3 = 0;
                    while (parcel.dataPosition() < connectionEventEnd) {
                        int connectionEventHeader = parcel.readInt();
                        switch ((char) connectionEventHeader) {
                            // This layout has no field 1, so only ids 2 and 3 are kept.
                            default:
                                SafeParcelReader.skipUnknownField(parcel, connectionEventHeader);
                                break;
                            case 2:
                                connectionEventInt2 = SafeParcelReader.readInt(parcel, connectionEventHeader);
                                break;
                            case 3:
                                connectionEventInt3 = SafeParcelReader.readInt(parcel, connectionEventHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, connectionEventEnd);
                    return new DeleteDataItemsResponse(connectionEventInt2, connectionEventInt3);
                case 16:
                    int featureEnd = SafeParcelReader.validateObjectHeader(parcel);
                    byte[] featureBytes = null;
                    while (parcel.dataPosition() < featureEnd) {
                        int featureHeader = parcel.readInt();
                        switch ((char) featureHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, featureHeader);
                                break;
                            case 1:
                                featureBytes = SafeParcelReader.createByteArray(parcel, featureHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, featureEnd);
                    // The byte array stays null when field 1 is absent.
                    return new ByteArrayParcelable(featureBytes);
                case 17:
                    int messageEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int messageInt = 0;
                    ArrayList messageCapabilities = null;
                    while (parcel.dataPosition() < messageEnd) {
                        int messageHeader = parcel.readInt();
                        switch ((char) messageHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, messageHeader);
                                break;
                            case 2:
                                messageInt = SafeParcelReader.readInt(parcel, messageHeader);
                                break;
                            case 3:
                                // Each list element is a CapabilityInfo, the class that type 6
                                // builds.
                                messageCapabilities = SafeParcelReader.createTypedList(parcel, messageHeader, CapabilityInfo.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, messageEnd);
                    return new GetAllCapabilitiesResponse(messageInt, messageCapabilities);
                case 18:
                    int dataEventEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int dataEventInt = 0;
                    AppTheme appTheme = null;
                    while (parcel.dataPosition() < dataEventEnd) {
                        int dataEventHeader = parcel.readInt();
                        switch ((char) dataEventHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, dataEventHeader);
                                break;
                            case 2:
                                dataEventInt = SafeParcelReader.readInt(parcel, dataEventHeader);
                                break;
                            case 3:
                                appTheme = (AppTheme) SafeParcelReader.createParcelable(parcel, dataEventHeader, AppTheme.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, dataEventEnd);
                    // The theme stays null when field 3 is absent.
                    return new GetAppThemeResponse(dataEventInt, appTheme);
                case 19:
                    int deviceEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int deviceInt = 0;
                    boolean deviceFlag = false;
                    while (parcel.dataPosition() < deviceEnd) {
                        int deviceHeader = parcel.readInt();
                        switch ((char) deviceHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, deviceHeader);
                                break;
                            case 1:
                                deviceInt = SafeParcelReader.readInt(parcel, deviceHeader);
                                break;
                            case 2:
                                deviceFlag = SafeParcelReader.readBoolean(parcel, deviceHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, deviceEnd);
                    // This layout starts at field 1, unlike most here, which start at 2.
                    return new DeviceInfo(deviceInt, deviceFlag);
                case 20:
                    int subscriptionEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int subscriptionInt = 0;
                    CapabilityInfo capabilityInfo = null;
                    while (parcel.dataPosition() < subscriptionEnd) {
                        int subscriptionHeader = parcel.readInt();
                        switch ((char) subscriptionHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, subscriptionHeader);
                                break;
                            case 2:
                                subscriptionInt = SafeParcelReader.readInt(parcel, subscriptionHeader);
                                break;
                            case 3:
                                // Field 3 is a single CapabilityInfo, not a list as in type 17.
                                capabilityInfo = (CapabilityInfo) SafeParcelReader.createParcelable(parcel, subscriptionHeader, CapabilityInfo.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, subscriptionEnd);
                    return new GetCapabilityResponse(subscriptionInt, capabilityInfo);
                case 21:
                    int syncEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int syncInt = 0;
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    while (parcel.dataPosition() < syncEnd) {
                        int syncHeader = parcel.readInt();
                        switch ((char) syncHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, syncHeader);
                                break;
                            case 2:
                                syncInt = SafeParcelReader.readInt(parcel, syncHeader);
                                break;
                            case 3:
                                // Types 21 and 22 read the same layout, an int at field 2 and a
                                // file descriptor at field 3. Only the type value decides which
                                // class is built.
                                parcelFileDescriptor = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, syncHeader, ParcelFileDescriptor.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, syncEnd);
                    return new GetChannelInputStreamResponse(syncInt, parcelFileDescriptor);
                case 22:
                    int transferEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int transferInt = 0;
                    ParcelFileDescriptor transferDescriptor = null;
                    while (parcel.dataPosition() < transferEnd) {
                        int transferHeader = parcel.readInt();
                        switch ((char) transferHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, transferHeader);
                                break;
                            case 2:
                                transferInt = SafeParcelReader.readInt(parcel, transferHeader);
                                break;
                            case 3:
                                transferDescriptor = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, transferHeader, ParcelFileDescriptor.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, transferEnd);
                    return new GetChannelOutputStreamResponse(transferInt, transferDescriptor);
                case 23:
                    int channelRequestEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int channelRequestInt = 0;
                    boolean channelRequestFlag = false;
                    while (parcel.dataPosition() < channelRequestEnd) {
                        int channelRequestHeader = parcel.readInt();
                        switch ((char) channelRequestHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, channelRequestHeader);
                                break;
                            case 2:
                                channelRequestInt = SafeParcelReader.readInt(parcel, channelRequestHeader);
                                break;
                            case 3:
                                channelRequestFlag = SafeParcelReader.readBoolean(parcel, channelRequestHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, channelRequestEnd);
                    // Types 23 and 25 share this layout, an int at field 2 and a flag at field 3.
                    return new GetCloudSyncOptInOutDoneResponse(channelRequestInt, channelRequestFlag);
                case 24:
                    int peerInfoEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int peerInfoInt = 0;
                    boolean peerInfoFlag3 = false;
                    boolean peerInfoFlag4 = false;
                    while (parcel.dataPosition() < peerInfoEnd) {
                        int peerInfoHeader = parcel.readInt();
                        switch ((char) peerInfoHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, peerInfoHeader);
                                break;
                            case 2:
                                peerInfoInt = SafeParcelReader.readInt(parcel, peerInfoHeader);
                                break;
                            case 3:
                                peerInfoFlag3 = SafeParcelReader.readBoolean(parcel, peerInfoHeader);
                                break;
                            case 4:
                                peerInfoFlag4 = SafeParcelReader.readBoolean(parcel, peerInfoHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, peerInfoEnd);
                    // The call passes fields in id order 2, 3, 4.
                    return new GetCloudSyncOptInStatusResponse(peerInfoInt, peerInfoFlag3, peerInfoFlag4);
                case 25:
                    int nodeRequestEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int nodeRequestInt = 0;
                    boolean nodeRequestFlag = false;
                    while (parcel.dataPosition() < nodeRequestEnd) {
                        int nodeRequestHeader = parcel.readInt();
                        switch ((char) nodeRequestHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, nodeRequestHeader);
                                break;
                            case 2:
                                nodeRequestInt = SafeParcelReader.readInt(parcel, nodeRequestHeader);
                                break;
                            case 3:
                                nodeRequestFlag = SafeParcelReader.readBoolean(parcel, nodeRequestHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, nodeRequestEnd);
                    return new GetCloudSyncSettingResponse(nodeRequestInt, nodeRequestFlag);
                case 26:
                    int channelEntryEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int channelEntryInt = 0;
                    String channelEntryString = null;
                    while (parcel.dataPosition() < channelEntryEnd) {
                        int channelEntryHeader = parcel.readInt();
                        switch ((char) channelEntryHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, channelEntryHeader);
                                break;
                            case 2:
                                channelEntryInt = SafeParcelReader.readInt(parcel, channelEntryHeader);
                                break;
                            case 3:
                                channelEntryString = SafeParcelReader.createString(parcel, channelEntryHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, channelEntryEnd);
                    // A missing string stays null, and a missing int gives 0.
                    return new GetCompanionPackageForNodeResponse(channelEntryInt, channelEntryString);
                case 27:
                    int nodeEventEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int nodeEventInt = 0;
                    ConnectionConfiguration connectionConfiguration = null;
                    while (parcel.dataPosition() < nodeEventEnd) {
                        int nodeEventHeader = parcel.readInt();
                        switch ((char) nodeEventHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, nodeEventHeader);
                                break;
                            case 2:
                                nodeEventInt = SafeParcelReader.readInt(parcel, nodeEventHeader);
                                break;
                            case 3:
                                // Field 3 nests a ConnectionConfiguration, the class that type 0
                                // builds. It stays null when absent.
                                connectionConfiguration = (ConnectionConfiguration) SafeParcelReader.createParcelable(parcel, nodeEventHeader, ConnectionConfiguration.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, nodeEventEnd);
                    return new GetConfigResponse(nodeEventInt, connectionConfiguration);
                case 28:
                    int nodeInfoEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int nodeInfoInt = 0;
                    ConnectionConfiguration[] configurations = null;
                    while (parcel.dataPosition() < nodeInfoEnd) {
                        int nodeInfoHeader = parcel.readInt();
                        switch ((char) nodeInfoHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, nodeInfoHeader);
                                break;
                            case 2:
                                nodeInfoInt = SafeParcelReader.readInt(parcel, nodeInfoHeader);
                                break;
                            case 3:
                                // Unlike the other nested collections, this field is read as an
                                // array and cast to ConnectionConfiguration[], which is the form
                                // NodeInfo takes here.
                                configurations = (ConnectionConfiguration[]) SafeParcelReader.createTypedArray(parcel, nodeInfoHeader, ConnectionConfiguration.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, nodeInfoEnd);
                    return new GetConfigsResponse(nodeInfoInt, configurations);
                default:
                    // This default catches every type not listed, so a wrong type value is read as
                    // a PeerEvent instead of failing. Its field layout must then match what the
                    // parcel holds.
                    int peerEventEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int peerEventInt = 0;
                    ArrayList peerEventBridges = null;
                    while (parcel.dataPosition() < peerEventEnd) {
                        int peerEventHeader = parcel.readInt();
                        switch ((char) peerEventHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, peerEventHeader);
                                break;
                            case 2:
                                peerEventInt = SafeParcelReader.readInt(parcel, peerEventHeader);
                                break;
                            case 3:
                                peerEventBridges = SafeParcelReader.createTypedList(parcel, peerEventHeader, NodeParcelable.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, peerEventEnd);
                    return new GetConnectedNodesResponse(peerEventInt, peerEventBridges);
            }
        }
        @Override
        public final Object[] newArray(int size) {
            // This switch must stay in step with the one in createFromParcel, value for value.
            switch (type) {
                case 0:
                    return new ConnectionConfiguration[size];
                case 1:
                    return new DataItemFilterList[size];
                case 2:
                    return new ConnectionRestrictions[size];
                case 3:
                    return new DataItemFilter[size];
                case 4:
                    return new PutDataRequest[size];
                case 5:
                    return new Term[size];
                case 6:
                    return new CapabilityInfo[size];
                case 7:
                    return new ChannelParcelable[size];
                case 8:
                    return new ChannelReceiveFileResponse[size];
                case 9:
                    return new AccountConsentRecord[size];
                case 10:
                    return new ChannelSendFileResponse[size];
                case 11:
                    return new CloseChannelResponse[size];
                case 12:
                    return new ConsentResponse[size];
                case 13:
                    return new DataItemAssetParcelable[size];
                case 14:
                    return new DataItemParcelable[size];
                case 15:
                    return new DeleteDataItemsResponse[size];
                case 16:
                    return new ByteArrayParcelable[size];
                case 17:
                    return new GetAllCapabilitiesResponse[size];
                case 18:
                    return new GetAppThemeResponse[size];
                case 19:
                    return new DeviceInfo[size];
                case 20:
                    return new GetCapabilityResponse[size];
                case 21:
                    return new GetChannelInputStreamResponse[size];
                case 22:
                    return new GetChannelOutputStreamResponse[size];
                case 23:
                    return new GetCloudSyncOptInOutDoneResponse[size];
                case 24:
                    return new GetCloudSyncOptInStatusResponse[size];
                case 25:
                    return new GetCloudSyncSettingResponse[size];
                case 26:
                    return new GetCompanionPackageForNodeResponse[size];
                case 27:
                    return new GetConfigResponse[size];
                case 28:
                    return new GetConfigsResponse[size];
                default:
                    // This default matches the default in createFromParcel.
                    return new GetConnectedNodesResponse[size];
            }
        }
    }
