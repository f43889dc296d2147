// Stand-in for the Meizu push SDK (an outside vendor push service): only the members the app calls.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
