/*
 * Local binder that hands a bound client a direct reference to the MessageService instance, which
 * MessageServiceConnection picks up.
 */
package com.lorvetec.pjd.android;

import android.os.Binder;

/**
 * IBinder实现类
 */
public class MessageBinder extends Binder {
    final MessageService service;

    public MessageBinder(MessageService service) {
        this.service = service;
    }

    public MessageService getService() {
        return service;
    }
}
