/*
 * Runnable, queued by AppManager for each MsgFlag event, that maps the flag's state to one action
 * on the handler thread.
 */
package com.lorvetec.pjd.android;

import com.lorvetec.pjd.model.MsgFlag;
import com.lorvetec.pjd.model.MsgState;

class MessageEventTask implements Runnable {
    final AppManager appManager;
    final MsgFlag event;

    MessageEventTask(AppManager appManager, MsgFlag event) {
        this.appManager = appManager;
        this.event = event;
    }

    /**
     * Broadcast messages refresh the primary list, personal messages refresh the secondary list,
     * and NeedLocate requests a location fix. Any other state does nothing.
     */
    @Override
    public void run() {
        // 各消息刷新
        if (event.state == MsgState.HasBroadcastMsg) {
            appManager.pushHandler.refreshPrimaryList();
        } else if (event.state == MsgState.HasPersonalMsg) {
            appManager.pushHandler.refreshSecondaryList();
        } else if (event.state == MsgState.NeedLocate) {
            appManager.getMapLocator().startLocation(false);
        }
    }
}
