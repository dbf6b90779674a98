package cn.dranoro.ebike.base.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities: BaseActivity adds each one in onCreate and removes it in onDestroy.
 */
public class AppManager {
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static AppManager instance = new AppManager();
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it if it is still running (not when it is
     * being recreated).
     */
    public void finishActivity(Activity activity) {
        if (activity != null && activityStack.remove(activity) && !activity.isFinishing()
                && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    /**
     * Draws every open activity again (a language change), the one on top last.
     */
    public void recreateAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.recreate();
        }
    }
}
