package org.prirarel.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

/**
 * The wallet screens in one activity: login, register, index (account and balance) and the web
 * wallet. WalletLib opens it with the extra func ("login" or "index") and calls the package members
 * below from its HTTP thread, so they post to the UI thread.
 */
public class WalletEntry extends Activity implements View.OnClickListener {

    // The busy indicator of the screen showing, null on screens without one.
    private View loading = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WalletLib.getInstance().currEntry = this;
        if ("index".equals(getIntent().getStringExtra("func"))) {
            showIndex();
        } else {
            showLogin();
        }
    }

    @Override
    protected void onDestroy() {
        // A newer wallet screen may have taken the place already.
        if (WalletLib.getInstance().currEntry == this) {
            WalletLib.getInstance().currEntry = null;
        }
        super.onDestroy();
    }

    private void showLogin() {
        setContentView(LayoutIds.user_login);
        loading = findViewById(ViewIds.lgn_loading);
        listen(ViewIds.btnLogin, ViewIds.btnLgnToReg, ViewIds.btnLgnBack);
    }

    private void showRegister() {
        setContentView(LayoutIds.user_reg);
        loading = findViewById(ViewIds.reg_loading);
        listen(ViewIds.btnReg, ViewIds.btnRegBack);
    }

    private void showIndex() {
        setContentView(LayoutIds.user_view);
        loading = null;
        listen(ViewIds.btnIdxToLogin, ViewIds.btnIdxToWlt, ViewIds.btnIndexBack);
        String account = WalletLib.getInstance().getAccount();
        TextView tvAccount = (TextView) findViewById(ViewIds.tvIdxAccount);
        tvAccount.setText(account == null ? getString(StringIds.v_index_noUser) : account);
        JSONObject user = WalletLib.getInstance().getCurrUser();
        showBalance(user == null ? -1 : user.getDoubleValue("balance"));
    }

    /**
     * web_loading stays up until the first page has loaded. It is not the busy indicator, so
     * replies to requests do not hide it.
     */
    private void showWeb() {
        setContentView(LayoutIds.activity_web);
        loading = null;
        listen(ViewIds.btnWebBack);
        final View pageLoading = findViewById(ViewIds.web_loading);
        WebView webView = (WebView) findViewById(ViewIds.webview3);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoading.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(WalletLib.getInstance().getWalletUrl());
    }

    // A negative balance is unknown. Only the index screen has the balance field.
    private void showBalance(double balance) {
        TextView tvAmount = (TextView) findViewById(ViewIds.tvIdxAmount);
        if (tvAmount != null) {
            tvAmount.setText(balance < 0 ? getString(StringIds.v_index_noAmount) : String.valueOf(balance));
        }
    }

    private void listen(int... buttons) {
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ViewIds.btnLogin:
                send(ViewIds.lgnInputAccount, ViewIds.lgnInputPwd, StringIds.v_login_err12001,
                        StringIds.v_login_err12002, false);
                break;
            case ViewIds.btnReg:
                send(ViewIds.regInputAccount, ViewIds.regInputPwd, StringIds.v_reg_err11001,
                        StringIds.v_reg_err11002, true);
                break;
            case ViewIds.btnLgnToReg:
                showRegister();
                break;
            case ViewIds.btnRegBack:
            case ViewIds.btnIdxToLogin:
                showLogin();
                break;
            case ViewIds.btnIdxToWlt:
                showWeb();
                break;
            case ViewIds.btnWebBack:
                showIndex();
                break;
            default: // btnLgnBack, btnIndexBack
                finish();
        }
    }

    /**
     * An empty account or password is told with the screen's own text and nothing is sent.
     * Otherwise the busy indicator shows until stopNetting().
     */
    private void send(int accountField, int passwdField, int errAccount, int errPasswd, boolean register) {
        String account = ((TextView) findViewById(accountField)).getText().toString();
        String passwd = ((TextView) findViewById(passwdField)).getText().toString();
        if (account.isEmpty()) {
            Toast.makeText(this, getString(errAccount), Toast.LENGTH_SHORT).show();
        } else if (passwd.isEmpty()) {
            Toast.makeText(this, getString(errPasswd), Toast.LENGTH_SHORT).show();
        } else {
            loading.setVisibility(View.VISIBLE);
            if (register) {
                WalletLib.getInstance().userRegister(account, passwd);
            } else {
                WalletLib.getInstance().userLogin(account, passwd);
            }
        }
    }

    void uiThreadIndex() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showIndex();
            }
        });
    }

    void refreshBalance(final double balance) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBalance(balance);
            }
        });
    }

    void uiThreadCloseMe() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    void stopNetting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
            }
        });
    }
}
