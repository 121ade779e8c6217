// Stand-in for the TinkerPatch SDK's TinkerPatchApplicationLike (com.tinkerpatch.sdk.loader): the app is not
// started through a Tinker loader application here, so there is no ApplicationLike (null).
package com.tinkerpatch.sdk.loader;

import com.tencent.tinker.entry.ApplicationLike;

public class TinkerPatchApplicationLike {
    private TinkerPatchApplicationLike() {
    }

    public static ApplicationLike getTinkerPatchApplicationLike() {
        return null;
    }
}
