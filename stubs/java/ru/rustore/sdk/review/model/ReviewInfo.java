// Stand-in for the RuStore review SDK's ReviewInfo (not served): the token of one review flow.
package ru.rustore.sdk.review.model;

public final class ReviewInfo {
}
