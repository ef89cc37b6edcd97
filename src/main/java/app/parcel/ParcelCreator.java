/*
 * Rebuilds FIDO2 request, response and extension objects from Android Parcel data, with one
 * creator per target type chosen by the kind given at construction. createFromParcel and newArray
 * both switch on that kind, so for each number they must name the same type. Six kinds (0, 13, 15,
 * 17, 19, 21) read a single string and hand it to a fromString lookup. The others read a
 * safe-parcel object: validateObjectHeader gives its end position, a loop reads tagged fields up
 * to that end, and ensureAtEnd closes the object before a constructor gets the collected values.
 * Nested values are read through other CREATOR objects, which run inside these loops.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.api.common.Attachment;
import com.google.android.gms.fido.fido2.api.common.AttestationConveyancePreference;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType;
import com.google.android.gms.fido.fido2.api.common.ResidentKeyRequirement;

import bytes.BlobValue;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Holds no state besides kind, so one instance can serve any number of parcels of its type. All
 * reading progress lives in the Parcel's own data position, which the caller owns and must place
 * at the start of a value before each call.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Fixed at construction. Kinds 0 to 28 each name a type. Every other value, including
     * negatives, falls to the default branches and yields AuthenticatorAssertionResponse rather
     * than failing.
     */
    public final int kind;

    /**
     * Accepts any int without checking it. The value is looked at only when createFromParcel or
     * newArray runs.
     */
    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Reads from the parcel's current data position and leaves it just past the value it decoded,
     * so a caller can go on reading later values; the nested createParcelable calls below depend
     * on this. A malformed object shows up as SafeParcelReader.ParseException from the library
     * calls. A string the lookup rejects in the string kinds shows up as RuntimeException.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // This is a plain string, not a safe-parcel object, so no header or size is read.
                // The bytes must have been written with writeString for this kind to line up.
                String attachmentValue = parcel.readString();
                try {
                    return Attachment.fromString(attachmentValue);
                } catch (Attachment.UnsupportedAttachmentException e) {
                    // The lookup failure is rethrown as RuntimeException with the original as
                    // cause, so an unknown attachment string stops the read instead of producing
                    // null.
                    throw new RuntimeException(e);
                }
            case 1:
                // validateObjectHeader reads the object header and returns the absolute end of the
                // body, and the loop below stops there. For example, a body starting at position
                // 48 with size 12 gives an end of 60, and fields are read while the position is
                // below 60.
                int multiAssertionEnd = SafeParcelReader.validateObjectHeader(parcel);
                // This default is used when field 1 is absent, so an object with no fields yields
                // a false flag.
                boolean requestForMultiAssertion = false;
                while (parcel.dataPosition() < multiAssertionEnd) {
                    int header = parcel.readInt();
                    // The char cast keeps the low 16 bits of the header, and the loop treats those
                    // bits as the field id. The helpers below take the whole header and work out
                    // the field size from it.
                    if (((char) header) != 1) {
                        // An id outside the handled set does not end the loop. It goes to skipUnknownField,
                        // and reading continues with the next header.
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        // readBoolean consumes the whole field, so the next pass starts at the
                        // following header. If id 1 appears twice, the later value wins.
                        requestForMultiAssertion = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                // Fails unless reading stopped exactly at the computed end. This catches a field
                // whose declared size disagreed with what was consumed.
                SafeParcelReader.ensureAtEnd(parcel, multiAssertionEnd);
                return new GoogleMultiAssertionExtension(requestForMultiAssertion);
            case 2:
                int sessionIdEnd = SafeParcelReader.validateObjectHeader(parcel);
                // Stays 0 when field 1 is absent, so the constructor cannot tell an empty object
                // from an explicit id of 0.
                long sessionId = 0;
                while (parcel.dataPosition() < sessionIdEnd) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        // A repeated id 1 overwrites the earlier value, so the last occurrence
                        // wins.
                        sessionId = SafeParcelReader.readLong(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, sessionIdEnd);
                return new GoogleSessionIdExtension(sessionId);
            case 3:
                int silentVerificationEnd = SafeParcelReader.validateObjectHeader(parcel);
                // Stays false when field 1 is missing.
                boolean silentVerification = false;
                while (parcel.dataPosition() < silentVerificationEnd) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        silentVerification = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, silentVerificationEnd);
                return new GoogleSilentVerificationExtension(silentVerification);
            case 4:
                int thirdPartyPaymentEnd = SafeParcelReader.validateObjectHeader(parcel);
                // Stays false when field 1 is missing. The loop shape matches kinds 1 and 3, with
                // only the target type changed.
                boolean thirdPartyPayment = false;
                while (parcel.dataPosition() < thirdPartyPaymentEnd) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        thirdPartyPayment = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, thirdPartyPaymentEnd);
                return new GoogleThirdPartyPaymentExtension(thirdPartyPayment);
            case 5:
                int tunnelServerIdEnd = SafeParcelReader.validateObjectHeader(parcel);
                // Stays null when field 1 is missing, and the constructor then receives null.
                String tunnelServerId = null;
                while (parcel.dataPosition() < tunnelServerIdEnd) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        tunnelServerId = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, tunnelServerIdEnd);
                return new GoogleTunnelServerIdExtension(tunnelServerId);
            case 6:
                int hmacSecretEnd = SafeParcelReader.validateObjectHeader(parcel);
                // The three arrays start as null and pinUvAuthProtocol starts at 0, so any field
                // that is not written reaches the constructor as null or 0.
                byte[] coseKeyAgreement = null;
                byte[] saltEnc = null;
                byte[] saltAuth = null;
                int pinUvAuthProtocol = 0;
                while (parcel.dataPosition() < hmacSecretEnd) {
                    int header = parcel.readInt();
                    // The nested ifs test ids 1 to 4 one at a time, mapping them in order to the
                    // key agreement, encrypted salt, salt auth and protocol number. Any other id
                    // falls through to the skip.
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    pinUvAuthProtocol = SafeParcelReader.readInt(parcel, header);
                                }
                            } else {
                                saltAuth = SafeParcelReader.createByteArray(parcel, header);
                            }
                        } else {
                            saltEnc = SafeParcelReader.createByteArray(parcel, header);
                        }
                    } else {
                        coseKeyAgreement = SafeParcelReader.createByteArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, hmacSecretEnd);
                // Each non-null array goes through BlobValue.copyOf with its own full length
                // before construction, and a null array stays null. The protocol int is passed in
                // as read.
                return new HmacSecretExtension(coseKeyAgreement == null ? null : BlobValue.copyOf(coseKeyAgreement.length, coseKeyAgreement), saltEnc == null ? null : BlobValue.copyOf(saltEnc.length, saltEnc), saltAuth == null ? null : BlobValue.copyOf(saltAuth.length, saltAuth), pinUvAuthProtocol);
            case 7:
                int prfEnd = SafeParcelReader.validateObjectHeader(parcel);
                // Stays null unless field 1 is present and has a non-zero size.
                byte[][] evaluations = null;
                while (parcel.dataPosition() < prfEnd) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        // readSize returns the byte length of the field body. The position right
                        // after it is saved as start so the field's end can be restored below.
                        int size = SafeParcelReader.readSize(parcel, header);
                        int start = parcel.dataPosition();
                        if (size != 0) {
                            // The body holds a count followed by that many length-prefixed byte
                            // arrays. For example, a count of 2 makes a two-slot outer array that
                            // two createByteArray calls fill in order.
                            int count = parcel.readInt();
                            byte[][] arrays = new byte[count][];
                            for (int index = 0; index < count; index++) {
                                arrays[index] = parcel.createByteArray();
                            }
                            evaluations = arrays;
                            // Jumping from the saved start plus size puts the next header read at the
                            // end of this field, whatever the array reads consumed. For example,
                            // start 100 and size 24 resume at 124.
                            parcel.setDataPosition(start + size);
                        } else {
                            // an empty field means no arrays
                            evaluations = null;
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, prfEnd);
                // The constructor gets the same null whether field 1 was missing or empty.
                return new PrfExtension(evaluations);
            case 8:
                // Field ids 2 to 14 are read here. Id 1 and any id above 14 go to skipUnknownField
                // in the default branch.
                int optionsEnd = SafeParcelReader.validateObjectHeader(parcel);
                PublicKeyCredentialRpEntity rp = null;
                PublicKeyCredentialUserEntity user = null;
                byte[] challenge = null;
                // The raw lists take whatever createTypedList builds with the given CREATOR. They
                // stay null when their field is absent.
                ArrayList parameters = null;
                Double timeoutSeconds = null;
                ArrayList excludeList = null;
                AuthenticatorSelectionCriteria authenticatorSelection = null;
                // requestId and timeoutSeconds are boxed so they can stay null when absent instead
                // of defaulting to 0.
                Integer requestId = null;
                TokenBinding tokenBinding = null;
                String attestationConveyancePreference = null;
                AuthenticationExtensions authenticationExtensions = null;
                String jsonString = null;
                ResultReceiver resultReceiver = null;
                while (parcel.dataPosition() < optionsEnd) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            // createParcelable hands the field's bytes to the nested type's
                            // CREATOR. A malformed nested object fails here and stops the whole
                            // read.
                            rp = (PublicKeyCredentialRpEntity) SafeParcelReader.createParcelable(parcel, header, PublicKeyCredentialRpEntity.CREATOR);
                            break;
                        case 3:
                            user = (PublicKeyCredentialUserEntity) SafeParcelReader.createParcelable(parcel, header, PublicKeyCredentialUserEntity.CREATOR);
                            break;
                        case 4:
                            challenge = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 5:
                            // createTypedList builds the list one element at a time with
                            // PublicKeyCredentialParameters.CREATOR.
                            parameters = SafeParcelReader.createTypedList(parcel, header, PublicKeyCredentialParameters.CREATOR);
                            break;
                        case 6:
                            // Field 6 is read by hand rather than through a helper so that a zero
                            // size can map to null.
                            int size = SafeParcelReader.readSize(parcel, header);
                            // A zero-size field leaves timeoutSeconds null rather than 0.0, so a
                            // caller can tell an absent value from a zero one.
                            if (size == 0) {
                                timeoutSeconds = null;
                                break;
                            } else {
                                // Only an 8-byte body, the width of a double, is accepted. For
                                // example, a size of 4 throws ParseException with the message
                                // "Expected size 8 got 4" before any value byte is read.
                                if (size != 8) throw new SafeParcelReader.ParseException("Expected size 8 got " + size, parcel);
                                timeoutSeconds = Double.valueOf(parcel.readDouble());
                                break;
                            }
                        case 7:
                            excludeList = SafeParcelReader.createTypedList(parcel, header, PublicKeyCredentialDescriptor.CREATOR);
                            break;
                        case 8:
                            authenticatorSelection = (AuthenticatorSelectionCriteria) SafeParcelReader.createParcelable(parcel, header, AuthenticatorSelectionCriteria.CREATOR);
                            break;
                        case 9:
                            // readIntegerObject returns a boxed value, so requestId stays null
                            // unless field 9 is present.
                            requestId = SafeParcelReader.readIntegerObject(parcel, header);
                            break;
                        case 10:
                            tokenBinding = (TokenBinding) SafeParcelReader.createParcelable(parcel, header, TokenBinding.CREATOR);
                            break;
                        case 11:
                            // The preference is kept as a raw string. No
                            // AttestationConveyancePreference lookup happens here, so an
                            // unrecognised value does not fail this read.
                            attestationConveyancePreference = SafeParcelReader.createString(parcel, header);
                            break;
                        case 12:
                            authenticationExtensions = (AuthenticationExtensions) SafeParcelReader.createParcelable(parcel, header, AuthenticationExtensions.CREATOR);
                            break;
                        case 13:
                            jsonString = SafeParcelReader.createString(parcel, header);
                            break;
                        case 14:
                            // Uses the platform ResultReceiver.CREATOR, so the receiver is rebuilt
                            // by Android's own code rather than by a creator in this package.
                            resultReceiver = (ResultReceiver) SafeParcelReader.createParcelable(parcel, header, ResultReceiver.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, optionsEnd);
                // All thirteen values go to the constructor in field-id order 2 to 14. Each one is
                // null where its field was missing.
                return new PublicKeyCredentialCreationOptions(rp, user, challenge, parameters, timeoutSeconds, excludeList, authenticatorSelection, requestId, tokenBinding, attestationConveyancePreference, authenticationExtensions, jsonString, resultReceiver);
            case 9:
                // This credential object uses field ids 1 to 9. Ids outside that range are
                // skipped.
                int credentialEnd = SafeParcelReader.validateObjectHeader(parcel);
                String id = null;
                String type = null;
                byte[] rawId = null;
                // The attestation, assertion and error responses arrive as separate fields. Each
                // one that is not written stays null, and the constructor gets all three as read.
                AuthenticatorAttestationResponse attestationResponse = null;
                AuthenticatorAssertionResponse assertionResponse = null;
                AuthenticatorErrorResponse errorResponse = null;
                AuthenticationExtensionsClientOutputs clientExtensionResults = null;
                String authenticatorAttachment = null;
                while (parcel.dataPosition() < credentialEnd) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            id = SafeParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            type = SafeParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            rawId = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 4:
                            // The nested CREATOR reads only up to this field's declared size, so
                            // the outer loop resumes at the next header.
                            attestationResponse = (AuthenticatorAttestationResponse) SafeParcelReader.createParcelable(parcel, header, AuthenticatorAttestationResponse.CREATOR);
                            break;
                        case 5:
                            assertionResponse = (AuthenticatorAssertionResponse) SafeParcelReader.createParcelable(parcel, header, AuthenticatorAssertionResponse.CREATOR);
                            break;
                        case 6:
                            errorResponse = (AuthenticatorErrorResponse) SafeParcelReader.createParcelable(parcel, header, AuthenticatorErrorResponse.CREATOR);
                            break;
                        case 7:
                            clientExtensionResults = (AuthenticationExtensionsClientOutputs) SafeParcelReader.createParcelable(parcel, header, AuthenticationExtensionsClientOutputs.CREATOR);
                            break;
                        case 8:
                            authenticatorAttachment = SafeParcelReader.createString(parcel, header);
                            break;
                        case 9:
                            // read to advance past the field; the value is not kept
                            SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, credentialEnd);
                // Eight values reach the constructor, in the order of field ids 1 to 8.
                return new PublicKeyCredential(id, type, rawId, attestationResponse, assertionResponse, errorResponse, clientExtensionResults, authenticatorAttachment);
            case 10:
                int descriptorEnd = SafeParcelReader.validateObjectHeader(parcel);
                String descriptorType = null;
                byte[] descriptorId = null;
                // Filled by createTypedList with Transport.CREATOR when field 4 is present.
                // Otherwise it stays null.
                ArrayList transports = null;
                while (parcel.dataPosition() < descriptorEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Ids 2 to 4 are handled. Id 1 goes to skipUnknownField like any unknown id.
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                transports = SafeParcelReader.createTypedList(parcel, header, Transport.CREATOR);
                            }
                        } else {
                            descriptorId = SafeParcelReader.createByteArray(parcel, header);
                        }
                    } else {
                        descriptorType = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, descriptorEnd);
                // Values go in the order type, id, transports, which matches field ids 2 to 4.
                return new PublicKeyCredentialDescriptor(descriptorType, descriptorId, transports);
            case 11:
                int parametersEnd = SafeParcelReader.validateObjectHeader(parcel);
                String parameterType = null;
                // algorithm is boxed, so a missing field 3 stays null instead of becoming 0.
                Integer algorithm = null;
                while (parcel.dataPosition() < parametersEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Field 2 holds the type string and field 3 holds the algorithm. Field 1 and
                    // any other id are skipped.
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            algorithm = SafeParcelReader.readIntegerObject(parcel, header);
                        }
                    } else {
                        parameterType = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, parametersEnd);
                return new PublicKeyCredentialParameters(parameterType, algorithm);
            case 12:
                int rpEnd = SafeParcelReader.validateObjectHeader(parcel);
                String rpId = null;
                String rpName = null;
                String rpIcon = null;
                while (parcel.dataPosition() < rpEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Ids 2, 3 and 4 hold the id, name and icon strings in that order. A missing
                    // one stays null.
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                rpIcon = SafeParcelReader.createString(parcel, header);
                            }
                        } else {
                            rpName = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        rpId = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, rpEnd);
                // The three strings go to the constructor in field order.
                return new PublicKeyCredentialRpEntity(rpId, rpName, rpIcon);
            case 13:
                // Like kind 0, this reads a plain string with no safe-parcel header.
                String typeValue = parcel.readString();
                try {
                    return PublicKeyCredentialType.fromString(typeValue);
                } catch (PublicKeyCredentialType.UnsupportedPublicKeyCredTypeException e) {
                    // An unsupported type string stops the read with this RuntimeException. It
                    // does not return null.
                    throw new RuntimeException(e);
                }
            case 14:
                int userEnd = SafeParcelReader.validateObjectHeader(parcel);
                // Field 2 is the only byte array here. Fields 3 to 5 are strings.
                byte[] userId = null;
                String userName = null;
                String userIcon = null;
                String displayName = null;
                while (parcel.dataPosition() < userEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    displayName = SafeParcelReader.createString(parcel, header);
                                }
                            } else {
                                userIcon = SafeParcelReader.createString(parcel, header);
                            }
                        } else {
                            userName = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        userId = SafeParcelReader.createByteArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, userEnd);
                // The argument order differs from the field order: userId from field 2 goes last,
                // after the three strings from fields 3 to 5.
                return new PublicKeyCredentialUserEntity(userName, userIcon, displayName, userId);
            case 15:
                String residentKeyValue = parcel.readString();
                try {
                    // Of the six string kinds, only this one swaps a null read for the empty
                    // string before the lookup, so fromString never gets null here.
                    if (residentKeyValue == null) {
                        residentKeyValue = "";
                    }
                    return ResidentKeyRequirement.fromString(residentKeyValue);
                } catch (ResidentKeyRequirement.UnsupportedResidentKeyRequirementException e) {
                    throw new RuntimeException(e);
                }
            case 16:
                int txAuthEnd = SafeParcelReader.validateObjectHeader(parcel);
                // Stays null when field 1 is missing.
                String txAuthSimple = null;
                while (parcel.dataPosition() < txAuthEnd) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        txAuthSimple = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, txAuthEnd);
                // Wraps the single string from field 1, or null.
                return new SimpleTransactionAuthorizationExtension(txAuthSimple);
            case 17:
                // A plain string read, like the other lookup kinds.
                String statusValue = parcel.readString();
                try {
                    return TokenBindingStatus.fromString(statusValue);
                } catch (UnsupportedTokenBindingStatusException e) {
                    // A rejected status string is rethrown unchecked, with the original exception
                    // as cause.
                    throw new RuntimeException(e);
                }
            case 18:
                int tokenBindingEnd = SafeParcelReader.validateObjectHeader(parcel);
                // The status stays a raw string from field 2. It is not turned into a
                // TokenBindingStatus while reading.
                String status = null;
                String tokenBindingId = null;
                while (parcel.dataPosition() < tokenBindingEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            tokenBindingId = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        status = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, tokenBindingEnd);
                // Status comes first and the id second, matching field ids 2 and 3.
                return new TokenBinding(status, tokenBindingId);
            case 19:
                // A plain string read that goes straight to the lookup. A null read is passed on
                // unchanged, unlike kind 15.
                String preferenceValue = parcel.readString();
                try {
                    return AttestationConveyancePreference.fromString(preferenceValue);
                } catch (AttestationConveyancePreference.UnsupportedAttestationConveyancePreferenceException e) {
                    throw new RuntimeException(e);
                }
            case 20:
                int uvmEnd = SafeParcelReader.validateObjectHeader(parcel);
                // Stays false when field 1 is missing.
                boolean uvm = false;
                while (parcel.dataPosition() < uvmEnd) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        uvm = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, uvmEnd);
                return new UserVerificationMethodExtension(uvm);
            case 21:
                // A plain string read whose lookup failure becomes a RuntimeException.
                String requirementValue = parcel.readString();
                try {
                    return UserVerificationRequirement.fromString(requirementValue);
                } catch (UnsupportedUserVerificationRequirementException e) {
                    throw new RuntimeException(e);
                }
            case 22:
                int uvmEntriesEnd = SafeParcelReader.validateObjectHeader(parcel);
                // Built by createTypedList with UvmEntry.CREATOR, so each element is decoded by
                // that creator in sequence.
                ArrayList uvmEntryList = null;
                while (parcel.dataPosition() < uvmEntriesEnd) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        uvmEntryList = SafeParcelReader.createTypedList(parcel, header, UvmEntry.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, uvmEntriesEnd);
                return new UvmEntries(uvmEntryList);
            case 23:
                int uvmEntryEnd = SafeParcelReader.validateObjectHeader(parcel);
                int userVerificationMethod = 0;
                // The two protection types are shorts here, but each one arrives in the parcel as
                // a full 4-byte int.
                short keyProtectionType = 0;
                short matcherProtectionType = 0;
                while (parcel.dataPosition() < uvmEntryEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                // The size is checked by hand to be exactly 4 before the int is
                                // read. The short cast then keeps the low 16 bits, so for example
                                // 0x00010002 becomes 2.
                                if (SafeParcelReader.readSize(parcel, header) != 4) throw new SafeParcelReader.ParseException("Expected size 4", parcel);
                                matcherProtectionType = (short) parcel.readInt();
                            }
                        } else {
                            // This check and cast match field 3: a size other than 4 throws
                            // ParseException, and only the low 16 bits are kept.
                            if (SafeParcelReader.readSize(parcel, header) != 4) throw new SafeParcelReader.ParseException("Expected size 4", parcel);
                            keyProtectionType = (short) parcel.readInt();
                        }
                    } else {
                        // The method field goes through readInt and keeps the full int value.
                        userVerificationMethod = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, uvmEntryEnd);
                // The values go to the constructor in field order 1 to 3.
                return new UvmEntry(userVerificationMethod, keyProtectionType, matcherProtectionType);
            case 24:
                // This output object uses ids 1 to 5. Four of them hold nested parcelables and id
                // 5 holds a string.
                int outputsEnd = SafeParcelReader.validateObjectHeader(parcel);
                UvmEntries uvmEntries = null;
                AuthenticationExtensionsDevicePublicKeyOutputs devicePublicKey = null;
                AuthenticationExtensionsCredPropsOutputs credProps = null;
                AuthenticationExtensionsPrfOutputs prf = null;
                String txAuthSimpleOutput = null;
                while (parcel.dataPosition() < outputsEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        SafeParcelReader.skipUnknownField(parcel, header);
                                    } else {
                                        txAuthSimpleOutput = SafeParcelReader.createString(parcel, header);
                                    }
                                } else {
                                    // Read with AuthenticationExtensionsPrfOutputs.CREATOR. The
                                    // same type is also decoded by kind 28 of this class.
                                    prf = (AuthenticationExtensionsPrfOutputs) SafeParcelReader.createParcelable(parcel, header, AuthenticationExtensionsPrfOutputs.CREATOR);
                                }
                            } else {
                                credProps = (AuthenticationExtensionsCredPropsOutputs) SafeParcelReader.createParcelable(parcel, header, AuthenticationExtensionsCredPropsOutputs.CREATOR);
                            }
                        } else {
                            devicePublicKey = (AuthenticationExtensionsDevicePublicKeyOutputs) SafeParcelReader.createParcelable(parcel, header, AuthenticationExtensionsDevicePublicKeyOutputs.CREATOR);
                        }
                    } else {
                        uvmEntries = (UvmEntries) SafeParcelReader.createParcelable(parcel, header, UvmEntries.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, outputsEnd);
                // The five values go to the constructor in field order 1 to 5, each null if
                // absent.
                return new AuthenticationExtensionsClientOutputs(uvmEntries, devicePublicKey, credProps, prf, txAuthSimpleOutput);
            case 25:
                // This extensions object uses field ids 2 to 13. Id 1 and anything above 13 are
                // skipped.
                int extensionsEnd = SafeParcelReader.validateObjectHeader(parcel);
                FidoAppIdExtension fidoAppIdExtension = null;
                CableAuthenticationExtension cableAuthenticationExtension = null;
                UserVerificationMethodExtension userVerificationMethodExtension = null;
                GoogleMultiAssertionExtension googleMultiAssertionExtension = null;
                GoogleSessionIdExtension googleSessionIdExtension = null;
                GoogleSilentVerificationExtension googleSilentVerificationExtension = null;
                DevicePublicKeyExtension devicePublicKeyExtension = null;
                GoogleTunnelServerIdExtension googleTunnelServerIdExtension = null;
                GoogleThirdPartyPaymentExtension googleThirdPartyPaymentExtension = null;
                PrfExtension prfExtension = null;
                SimpleTransactionAuthorizationExtension simpleTransactionAuthorizationExtension = null;
                HmacSecretExtension hmacSecretExtension = null;
                while (parcel.dataPosition() < extensionsEnd) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            // Each extension field is parsed by the CREATOR of its own class. The
                            // nested read runs inside this loop and must end within the field's
                            // bounds.
                            fidoAppIdExtension = (FidoAppIdExtension) SafeParcelReader.createParcelable(parcel, header, FidoAppIdExtension.CREATOR);
                            break;
                        case 3:
                            cableAuthenticationExtension = (CableAuthenticationExtension) SafeParcelReader.createParcelable(parcel, header, CableAuthenticationExtension.CREATOR);
                            break;
                        case 4:
                            userVerificationMethodExtension = (UserVerificationMethodExtension) SafeParcelReader.createParcelable(parcel, header, UserVerificationMethodExtension.CREATOR);
                            break;
                        case 5:
                            googleMultiAssertionExtension = (GoogleMultiAssertionExtension) SafeParcelReader.createParcelable(parcel, header, GoogleMultiAssertionExtension.CREATOR);
                            break;
                        case 6:
                            googleSessionIdExtension = (GoogleSessionIdExtension) SafeParcelReader.createParcelable(parcel, header, GoogleSessionIdExtension.CREATOR);
                            break;
                        case 7:
                            googleSilentVerificationExtension = (GoogleSilentVerificationExtension) SafeParcelReader.createParcelable(parcel, header, GoogleSilentVerificationExtension.CREATOR);
                            break;
                        case 8:
                            devicePublicKeyExtension = (DevicePublicKeyExtension) SafeParcelReader.createParcelable(parcel, header, DevicePublicKeyExtension.CREATOR);
                            break;
                        case 9:
                            googleTunnelServerIdExtension = (GoogleTunnelServerIdExtension) SafeParcelReader.createParcelable(parcel, header, GoogleTunnelServerIdExtension.CREATOR);
                            break;
                        case 10:
                            googleThirdPartyPaymentExtension = (GoogleThirdPartyPaymentExtension) SafeParcelReader.createParcelable(parcel, header, GoogleThirdPartyPaymentExtension.CREATOR);
                            break;
                        case 11:
                            prfExtension = (PrfExtension) SafeParcelReader.createParcelable(parcel, header, PrfExtension.CREATOR);
                            break;
                        case 12:
                            simpleTransactionAuthorizationExtension = (SimpleTransactionAuthorizationExtension) SafeParcelReader.createParcelable(parcel, header, SimpleTransactionAuthorizationExtension.CREATOR);
                            break;
                        case 13:
                            // The HMAC extension sits at id 13, the last id this switch handles.
                            hmacSecretExtension = (HmacSecretExtension) SafeParcelReader.createParcelable(parcel, header, HmacSecretExtension.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, extensionsEnd);
                // Twelve values go to the constructor in field-id order 2 to 13. Any extension not
                // written is null.
                return new AuthenticationExtensions(fidoAppIdExtension, cableAuthenticationExtension, userVerificationMethodExtension, googleMultiAssertionExtension, googleSessionIdExtension, googleSilentVerificationExtension, devicePublicKeyExtension, googleTunnelServerIdExtension, googleThirdPartyPaymentExtension, prfExtension, simpleTransactionAuthorizationExtension, hmacSecretExtension);
            case 26:
                int credPropsEnd = SafeParcelReader.validateObjectHeader(parcel);
                // Stays false when field 1 is absent, so a missing field and an explicit false
                // look the same.
                boolean discoverableCredential = false;
                while (parcel.dataPosition() < credPropsEnd) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        discoverableCredential = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, credPropsEnd);
                return new AuthenticationExtensionsCredPropsOutputs(discoverableCredential);
            case 27:
                int devicePublicKeyEnd = SafeParcelReader.validateObjectHeader(parcel);
                // Field 1 holds the authenticator output and field 2 the signature. Both stay null
                // when absent.
                byte[] authenticatorOutput = null;
                byte[] signature = null;
                while (parcel.dataPosition() < devicePublicKeyEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            signature = SafeParcelReader.createByteArray(parcel, header);
                        }
                    } else {
                        authenticatorOutput = SafeParcelReader.createByteArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, devicePublicKeyEnd);
                // As in kind 6, each non-null array goes through BlobValue.copyOf with its full
                // length, and a null array stays null.
                return new AuthenticationExtensionsDevicePublicKeyOutputs(authenticatorOutput == null ? null : BlobValue.copyOf(authenticatorOutput.length, authenticatorOutput), signature == null ? null : BlobValue.copyOf(signature.length, signature));
            case 28:
                int prfOutputsEnd = SafeParcelReader.validateObjectHeader(parcel);
                // enabled defaults to false and results to null, so an empty object gives a
                // disabled output with no results.
                boolean enabled = false;
                byte[] results = null;
                while (parcel.dataPosition() < prfOutputsEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            results = SafeParcelReader.createByteArray(parcel, header);
                        }
                    } else {
                        enabled = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, prfOutputsEnd);
                // Only results is wrapped with BlobValue.copyOf. The boolean goes in directly.
                return new AuthenticationExtensionsPrfOutputs(enabled, results == null ? null : BlobValue.copyOf(results.length, results));
            default:
                // This is the fallback for any unlisted kind. It reads fields 2 to 6, and id 1 is
                // skipped like any unknown id.
                int assertionEnd = SafeParcelReader.validateObjectHeader(parcel);
                byte[] keyHandle = null;
                byte[] clientDataJson = null;
                byte[] authenticatorData = null;
                byte[] assertionSignature = null;
                byte[] userHandle = null;
                while (parcel.dataPosition() < assertionEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    if (fieldId != 6) {
                                        SafeParcelReader.skipUnknownField(parcel, header);
                                    } else {
                                        userHandle = SafeParcelReader.createByteArray(parcel, header);
                                    }
                                } else {
                                    assertionSignature = SafeParcelReader.createByteArray(parcel, header);
                                }
                            } else {
                                authenticatorData = SafeParcelReader.createByteArray(parcel, header);
                            }
                        } else {
                            clientDataJson = SafeParcelReader.createByteArray(parcel, header);
                        }
                    } else {
                        keyHandle = SafeParcelReader.createByteArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, assertionEnd);
                // The five arrays go to the constructor in field order 2 to 6. Unlike kinds 6, 27
                // and 28, they are passed as plain byte arrays without BlobValue.
                return new AuthenticatorAssertionResponse(keyHandle, clientDataJson, authenticatorData, assertionSignature, userHandle);
        }
    }

    /**
     * Must stay in step with createFromParcel. For each kind, the array's element type is the type
     * that createFromParcel returns, so decoded items can be stored in it without a cast failure.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                // The new array's slots all start as null, and the caller fills them.
                return new Attachment[size];
            case 1:
                return new GoogleMultiAssertionExtension[size];
            case 2:
                return new GoogleSessionIdExtension[size];
            case 3:
                return new GoogleSilentVerificationExtension[size];
            case 4:
                return new GoogleThirdPartyPaymentExtension[size];
            case 5:
                return new GoogleTunnelServerIdExtension[size];
            case 6:
                return new HmacSecretExtension[size];
            case 7:
                return new PrfExtension[size];
            case 8:
                return new PublicKeyCredentialCreationOptions[size];
            case 9:
                return new PublicKeyCredential[size];
            case 10:
                return new PublicKeyCredentialDescriptor[size];
            case 11:
                return new PublicKeyCredentialParameters[size];
            case 12:
                return new PublicKeyCredentialRpEntity[size];
            case 13:
                return new PublicKeyCredentialType[size];
            case 14:
                return new PublicKeyCredentialUserEntity[size];
            case 15:
                return new ResidentKeyRequirement[size];
            case 16:
                return new SimpleTransactionAuthorizationExtension[size];
            case 17:
                return new TokenBindingStatus[size];
            case 18:
                return new TokenBinding[size];
            case 19:
                return new AttestationConveyancePreference[size];
            case 20:
                return new UserVerificationMethodExtension[size];
            case 21:
                return new UserVerificationRequirement[size];
            case 22:
                return new UvmEntries[size];
            case 23:
                return new UvmEntry[size];
            case 24:
                return new AuthenticationExtensionsClientOutputs[size];
            case 25:
                return new AuthenticationExtensions[size];
            case 26:
                return new AuthenticationExtensionsCredPropsOutputs[size];
            case 27:
                return new AuthenticationExtensionsDevicePublicKeyOutputs[size];
            case 28:
                return new AuthenticationExtensionsPrfOutputs[size];
            // Matches the default branch of createFromParcel, so an unlisted kind yields
            // AuthenticatorAssertionResponse in both methods.
            default:
                return new AuthenticatorAssertionResponse[size];
        }
    }
}
