// Stand-in for the UC game SDK (a sign-in and billing service that can't be had here).
package cn.gundam.sdk.shell.even;

/** The base of a receiver whose {@link Subscribe} methods hear the SDK's events. */
public abstract class SDKEventReceiver {
}
