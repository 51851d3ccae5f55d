/*
 * Callback interface that receives a ListResult when a sync completes.
 */
package com.lorvetec.pjd.session;

import com.lorvetec.pjd.model.ListResult;

public interface SyncCallback {
	/**
	 * 同步结果
	 */  
	void onResult(ListResult result);
}
