/*
 * Receives the bind result for MessageService. When the binder is a local MessageBinder, it stores
 * the service on AppManager and starts its core loop.
 */
package com.lorvetec.pjd.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MessageServiceConnection implements ServiceConnection {
    final AppManager appManager;

    MessageServiceConnection(AppManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        //Binder类即IBinder接口的实现类，因此instanceof可以运用这里
        MessageBinder msgBinder = (service instanceof MessageBinder) ? (MessageBinder) service : null;
        if (msgBinder != null) {
            appManager.messageService = msgBinder.getService();
            appManager.messageService.startCoreService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // 这个方法只有在所在的服务因为某些原因（例如资源不足）而意外销毁时才可以被调用
    }
}
