package ru.rustore.sdk.review.model;

/** Stand-in for the RuStore SDK's review info (not served); this host never gets one. */
public final class ReviewInfo {
}
