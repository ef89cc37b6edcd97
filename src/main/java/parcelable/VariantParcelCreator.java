/*
 * Turns a parceled safe-parcel object back into one of thirty Java classes, and the class is
 * chosen by the integer given at construction, not by anything in the parcel. createFromParcel
 * switches on that integer and reads the object header to learn where the object ends. It then
 * loops over the field headers, sending each known field id to a typed SafeParcelReader call and
 * skipping the ids it does not keep. When the loop reaches the end, it checks that the position
 * landed exactly there and passes the collected locals to the class's constructor. newArray uses
 * the same integer to allocate arrays of the matching class. Several branches nest objects decoded
 * through other classes' CREATOR fields, some of them classes that other branches here build.
 */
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
         * outside 0 to 28, negatives included, falls to GetConnectedNodesResponse in both switches.
         */
        public final int type;
        /**
         * The selector is stored as given, with no check. Because the field is final, one instance
         * decodes a single class for its whole life, so decoding two different classes takes two
         * instances.
         */
        public VariantParcelCreator(int type){
            this.type = type;
        }
        // Term's numbered locals carry the id of the parcel field they are read from.
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Nothing read from the parcel chooses the branch. A creator built with the wrong type
            // still runs and reads the bytes under another class's field ids: matching ids are
            // taken, other ids are skipped, and a width mismatch on a fixed-size read throws a
            // ParseException.
            switch (type) {
                case 0:
                    // validateObjectHeader reads this object's own header at the current position
                    // and returns the position just past the object. The parcel must sit on that
                    // header when the call is made. Every later read is bounded by the returned
                    // end, so a following object in the same parcel is never taken as a field of
                    // this one.
                    int configEnd = SafeParcelReader.validateObjectHeader(parcel);
                    String configName = null;
                    String configAddress = null;
                    int configType = 0;
                    int configRole = 0;
                    boolean configEnabled = false;
                    boolean configConnected = false;
                    String configPeerNodeId = null;
                    boolean configBtlePriority = false;
                    String configNodeId = null;
                    String configPackageName = null;
                    int configConnectionRetryStrategy = 0;
                    ArrayList configAllowedConfigPackages = null;
                    boolean configMigrating = false;
                    // Field 15 defaults to true, unlike the other flags, so a parcel without it
                    // yields true.
                    boolean configDataItemSyncEnabled = true;
                    // Stays null unless field 16 is present. Nothing here substitutes an empty
                    // ConnectionRestrictions, so the constructor can receive null.
                    ConnectionRestrictions connectionRestrictions = null;
                    // Field 17 also defaults to true when absent.
                    boolean configRemoveConnectionWhenBondRemovedByUser = true;
                    // Likewise null unless field 18 is present. An empty list object is never
                    // created in its place.
                    DataItemFilterList dataItemFilters = null;
                    // A plain int, so a parcel without field 19 yields 0 and not a distinct marker
                    // for an unknown version.
                    int configMaxSupportedRemoteAndroidSdkVersion = 0;
                    // Fields may arrive in any order, since each id is matched on its own. A
                    // repeated id overwrites the earlier value because each case only assigns. A
                    // field absent from the parcel keeps its initial value, so these defaults are
                    // part of the format.
                    while (parcel.dataPosition() < configEnd) {
                        // Reading the header moves the position past it, so the reader chosen
                        // below starts at the field's size or payload. Each branch must consume
                        // the whole field. If one read less, the next readInt would take payload
                        // bytes as a header; if one read more, the loop would stop early and the
                        // end check would throw.
                        int configHeader = parcel.readInt();
                        // Only the low 16 bits of the header choose the field, because the cast to
                        // char drops the upper half. For example, a header of 0x00100002 selects
                        // field 2, and 0x00000013 selects field 19.
                        switch ((char) configHeader) {
                            // Field 1 has no local here and goes down the same path as an unknown
                            // id.
                            case 1:
                            default:
                                // skipUnknownField moves past the field by its declared size
                                // without reading it. This lets a parcel carrying extra or newer
                                // fields still decode, but the skipped values are lost.
                                SafeParcelReader.skipUnknownField(parcel, configHeader);
                                break;
                            case 2:
                                // createString yields null both when field 2 is absent and when it
                                // is present with zero size, so after decoding the two cases
                                // cannot be told apart.
                                configName = SafeParcelReader.createString(parcel, configHeader);
                                break;
                            case 3:
                                configAddress = SafeParcelReader.createString(parcel, configHeader);
                                break;
                            case 4:
                                // readInt requires the field to be exactly four bytes wide. A
                                // field 4 written with another width throws a ParseException and
                                // is not skipped.
                                configType = SafeParcelReader.readInt(parcel, configHeader);
                                break;
                            case 5:
                                configRole = SafeParcelReader.readInt(parcel, configHeader);
                                break;
                            case 6:
                                // readBoolean reads a four-byte int and treats any nonzero value
                                // as true. A stored 2 therefore gives true, the same as 1.
                                configEnabled = SafeParcelReader.readBoolean(parcel, configHeader);
                                break;
                            case 7:
                                configConnected = SafeParcelReader.readBoolean(parcel, configHeader);
                                break;
                            case 8:
                                configPeerNodeId = SafeParcelReader.createString(parcel, configHeader);
                                break;
                            case 9:
                                configBtlePriority = SafeParcelReader.readBoolean(parcel, configHeader);
                                break;
                            case 10:
                                configNodeId = SafeParcelReader.createString(parcel, configHeader);
                                break;
                            case 11:
                                configPackageName = SafeParcelReader.createString(parcel, configHeader);
                                break;
                            case 12:
                                configConnectionRetryStrategy = SafeParcelReader.readInt(parcel, configHeader);
                                break;
                            case 13:
                                // Field 13 is a list of strings. Like every reference decoded in
                                // this loop, it stays null when absent and is never replaced by an
                                // empty list.
                                configAllowedConfigPackages = SafeParcelReader.createStringList(parcel, configHeader);
                                break;
                            case 14:
                                configMigrating = SafeParcelReader.readBoolean(parcel, configHeader);
                                break;
                            case 15:
                                configDataItemSyncEnabled = SafeParcelReader.readBoolean(parcel, configHeader);
                                break;
                            case 16:
                                // Field 16 nests a ConnectionRestrictions, the class that type 2
                                // builds, and is decoded through that class's CREATOR.
                                connectionRestrictions = (ConnectionRestrictions) SafeParcelReader.createParcelable(parcel, configHeader, ConnectionRestrictions.CREATOR);
                                break;
                            case 17:
                                configRemoveConnectionWhenBondRemovedByUser = SafeParcelReader.readBoolean(parcel, configHeader);
                                break;
                            case 18:
                                // Field 18 nests a DataItemFilterList, the class that type 1 builds.
                                dataItemFilters = (DataItemFilterList) SafeParcelReader.createParcelable(parcel, configHeader, DataItemFilterList.CREATOR);
                                break;
                            case 19:
                                // As the last case, this one needs no break. A case added after it
                                // would need one, or a field 19 would fall through into the new
                                // reader and be read twice.
                                configMaxSupportedRemoteAndroidSdkVersion = SafeParcelReader.readInt(parcel, configHeader);
                        }
                    }
                    // Every case calls this once, after the loop and with the same end value,
                    // before building the object.
                    SafeParcelReader.ensureAtEnd(parcel, configEnd);
                    // Arguments follow field ids 2 to 19 in sequence. The constructor takes
                    // values, not ids, so a new field must be placed at the matching position here
                    // as well as in the switch.
                    return new ConnectionConfiguration(configName, configAddress, configType, configRole, configEnabled, configConnected, configPeerNodeId, configBtlePriority, configNodeId, configPackageName, configConnectionRetryStrategy, configAllowedConfigPackages, configMigrating, configDataItemSyncEnabled, connectionRestrictions, configRemoveConnectionWhenBondRemovedByUser, dataItemFilters, configMaxSupportedRemoteAndroidSdkVersion);
                // Type 1 wraps one list whose elements are built by DataItemFilter.CREATOR, the
                // class that type 3 also builds.
                case 1:
                    int filterListEnd = SafeParcelReader.validateObjectHeader(parcel);
                    ArrayList filters = null;
                    // A second field 1 replaces the earlier list and does not append to it, so
                    // only the last list reaches the constructor.
                    while (parcel.dataPosition() < filterListEnd) {
                        int filterListHeader = parcel.readInt();
                        switch ((char) filterListHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, filterListHeader);
                                break;
                            case 1:
                                // The list stays null, not empty, when field 1 is absent.
                                filters = SafeParcelReader.createTypedList(parcel, filterListHeader, DataItemFilter.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, filterListEnd);
                    // The constructor always receives the list or null, never a list built from
                    // partial reads, because a failed element read throws before this point.
                    return new DataItemFilterList(filters);
                case 2:
                    // Same loop shape as type 1, with three ids kept. Any other id, including 0,
                    // is skipped.
                    int restrictionsEnd = SafeParcelReader.validateObjectHeader(parcel);
                    ArrayList allowedPackages = null;
                    ArrayList allowedCapabilities = null;
                    ArrayList allowedDataItemFilters = null;
                    while (parcel.dataPosition() < restrictionsEnd) {
                        int restrictionsHeader = parcel.readInt();
                        switch ((char) restrictionsHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, restrictionsHeader);
                                break;
                            case 1:
                                // Field 1 uses DataItemFilter.CREATOR, so each element comes back
                                // as a DataItemFilter, the class type 3 builds, and not as a list.
                                allowedDataItemFilters = SafeParcelReader.createTypedList(parcel, restrictionsHeader, DataItemFilter.CREATOR);
                                break;
                            case 2:
                                allowedCapabilities = SafeParcelReader.createStringList(parcel, restrictionsHeader);
                                break;
                            case 3:
                                // Trace: a parcel holding field 3 and then field 1 sets
                                // allowedPackages first and the filter list second. Because
                                // neither order nor gaps matter, a missing field 2 leaves
                                // allowedCapabilities null in the constructor call.
                                allowedPackages = SafeParcelReader.createStringList(parcel, restrictionsHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, restrictionsEnd);
                    // The locals are declared in reverse, but the call passes them in id order 1,
                    // 2, 3.
                    return new ConnectionRestrictions(allowedDataItemFilters, allowedCapabilities, allowedPackages);
                case 3:
                    int filterEnd = SafeParcelReader.validateObjectHeader(parcel);
                    // Null unless field 1 is present. A DataItemFilter can thus carry a null Uri.
                    Uri uri = null;
                    int filterType = 0;
                    while (parcel.dataPosition() < filterEnd) {
                        int filterHeader = parcel.readInt();
                        switch ((char) filterHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, filterHeader);
                                break;
                            case 1:
                                // The Uri is read through Uri.CREATOR inside a sized field, so its
                                // bytes are bounded by field 1's size. A zero-size field gives
                                // null.
                                uri = (Uri) SafeParcelReader.createParcelable(parcel, filterHeader, Uri.CREATOR);
                                break;
                            case 2:
                                // A filter with no field 2 gets 0, which is the same value as one
                                // written with 0.
                                filterType = SafeParcelReader.readInt(parcel, filterHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, filterEnd);
                    return new DataItemFilter(uri, filterType);
                case 4:
                    // The PutDataRequest layout has ids 2, 4, 5 and 6, and type 14 reuses the
                    // first three of them for its own class.
                    int requestEnd = SafeParcelReader.validateObjectHeader(parcel);
                    Uri requestUri = null;
                    Bundle requestAssets = null;
                    byte[] requestData = null;
                    // Stays 0L when field 6 is absent, so an absent deadline and an explicit zero
                    // look the same after decoding.
                    long syncDeadline = 0L;
                    while (parcel.dataPosition() < requestEnd) {
                        int requestHeader = parcel.readInt();
                        switch ((char) requestHeader) {
                            // Field 3 has no local and is handled like an unknown id. The cases
                            // are listed out of id order, which does not matter because the id,
                            // not the position, decides the match.
                            case 3:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, requestHeader);
                                break;
                            case 6:
                                // readLong requires an eight-byte field. A field 6 written as a
                                // four-byte int throws a ParseException and is not widened.
                                syncDeadline = SafeParcelReader.readLong(parcel, requestHeader);
                                break;
                            case 5:
                                // createByteArray gives null for an absent or zero-size field 5,
                                // so an empty payload cannot be told apart from no payload.
                                requestData = SafeParcelReader.createByteArray(parcel, requestHeader);
                                break;
                            case 4:
                                // The Bundle is read within field 4's declared size. Its contents
                                // are whatever the parcel holds, and a zero-size field gives null.
                                requestAssets = SafeParcelReader.createBundle(parcel, requestHeader);
                                break;
                            case 2:
                                // Field 2 is decoded like type 3's field 1, through Uri.CREATOR
                                // inside a sized field.
                                requestUri = (Uri) SafeParcelReader.createParcelable(parcel, requestHeader, Uri.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, requestEnd);
                    // The call passes fields in id order 2, 4, 5, 6. A missing field 6 gives 0L,
                    // and the other missing fields give null.
                    return new PutDataRequest(requestUri, requestAssets, requestData, syncDeadline);
                case 5:
                    // Term is the imported wearable class. It keeps all six ids from 1 to 6, so
                    // this layout has no skipped id below 7.
                    int termEnd = SafeParcelReader.validateObjectHeader(parcel);
                    // The locals are grouped by type, not by id, and each starts at its zero value
                    // or null until its field is read.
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
                                // Unlike most layouts here, field 1 holds data, an int, and is not
                                // skipped.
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
                    // CapabilityInfo keeps ids 2 and 3, and id 1 goes to skipUnknownField as the
                    // case 1 label shows.
                    int capabilityEnd = SafeParcelReader.validateObjectHeader(parcel);
                    String capabilityName = null;
                    ArrayList capabilityNodes = null;
                    while (parcel.dataPosition() < capabilityEnd) {
                        int capabilityHeader = parcel.readInt();
                        switch ((char) capabilityHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, capabilityHeader);
                                break;
                            case 2:
                                capabilityName = SafeParcelReader.createString(parcel, capabilityHeader);
                                break;
                            case 3:
                                // Elements are built by NodeParcelable.CREATOR, the same element
                                // class the default type uses for its field 3. An absent field
                                // leaves null, not an empty node list.
                                capabilityNodes = SafeParcelReader.createTypedList(parcel, capabilityHeader, NodeParcelable.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, capabilityEnd);
                    // Type 6 and the default type both carry a NodeParcelable list at field 3, but
                    // field 2 differs: a String here and an int there.
                    return new CapabilityInfo(capabilityName, capabilityNodes);
                case 7:
                    // All three kept fields are strings. Each one is null when absent or when
                    // written with zero size.
                    int channelEnd = SafeParcelReader.validateObjectHeader(parcel);
                    String channelToken = null;
                    String channelNodeId = null;
                    String channelPath = null;
                    while (parcel.dataPosition() < channelEnd) {
                        int channelHeader = parcel.readInt();
                        switch ((char) channelHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, channelHeader);
                                break;
                            case 2:
                                channelToken = SafeParcelReader.createString(parcel, channelHeader);
                                break;
                            case 3:
                                channelNodeId = SafeParcelReader.createString(parcel, channelHeader);
                                break;
                            case 4:
                                channelPath = SafeParcelReader.createString(parcel, channelHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, channelEnd);
                    // The call passes fields in id order 2, 3, 4, and any missing string stays
                    // null.
                    return new ChannelParcelable(channelToken, channelNodeId, channelPath);
                case 8:
                    int receiveFileEnd = SafeParcelReader.validateObjectHeader(parcel);
                    // Stays 0 when field 2 is absent, so a missing status and a status written as
                    // 0 give the same result.
                    int receiveFileStatusCode = 0;
                    while (parcel.dataPosition() < receiveFileEnd) {
                        int receiveFileHeader = parcel.readInt();
                        switch ((char) receiveFileHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, receiveFileHeader);
                                break;
                            case 2:
                                // Four bytes are required here as in every readInt. A wider field
                                // 2 throws instead of being truncated.
                                receiveFileStatusCode = SafeParcelReader.readInt(parcel, receiveFileHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, receiveFileEnd);
                    // Types 8, 10 and 11 share this layout, a single int at field 2, and differ
                    // only in the class built.
                    return new ChannelReceiveFileResponse(receiveFileStatusCode);
                case 9:
                    int recordEnd = SafeParcelReader.validateObjectHeader(parcel);
                    // AccountConsentRecord is also the element class of type 12's field 6, so this
                    // layout applies to each element of that list as well.
                    String account = null;
                    boolean hasConsent = false;
                    while (parcel.dataPosition() < recordEnd) {
                        int recordHeader = parcel.readInt();
                        switch ((char) recordHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, recordHeader);
                                break;
                            case 1:
                                // Field 1 holds data here, as in type 5, so this case keeps id 1
                                // instead of skipping it.
                                account = SafeParcelReader.createString(parcel, recordHeader);
                                break;
                            case 2:
                                // Any nonzero stored int gives true, and an absent field gives
                                // false.
                                hasConsent = SafeParcelReader.readBoolean(parcel, recordHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, recordEnd);
                    // A missing field 1 gives a null string, and a missing field 2 gives false.
                    return new AccountConsentRecord(account, hasConsent);
                case 10:
                    int sendFileEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int sendFileStatusCode = 0;
                    while (parcel.dataPosition() < sendFileEnd) {
                        int sendFileHeader = parcel.readInt();
                        switch ((char) sendFileHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, sendFileHeader);
                                break;
                            case 2:
                                sendFileStatusCode = SafeParcelReader.readInt(parcel, sendFileHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, sendFileEnd);
                    // Same trace as type 8: a parcel holding only field 1 has it skipped and
                    // yields status code 0.
                    return new ChannelSendFileResponse(sendFileStatusCode);
                case 11:
                    int closeEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int closeStatusCode = 0;
                    while (parcel.dataPosition() < closeEnd) {
                        int closeHeader = parcel.readInt();
                        switch ((char) closeHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, closeHeader);
                                break;
                            case 2:
                                closeStatusCode = SafeParcelReader.readInt(parcel, closeHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, closeEnd);
                    // Same layout again. Only the type value separates CloseChannelResponse from
                    // the two file responses.
                    return new CloseChannelResponse(closeStatusCode);
                case 12:
                    // ConsentResponse has the widest layout after type 0, eight ids from 1 to 8,
                    // and every one of them is kept.
                    int consentEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int consentStatusCode = 0;
                    boolean hasTosConsent = false;
                    boolean hasLoggingConsent = false;
                    boolean hasCloudSyncConsent = false;
                    boolean hasLocationConsent = false;
                    // Elements are built by AccountConsentRecord.CREATOR, the class type 9 builds
                    // from an account string and a consent flag.
                    ArrayList accountConsentRecords = null;
                    String consentNodeId = null;
                    // A boxed Long keeps "absent" apart from zero. A missing field 8 and a
                    // zero-size field 8 both give null, while a stored 0 gives 0L.
                    Long lastUpdateRequestedTime = null;
                    while (parcel.dataPosition() < consentEnd) {
                        int consentHeader = parcel.readInt();
                        switch ((char) consentHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, consentHeader);
                                break;
                            case 1:
                                consentStatusCode = SafeParcelReader.readInt(parcel, consentHeader);
                                break;
                            case 2:
                                hasTosConsent = SafeParcelReader.readBoolean(parcel, consentHeader);
                                break;
                            case 3:
                                hasLoggingConsent = SafeParcelReader.readBoolean(parcel, consentHeader);
                                break;
                            case 4:
                                hasCloudSyncConsent = SafeParcelReader.readBoolean(parcel, consentHeader);
                                break;
                            case 5:
                                hasLocationConsent = SafeParcelReader.readBoolean(parcel, consentHeader);
                                break;
                            case 6:
                                accountConsentRecords = SafeParcelReader.createTypedList(parcel, consentHeader, AccountConsentRecord.CREATOR);
                                break;
                            case 7:
                                consentNodeId = SafeParcelReader.createString(parcel, consentHeader);
                                break;
                            case 8:
                                // Optional long: a zero size means the field is null.
                                int size = SafeParcelReader.readSize(parcel, consentHeader);
                                if (size == 0) {
                                    // Setting null here matters when field 8 appears twice: a
                                    // later zero-size field clears a value read from an earlier
                                    // one.
                                    lastUpdateRequestedTime = null;
                                    // This break leaves only the inner switch, and the loop goes
                                    // on to the next header.
                                    break;
                                }
                                // Only a nonzero size reaches this point. The 8 passed here
                                // matches the width of the long that readLong takes next.
                                if (size != 8) throw new SafeParcelReader.ParseException("Expected size 8 got " + size, parcel);
                                // readSize has already moved the position past any size word, so
                                // it now sits on the eight value bytes, and reading them directly
                                // leaves the position at the field's end.
                                lastUpdateRequestedTime = parcel.readLong();
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, consentEnd);
                    // The call passes fields in id order 1 to 8.
                    return new ConsentResponse(consentStatusCode, hasTosConsent, hasLoggingConsent, hasCloudSyncConsent, hasLocationConsent, accountConsentRecords, consentNodeId, lastUpdateRequestedTime);
                case 13:
                    int assetEnd = SafeParcelReader.validateObjectHeader(parcel);
                    // Both kept fields are strings at ids 2 and 3, and each is null when absent.
                    String assetId = null;
                    String assetDataItemKey = null;
                    while (parcel.dataPosition() < assetEnd) {
                        int assetHeader = parcel.readInt();
                        switch ((char) assetHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, assetHeader);
                                break;
                            case 2:
                                assetId = SafeParcelReader.createString(parcel, assetHeader);
                                break;
                            case 3:
                                // As the last case, this needs no break, and a repeated field 3
                                // overwrites the earlier key.
                                assetDataItemKey = SafeParcelReader.createString(parcel, assetHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, assetEnd);
                    // The call passes fields in id order 2, 3.
                    return new DataItemAssetParcelable(assetId, assetDataItemKey);
                case 14:
                    int itemEnd = SafeParcelReader.validateObjectHeader(parcel);
                    // Each local is null until its field is read. DataItemParcelable can therefore
                    // receive any mix of null Uri, assets and data.
                    Uri itemUri = null;
                    Bundle itemAssets = null;
                    byte[] itemData = null;
                    while (parcel.dataPosition() < itemEnd) {
                        int itemHeader = parcel.readInt();
                        switch ((char) itemHeader) {
                            // This is the layout of type 4 without field 6. Field 3 is again
                            // handled like an unknown id.
                            case 3:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, itemHeader);
                                break;
                            case 5:
                                // A zero-size field 5 and a missing field 5 both leave itemData
                                // null.
                                itemData = SafeParcelReader.createByteArray(parcel, itemHeader);
                                break;
                            case 4:
                                itemAssets = SafeParcelReader.createBundle(parcel, itemHeader);
                                break;
                            case 2:
                                itemUri = (Uri) SafeParcelReader.createParcelable(parcel, itemHeader, Uri.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, itemEnd);
                    // The call passes fields in id order 2, 4, 5.
                    return new DataItemParcelable(itemUri, itemAssets, itemData);
                case 15:
                    // Both kept fields are ints, and each falls back to 0 when absent.
                    int deleteEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int deleteStatusCode = 0;
                    int numDeleted = 0;
                    while (parcel.dataPosition() < deleteEnd) {
                        int deleteHeader = parcel.readInt();
                        switch ((char) deleteHeader) {
                            // This layout has no field 1, so only ids 2 and 3 are kept.
                            default:
                                SafeParcelReader.skipUnknownField(parcel, deleteHeader);
                                break;
                            case 2:
                                deleteStatusCode = SafeParcelReader.readInt(parcel, deleteHeader);
                                break;
                            case 3:
                                numDeleted = SafeParcelReader.readInt(parcel, deleteHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, deleteEnd);
                    // A parcel with only field 3 gives a status code of 0 alongside the read
                    // count.
                    return new DeleteDataItemsResponse(deleteStatusCode, numDeleted);
                case 16:
                    // This is the smallest layout here: a single byte array at field 1 and no int
                    // status.
                    int byteArrayEnd = SafeParcelReader.validateObjectHeader(parcel);
                    byte[] byteArrayValue = null;
                    while (parcel.dataPosition() < byteArrayEnd) {
                        int byteArrayHeader = parcel.readInt();
                        switch ((char) byteArrayHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, byteArrayHeader);
                                break;
                            case 1:
                                // A repeated field 1 replaces the earlier array, so only the last
                                // one written is kept.
                                byteArrayValue = SafeParcelReader.createByteArray(parcel, byteArrayHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, byteArrayEnd);
                    // The byte array stays null when field 1 is absent.
                    return new ByteArrayParcelable(byteArrayValue);
                case 17:
                    // Status at id 2 and a list at id 3, the same id plan as types 20 and 28 but
                    // with a different element type.
                    int allCapabilitiesEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int allCapabilitiesStatusCode = 0;
                    ArrayList capabilities = null;
                    while (parcel.dataPosition() < allCapabilitiesEnd) {
                        int allCapabilitiesHeader = parcel.readInt();
                        switch ((char) allCapabilitiesHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, allCapabilitiesHeader);
                                break;
                            case 2:
                                allCapabilitiesStatusCode = SafeParcelReader.readInt(parcel, allCapabilitiesHeader);
                                break;
                            case 3:
                                // Each list element is a CapabilityInfo, the class that type 6
                                // builds.
                                capabilities = SafeParcelReader.createTypedList(parcel, allCapabilitiesHeader, CapabilityInfo.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, allCapabilitiesEnd);
                    // Trace: a parcel with field 2 holding 0 and field 3 holding two
                    // CapabilityInfo entries yields status 0 and a two-element list, and each
                    // entry is decoded by CapabilityInfo.CREATOR with its own header and end
                    // check.
                    return new GetAllCapabilitiesResponse(allCapabilitiesStatusCode, capabilities);
                case 18:
                    // The layout is a status int at id 2 and an imported AppTheme object at id 3.
                    int themeEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int themeStatusCode = 0;
                    AppTheme appTheme = null;
                    while (parcel.dataPosition() < themeEnd) {
                        int themeHeader = parcel.readInt();
                        switch ((char) themeHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, themeHeader);
                                break;
                            case 2:
                                themeStatusCode = SafeParcelReader.readInt(parcel, themeHeader);
                                break;
                            case 3:
                                // AppTheme.CREATOR reads only within field 3's declared size, so a
                                // theme decoder that read past that size would make the outer end
                                // check throw.
                                appTheme = (AppTheme) SafeParcelReader.createParcelable(parcel, themeHeader, AppTheme.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, themeEnd);
                    // The theme stays null when field 3 is absent.
                    return new GetAppThemeResponse(themeStatusCode, appTheme);
                case 19:
                    // Field 1 holds the int here, so id 1 has a real case and is not grouped with
                    // default.
                    int deviceEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int deviceStatusCode = 0;
                    boolean deviceFlag = false;
                    while (parcel.dataPosition() < deviceEnd) {
                        int deviceHeader = parcel.readInt();
                        switch ((char) deviceHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, deviceHeader);
                                break;
                            case 1:
                                // Four bytes are required. An absent field gives 0.
                                deviceStatusCode = SafeParcelReader.readInt(parcel, deviceHeader);
                                break;
                            case 2:
                                deviceFlag = SafeParcelReader.readBoolean(parcel, deviceHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, deviceEnd);
                    // This layout starts at field 1, unlike most here, which start at 2.
                    return new DeviceInfo(deviceStatusCode, deviceFlag);
                case 20:
                    int capabilityResponseEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int capabilityResponseStatusCode = 0;
                    // Null unless field 3 is present, in which case it holds one nested object and
                    // not a list.
                    CapabilityInfo capabilityInfo = null;
                    while (parcel.dataPosition() < capabilityResponseEnd) {
                        int capabilityResponseHeader = parcel.readInt();
                        switch ((char) capabilityResponseHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, capabilityResponseHeader);
                                break;
                            case 2:
                                capabilityResponseStatusCode = SafeParcelReader.readInt(parcel, capabilityResponseHeader);
                                break;
                            case 3:
                                // Field 3 is a single CapabilityInfo, not a list as in type 17.
                                capabilityInfo = (CapabilityInfo) SafeParcelReader.createParcelable(parcel, capabilityResponseHeader, CapabilityInfo.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, capabilityResponseEnd);
                    // The status and the nested CapabilityInfo are independent, so a zero status
                    // can arrive with a null capability.
                    return new GetCapabilityResponse(capabilityResponseStatusCode, capabilityInfo);
                case 21:
                    // Id 1 reaches default here without a case 1 label, which behaves the same as
                    // listing it.
                    int inputStreamEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int inputStreamStatusCode = 0;
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    while (parcel.dataPosition() < inputStreamEnd) {
                        int inputStreamHeader = parcel.readInt();
                        switch ((char) inputStreamHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, inputStreamHeader);
                                break;
                            case 2:
                                inputStreamStatusCode = SafeParcelReader.readInt(parcel, inputStreamHeader);
                                break;
                            case 3:
                                // Types 21 and 22 read the same layout, an int at field 2 and a
                                // file descriptor at field 3. Only the type value decides which
                                // class is built.
                                parcelFileDescriptor = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, inputStreamHeader, ParcelFileDescriptor.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, inputStreamEnd);
                    // The descriptor is null when field 3 is absent or has zero size.
                    return new GetChannelInputStreamResponse(inputStreamStatusCode, parcelFileDescriptor);
                case 22:
                    // The same layout as type 21, with the result wrapped in
                    // GetChannelOutputStreamResponse.
                    int outputStreamEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int outputStreamStatusCode = 0;
                    ParcelFileDescriptor transferDescriptor = null;
                    while (parcel.dataPosition() < outputStreamEnd) {
                        int outputStreamHeader = parcel.readInt();
                        switch ((char) outputStreamHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, outputStreamHeader);
                                break;
                            case 2:
                                outputStreamStatusCode = SafeParcelReader.readInt(parcel, outputStreamHeader);
                                break;
                            case 3:
                                // The descriptor comes through ParcelFileDescriptor.CREATOR inside
                                // field 3's sized region, the same as in type 21.
                                transferDescriptor = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, outputStreamHeader, ParcelFileDescriptor.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, outputStreamEnd);
                    // Only the class built differs from type 21. Mixing up the two type values
                    // would still decode without error and give the wrong class.
                    return new GetChannelOutputStreamResponse(outputStreamStatusCode, transferDescriptor);
                case 23:
                    // The layout is an int at id 2 and a flag at id 3. Type 25 shares it.
                    int optInOutDoneEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int optInOutDoneStatusCode = 0;
                    boolean optInOutDone = false;
                    while (parcel.dataPosition() < optInOutDoneEnd) {
                        int optInOutDoneHeader = parcel.readInt();
                        switch ((char) optInOutDoneHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, optInOutDoneHeader);
                                break;
                            case 2:
                                optInOutDoneStatusCode = SafeParcelReader.readInt(parcel, optInOutDoneHeader);
                                break;
                            case 3:
                                // A missing field 3 gives false, the same result as an explicit
                                // false.
                                optInOutDone = SafeParcelReader.readBoolean(parcel, optInOutDoneHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, optInOutDoneEnd);
                    // Types 23 and 25 share this layout, an int at field 2 and a flag at field 3.
                    return new GetCloudSyncOptInOutDoneResponse(optInOutDoneStatusCode, optInOutDone);
                case 24:
                    // The layout extends types 23 and 25 with a second flag at id 4, and id 1 is
                    // skipped.
                    int optInStatusEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int optInStatusCode = 0;
                    boolean optInStatusDone = false;
                    // Stays false when field 4 is absent, independent of field 3.
                    boolean optedIn = false;
                    while (parcel.dataPosition() < optInStatusEnd) {
                        int optInStatusHeader = parcel.readInt();
                        switch ((char) optInStatusHeader) {
                            default:
                                SafeParcelReader.skipUnknownField(parcel, optInStatusHeader);
                                break;
                            case 2:
                                optInStatusCode = SafeParcelReader.readInt(parcel, optInStatusHeader);
                                break;
                            case 3:
                                optInStatusDone = SafeParcelReader.readBoolean(parcel, optInStatusHeader);
                                break;
                            case 4:
                                // As the last case this one needs no break. Any nonzero stored int
                                // becomes true.
                                optedIn = SafeParcelReader.readBoolean(parcel, optInStatusHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, optInStatusEnd);
                    // The call passes fields in id order 2, 3, 4.
                    return new GetCloudSyncOptInStatusResponse(optInStatusCode, optInStatusDone, optedIn);
                case 25:
                    // Same layout as type 23. Only the type value decides that a
                    // GetCloudSyncSettingResponse is built.
                    int syncSettingEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int syncSettingStatusCode = 0;
                    boolean syncSettingEnabled = false;
                    while (parcel.dataPosition() < syncSettingEnd) {
                        int syncSettingHeader = parcel.readInt();
                        switch ((char) syncSettingHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, syncSettingHeader);
                                break;
                            case 2:
                                syncSettingStatusCode = SafeParcelReader.readInt(parcel, syncSettingHeader);
                                break;
                            case 3:
                                syncSettingEnabled = SafeParcelReader.readBoolean(parcel, syncSettingHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, syncSettingEnd);
                    // Trace: fields 2 = 5 and 3 = 1 give a status of 5 and true, and with field 3
                    // absent they give 5 and false.
                    return new GetCloudSyncSettingResponse(syncSettingStatusCode, syncSettingEnabled);
                case 26:
                    // The layout is a status int at id 2 and a string at id 3.
                    int companionEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int companionStatusCode = 0;
                    String companionPackageName = null;
                    while (parcel.dataPosition() < companionEnd) {
                        int companionHeader = parcel.readInt();
                        switch ((char) companionHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, companionHeader);
                                break;
                            case 2:
                                companionStatusCode = SafeParcelReader.readInt(parcel, companionHeader);
                                break;
                            case 3:
                                // A zero-size field 3 gives null, the same as an absent one.
                                companionPackageName = SafeParcelReader.createString(parcel, companionHeader);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, companionEnd);
                    // A missing string stays null, and a missing int gives 0.
                    return new GetCompanionPackageForNodeResponse(companionStatusCode, companionPackageName);
                case 27:
                    // Status at id 2 and one nested ConnectionConfiguration at id 3.
                    int configResponseEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int configResponseStatusCode = 0;
                    ConnectionConfiguration connectionConfiguration = null;
                    while (parcel.dataPosition() < configResponseEnd) {
                        int configResponseHeader = parcel.readInt();
                        switch ((char) configResponseHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, configResponseHeader);
                                break;
                            case 2:
                                configResponseStatusCode = SafeParcelReader.readInt(parcel, configResponseHeader);
                                break;
                            case 3:
                                // Field 3 nests a ConnectionConfiguration, the class that type 0
                                // builds. It stays null when absent.
                                connectionConfiguration = (ConnectionConfiguration) SafeParcelReader.createParcelable(parcel, configResponseHeader, ConnectionConfiguration.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, configResponseEnd);
                    // Decoding field 3 runs the nested object's whole field loop, so one
                    // ParseException inside it fails this whole response.
                    return new GetConfigResponse(configResponseStatusCode, connectionConfiguration);
                case 28:
                    // This layout matches type 27 except that field 3 holds an array of
                    // configurations.
                    int configsResponseEnd = SafeParcelReader.validateObjectHeader(parcel);
                    int configsResponseStatusCode = 0;
                    // Stays null when field 3 is absent or empty-sized, so an absent array cannot
                    // be told apart from a zero-size field.
                    ConnectionConfiguration[] configurations = null;
                    while (parcel.dataPosition() < configsResponseEnd) {
                        int configsResponseHeader = parcel.readInt();
                        switch ((char) configsResponseHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, configsResponseHeader);
                                break;
                            case 2:
                                configsResponseStatusCode = SafeParcelReader.readInt(parcel, configsResponseHeader);
                                break;
                            case 3:
                                // Unlike the other nested collections, this field is read as an
                                // array and cast to ConnectionConfiguration[], which is the form
                                // GetConfigsResponse takes here.
                                configurations = (ConnectionConfiguration[]) SafeParcelReader.createTypedArray(parcel, configsResponseHeader, ConnectionConfiguration.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, configsResponseEnd);
                    // The array reaches the constructor in the order it was stored, with no
                    // filtering or copying here.
                    return new GetConfigsResponse(configsResponseStatusCode, configurations);
                default:
                    // This default catches every type not listed, so a wrong type value is read as
                    // a GetConnectedNodesResponse instead of failing. Its field layout must then
                    // match what the parcel holds.
                    int connectedNodesEnd = SafeParcelReader.validateObjectHeader(parcel);
                    // The layout is a status int at id 2 and a NodeParcelable list at id 3, the
                    // same id plan as type 6 but with an int at id 2.
                    int connectedNodesStatusCode = 0;
                    ArrayList connectedNodes = null;
                    while (parcel.dataPosition() < connectedNodesEnd) {
                        int connectedNodesHeader = parcel.readInt();
                        switch ((char) connectedNodesHeader) {
                            case 1:
                            default:
                                SafeParcelReader.skipUnknownField(parcel, connectedNodesHeader);
                                break;
                            case 2:
                                connectedNodesStatusCode = SafeParcelReader.readInt(parcel, connectedNodesHeader);
                                break;
                            case 3:
                                // Elements are built by NodeParcelable.CREATOR. An absent field 3
                                // leaves the list null.
                                connectedNodes = SafeParcelReader.createTypedList(parcel, connectedNodesHeader, NodeParcelable.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, connectedNodesEnd);
                    // Trace: a creator built with type 29 or -1 reaches this branch and returns a
                    // GetConnectedNodesResponse with whatever fields 2 and 3 held.
                    return new GetConnectedNodesResponse(connectedNodesStatusCode, connectedNodes);
            }
        }
        /**
         * Parcelable.Creator's contract calls this method to allocate an array of the creator's
         * class, for example when a typed array is read. The new array holds only nulls, and only
         * its component type depends on type.
         */
        @Override
        public final Object[] newArray(int size) {
            // This switch must stay in step with the one in createFromParcel, value for value.
            switch (type) {
                // Each case returns an array whose component class is the class the same type
                // value builds in createFromParcel, so storing decoded objects into it cannot fail
                // with an ArrayStoreException.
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
                    // This allocates GetConfigsResponse arrays. The ConnectionConfiguration[] read
                    // for type 28 comes from ConnectionConfiguration.CREATOR, not from this
                    // switch.
                    return new GetConfigsResponse[size];
                default:
                    // This default matches the default in createFromParcel.
                    return new GetConnectedNodesResponse[size];
            }
        }
    }
