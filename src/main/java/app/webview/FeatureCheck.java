package app.webview;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.delegates.Feature;
import app.delegates.FeatureDelegate;
import app.delegates.FeatureDescriptor;
import app.delegates.FeatureRegistry;

public abstract class FeatureCheck {

    /**
     * Returns true if any feature registered under this name is supported directly or by the
     * runtime. Throws for a name with no registered feature.
     */
    public static boolean isFeatureEnabled(String feature) {

        // reading this field initialises the feature registry
        FeatureDelegate iDelegate = FeatureRegistry.initialFeature;
        Collection all = Collections.unmodifiableSet(Feature.all);

        // Several features can share a name, and all of them are checked.
        Set descriptors= new HashSet<>();

        for (Object entry : all) {
            FeatureDescriptor descriptor = (FeatureDescriptor) entry;
            if (((Feature) descriptor).name.equals(feature)) {
                descriptors.add(descriptor);
            }
        }

        if (descriptors.isEmpty()) {
            throw new RuntimeException("Unknown feature ".concat(feature));
        }


        Iterator iterator = descriptors.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return false;
            }
            Feature candidate = (Feature) iterator.next();
            if (candidate.isSupported() || candidate.isSupportedByRuntime()) {
                return true;
            }
        }
    }
}
