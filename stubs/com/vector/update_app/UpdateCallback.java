// Stand-in for the UpdateAppManager library: the app's hooks into the update check; ag(json) parses the answer, a(bean, manager) is called when it names a new version.
package com.vector.update_app;

public abstract class UpdateCallback {

    protected abstract UpdateAppBean ag(String json);

    protected abstract void a(UpdateAppBean updateAppBean, UpdateAppManager updateAppManager);

    public void onBefore() {
    }

    public void onAfter() {
    }

    public void noNewApp(String error) {
    }
}
