package com.welretia.sdk.channel.uc;

public final class R {
    private R() {
	}

}
