/*
 * Copies the features reported by FeatureSource.instance into one static set, built at class load.
 */
package app.delegates;

import java.util.Arrays;
import java.util.HashSet;

public abstract class FeatureSets {

    public static final HashSet features = new HashSet<>(
            Arrays.asList(
                    FeatureSource.instance.getFeatures()
            ));
}
