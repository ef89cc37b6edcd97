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
 * Creates one of many parcelable types, chosen by the kind passed to the constructor. Both methods
 * switch on the same numbers, so a kind added to one switch must be added to the other, or arrays
 * and instances will disagree in type.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Fixed at construction. Kinds 0 to 28 each name a type. Every other value, including
     * negatives, falls to the default branches and yields ByteBlobs rather than failing.
     */
    public final int kind;

    public ParcelCreator(int i) {
        this.kind = i;
    }

    /**
     * Kinds 0, 13, 15, 17, 19 and 21 read a single string and parse it. All other kinds read
     * tagged fields until the bound is reached. In the tagged form, fields may arrive in any
     * order. A field that is absent keeps its starting value, and a field id seen twice keeps the
     * last value read.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                String readString = parcel.readString();
                try {
                    return Attachment.fromString(readString);
                } catch (Attachment.UnsupportedAttachmentException e) {
                    // createFromParcel declares no checked exceptions, so a parse failure leaves
                    // as an unchecked exception with the parse error as its cause.
                    throw new RuntimeException(e);
                }
            case 1:
                // The bound is taken once, before any field is read, and every loop below compares
                // the data position against it.
                int p = SafeParcelReader.validateObjectHeader(parcel);
                // Stays false when field 1 never appears.
                boolean z = false;
                while (parcel.dataPosition() < p) {
                    int readInt = parcel.readInt();
                    // The char cast keeps only the low 16 bits of the header as the field id. For
                    // example, a header of 0x00100003 gives id 3.
                    if (((char) readInt) != 1) {
                        // An id outside the handled set does not end the loop. It goes to skipUnknownField,
                        // and reading continues with the next header.
                        SafeParcelReader.skipUnknownField(parcel, readInt);
                    } else {
                        z = SafeParcelReader.readBoolean(parcel, readInt);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p);
                return new GoogleMultiAssertionExtension(z);
            case 2:
                int p2 = SafeParcelReader.validateObjectHeader(parcel);
                // Stays 0 when field 1 is absent.
                long j = 0;
                while (parcel.dataPosition() < p2) {
                    int readInt2 = parcel.readInt();
                    if (((char) readInt2) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readInt2);
                    } else {
                        j = SafeParcelReader.readLong(parcel, readInt2);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p2);
                return new GoogleSessionIdExtension(j);
            case 3:
                int p3 = SafeParcelReader.validateObjectHeader(parcel);
                boolean z2 = false;
                while (parcel.dataPosition() < p3) {
                    int readInt3 = parcel.readInt();
                    if (((char) readInt3) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readInt3);
                    } else {
                        z2 = SafeParcelReader.readBoolean(parcel, readInt3);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p3);
                return new GoogleSilentVerificationExtension(z2);
            case 4:
                int p4 = SafeParcelReader.validateObjectHeader(parcel);
                boolean z3 = false;
                while (parcel.dataPosition() < p4) {
                    int readInt4 = parcel.readInt();
                    if (((char) readInt4) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readInt4);
                    } else {
                        z3 = SafeParcelReader.readBoolean(parcel, readInt4);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p4);
                return new GoogleThirdPartyPaymentExtension(z3);
            case 5:
                int p5 = SafeParcelReader.validateObjectHeader(parcel);
                // Stays null when field 1 is absent, and the null is passed to the constructor as
                // is.
                String str = null;
                while (parcel.dataPosition() < p5) {
                    int readInt5 = parcel.readInt();
                    if (((char) readInt5) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readInt5);
                    } else {
                        str = SafeParcelReader.createString(parcel, readInt5);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p5);
                return new GoogleTunnelServerIdExtension(str);
            case 6:
                int p6 = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bArr = null;
                byte[] bArr2 = null;
                byte[] bArr3 = null;
                int i2 = 0;
                while (parcel.dataPosition() < p6) {
                    int readInt6 = parcel.readInt();
                    char c = (char) readInt6;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                if (c != 4) {
                                    SafeParcelReader.skipUnknownField(parcel, readInt6);
                                } else {
                                    i2 = SafeParcelReader.readInt(parcel, readInt6);
                                }
                            } else {
                                bArr3 = SafeParcelReader.createByteArray(parcel, readInt6);
                            }
                        } else {
                            bArr2 = SafeParcelReader.createByteArray(parcel, readInt6);
                        }
                    } else {
                        bArr = SafeParcelReader.createByteArray(parcel, readInt6);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p6);
                // A missing array stays null and is never handed to copyOf. A present array is
                // passed with its own full length.
                return new HmacSecretExtension(bArr == null ? null : BlobValue.copyOf(bArr.length, bArr), bArr2 == null ? null : BlobValue.copyOf(bArr2.length, bArr2), bArr3 == null ? null : BlobValue.copyOf(bArr3.length, bArr3), i2);
            case 7:
                int p7 = SafeParcelReader.validateObjectHeader(parcel);
                byte[][] bArr4 = null;
                while (parcel.dataPosition() < p7) {
                    int readInt7 = parcel.readInt();
                    if (((char) readInt7) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readInt7);
                    } else {
                        // The zero check comes before any count is read. An empty field therefore
                        // consumes nothing more, and the next header is read straight after it.
                        int n = SafeParcelReader.readSize(parcel, readInt7);
                        // The position just after the field header is saved, so the end of the
                        // field can be found from it later.
                        int dataPosition = parcel.dataPosition();
                        if (n != 0) {
                            // A negative count makes the array allocation throw
                            // NegativeArraySizeException. A count of 3 reads three byte arrays in
                            // a row.
                            int readInt8 = parcel.readInt();
                            byte[][] bArr5 = new byte[readInt8][];
                            for (int i3 = 0; i3 < readInt8; i3++) {
                                bArr5[i3] = parcel.createByteArray();
                            }
                            bArr4 = bArr5;
                            // Jumping from the saved start plus n puts the next header read at the
                            // end of this field, whatever the array reads consumed. For example,
                            // start 100 and n 24 resume at 124.
                            parcel.setDataPosition(dataPosition + n);
                        } else {
                            // an empty field means no arrays
                            bArr4 = null;
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p7);
                return new PrfExtension(bArr4);
            case 8:
                int p8 = SafeParcelReader.validateObjectHeader(parcel);
                PublicKeyCredentialRpEntity headerInfo = null;
                PublicKeyCredentialUserEntity payloadInfo2 = null;
                byte[] bArr6 = null;
                ArrayList arrayList = null;
                Double d = null;
                ArrayList arrayList2 = null;
                AuthenticatorSelectionCriteria featureSource = null;
                Integer num = null;
                TokenBinding channelBuilder = null;
                String str2 = null;
                AuthenticationExtensions screenState = null;
                String str3 = null;
                ResultReceiver resultReceiver = null;
                while (parcel.dataPosition() < p8) {
                    int readInt9 = parcel.readInt();
                    // Id 1 is not handled here and goes to the default branch like any unknown id.
                    switch ((char) readInt9) {
                        case 2:
                            headerInfo = (PublicKeyCredentialRpEntity) SafeParcelReader.createParcelable(parcel, readInt9, PublicKeyCredentialRpEntity.CREATOR);
                            break;
                        case 3:
                            payloadInfo2 = (PublicKeyCredentialUserEntity) SafeParcelReader.createParcelable(parcel, readInt9, PublicKeyCredentialUserEntity.CREATOR);
                            break;
                        case 4:
                            bArr6 = SafeParcelReader.createByteArray(parcel, readInt9);
                            break;
                        case 5:
                            arrayList = SafeParcelReader.createTypedList(parcel, readInt9, PublicKeyCredentialParameters.CREATOR);
                            break;
                        case 6:
                            int n2 = SafeParcelReader.readSize(parcel, readInt9);
                            // A zero-size field leaves d null rather than 0.0, so a caller can
                            // tell an absent value from a zero one.
                            if (n2 == 0) {
                                d = null;
                                break;
                            } else {
                                // The 8 matches the eight bytes that readDouble consumes next.
                                if (n2 != 8) throw new SafeParcelReader.ParseException("Expected size 8 got " + n2, parcel);
                                d = Double.valueOf(parcel.readDouble());
                                break;
                            }
                        case 7:
                            arrayList2 = SafeParcelReader.createTypedList(parcel, readInt9, PublicKeyCredentialDescriptor.CREATOR);
                            break;
                        case 8:
                            featureSource = (AuthenticatorSelectionCriteria) SafeParcelReader.createParcelable(parcel, readInt9, AuthenticatorSelectionCriteria.CREATOR);
                            break;
                        case 9:
                            // Kept as an Integer, so an absent field stays null instead of
                            // becoming 0.
                            num = SafeParcelReader.readIntegerObject(parcel, readInt9);
                            break;
                        case 10:
                            channelBuilder = (TokenBinding) SafeParcelReader.createParcelable(parcel, readInt9, TokenBinding.CREATOR);
                            break;
                        case 11:
                            str2 = SafeParcelReader.createString(parcel, readInt9);
                            break;
                        case 12:
                            screenState = (AuthenticationExtensions) SafeParcelReader.createParcelable(parcel, readInt9, AuthenticationExtensions.CREATOR);
                            break;
                        case 13:
                            str3 = SafeParcelReader.createString(parcel, readInt9);
                            break;
                        case 14:
                            resultReceiver = (ResultReceiver) SafeParcelReader.createParcelable(parcel, readInt9, ResultReceiver.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readInt9);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p8);
                // The arguments follow the field ids 2 to 14 in order.
                return new PublicKeyCredentialCreationOptions(headerInfo, payloadInfo2, bArr6, arrayList, d, arrayList2, featureSource, num, channelBuilder, str2, screenState, str3, resultReceiver);
            case 9:
                int p9 = SafeParcelReader.validateObjectHeader(parcel);
                String str4 = null;
                String str5 = null;
                byte[] bArr7 = null;
                AuthenticatorAttestationResponse actionTarget = null;
                AuthenticatorAssertionResponse byteBlobs2 = null;
                AuthenticatorErrorResponse actionExtras = null;
                AuthenticationExtensionsClientOutputs jsReplyProxy = null;
                String str6 = null;
                while (parcel.dataPosition() < p9) {
                    int readInt10 = parcel.readInt();
                    // Ids 1 to 8 are kept. Id 9 is read but dropped, so the constructor takes
                    // eight values.
                    switch ((char) readInt10) {
                        case 1:
                            str4 = SafeParcelReader.createString(parcel, readInt10);
                            break;
                        case 2:
                            str5 = SafeParcelReader.createString(parcel, readInt10);
                            break;
                        case 3:
                            bArr7 = SafeParcelReader.createByteArray(parcel, readInt10);
                            break;
                        case 4:
                            actionTarget = (AuthenticatorAttestationResponse) SafeParcelReader.createParcelable(parcel, readInt10, AuthenticatorAttestationResponse.CREATOR);
                            break;
                        case 5:
                            byteBlobs2 = (AuthenticatorAssertionResponse) SafeParcelReader.createParcelable(parcel, readInt10, AuthenticatorAssertionResponse.CREATOR);
                            break;
                        case 6:
                            actionExtras = (AuthenticatorErrorResponse) SafeParcelReader.createParcelable(parcel, readInt10, AuthenticatorErrorResponse.CREATOR);
                            break;
                        case 7:
                            jsReplyProxy = (AuthenticationExtensionsClientOutputs) SafeParcelReader.createParcelable(parcel, readInt10, AuthenticationExtensionsClientOutputs.CREATOR);
                            break;
                        case 8:
                            str6 = SafeParcelReader.createString(parcel, readInt10);
                            break;
                        case 9:
                            // read to advance past the field; the value is not kept
                            SafeParcelReader.createString(parcel, readInt10);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readInt10);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p9);
                // Field 8 is passed last. Field 9 has no parameter.
                return new PublicKeyCredential(str4, str5, bArr7, actionTarget, byteBlobs2, actionExtras, jsReplyProxy, str6);
            case 10:
                int p10 = SafeParcelReader.validateObjectHeader(parcel);
                String str7 = null;
                byte[] bArr8 = null;
                ArrayList arrayList3 = null;
                while (parcel.dataPosition() < p10) {
                    int readInt11 = parcel.readInt();
                    char c2 = (char) readInt11;
                    // Ids 2 to 4 are handled. Id 1 goes to skipUnknownField like any unknown id.
                    if (c2 != 2) {
                        if (c2 != 3) {
                            if (c2 != 4) {
                                SafeParcelReader.skipUnknownField(parcel, readInt11);
                            } else {
                                // Read as a list of Transport values through the FIDO library's
                                // creator.
                                arrayList3 = SafeParcelReader.createTypedList(parcel, readInt11, Transport.CREATOR);
                            }
                        } else {
                            bArr8 = SafeParcelReader.createByteArray(parcel, readInt11);
                        }
                    } else {
                        str7 = SafeParcelReader.createString(parcel, readInt11);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p10);
                return new PublicKeyCredentialDescriptor(str7, bArr8, arrayList3);
            case 11:
                int p11 = SafeParcelReader.validateObjectHeader(parcel);
                String str8 = null;
                Integer num2 = null;
                while (parcel.dataPosition() < p11) {
                    int readInt12 = parcel.readInt();
                    char c3 = (char) readInt12;
                    if (c3 != 2) {
                        if (c3 != 3) {
                            SafeParcelReader.skipUnknownField(parcel, readInt12);
                        } else {
                            // Kept as an Integer, so an absent count stays null.
                            num2 = SafeParcelReader.readIntegerObject(parcel, readInt12);
                        }
                    } else {
                        str8 = SafeParcelReader.createString(parcel, readInt12);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p11);
                return new PublicKeyCredentialParameters(str8, num2);
            case 12:
                int p12 = SafeParcelReader.validateObjectHeader(parcel);
                String str9 = null;
                String str10 = null;
                String str11 = null;
                while (parcel.dataPosition() < p12) {
                    int readInt13 = parcel.readInt();
                    char c4 = (char) readInt13;
                    if (c4 != 2) {
                        if (c4 != 3) {
                            if (c4 != 4) {
                                SafeParcelReader.skipUnknownField(parcel, readInt13);
                            } else {
                                str11 = SafeParcelReader.createString(parcel, readInt13);
                            }
                        } else {
                            str10 = SafeParcelReader.createString(parcel, readInt13);
                        }
                    } else {
                        str9 = SafeParcelReader.createString(parcel, readInt13);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p12);
                return new PublicKeyCredentialRpEntity(str9, str10, str11);
            case 13:
                // Unlike kind 15, a null string is handed to fromString unchanged.
                String readString2 = parcel.readString();
                try {
                    return PublicKeyCredentialType.fromString(readString2);
                } catch (PublicKeyCredentialType.UnsupportedPublicKeyCredTypeException e2) {
                    throw new RuntimeException(e2);
                }
            case 14:
                int p13 = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bArr9 = null;
                String str12 = null;
                String str13 = null;
                String str14 = null;
                while (parcel.dataPosition() < p13) {
                    int readInt14 = parcel.readInt();
                    char c5 = (char) readInt14;
                    // Field 2 holds the byte array, but the constructor takes it last, after the
                    // three strings from ids 3 to 5.
                    if (c5 != 2) {
                        if (c5 != 3) {
                            if (c5 != 4) {
                                if (c5 != 5) {
                                    SafeParcelReader.skipUnknownField(parcel, readInt14);
                                } else {
                                    str14 = SafeParcelReader.createString(parcel, readInt14);
                                }
                            } else {
                                str13 = SafeParcelReader.createString(parcel, readInt14);
                            }
                        } else {
                            str12 = SafeParcelReader.createString(parcel, readInt14);
                        }
                    } else {
                        bArr9 = SafeParcelReader.createByteArray(parcel, readInt14);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p13);
                return new PublicKeyCredentialUserEntity(str12, str13, str14, bArr9);
            case 15:
                String readString3 = parcel.readString();
                try {
                    // Only this kind turns a null string into an empty one before parsing.
                    if (readString3 == null) {
                        readString3 = "";
                    }
                    return ResidentKeyRequirement.fromString(readString3);
                } catch (ResidentKeyRequirement.UnsupportedResidentKeyRequirementException e3) {
                    throw new RuntimeException(e3);
                }
            case 16:
                int p14 = SafeParcelReader.validateObjectHeader(parcel);
                String str15 = null;
                while (parcel.dataPosition() < p14) {
                    int readInt15 = parcel.readInt();
                    if (((char) readInt15) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readInt15);
                    } else {
                        str15 = SafeParcelReader.createString(parcel, readInt15);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p14);
                return new SimpleTransactionAuthorizationExtension(str15);
            case 17:
                String readString4 = parcel.readString();
                try {
                    return TokenBindingStatus.fromString(readString4);
                } catch (UnsupportedTokenBindingStatusException e4) {
                    throw new RuntimeException(e4);
                }
            case 18:
                int p15 = SafeParcelReader.validateObjectHeader(parcel);
                String str16 = null;
                String str17 = null;
                while (parcel.dataPosition() < p15) {
                    int readInt16 = parcel.readInt();
                    char c6 = (char) readInt16;
                    if (c6 != 2) {
                        if (c6 != 3) {
                            SafeParcelReader.skipUnknownField(parcel, readInt16);
                        } else {
                            str17 = SafeParcelReader.createString(parcel, readInt16);
                        }
                    } else {
                        str16 = SafeParcelReader.createString(parcel, readInt16);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p15);
                return new TokenBinding(str16, str17);
            case 19:
                String readString5 = parcel.readString();
                try {
                    return AttestationConveyancePreference.fromString(readString5);
                } catch (AttestationConveyancePreference.UnsupportedAttestationConveyancePreferenceException e5) {
                    throw new RuntimeException(e5);
                }
            case 20:
                int p16 = SafeParcelReader.validateObjectHeader(parcel);
                boolean z4 = false;
                while (parcel.dataPosition() < p16) {
                    int readInt17 = parcel.readInt();
                    if (((char) readInt17) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readInt17);
                    } else {
                        z4 = SafeParcelReader.readBoolean(parcel, readInt17);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p16);
                return new UserVerificationMethodExtension(z4);
            case 21:
                String readString6 = parcel.readString();
                try {
                    return UserVerificationRequirement.fromString(readString6);
                } catch (UnsupportedUserVerificationRequirementException e6) {
                    throw new RuntimeException(e6);
                }
            case 22:
                int p17 = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList arrayList4 = null;
                while (parcel.dataPosition() < p17) {
                    int readInt18 = parcel.readInt();
                    if (((char) readInt18) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readInt18);
                    } else {
                        arrayList4 = SafeParcelReader.createTypedList(parcel, readInt18, UvmEntry.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p17);
                return new UvmEntries(arrayList4);
            case 23:
                int p18 = SafeParcelReader.validateObjectHeader(parcel);
                int i4 = 0;
                // Both shorts stay 0 when their fields are absent.
                short s = 0;
                short s2 = 0;
                while (parcel.dataPosition() < p18) {
                    int readInt19 = parcel.readInt();
                    char c7 = (char) readInt19;
                    if (c7 != 1) {
                        if (c7 != 2) {
                            if (c7 != 3) {
                                SafeParcelReader.skipUnknownField(parcel, readInt19);
                            } else {
                                // The 4 matches the four bytes that the following readInt
                                // consumes.
                                if (SafeParcelReader.readSize(parcel, readInt19) != 4) throw new SafeParcelReader.ParseException("Expected size 4", parcel);
                                // The cast keeps the low 16 bits. 70000 becomes 4464, and 40000
                                // becomes -25536.
                                s2 = (short) parcel.readInt();
                            }
                        } else {
                            if (SafeParcelReader.readSize(parcel, readInt19) != 4) throw new SafeParcelReader.ParseException("Expected size 4", parcel);
                            s = (short) parcel.readInt();
                        }
                    } else {
                        // Id 1 keeps the full int. Only ids 2 and 3 are narrowed.
                        i4 = SafeParcelReader.readInt(parcel, readInt19);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p18);
                return new UvmEntry(i4, s, s2);
            case 24:
                int p19 = SafeParcelReader.validateObjectHeader(parcel);
                UvmEntries entryList2 = null;
                AuthenticationExtensionsDevicePublicKeyOutputs feedMarker = null;
                AuthenticationExtensionsCredPropsOutputs resultErrorHandler = null;
                AuthenticationExtensionsPrfOutputs timeSegment = null;
                String str18 = null;
                // Ids 1 to 5 map in order onto the constructor arguments.
                while (parcel.dataPosition() < p19) {
                    int readInt20 = parcel.readInt();
                    char c8 = (char) readInt20;
                    if (c8 != 1) {
                        if (c8 != 2) {
                            if (c8 != 3) {
                                if (c8 != 4) {
                                    if (c8 != 5) {
                                        SafeParcelReader.skipUnknownField(parcel, readInt20);
                                    } else {
                                        str18 = SafeParcelReader.createString(parcel, readInt20);
                                    }
                                } else {
                                    timeSegment = (AuthenticationExtensionsPrfOutputs) SafeParcelReader.createParcelable(parcel, readInt20, AuthenticationExtensionsPrfOutputs.CREATOR);
                                }
                            } else {
                                resultErrorHandler = (AuthenticationExtensionsCredPropsOutputs) SafeParcelReader.createParcelable(parcel, readInt20, AuthenticationExtensionsCredPropsOutputs.CREATOR);
                            }
                        } else {
                            feedMarker = (AuthenticationExtensionsDevicePublicKeyOutputs) SafeParcelReader.createParcelable(parcel, readInt20, AuthenticationExtensionsDevicePublicKeyOutputs.CREATOR);
                        }
                    } else {
                        entryList2 = (UvmEntries) SafeParcelReader.createParcelable(parcel, readInt20, UvmEntries.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p19);
                return new AuthenticationExtensionsClientOutputs(entryList2, feedMarker, resultErrorHandler, timeSegment, str18);
            case 25:
                int p20 = SafeParcelReader.validateObjectHeader(parcel);
                FidoAppIdExtension headerState = null;
                CableAuthenticationExtension clockState = null;
                UserVerificationMethodExtension decodeTask = null;
                GoogleMultiAssertionExtension flagState2 = null;
                GoogleSessionIdExtension durationState2 = null;
                GoogleSilentVerificationExtension clockBridge2 = null;
                DevicePublicKeyExtension focusState = null;
                GoogleTunnelServerIdExtension smallRenderer2 = null;
                GoogleThirdPartyPaymentExtension toggleState2 = null;
                PrfExtension widgetUpdater2 = null;
                SimpleTransactionAuthorizationExtension timeScale2 = null;
                HmacSecretExtension twinBlockRenderer2 = null;
                // Ids 2 to 13 map in order onto the constructor arguments. Id 1 is not handled.
                while (parcel.dataPosition() < p20) {
                    int readInt21 = parcel.readInt();
                    switch ((char) readInt21) {
                        case 2:
                            headerState = (FidoAppIdExtension) SafeParcelReader.createParcelable(parcel, readInt21, FidoAppIdExtension.CREATOR);
                            break;
                        case 3:
                            clockState = (CableAuthenticationExtension) SafeParcelReader.createParcelable(parcel, readInt21, CableAuthenticationExtension.CREATOR);
                            break;
                        case 4:
                            decodeTask = (UserVerificationMethodExtension) SafeParcelReader.createParcelable(parcel, readInt21, UserVerificationMethodExtension.CREATOR);
                            break;
                        case 5:
                            flagState2 = (GoogleMultiAssertionExtension) SafeParcelReader.createParcelable(parcel, readInt21, GoogleMultiAssertionExtension.CREATOR);
                            break;
                        case 6:
                            durationState2 = (GoogleSessionIdExtension) SafeParcelReader.createParcelable(parcel, readInt21, GoogleSessionIdExtension.CREATOR);
                            break;
                        case 7:
                            clockBridge2 = (GoogleSilentVerificationExtension) SafeParcelReader.createParcelable(parcel, readInt21, GoogleSilentVerificationExtension.CREATOR);
                            break;
                        case 8:
                            focusState = (DevicePublicKeyExtension) SafeParcelReader.createParcelable(parcel, readInt21, DevicePublicKeyExtension.CREATOR);
                            break;
                        case 9:
                            smallRenderer2 = (GoogleTunnelServerIdExtension) SafeParcelReader.createParcelable(parcel, readInt21, GoogleTunnelServerIdExtension.CREATOR);
                            break;
                        case 10:
                            toggleState2 = (GoogleThirdPartyPaymentExtension) SafeParcelReader.createParcelable(parcel, readInt21, GoogleThirdPartyPaymentExtension.CREATOR);
                            break;
                        case 11:
                            widgetUpdater2 = (PrfExtension) SafeParcelReader.createParcelable(parcel, readInt21, PrfExtension.CREATOR);
                            break;
                        case 12:
                            timeScale2 = (SimpleTransactionAuthorizationExtension) SafeParcelReader.createParcelable(parcel, readInt21, SimpleTransactionAuthorizationExtension.CREATOR);
                            break;
                        case 13:
                            twinBlockRenderer2 = (HmacSecretExtension) SafeParcelReader.createParcelable(parcel, readInt21, HmacSecretExtension.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readInt21);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p20);
                return new AuthenticationExtensions(headerState, clockState, decodeTask, flagState2, durationState2, clockBridge2, focusState, smallRenderer2, toggleState2, widgetUpdater2, timeScale2, twinBlockRenderer2);
            case 26:
                int p21 = SafeParcelReader.validateObjectHeader(parcel);
                boolean z5 = false;
                while (parcel.dataPosition() < p21) {
                    int readInt22 = parcel.readInt();
                    if (((char) readInt22) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readInt22);
                    } else {
                        z5 = SafeParcelReader.readBoolean(parcel, readInt22);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p21);
                return new AuthenticationExtensionsCredPropsOutputs(z5);
            case 27:
                int p22 = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bArr10 = null;
                byte[] bArr11 = null;
                while (parcel.dataPosition() < p22) {
                    int readInt23 = parcel.readInt();
                    char c9 = (char) readInt23;
                    if (c9 != 1) {
                        if (c9 != 2) {
                            SafeParcelReader.skipUnknownField(parcel, readInt23);
                        } else {
                            bArr11 = SafeParcelReader.createByteArray(parcel, readInt23);
                        }
                    } else {
                        bArr10 = SafeParcelReader.createByteArray(parcel, readInt23);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p22);
                // Each array keeps its null, and only a present array goes through copyOf.
                return new AuthenticationExtensionsDevicePublicKeyOutputs(bArr10 == null ? null : BlobValue.copyOf(bArr10.length, bArr10), bArr11 == null ? null : BlobValue.copyOf(bArr11.length, bArr11));
            case 28:
                int p23 = SafeParcelReader.validateObjectHeader(parcel);
                boolean z6 = false;
                byte[] bArr12 = null;
                while (parcel.dataPosition() < p23) {
                    int readInt24 = parcel.readInt();
                    char c10 = (char) readInt24;
                    if (c10 != 1) {
                        if (c10 != 2) {
                            SafeParcelReader.skipUnknownField(parcel, readInt24);
                        } else {
                            bArr12 = SafeParcelReader.createByteArray(parcel, readInt24);
                        }
                    } else {
                        z6 = SafeParcelReader.readBoolean(parcel, readInt24);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p23);
                // Field 1 is the flag and field 2 the optional array. When the array is missing,
                // null reaches the constructor.
                return new AuthenticationExtensionsPrfOutputs(z6, bArr12 == null ? null : BlobValue.copyOf(bArr12.length, bArr12));
            // Reached for kind 29 and for every other kind the cases above do not list.
            default:
                int p24 = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bArr13 = null;
                byte[] bArr14 = null;
                byte[] bArr15 = null;
                byte[] bArr16 = null;
                byte[] bArr17 = null;
                while (parcel.dataPosition() < p24) {
                    int readInt25 = parcel.readInt();
                    char c11 = (char) readInt25;
                    // Ids 2 to 6 fill the five arrays in order. Id 1 is not handled.
                    if (c11 != 2) {
                        if (c11 != 3) {
                            if (c11 != 4) {
                                if (c11 != 5) {
                                    if (c11 != 6) {
                                        SafeParcelReader.skipUnknownField(parcel, readInt25);
                                    } else {
                                        bArr17 = SafeParcelReader.createByteArray(parcel, readInt25);
                                    }
                                } else {
                                    bArr16 = SafeParcelReader.createByteArray(parcel, readInt25);
                                }
                            } else {
                                bArr15 = SafeParcelReader.createByteArray(parcel, readInt25);
                            }
                        } else {
                            bArr14 = SafeParcelReader.createByteArray(parcel, readInt25);
                        }
                    } else {
                        bArr13 = SafeParcelReader.createByteArray(parcel, readInt25);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, p24);
                return new AuthenticatorAssertionResponse(bArr13, bArr14, bArr15, bArr16, bArr17);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new Attachment[i];
            case 1:
                return new GoogleMultiAssertionExtension[i];
            case 2:
                return new GoogleSessionIdExtension[i];
            case 3:
                return new GoogleSilentVerificationExtension[i];
            case 4:
                return new GoogleThirdPartyPaymentExtension[i];
            case 5:
                return new GoogleTunnelServerIdExtension[i];
            case 6:
                return new HmacSecretExtension[i];
            case 7:
                return new PrfExtension[i];
            case 8:
                return new PublicKeyCredentialCreationOptions[i];
            case 9:
                return new PublicKeyCredential[i];
            case 10:
                return new PublicKeyCredentialDescriptor[i];
            case 11:
                return new PublicKeyCredentialParameters[i];
            case 12:
                return new PublicKeyCredentialRpEntity[i];
            case 13:
                return new PublicKeyCredentialType[i];
            case 14:
                return new PublicKeyCredentialUserEntity[i];
            case 15:
                return new ResidentKeyRequirement[i];
            case 16:
                return new SimpleTransactionAuthorizationExtension[i];
            case 17:
                return new TokenBindingStatus[i];
            case 18:
                return new TokenBinding[i];
            case 19:
                return new AttestationConveyancePreference[i];
            case 20:
                return new UserVerificationMethodExtension[i];
            case 21:
                return new UserVerificationRequirement[i];
            case 22:
                return new UvmEntries[i];
            case 23:
                return new UvmEntry[i];
            case 24:
                return new AuthenticationExtensionsClientOutputs[i];
            case 25:
                return new AuthenticationExtensions[i];
            case 26:
                return new AuthenticationExtensionsCredPropsOutputs[i];
            case 27:
                return new AuthenticationExtensionsDevicePublicKeyOutputs[i];
            case 28:
                return new AuthenticationExtensionsPrfOutputs[i];
            // Matches the default branch of createFromParcel, so an unlisted kind yields ByteBlobs
            // in both methods.
            default:
                return new AuthenticatorAssertionResponse[i];
        }
    }
}
