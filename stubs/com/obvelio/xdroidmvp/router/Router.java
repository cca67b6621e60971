/* Stand-in for the xdroidmvp router: builds an Intent to the target activity with the given extras
 * and starts it, for a result when a request code is set, with an optional transition. */
package com.obvelio.xdroidmvp.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Router {

    private final Activity from;
    private final Intent intent = new Intent();
    private int requestCode = -1;
    private int enterAnim = -1;
    private int exitAnim = -1;

    private Router(Activity from) {
        this.from = from;
    }

    public static Router newIntent(Activity from) {
        return new Router(from);
    }

    public Router to(Class<?> to) {
        intent.setClass(from, to);
        return this;
    }

    public Router data(Bundle data) {
        intent.putExtras(data);
        return this;
    }

    public Router putInt(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public Router putString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public Router requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Router anim(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public void launch() {
        if (requestCode >= 0) {
            from.startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
        if (enterAnim != -1) {
            from.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
