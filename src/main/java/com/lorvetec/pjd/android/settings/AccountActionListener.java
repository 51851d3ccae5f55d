/*
 * Callback for a click on a bound-account row, receiving that row's session.
 */
package com.lorvetec.pjd.android.settings;

import com.lorvetec.pjd.model.BindSession;

public interface AccountActionListener {
    void onAccountAction(BindSession bindSession);
}
