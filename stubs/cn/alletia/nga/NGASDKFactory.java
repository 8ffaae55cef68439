// Stand-in for the NGA ad SDK (an ad service that can't be had here).
package cn.alletia.nga;

public class NGASDKFactory {
	private static final NGASDK sdk = new NGASDK();

	public static NGASDK getNGASDK() {
		return sdk;
	}
}
