/*
 * One shared instance marks an API that takes no options.
 */
package apiclient;

/** No API options. */
public final class NoApiOptions implements ApiOptions {
    public static final NoApiOptions NO_OPTIONS = new NoApiOptions();
}
