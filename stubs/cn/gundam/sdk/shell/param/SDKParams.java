// Stand-in for the UC game SDK (a sign-in and billing service that can't be had here).
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** Named values handed to an SDK call. */
public class SDKParams extends HashMap<String, Object> {
}
