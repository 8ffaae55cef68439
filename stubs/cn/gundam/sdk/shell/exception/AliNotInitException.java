// Stand-in for the UC game SDK (a sign-in and billing service that can't be had here).
package cn.gundam.sdk.shell.exception;

/** Thrown when a call comes before a successful init. */
public class AliNotInitException extends Exception {
	public AliNotInitException() {
		super("sdk not initialized");
	}
}
