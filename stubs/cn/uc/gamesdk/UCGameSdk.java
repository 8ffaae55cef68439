// Stand-in for the UC game SDK (a sign-in and billing service that can't be had here).
// It answers at once through the receivers' @Subscribe methods. Pay answers unpaid and
// login succeeds, unless a test's own call to setPaid or setLoginFails says otherwise.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {
	private static final UCGameSdk instance = new UCGameSdk();

	private final List<SDKEventReceiver> receivers = new ArrayList<>();
	private boolean initialized;
	private boolean paid;
	private boolean loginFails;

	public static UCGameSdk defaultSdk() {
		return instance;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (!receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		checkActivity(activity);
		ParamInfo gameParams = (ParamInfo) params.get("gameParams");
		initialized = gameParams != null && gameParams.getGameId() > 0;
		if (initialized) {
			post(1);
		} else {
			post(2, "invalid game id");
		}
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		if (loginFails) {
			post(5, "login failed");
		} else {
			post(4, UUID.randomUUID().toString());
		}
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		if (paid) {
			Bundle bundle = new Bundle();
			bundle.putString("response", params.toString());
			post(7, bundle);
		} else {
			post(8, "not paid");
		}
	}

	public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		checkReady(activity);
		post(15, "exit");
	}

	/** For tests only: whether pay answers paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** For tests only: whether login answers failed. */
	public void setLoginFails(boolean loginFails) {
		this.loginFails = loginFails;
	}

	private static void checkActivity(Activity activity) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
		checkActivity(activity);
		if (!initialized) {
			throw new AliNotInitException();
		}
	}

	private void post(int event, Object... args) {
		for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe != null && subscribe.event() == event) {
					try {
						method.setAccessible(true);
						method.invoke(receiver, args);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
