/*
 * Settings contract for a web view: setter and getter pairs for layout, zoom, text and fonts, user
 * agent, caching, storage, JavaScript, file and content access, mixed content and cookies, plus
 * the enums and int constants those arguments use. Some settings have only a setter here, among
 * them setGeolocationEnabled, setAppCacheEnabled, setNeedInitialFocus and setSafeBrowsingEnabled,
 * so their state cannot be read back through this interface. Deprecated members are still
 * abstract, so every implementation must supply them.
 */
package com.elbebex.webviewsdk.webview_compats;

public interface IWebSettings {
    /**
     * Only setRenderPriority takes this, and that setter is deprecated and has no getter here.
     */
    enum RenderPriority {
        NORMAL, HIGH, LOW
    }

    /**
     * Cache-mode ints, implicitly public static final. setCacheMode takes a plain int, so the
     * compiler does not limit it to these values, and there is no getCacheMode to read the mode
     * back.
     */
    int LOAD_DEFAULT = -1;
    int LOAD_CACHE_ELSE_NETWORK = 1;
    int LOAD_NO_CACHE = 2;
    int LOAD_CACHE_ONLY = 3;

    @Deprecated
    int LOAD_NORMAL = 0;

    /**
     * Mixed-content modes 0 to 2, passed as plain ints to setMixedContentMode and returned by
     * getMixedContentMode.
     */
    int MIXED_CONTENT_ALWAYS_ALLOW = 0;

    int MIXED_CONTENT_NEVER_ALLOW = 1;

    int MIXED_CONTENT_COMPATIBILITY_MODE = 2;

    /**
     * Each constant passes its number to the constructor, e.g. LARGER stores 150 in value and
     * NORMAL 100. value has no accessor, unlike ZoomDensity.getValue, so only code in this package
     * can read it.
     */
    enum TextSize {
        SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(150), LARGEST(200);

        TextSize(int size) {
            value = size;
        }

        int value;
    }


    enum PluginState {
        ON, ON_DEMAND, OFF
    }


    /**
     * Numbers run opposite to the names: FAR holds 150, MEDIUM 100 and CLOSE 75, all exposed
     * through getValue.
     */
    enum ZoomDensity {
        FAR(150), MEDIUM(100), CLOSE(75);

        ZoomDensity(int size) {
            value = size;
        }

        int value;
        public final int getValue() {
            return value;
        }
    }

    /**
     * SINGLE_COLUMN and NARROW_COLUMNS are deprecated; NORMAL and TEXT_AUTOSIZING are not.
     */
    enum LayoutAlgorithm {
        NORMAL,
        @Deprecated
        SINGLE_COLUMN,
        @Deprecated
        NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    void setLayoutAlgorithm(LayoutAlgorithm algorithm);

    LayoutAlgorithm getLayoutAlgorithm();

    /**
     * Text zoom is a plain int here, while setTextSize works through the TextSize enum; both pairs
     * are declared, so implementations supply both.
     */
    void setTextZoom(int textZoom);

    int getTextZoom();

    @Deprecated
    void setDefaultZoom(ZoomDensity zoom);

    ZoomDensity getDefaultZoom();

    void setLightTouchEnabled(boolean enabled);

    @Deprecated
    boolean getLightTouchEnabled();

    @Deprecated
    void setUseDoubleTree(boolean use);

    @Deprecated
    boolean getUseDoubleTree();

    /**
     * Takes the full user-agent string, unlike the deprecated int-based setUserAgent below.
     */
    void setUserAgentString(String ua);

    String getUserAgentString();

    @Deprecated
    void setUserAgent(int ua);

    @Deprecated
    int getUserAgent();

    void setUseWideViewPort(boolean use);

    boolean getUseWideViewPort();

    void setSupportZoom(boolean support);

    boolean supportZoom();

    void setBuiltInZoomControls(boolean enabled);

    boolean getBuiltInZoomControls();

    void setDisplayZoomControls(boolean enabled);

    boolean getDisplayZoomControls();

    void setLoadWithOverviewMode(boolean overview);

    boolean getLoadWithOverviewMode();

    void setSaveFormData(boolean save);

    boolean getSaveFormData();

    @Deprecated
    void setSavePassword(boolean save);

    @Deprecated
    boolean getSavePassword();

    void setTextSize(TextSize t);

    TextSize getTextSize();

    void setStandardFontFamily(String font);

    String getStandardFontFamily();

    void setFixedFontFamily(String font);

    String getFixedFontFamily();

    void setSansSerifFontFamily(String font);

    String getSansSerifFontFamily();

    void setSerifFontFamily(String font);

    String getSerifFontFamily();

    void setCursiveFontFamily(String font);

    String getCursiveFontFamily();

    void setFantasyFontFamily(String font);

    String getFantasyFontFamily();

    void setMinimumFontSize(int size);

    int getMinimumFontSize();

    void setMinimumLogicalFontSize(int size);

    int getMinimumLogicalFontSize();

    void setDefaultFontSize(int size);

    int getDefaultFontSize();

    void setDefaultFixedFontSize(int size);

    int getDefaultFixedFontSize();

    void setLoadsImagesAutomatically(boolean loadImages);

    boolean getLoadsImagesAutomatically();

    void setBlockNetworkImage(boolean flag);

    boolean getBlockNetworkImage();

    void setBlockNetworkLoads(boolean flag);

    boolean getBlockNetworkLoads();

    void setJavaScriptEnabled(boolean flag);

    /**
     * These two file-URL setters pair with getAllowFileAccessFromFileURLs and
     * getAllowUniversalAccessFromFileURLs at the end of the interface.
     */
    void setAllowUniversalAccessFromFileURLs(boolean flag);

    void setAllowFileAccessFromFileURLs(boolean flag);

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    boolean getJavaScriptCanOpenWindowsAutomatically();

    boolean getJavaScriptEnabled();

    @Deprecated
    void setPluginsEnabled(boolean flag);

    @Deprecated
    void setPluginsPath(String pluginsPath);

    @Deprecated
    void setDatabasePath(String databasePath);

    @Deprecated
    void setGeolocationDatabasePath(String databasePath);

    void setAppCacheEnabled(boolean flag);

    void setAppCachePath(String appCachePath);

    @Deprecated
    void setAppCacheMaxSize(long appCacheMaxSize);

    void setDatabaseEnabled(boolean flag);

    void setDomStorageEnabled(boolean flag);

    boolean getDomStorageEnabled();

    @Deprecated
    String getDatabasePath();

    boolean getDatabaseEnabled();

    void setGeolocationEnabled(boolean flag);

    boolean supportMultipleWindows();

    void setSupportMultipleWindows(boolean support);

    @Deprecated
    void setRenderPriority(RenderPriority priority);

            void setCacheMode(int mode);

            void setMediaPlaybackRequiresUserGesture(boolean require);

            void setOffscreenPreRaster(boolean enabled);

    boolean getOffscreenPreRaster();

    boolean getMediaPlaybackRequiresUserGesture();

    void setDefaultTextEncodingName(String encoding);

    String getDefaultTextEncodingName();

    void setNeedInitialFocus(boolean flag);

    void setSafeBrowsingEnabled(boolean enabled);

    /**
     * A method of the same name also exists on ICookieManager, which reads its setting through
     * acceptThirdPartyCookies().
     */
    void setAcceptThirdPartyCookies(boolean accept);

    boolean getAcceptThirdPartyCookies();

    void setAllowFileAccess(boolean allow);

    boolean getAllowFileAccess();

    void setAllowContentAccess(boolean allow);

    boolean getAllowContentAccess();

    void setMixedContentMode(int mode);

    int getMixedContentMode();

    @Deprecated
    void setUseWebViewBackgroundForOverscrollBackground(boolean view);

    @Deprecated
    boolean getUseWebViewBackgroundForOverscrollBackground();

    @Deprecated
    void setNavDump(boolean enabled);

    @Deprecated
    boolean getNavDump();

    @Deprecated
    void setEnableSmoothTransition(boolean enable);

    @Deprecated
    boolean enableSmoothTransition();

    @Deprecated
    boolean getPluginsEnabled();

    @Deprecated
    String getPluginsPath();

    @Deprecated
    void setPluginState(PluginState state);

    @Deprecated
    PluginState getPluginState();

    boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled();

    void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean enabled);

    boolean getAllowFileAccessFromFileURLs();

    boolean getAllowUniversalAccessFromFileURLs();

}
