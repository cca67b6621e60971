/* Stand-in for the xdroidmvp ButterKnife helper: finds the target's generated <Target>_ViewBinding
 * class (walking up its superclasses) and runs its (target, View) constructor, as the ButterKnife
 * runtime lookup does; that lookup class (com.jakewharton:butterknife) is not on the class path. */
package com.obvelio.xdroidmvp.kit;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.InvocationTargetException;

import butterknife.Unbinder;

public class KnifeKit {

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                return (Unbinder) Class.forName(cls.getName() + "_ViewBinding")
                        .getConstructor(cls, View.class).newInstance(target, source);
            } catch (ClassNotFoundException | NoSuchMethodException ignored) {
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
            }
        }
        return Unbinder.EMPTY;
    }
}
