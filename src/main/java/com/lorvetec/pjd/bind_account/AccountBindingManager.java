/*
 * Keeps the list of bound accounts and routes bind, unbind and load requests to AccountApi.
 * AccountLoadTask caches each loaded list in accounts. The bind and unbind tasks call
 * clearAccounts on success, so the next load fetches the list again. buildPlatformList works
 * locally: it pairs the fixed supported platforms with any credentials passed in.
 */
package com.lorvetec.pjd.bind_account;

import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.model.BindSession;
import com.lorvetec.pjd.session.ContextCallback;
import com.lorvetec.pjd.api.AccountApi;
import com.lorvetec.pjd.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountBindingManager {
	/**
	 * Cached result of the last load. It is null when nothing has been loaded or after a bind
	 * change.
	 */
	List accounts;

	final void clearAccounts() {
		accounts = null;
	}

	/**
	 * credentials must not be null. If two credentials share a platform, the later one wins.
	 */
	private Map indexByPlatform(List credentials) {
		Map map = new HashMap();
		for (Object o : credentials) {
			final Credential c = (Credential) o;
			map.put(c.getPlatform(), c);
		}
		return map;
	}

	/**
	 * 构建支持的平台列表，并填入已绑定的授权信息
	 */
	public List buildPlatformList(List credentials) {
		Map map = this.indexByPlatform(credentials);

		List list = new ArrayList();
		// 添加你支持的第三方平台
		list.add(new BindSession(Platform.Weibo,
				"drawable://2130837630"));
		list.add(new BindSession(Platform.Qq,
				"drawable://2130837629"));
		list.add(new BindSession(Platform.Weixin,
				"drawable://2130837631"));
		// A platform with no matching credential keeps its unbound BindSession.
		for (Object o : list) {
			final BindSession item = (BindSession) o;
			if (map.containsKey(item.getAccount())) {
				item.setBindResult((Credential) map.get(item.getAccount()));
			}
		}

		return list;
	}

	/**
	 * 绑定账号
	 */
	public void bindCredential(Credential credential,
			ContextCallback callback) {
		// On success, CredentialUnbindTask clears the cached list and passes this credential back
		// to the callback.
		AccountApi.bindAccount(credential, new CredentialUnbindTask(this,
				callback.getContext(), callback, credential));
	}

	/**
	 * 解除绑定
	 */
	public void unbindPlatform(Platform platform,
			ContextCallback callback) {
		AccountApi.cancelBind(platform, new PlatformUnbindTask(this,
				callback.getContext(), callback, platform));
	}

	/**
	 * 加载绑定列表
	 */
	public void loadAccounts(ContextCallback callback) {
		// A cached list is delivered at once, but the request below still runs. The callback
		// therefore also receives the fresh list when AccountLoadTask completes.
		if (accounts != null) {
			LoadingDialog.dismissDialog();
			try {
				callback.onResult(accounts);
			} catch (Exception e) {
				NetworkErrors.showError(e, callback.getContext());
			}
		}

		AccountApi.getBindList(new AccountLoadTask(this, callback
				.getContext(), callback));
	}

}
