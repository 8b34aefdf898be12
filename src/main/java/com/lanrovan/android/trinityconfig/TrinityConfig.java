/*
 * Singleton that decides which environment name to report, falling back to production unless the
 * SDK reports debug mode.
 */
package com.lanrovan.android.trinityconfig;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.lib.common.sdk.SDKManager;

@Public(sdkName = "ConfigSDK")
public class TrinityConfig {

    private EnvType envType = EnvType.production;
    public enum EnvType{
        production,
        staging,
        test
    }

    private static TrinityConfig instance = new TrinityConfig();

    public static TrinityConfig getInstance() {
        return instance;
    }

    private TrinityConfig(){

    }

    /**
     * Outside debug mode the result is always "production"; in debug mode it follows envType, so
     * staging gives "staging" and test gives "test".
     */
    public String getEnvName() {
        String result = EnvType.production.name();
        if (SDKManager.getInstance().getExtractor().isDebugMode()) {
            if (envType == EnvType.staging) {
                result = EnvType.staging.name();
            }
            else if (envType == EnvType.test) {
                result = EnvType.test.name();
            }
        }
        return result;
    }
}
