package com.lorvetec.pjd.android.common;

/**
 * 推送服务实现回调接口
 *
 */
public interface ServiceCallback {

    /**
     * 收到推送消息时的回调方法. 注意, 这是在不同的线程
     *
     */
    void onPush(int type);
}
