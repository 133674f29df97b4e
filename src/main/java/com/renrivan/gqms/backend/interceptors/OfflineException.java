/*
 * IOException with a fixed message, thrown when no connection exists.
 */
package com.renrivan.gqms.backend.interceptors;

import java.io.IOException;

public class OfflineException extends IOException {

    @Override
    public String getMessage() {
        return "No connectivity exception";
    }
}
