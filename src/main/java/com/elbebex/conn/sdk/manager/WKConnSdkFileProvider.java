package com.elbebex.conn.sdk.manager;

import android.support.v4.content.FileProvider;

/**
 * The SDK's own FileProvider, so its authority does not clash with the host's.
 */
public class WKConnSdkFileProvider extends FileProvider {
}
