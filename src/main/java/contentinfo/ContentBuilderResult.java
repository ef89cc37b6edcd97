package contentinfo;

import holder.PortHolder;

/** A built ContentInfo, held in a PortHolder. */
public final class ContentBuilderResult {
    public final PortHolder holder;

    public ContentBuilderResult(PortHolder holder) {
        this.holder = holder;
    }
}
