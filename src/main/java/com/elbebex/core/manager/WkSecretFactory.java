package com.elbebex.core.manager;

import com.elbebex.core.WkLocalConfig;

/**
 * Hands out the app identity and keys. They are placeholders kept in the local settings
 * (WkLocalConfig); no real key is stored in the code.
 */
public class WkSecretFactory {
    public static final String TAICHI_AES_KEY = setting("taichi_aes_key", "KEY_PLACEHOLDER_");
    public static final String TAICHI_AES_IV = setting("taichi_aes_iv", "IV__PLACEHOLDER_");

    private static WkSecretConfig sDefaultConfig;

    public static class WkSecretConfig {
        public String mAppId;
        public String mAESKey;
        public String mAESIV;
        public String mMD5Key;
        public String mChannel;
        public String mAppConId;
    }

    public static synchronized WkSecretConfig getDefaultConfig() {
        if (sDefaultConfig == null) {
            WkSecretConfig config = new WkSecretConfig();
            config.mAppId = setting("app_id", "APPID_PLACEHOLDER");
            config.mAESKey = setting("aes_key", "KEY_PLACEHOLDER_");
            config.mAESIV = setting("aes_iv", "IV__PLACEHOLDER_");
            config.mMD5Key = setting("md5_key", "MD5_PLACEHOLDER");
            config.mChannel = setting("channel", "");
            config.mAppConId = setting("app_con_id", "APPKEY_PLACEHOLDER");
            sDefaultConfig = config;
        }
        return sDefaultConfig;
    }

    private static String setting(String key, String def) {
        return WkLocalConfig.getInstance().getString(key, def);
    }
}
