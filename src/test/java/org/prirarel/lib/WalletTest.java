/*
 * Exercises the wallet library end to end against WalletServer, which is started before and
 * stopped after each test, through both its screens and its direct API. The game side calls Wallet
 * or WalletLib. The library then either answers the scripts or starts WalletEntry for a result,
 * with a func extra naming the screen, and entry builds that screen so the test can type and
 * click. Server replies arrive on other threads, so the tests wait with AppRun.await for views,
 * dialogs, scripts or callback lists to change.
 */
package org.prirarel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalberia.utils.Wallet;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirarel.server.WalletServer;
import org.prirarel.util.DeviceInfo;
import org.prirarel.warn.IWarnUser;
import org.prirarel.warn.WarnDialogManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	private final WalletLib lib = WalletLib.getInstance();

	@Before
	public void startServer() throws Exception {
		WalletServer.start(RuntimeEnvironment.getApplication());
		// WalletLib is one shared instance, so the screen left by an earlier test is forgotten
		// here.
		lib.currEntry = null;
	}

	@After
	public void stopServer() {
		WalletServer.stop();
	}

	/** The wallet screen the game started, built as Android would. */
	private static WalletEntry entry(AppActivity app, String func) {
		// Fails unless the screen started by the game asks for the expected func.
		Intent intent = shadowOf(app).getNextStartedActivityForResult().intent;
		assertEquals(func, intent.getStringExtra("func"));
		return Robolectric.buildActivity(WalletEntry.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Fills the account field, and always puts pw1 in the password field, the password bind
	 * registers with.
	 */
	private static void type(Activity a, int account, int passwd, String text) {
		((TextView) a.findViewById(account)).setText(text);
		((TextView) a.findViewById(passwd)).setText("pw1");
	}

	private static String warning() {
		// The warning dialog appears only after a server reply, so this waits for it.
		AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Registers with password pw1 and waits for the balance reply. */
	private void bind(String account) {
		lib.userRegister(account, "pw1");
		// Waits until a current user exists and has a balance of zero or more.
		AppRun.await(() -> lib.getCurrUser() != null && lib.getCurrUser().getDoubleValue("balance") >= 0);
	}

	@Test
	public void registerShowsIndexAndNextStartRestoresUser() {
		AppActivity app = AppRun.start();
		Wallet.openWallet();
		// With no stored user the wallet opens on login. Registering shows the index screen with
		// the account and a 0.0 balance.
		WalletEntry e = entry(app, "login");
		e.findViewById(ViewIds.btnLgnToReg).performClick();
		type(e, ViewIds.regInputAccount, ViewIds.regInputPwd, "alice");
		e.findViewById(ViewIds.btnReg).performClick();
		AppRun.await(() -> e.findViewById(ViewIds.tvIdxAccount) != null);
		assertEquals("alice", text(e, ViewIds.tvIdxAccount));
		assertEquals("0.0", text(e, ViewIds.tvIdxAmount));

		// After crediting 5 and restarting, the stored user opens index directly and the balance
		// refreshes to 5.0. The wallet button then loads the server's wallet page.
		WalletServer.credit("alice", 5);
		app = AppRun.start();
		Wallet.openWallet();
		WalletEntry index = entry(app, "index");
		assertEquals("alice", text(index, ViewIds.tvIdxAccount));
		AppRun.await(() -> text(index, ViewIds.tvIdxAmount).equals("5.0"));
		index.findViewById(ViewIds.btnIdxToWlt).performClick();
		WebView web = (WebView) index.findViewById(ViewIds.webview3);
		assertEquals("http://127.0.0.1:18080/wallet", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void loginMistakesAndRefusalsAreTold() {
		AppActivity app = AppRun.start();
		bind("bob");
		Wallet.openWallet();
		WalletEntry e = entry(app, "index");
		e.findViewById(ViewIds.btnIdxToLogin).performClick();
		View loading = e.findViewById(ViewIds.lgn_loading);
		// An empty account is refused locally with a toast, and the spinner stays hidden. A wrong
		// password shows the spinner, then a warning, then hides the spinner again.
		type(e, ViewIds.lgnInputAccount, ViewIds.lgnInputPwd, "");
		e.findViewById(ViewIds.btnLogin).performClick();
		assertEquals(app.getString(StringIds.v_login_err12001), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, loading.getVisibility());

		type(e, ViewIds.lgnInputAccount, ViewIds.lgnInputPwd, "bob");
		((TextView) e.findViewById(ViewIds.lgnInputPwd)).setText("wrong");
		e.findViewById(ViewIds.btnLogin).performClick();
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(app.getString(StringIds.err_10004), warning());
		assertEquals(View.GONE, loading.getVisibility());
		// The warning is the only dialog shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void getCoinClaimsAtOnceOrAfterLogin() {
		AppActivity app = AppRun.start();
		bind("carol");
		Wallet.getCoin("gold", "onCoin");
		// With a bound user, getCoin answers onCoin(0) without opening any screen.
		AppRun.await(() -> AppRun.scripts().contains("onCoin(0)"));
		assertNull(shadowOf(app).getNextStartedActivityForResult());

		// The same device with no stored user.
		app.getSharedPreferences("wallet_lib", 0).edit().clear().commit();
		app = AppRun.start();
		Wallet.getCoin("gold", "onCoin");
		WalletEntry e = entry(app, "login");
		type(e, ViewIds.lgnInputAccount, ViewIds.lgnInputPwd, "carol");
		e.findViewById(ViewIds.btnLogin).performClick();
		AppRun.await(() -> e.isFinishing());
		assertEquals(Arrays.asList("onCoin(0)"), AppRun.scripts());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void purchaseWithinBalanceIsPaidAndBeyondIsRefused() {
		AppActivity app = AppRun.start();
		List<String> told = new Vector<>();
		lib.initSDK(app, new IGame() {
			public void onGetCoin(int count) {}
			public void onBindUser(int code, String accid) {}
			public void onBalance(int amount, String coinType, double gold) {}
			public void onPurchase(int code, String accid, String order, double gold) {
				told.add(code + " " + accid + " " + order + " " + gold);
			}
		}, "YOUR_APP_ID", "YOUR_APP_KEY");
		bind("dave");
		WalletServer.credit("dave", 10);
		// Spending 4 from a balance of 10 reports code 0 and 6.0 left. Asking for 7 against the
		// remaining 6 is refused with the err_10006 warning.
		lib.purchase("order1", 4);
		AppRun.await(() -> !told.isEmpty());
		assertEquals("0 order1 receipt1 6.0", told.get(0));
		lib.purchase("order2", 7);
		assertEquals(app.getString(StringIds.err_10006), warning());
	}

	@Test
	public void networkFailureIsToldExceptForStart() {
		// With the server stopped, login shows the network-failure warning as its only dialog.
		WalletServer.stop();
		AppActivity app = AppRun.start();
		Wallet.openWallet();
		WalletEntry e = entry(app, "login");
		type(e, ViewIds.lgnInputAccount, ViewIds.lgnInputPwd, "erin");
		e.findViewById(ViewIds.btnLogin).performClick();
		assertEquals(app.getString(StringIds.app_net_failed), warning());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void deviceWithSimOnWifiReportsWifi() throws Exception {
		AppActivity app = AppRun.start();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// The mobile network is present but disconnected, and wifi is active. Clearing
		// DeviceInfo's cache makes getInfo read this state, and net comes out as 1.
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, State.DISCONNECTED));
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		cm.setActiveNetworkInfo(wifi);
		Field cache = DeviceInfo.class.getDeclaredField("infoCache");
		cache.setAccessible(true);
		cache.set(null, null);
		assertEquals("1", DeviceInfo.getInfo(app).get("net"));
	}

	@Test
	public void warnButtonsReportTheTag() {
		AppActivity app = AppRun.start();
		List<String> told = new Vector<>();
		WarnDialogManager warn = WarnDialogManager.getInstance();
		warn.setActivity(app);
		warn.setCallback(new IWarnUser() {
			public void onWarnOK(String tag) {
				told.add("ok " + tag);
			}

			public void onWarnCancel(String tag) {
				told.add("cancel " + tag);
			}
		});
		// The positive button reports onWarnOK with the dialog's tag and the negative one reports
		// onWarnCancel, in the order clicked.
		warn.showWithButtons("m", "t1", null, null, "No");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.flush();
		warn.showWithButtons("m", "t2", null, null, "No");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.flush();
		assertEquals(Arrays.asList("ok t1", "cancel t2"), told);
	}
}
