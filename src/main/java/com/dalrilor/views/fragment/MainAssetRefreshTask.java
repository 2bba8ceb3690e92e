/*
 * Reloads asset data for the asset page. After logout it only refreshes AccountManager; otherwise
 * it copies the session's extra account list into fragment.moreAccounts and sends what 1 to
 * fragment.handler.
 */
package com.dalrilor.views.fragment;

import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.login.AppInitializer;

class MainAssetRefreshTask implements Runnable {
	final Main_AssetFragment fragment;
	final boolean logout;

	MainAssetRefreshTask(Main_AssetFragment m, boolean islogout) {
		super();
		fragment = m;
		logout = islogout;
	}

	public void run() {
		if (logout) {
			AccountManager.getInstance().refresh(fragment.getActivity());
		} else {
			// The list is assigned before the message so that the handler reads the new data; a
			// null link anywhere in this chain throws.
			fragment.moreAccounts = AppInitializer.getInstance()
					.getLoginSession().getAccountResponse().getData()
					.getMore().getAccounts();
			fragment.handler.sendEmptyMessage(1);
		}
	}
}
