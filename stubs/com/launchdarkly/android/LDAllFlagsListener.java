// Stand-in for the LaunchDarkly Android client, which is not served: told the keys of flags that
// changed.
package com.launchdarkly.android;

import java.util.List;

public interface LDAllFlagsListener {
    void onChange(List<String> flagKeys);
}
