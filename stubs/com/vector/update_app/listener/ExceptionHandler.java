// Stand-in for the UpdateAppManager library: told of an exception met while checking for an update.
package com.vector.update_app.listener;

public interface ExceptionHandler {

    void onException(Exception e);
}
