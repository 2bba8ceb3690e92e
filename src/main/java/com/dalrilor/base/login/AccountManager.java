/*
 * Runs the account refresh on the shared TaskExecutor, so refresh returns at once and its result
 * arrives only as an EventBus event. The worker reads the session after the request ends, so it
 * merges into whatever login is stored at that moment.
 */
package com.dalrilor.base.login;

import android.app.Activity;

import com.dalrilor.base.api.AccountApi;
import com.dalrilor.base.login2.LoginAccountsHolder;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import de.greenrobot.event.EventBus;

/**
 * 刷新用户的账户列表（trade/accounts list）：结果写回登录会话的 more.accounts，
 * 再以 LoginAccountsHolder 发到 EventBus（订阅方在 onEventMainThread 中接收）。
 * 请求失败时发送会话中原有的账户。
 */
public class AccountManager {

	private static AccountManager instance;

	/**
	 * Lazily creates one shared instance; synchronized so concurrent first calls cannot create
	 * two.
	 */
	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public void refresh(final Activity activity) {
		AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
			@Override
			public void run() {
				AccountApi api = new AccountApi(activity);
				LoginMoreAccounts accounts = null;
				// fetchMoreAccounts runs only after postAccountList succeeds; otherwise accounts
				// stays null.
				if (api.postAccountList()) {
					accounts = api.fetchMoreAccounts();
				}
				LoginSession session = AppInitializer.getInstance().getLoginSession();
				LoginModel login = session.getLoginModel();
				// With no stored login or no more section, fetched accounts are posted but never
				// saved, and a failed request posts a holder with null accounts.
				if (login != null && login.getData().getMore() != null) {
					if (accounts != null) {
						login.getData().getMore().setAccounts(accounts);
						// Saving is required because LoginSession rereads storage on every get;
						// changing the in-memory model alone would be lost.
						session.saveLogin(activity, login);
					} else {
						accounts = login.getData().getMore().getAccounts();
					}
				}
				EventBus.getDefault().post(new LoginAccountsHolder(accounts));
			}
		});
	}
}
