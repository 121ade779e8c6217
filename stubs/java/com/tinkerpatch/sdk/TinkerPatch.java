// Stand-in for the TinkerPatch SDK's TinkerPatch (com.tinkerpatch.sdk): no patch server is reached, so no
// patch is ever fetched or applied. The settings are kept; fetches report nothing.
package com.tinkerpatch.sdk;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.server.callback.TinkerPatchRequestCallback;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TinkerPatch {
    private static TinkerPatch instance;

    private final ApplicationLike applicationLike;
    private boolean rollbackOnScreenOff, restartOnScreenOff;
    private int fetchPatchIntervalHours = 3, fetchConfigIntervalHours = 3;
    private String appChannel;
    private final Set<String> ignoreChannels = new HashSet<>();
    private final Map<String, String> conditions = new HashMap<>();
    private ResultCallBack resultCallback;
    private RollbackCallBack rollbackCallback;

    private TinkerPatch(ApplicationLike applicationLike) {
        this.applicationLike = applicationLike;
    }

    public static synchronized TinkerPatch init(ApplicationLike applicationLike) {
        instance = new TinkerPatch(applicationLike);
        return instance;
    }

    public static synchronized TinkerPatch init(TinkerPatch tinkerPatch) {
        instance = tinkerPatch;
        return instance;
    }

    /** The instance made by init; one with no application if init was never called. */
    public static synchronized TinkerPatch with() {
        if (instance == null) instance = new TinkerPatch(null);
        return instance;
    }

    public ApplicationLike getApplicationLike() { return applicationLike; }

    /**
     * Loads nothing in this stub, unlike TinkerPatch, which points the app at the patched native
     * libraries.
     */
    public TinkerPatch reflectPatchLibrary() { return this; }

    public TinkerPatch setPatchRollbackOnScreenOff(boolean on) { rollbackOnScreenOff = on; return this; }

    public TinkerPatch setPatchRestartOnSrceenOff(boolean on) { restartOnScreenOff = on; return this; }

    public TinkerPatch setFetchPatchIntervalByHours(int hours) { fetchPatchIntervalHours = hours; return this; }

    public TinkerPatch setFetchDynamicConfigIntervalByHours(int hours) { fetchConfigIntervalHours = hours; return this; }

    public TinkerPatch setPatchResultCallback(ResultCallBack callback) { resultCallback = callback; return this; }

    public TinkerPatch setPatchRollBackCallback(RollbackCallBack callback) { rollbackCallback = callback; return this; }

    public TinkerPatch setAppChannel(String channel) { appChannel = channel; return this; }

    public TinkerPatch addIgnoreAppChannel(String channel) { ignoreChannels.add(channel); return this; }

    public TinkerPatch setPatchCondition(String key, String value) { conditions.put(key, value); return this; }

    /** Fetches nothing: there is no patch server. */
    public TinkerPatch fetchPatchUpdate(boolean immediately) { return this; }

    /**
     * Starts no polling in this stub, so the interval settings are kept but never used.
     */
    public TinkerPatch fetchPatchUpdateAndPollWithInterval() { return this; }

    /** Fetches nothing, and so calls neither onSuccess nor onFail. */
    public TinkerPatch fetchDynamicConfig(ConfigRequestCallback callback, boolean immediately) { return this; }

    /** The version of the loaded patch: none is ever loaded. */
    public Integer getPatchVersion() { return null; }

    public static class Builder {
        private final ApplicationLike applicationLike;

        public Builder(ApplicationLike applicationLike) {
            this.applicationLike = applicationLike;
        }

        /**
         * These Builder setters drop their argument in this stub, unlike TinkerPatch's builder,
         * which keeps them for loading and reporting patches.
         */
        public Builder listener(PatchListener listener) { return this; }
        public Builder loadReporter(LoadReporter reporter) { return this; }
        public Builder patchReporter(PatchReporter reporter) { return this; }
        public Builder resultServiceClass(Class<? extends AbstractResultService> serviceClass) { return this; }
        public Builder upgradePatch(AbstractPatch patch) { return this; }
        public Builder patchRequestCallback(TinkerPatchRequestCallback callback) { return this; }

        public TinkerPatch build() {
            return new TinkerPatch(applicationLike);
        }
    }
}
