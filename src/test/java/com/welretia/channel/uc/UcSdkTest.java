/*
 * Robolectric tests of UcSDK from the game's side, built on GameHarness. Each test calls init,
 * drives login, pay or exit, and checks the lines the game heard, the stored UserInfo or
 * PayResult, and log lines. UCGameSdk.defaultSdk's setPaid and setLoginFails choose the outcome,
 * and resetUc clears them after every test so one test's choice doesn't carry into the next.
 */
package com.welretia.channel.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.welretia.sdk.GameHarness;
import com.welretia.sdk.PayParams;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class UcSdkTest extends GameHarness {

	@After
	public void resetUc() {
		UCGameSdk.defaultSdk().setPaid(false);
		UCGameSdk.defaultSdk().setLoginFails(false);
	}

	/**
	 * pay's answer comes from the order thread, so the helper keeps the size before the call and
	 * awaits until one more line is heard.
	 */
	private void pay(String productId, String price) throws InterruptedException {
		int before = heard.size();
		UcSDK.getInstance().pay(new PayParams(productId, "cp-1", "60 gems", price, "ext"));
		await(() -> heard.size() > before);
	}

	@Test
	public void initSuccessReachesTheGame() {
		init();
		assertEquals(Collections.singletonList("init"), heard);
	}

	@Test
	public void initFailureReachesTheGameAndLoginBeforeInitIsCaught() {
		// An app id of "0" makes init fail with "invalid game id"; the login after it must not
		// reach the game and may only write a line under WelretiaUcUser.
		config.put("Uc_APPID", "0");
		init();
		UcSDK.getInstance().login();
		assertEquals(Collections.singletonList("init failed: invalid game id"), heard);
		assertTrue(logged("WelretiaUcUser").contains("未初始化或正在初始化时"));
	}

	@Test
	public void loginGivesDeviceIdTimeAndSessionId() {
		init();
		UcSDK.getInstance().login();
		assertEquals(2, heard.size());
		assertEquals("test-device", user.getUserId());
		// The user name must parse as a positive long (the time, per the test name), and the token
		// must be non-empty.
		assertTrue(Long.parseLong(user.getUserName()) > 0);
		assertFalse(user.getToken().isEmpty());
	}

	@Test
	public void failedUcLoginFallsBackToGeneralLogin() {
		// Set before init so UCGameSdk's login fails; the user id stays the device id while name
		// and token take fixed values.
		UCGameSdk.defaultSdk().setLoginFails(true);
		init();
		UcSDK.getInstance().login();
		assertEquals("test-device", user.getUserId());
		assertEquals("WelreTia_userName", user.getUserName());
		assertEquals("WelreTia_userToken", user.getToken());
	}

	@Test
	public void paidOrderGivesPayResultAndPrice() throws InterruptedException {
		UCGameSdk.defaultSdk().setPaid(true);
		init();
		// The price "6.00" arrives as the double 6.0, hence "paid 6.0".
		pay("gems-60", "6.00");
		assertEquals(Arrays.asList("init", "paid 6.0"), heard);
		assertEquals("gems-60", payResult.getProductId());
		assertEquals("cp-1", payResult.getCpOrderId());
		assertEquals("60 gems", payResult.getProductName());
		assertEquals("ext", payResult.getExtension());
		// get() throws NoSuchElementException, failing the test, if no line under WelretiaSDKUcSDK
		// starts with "callback data: ".
		String callback = logged("WelretiaSDKUcSDK").stream().filter(l -> l.startsWith("callback data: ")).findFirst().get();
		// attach_info must be 36 hex digits and dashes, the text length of a UUID.
		assertTrue(callback, callback.matches(".*attach_info=[0-9a-f-]{36}.*"));
		assertTrue(callback, callback.contains("cp_order_id=cp-1"));
		assertTrue(callback, callback.contains("order_amount=6.00"));
		assertTrue(callback, callback.contains("product_name=60 gems"));
	}

	@Test
	public void unpaidOrderGivesTheFailure() throws InterruptedException {
		// resetUc left setPaid false, so the order is made but not paid.
		init();
		pay("gems-60", "6.00");
		assertEquals(Arrays.asList("init", "pay failed: not paid"), heard);
	}

	@Test
	public void refusedOrUnreachableOrderGivesTheFailure() throws InterruptedException {
		init();
		// A price of "0" must come back as "bad price"; the test reads index 1 because index 0 is
		// "init".
		pay("gems-60", "0");
		assertEquals("pay failed: bad price", heard.get(1));

		// With the server stopped, newOrder's POST throws and its catch supplies the "order
		// failed" prefix.
		orderServer.stop();
		pay("gems-60", "6.00");
		assertTrue(heard.get(2), heard.get(2).startsWith("pay failed: order failed"));
	}

	@Test
	public void exitIsConfirmedOnTheMainThread() {
		init();
		// The main looper is idle before exit, so any task pending afterwards can only come from
		// exit.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		UcSDK.getInstance().exit();
		// the process exit waits on the main thread; the test ends before it runs
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
	}
}
