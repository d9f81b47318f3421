/*
 * Ties a game Activity to a remote wallet service through one shared instance. initSDK stores the
 * activity, the keys and the IGame callback, loads config.properties, restores the cached user
 * from DataCenter, reports the device and refreshes the balance, so it must run before any other
 * call. Each server action builds a JSONObject with appid, version, a time in seconds and a nonce,
 * then signAndPost signs it and sends it to the gateway under a func name. onHttpResult dispatches
 * each reply by that same name to an onPage handler, which updates the cached balance, session and
 * user, saves them, and calls IGame or the open WalletEntry screen. The flags toGetCoin and
 * toShowIndex chain work across replies: a coin claim or the index screen waits for the balance
 * reply that follows a login.
 */
package org.prirarel.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Properties;

import org.prirarel.net.HttpRequestThread;
import org.prirarel.net.IHttpUser;
import org.prirarel.util.DataCenter;
import org.prirarel.util.DeviceInfo;
import org.prirarel.util.PropertiesLoader;
import org.prirarel.util.SignUtils;
import org.prirarel.warn.IWarnUser;
import org.prirarel.warn.WarnDialogManager;

/**
 * Acts as both the HTTP callback and the warn-dialog callback, so every network reply and dialog
 * routed through it returns to this one shared object.
 */
@Keep
public class WalletLib implements IHttpUser, IWarnUser {

    /**
     * Counts openWallet calls; each new value goes into the launch extras, so the third call sends
     * "3".
     */
    private static int openCount = 0;
    private static WalletLib instance = null;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static WalletLib getInstance() {
        if (instance == null) {
            instance = new WalletLib();
        }
        return instance;
    }

    private WalletLib() {
        System.out.println("------------------------ new private WalletLib");
    }

    /**
     * These three stay null until initSDK runs with a non-null appid and api_key.
     */
    private DataCenter dataCenter = null;
    private Activity gameActivity = null;
    private IGame iGame = null;

    private String appid = null;
    private String api_key = null;
    private String did = null; // device id

    /**
     * Filled by readConfig; a missing key makes getProperty return null, so requests then carry a
     * null version or go to a null URL.
     */
    private Properties props = null;
    private boolean isTest = false;

    /**
     * Device details collected once in initSDK; login and register read only its "country" entry.
     */
    private HashMap<String, String> dInfo = null;

    /**
     * Set by getCoin when no user is bound, and cleared in onPageBalance when it sends the pending
     * claim.
     */
    private boolean toGetCoin = false;
    /**
     * Set after a successful login or register, so the next balance reply switches the wallet
     * screen to its index page instead of only refreshing the number.
     */
    private boolean toShowIndex = false;

    // user info
    private double balance = -1;
    private String account = null;
    private String session = null;
    /**
     * The persisted user record with account, session and balance; every method treats null here
     * as "no user logged in".
     */
    private JSONObject currUser = null;

    // temp variables
    private String gameUser = null; // set by getCoin(), used in getRemoteCoin().
    private String tmpAcc = null; // store from login/register.

    // current wallet entry.
    WalletEntry currEntry = null;

    /**
     * Sends the credentials under "login"; the reply reaches onPageLogin, which copies tmpAcc into
     * account only on success.
     */
    void userLogin(String account, String passwd) {
        this.tmpAcc = account;
        JSONObject params = new JSONObject();
        params.put("appid", appid);
        params.put("version", props.getProperty("sdkVersion"));
        params.put("account", account);
        params.put("passwd", passwd);
        params.put("country", dInfo.get("country"));
        // Seconds since the epoch, cast to int; the other requests use the same form, except
        // deviceStart.
        params.put("time", (int) (System.currentTimeMillis() / 1000));
        params.put("nonce_str", SignUtils.randomNonce());
        signAndPost(params, "login");
    }

    /**
     * Same fields as login plus confirm_passwd, which is always the same as passwd, so no
     * confirmation mismatch can come from this call.
     */
    void userRegister(String account, String passwd) {
        this.tmpAcc = account;
        JSONObject params = new JSONObject();
        params.put("appid", appid);
        params.put("version", props.getProperty("sdkVersion"));
        params.put("account", account);
        params.put("passwd", passwd);
        params.put("confirm_passwd", passwd);
        params.put("country", dInfo.get("country"));
        params.put("time", (int) (System.currentTimeMillis() / 1000));
        params.put("nonce_str", SignUtils.randomNonce());
        signAndPost(params, "register");
    }

    /**
     * Needs session and gameUser already set; the reply is handled by onPageGetCoin.
     */
    private void getRemoteCoin() {
        JSONObject params = new JSONObject();
        params.put("appid", appid);
        params.put("version", props.getProperty("sdkVersion"));
        params.put("session", session);
        params.put("game_uid", gameUser);
        params.put("time", (int) (System.currentTimeMillis() / 1000));
        params.put("nonce_str", SignUtils.randomNonce());
        signAndPost(params, "claim_game_coin");
    }

    /**
     * Prefers the open wallet screen as the toast context and falls back to the game activity.
     */
    void showToast(String s) {
        if (currEntry != null) {
            Toast.makeText(currEntry, s, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(gameActivity, s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A parse exception is swallowed and leaves currUser as it was; a null record resets the
     * fields to the logged-out state, with balance -1.
     */
    private void readSavedData() {
        String str = dataCenter.getString("currUser");
        try {
            currUser = JSON.parseObject(str);
        } catch (Exception e) {
        }

        if (currUser == null) {
            balance = -1;
            session = null;
            account = null;
        } else {
            session = currUser.getString("session");
            account = currUser.getString("account");
            balance = currUser.getDoubleValue("balance");
        }
    }

    /**
     * Requires currUser to be non-null; a session of ten characters or fewer, or a null one, is
     * not written, so the stored session stays as it was.
     */
    private void saveUserInfo() {
        currUser.put("balance", balance);
        if (session != null && session.length() > 10) {
            currUser.put("session", session);
        }
        String json = currUser.toJSONString();
        dataCenter.put("currUser", json);
    }

    /**
     * Shows the message as a dialog through the shared WarnDialogManager, with this object as its
     * callback; when no live activity exists, the message is only printed.
     */
    public void showMsg(String msg, String tag) {

        Activity activity = getCurrentActivity();
        if (activity == null) {
            System.out.println("currEntry & gameActivity are null.");
            return;
        }
        WarnDialogManager.getInstance().setCallback(this);
        WarnDialogManager.getInstance().setActivity(activity);
        WarnDialogManager.getInstance().show(msg, tag);
    }

    /**
     * Both warn callbacks ignore the tag, so the dialogs from showMsg trigger no further action.
     */
    @Override
    public void onWarnOK(String tag) {
    }

    @Override
    public void onWarnCancel(String tag) {
    }

    /**
     * Checks the wallet screen first, then the game activity, and skips any that is finishing;
     * null means neither can host a dialog.
     */
    private Activity getCurrentActivity() {
        if (currEntry != null) {
            if (!currEntry.isFinishing()) {
                System.out.println("currEntry is used to show warn");
                return currEntry;
            } else {
                System.out.println("currEntry isFinishing() == true");
            }
        }
        if (gameActivity != null) {
            if (!gameActivity.isFinishing()) {
                System.out.println("gameActivity is used to show warn");
                return gameActivity;
            } else {
                System.out.println("gameActivity isFinishing() == true");
            }
        }
        // all contexts finished.
        return null;
    }

    /**
     * Maps the known server codes to localized strings through gameActivity; any other code, such
     * as 12345, gives the err_code text followed by "12345".
     */
    private String getError(int code) {
        if (code == 10000)
            return gameActivity.getString(StringIds.err_10000);
        if (code == 10001)
            return gameActivity.getString(StringIds.err_10001);
        if (code == 10002)
            return gameActivity.getString(StringIds.err_10002);
        if (code == 10003)
            return gameActivity.getString(StringIds.err_10003);
        if (code == 10004)
            return gameActivity.getString(StringIds.err_10004);
        if (code == 10005)
            return gameActivity.getString(StringIds.err_10005);
        if (code == 10006)
            return gameActivity.getString(StringIds.err_10006);
        if (code == 10007)
            return gameActivity.getString(StringIds.err_10007);
        if (code == 10008)
            return gameActivity.getString(StringIds.err_10008);
        if (code == 10009)
            return gameActivity.getString(StringIds.err_10009);
        if (code == 10010)
            return gameActivity.getString(StringIds.err_10010);
        if (code == 10011)
            return gameActivity.getString(StringIds.err_10011);
        if (code == 10012)
            return gameActivity.getString(StringIds.err_10012);
        if (code == 10013)
            return gameActivity.getString(StringIds.err_10013);
        if (code == 10014)
            return gameActivity.getString(StringIds.err_10014);
        if (code == 10015)
            return gameActivity.getString(StringIds.err_10015);
        if (code == 99500)
            return gameActivity.getString(StringIds.err_99500);
        if (code == 20000)
            return gameActivity.getString(StringIds.err_20000);
        if (code == 20300)
            return gameActivity.getString(StringIds.err_20300);
        if (code == 20301)
            return gameActivity.getString(StringIds.err_20301);
        if (code == 20302)
            return gameActivity.getString(StringIds.err_20302);
        if (code == 20303)
            return gameActivity.getString(StringIds.err_20303);
        if (code == 95501)
            return gameActivity.getString(StringIds.err_95501);
        return gameActivity.getString(StringIds.err_code) + code;
    }

    // initialize the sdk, called from the game.
    public void initSDK(Activity gameActivity, IGame igame, String appid, String api_key) {
        // Uses the production gateway and wallet URL, because isTest is false.
        initSDK(gameActivity, igame, appid, api_key, false);
    }

    public void initSDK(Activity gameActivity, IGame igame, String appid, String api_key, boolean isTest) {
        // gameActivity is set before the null checks so that showToast has a context when appid or
        // api_key is missing; those checks return before any other setup runs.
        this.gameActivity = gameActivity;
        this.isTest = isTest;

        if (appid == null) {
            showToast("appid is null");
            return;
        }
        if (api_key == null) {
            showToast("api_key is null");
            return;
        }
        System.out.println("api_key=***");

        this.appid = appid;
        this.api_key = api_key;
        this.iGame = igame;

        // Stored data lives under the name "wallet_lib"; the user record is kept there under the
        // key "currUser".
        this.dataCenter = new DataCenter(gameActivity, "wallet_lib");

        dInfo = DeviceInfo.getInfo(gameActivity);

        // readConfig must come before deviceStart and getBalance, which read props; readSavedData
        // must come before the currUser check below.
        readConfig();
        readSavedData();
        deviceStart();

        // The balance is refreshed only when a cached user was restored; the result arrives
        // through onPageBalance.
        if (currUser != null) {
            getBalance(true);
        }
    }

    /**
     * reports the cached balance, or requests it from the server when forced or unknown.
     */
    public void getBalance(boolean forceCheckOnTheServer) {
        // A balance below zero (the -1 used for "unknown") forces the server check even when not
        // requested; otherwise the cached value is reported at once, during this call.
        if (forceCheckOnTheServer || (balance < 0)) {
            // must check on server
            if (currUser != null) {
                JSONObject params = new JSONObject();
                params.put("appid", appid);
                params.put("version", props.getProperty("sdkVersion"));
                params.put("session", session);
                params.put("time", (int) (System.currentTimeMillis() / 1000));
                params.put("nonce_str", SignUtils.randomNonce());
                signAndPost(params, "balance");
            } else {
                // user is not login
                iGame.onBalance(19997, "no_user", 0);
            }

        } else {
            iGame.onBalance(0, getAccount(), balance);
        }
    }

    /**
     * Sends the order as "sub_coin"; with no user, onPurchase gets code 19997 with null order and
     * receipt at once.
     */
    public void purchase(String orderId, float amount) {
        if (currUser != null) {
            JSONObject params = new JSONObject();
            params.put("appid", appid);
            params.put("version", props.getProperty("sdkVersion"));
            params.put("session", session);
            params.put("order_id", orderId);
            params.put("amount", amount);

            params.put("time", (int) (System.currentTimeMillis() / 1000));
            params.put("nonce_str", SignUtils.randomNonce());
            signAndPost(params, "sub_coin");
        } else {
            // user is not login
            iGame.onPurchase(19997, null, null, 0);
        }
    }

    public void openWallet() {
        openWallet(false);
    }

    /**
     * Opens WalletEntry on its login page when no user is bound or forceLogin is true, otherwise
     * on its index page; Android delivers the result to gameActivity with request code 102.
     */
    public void openWallet(boolean forceLogin) {
        Intent intent = new Intent();
        intent.setClass(gameActivity, WalletEntry.class);
        Bundle bundle = new Bundle();
        if (currUser != null && !forceLogin) {
            bundle.putString("func", "index");
        } else {
            bundle.putString("func", "login");
        }

        openCount++;
        bundle.putString("index", "" + openCount);
        intent.putExtras(bundle);
        gameActivity.startActivityForResult(intent, 102);
    }

    /*
     * Name: getCoin()
     * claims the game coin now, or after login when no user is bound.
     */
    public void getCoin(String uid) {

        // Clears any earlier pending claim. With no user, it sets the flag and opens login; the
        // claim is then sent from onPageBalance after login, but only if a wallet screen is open
        // at that moment.
        toGetCoin = false;
        gameUser = uid;

        if (currUser != null) {
            getRemoteCoin();
            System.out.println("getCoin 11 toGetCoin=" + toGetCoin + " gameUser="
                    + gameUser);
        } else {
            toGetCoin = true;
            openWallet(true);
            System.out.println("getCoin 22 toGetCoin=" + toGetCoin + " gameUser="
                    + gameUser);
        }
    }

    /**
     * Returns the live object, so changes made by a caller are saved by the next saveUserInfo.
     */
    JSONObject getCurrUser() {
        return currUser;
    }

    /**
     * Chooses the test or production entry from config; the result is null if the key is absent.
     */
    String getWalletUrl() {
        String wallet = null;
        if (isTest) {
            wallet = props.getProperty("webWalletTest");
        } else {
            wallet = props.getProperty("webWallet");
        }
        return wallet;
    }

    // 从本地文件读取配置文件
    private void readConfig() {
        // A failed load is only logged, which leaves props empty rather than null.
        props = new Properties();
        try {
            PropertiesLoader.loadProperties(gameActivity.getAssets()
                    .open("config.properties"), props);
        } catch (Exception e) {
            System.out.println("read config failed.");
        }
    }

    /**
     * Replies to "stat" are only logged by onHttpResult, and failures are silenced in onHttpFail.
     */
    void sendMark(String mark) {
        JSONObject params = new JSONObject();
        params.put("appid", appid);
        params.put("version", props.getProperty("sdkVersion"));
        params.put("mark", mark);
        params.put("time", (int) (System.currentTimeMillis() / 1000));
        params.put("nonce_str", SignUtils.randomNonce());
        signAndPost(params, "stat");
    }

    void signAndPost(JSONObject params, String func) {
        // The signing key is sdkKey joined with api_key; the signature is computed before "sign"
        // is added, so it does not sign itself.
        String key = "" + props.getProperty("sdkKey");
        String sign = SignUtils.sign(params, key + api_key);
        params.put("sign", sign);

        // Each call uses a new request thread that reports back to this object; onHttpResult and
        // onHttpFail match the reply by the func name passed here.
        HttpRequestThread hrt = new HttpRequestThread(this);
        if (isTest) {
            hrt.request(props.getProperty("gatewayTest"), func, params);
        } else {
            hrt.request(props.getProperty("gateway"), func, params);
        }
    }

    Activity getGameActivity() {
        return gameActivity;
    }

    // device start
    private void deviceStart() {
        // Reads the device info again instead of using dInfo, and sends time as a string, where
        // the other requests send an int.
        HashMap<String, String> info = DeviceInfo.getInfo(gameActivity);
        JSONObject params = new JSONObject();
        params.put("appid", appid);
        params.put("version", props.getProperty("sdkVersion"));
        params.put("idfa", info.get("idfa"));
        params.put("mac", info.get("mac"));
        params.put("device", info.get("device"));
        params.put("net", info.get("net"));
        params.put("country", info.get("country"));
        params.put("time", String.valueOf((int) (System.currentTimeMillis() / 1000)));
        params.put("nonce_str", SignUtils.randomNonce());
        signAndPost(params, "start");

    }

    // the device start's callback
    private void onPageStart(JSONObject json) {
        // On success the device id from the reply is stored; any other code is only logged, with
        // no dialog.
        int code = json.getIntValue("code");
        if (code == 0) {
            did = json.getJSONObject("data").getString("did");
        } else {
            System.out.println("device start failed, code=" + code);
        }
    }

    /**
     * On success the balance is reset to -1 and a new user record is built and saved; the game is
     * told of the bound account, and a forced balance request follows, whose reply shows the index
     * page.
     */
    private void onPageLogin(JSONObject json) {
        int code = json.getIntValue("code");
        if (code == 0) {
            balance = -1;
            JSONObject data = json.getJSONObject("data");
            session = data.getString("session");
            account = tmpAcc;

            // save the data
            currUser = new JSONObject();
            currUser.put("account", tmpAcc);
            currUser.put("session", session);
            currUser.put("balance", balance);
            saveUserInfo();
            iGame.onBindUser(code, account);
            // show the index once the balance arrives
            toShowIndex = true;
            getBalance(true);
        } else {
            showMsg(getError(code), "ret_login");
        }
    }

    /**
     * Mirrors onPageLogin, except that it does not reset balance before saving.
     */
    private void onPageRegister(JSONObject json) {
        int code = json.getIntValue("code");
        if (code == 0) {
            // success
            JSONObject data = json.getJSONObject("data");
            session = data.getString("session");
            account = tmpAcc;
            // save the data
            currUser = new JSONObject();
            currUser.put("account", tmpAcc);
            currUser.put("session", session);
            currUser.put("balance", balance);
            saveUserInfo();
            iGame.onBindUser(code, account);
            // show the index once the balance arrives
            toShowIndex = true;
            getBalance(true);
        } else {
            showMsg(getError(code), "ret_register");
        }
    }

    /**
     * The cache and the IGame callback are updated on any success; the screen update and the
     * pending coin claim run only while a WalletEntry is open.
     */
    private void onPageBalance(JSONObject json) {
        int code = json.getIntValue("code");
        if (code == 0) {
            JSONObject data = json.getJSONObject("data");
            balance = data.getDoubleValue("balance");
            saveUserInfo();

            // update callback...
            iGame.onBalance(code, getAccount(), balance);

            if (currEntry != null) {
                if (toShowIndex) {
                    toShowIndex = false;
                    currEntry.uiThreadIndex();
                } else {
                    currEntry.refreshBalance(balance);
                }
                System.out.println("onPageBalance toGetCoin=" + toGetCoin);
                if (toGetCoin) {
                    toGetCoin = false;
                    getRemoteCoin();
                }
            }
        } else {
            showMsg(getError(code), "ret_balance");
        }
    }

    /*
     * purchase call back...
     */
    private void onPagePurchase(JSONObject json) {
        // The server's balance after the deduction replaces the cached one before the game is
        // notified.
        int code = json.getIntValue("code");
        if (code == 0) {
            JSONObject data = json.getJSONObject("data");
            String orderId = data.getString("order_id");
            String receipt = data.getString("receipt");
            balance = data.getDoubleValue("balance");
            saveUserInfo();
            iGame.onPurchase(code, orderId, receipt, balance);
        } else {
            showMsg(getError(code), "ret_purchase");
        }
    }

    /*
     * get game coin.
     */
    private void onPageGetCoin(JSONObject json) {
        // The data object is read but discarded; the game gets code 0 only.
        int code = json.getIntValue("code");

        if (code == 0) {
            json.getJSONObject("data");
            iGame.onGetCoin(0);
            // A successful claim closes the wallet screen, when one is open.
            if (currEntry != null)
                currEntry.uiThreadCloseMe();
        } else {
            showMsg(getError(code), "ret_game_coin");
        }

    }

    // with the back http data
    @Override
    public void onHttpResult(String page, JSONObject json) {
        // The network indicator stops for every reply before dispatch; a page with no handler,
        // such as "stat", is only logged.
        if (currEntry != null) {
            currEntry.stopNetting();
        }

        System.out.println("succ page=" + page + " data=" + json.toJSONString());

        if ("start".equals(page)) {
            onPageStart(json);
        } else if ("register".equals(page)) {
            onPageRegister(json);
        } else if ("login".equals(page)) {
            onPageLogin(json);
        } else if ("balance".equals(page)) {
            onPageBalance(json);
        } else if ("sub_coin".equals(page)) {
            onPagePurchase(json);
        } else if ("claim_game_coin".equals(page)) {
            onPageGetCoin(json);
        }

    }

    @Override
    public void onHttpFail(String page, int code) {
        if (currEntry != null) {
            currEntry.stopNetting();
        }

        Log.i("info", "fail 222 page=" + page + " code=" + code);

        if ("start".equals(page)) {
            // user don't have to know that
            return;
        }
        if ("stat".equals(page)) {
            // user don't have to know that
            return;
        }

        String message = gameActivity.getString(StringIds.app_net_failed);
        if (code != 999) {
            message += " " + code;
        }
        showMsg(message, "net_error");
    }

    /**
     * Reads the account from currUser rather than the account field, so it returns null when no
     * user is bound.
     */
    public String getAccount() {
        if (currUser == null) {
            return null;
        }
        return currUser.getString("account");
    }
}
