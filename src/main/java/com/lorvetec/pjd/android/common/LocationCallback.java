/*
 * Handles the server's answer to one location report for the coordinates given at construction.
 * Only a successful response copies them into the reporter's last position, so a failure leaves
 * the previous one in place. When EnvConfig reports debug, failures are logged by message.
 * Otherwise only an ErrorResponse carrying a throwable is logged, and other failures pass
 * silently.
 */
package com.lorvetec.pjd.android.common;

import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;

class LocationCallback implements ResponseListener {
    final LocationReporter reporter;
    final double longitude, latitude;

    LocationCallback(LocationReporter reporter, double longitude, double latitude) {
        this.reporter = reporter;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            reporter.lastLongitude = longitude;
            reporter.lastLatitude = latitude;
        }
        else {
            if (EnvConfig.isDebug()) {
                AppLog.error(response.getMessage());
            }
            else if (response instanceof ErrorResponse) {
                ErrorResponse error = (ErrorResponse) response;
                if (error.getThrowable() != null) {
                    AppLog.error(error.getThrowable());
                }
            }
        }
    }
}
