// Stand-in for the UpdateAppManager library: the app's hooks into the update check; parseJson(json) parses the answer, hasNewApp(bean, manager) is called when it names a new version.
package com.vector.update_app;

public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateAppBean, UpdateAppManager updateAppManager);

    public void onBefore() {
    }

    public void onAfter() {
    }

    public void noNewApp(String error) {
    }
}
