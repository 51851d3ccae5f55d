/*
 * Holds one SDK BaseResp in a final public field, set once by the constructor.
 */
package com.lorvetec.pjd.model;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WxResponseHolder {

	public final BaseResp response;

	public WxResponseHolder(BaseResp resp) {
		this.response = resp;
	}
	
			
			
}
