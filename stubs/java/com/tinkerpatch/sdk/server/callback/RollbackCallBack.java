// Stand-in for the TinkerPatch SDK's RollbackCallBack (com.tinkerpatch.sdk.server.callback).
package com.tinkerpatch.sdk.server.callback;

public interface RollbackCallBack {
    void onPatchRollback();
}
