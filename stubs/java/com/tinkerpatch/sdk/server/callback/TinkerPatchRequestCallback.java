// Stand-in for the TinkerPatch SDK's TinkerPatchRequestCallback (com.tinkerpatch.sdk.server.callback): the
// default patch-request callback; with no patch server it is never called.
package com.tinkerpatch.sdk.server.callback;

public class TinkerPatchRequestCallback {
}
