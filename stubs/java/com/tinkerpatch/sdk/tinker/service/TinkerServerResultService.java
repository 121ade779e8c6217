// Stand-in for the TinkerPatch SDK's TinkerServerResultService (com.tinkerpatch.sdk.tinker.service): Tinker's
// default result service (tinker-android-lib), unchanged.
package com.tinkerpatch.sdk.tinker.service;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;

public class TinkerServerResultService extends DefaultTinkerResultService {
}
