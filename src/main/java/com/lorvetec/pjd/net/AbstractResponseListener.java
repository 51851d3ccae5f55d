package com.lorvetec.pjd.net;

/**
 * 抽象的应答监听器. 简单的空实现
 * 
 */
public abstract class AbstractResponseListener implements ResponseListener {
	
}
