/*
 * Ties one bind attempt to a Platform and a session id, both fixed at construction. The Credential
 * result starts null and is filled in later through setBindResult.
 */
package com.lorvetec.pjd.model;

import com.lorvetec.pjd.bind_account.Credential;
import com.lorvetec.pjd.bind_account.Platform;

public class BindSession
{
	public Platform getAccount() {
		return account;
	}

	public void setBindResult(Credential bindResult) {
		this.bindResult = bindResult;
	}

	public Credential getBindResult() {
		return bindResult;
	}

	public BindSession(Platform account, String sessionId) {
		super();
		this.account = account;
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Reads the label from the stored Platform on every call, so a null account makes this throw
	 * NullPointerException.
	 */
	public String getAccountName() {
		return account.getLabel();
	}

	private Platform account;
    private Credential bindResult;
	private String sessionId;

}
