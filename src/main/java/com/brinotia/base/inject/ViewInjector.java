/*
 * Binds views to annotated fields and click listeners to annotated methods by reflection. It walks
 * the target's class and its superclasses, stopping at Object or at the first android.* class, so
 * members declared in framework classes are not scanned. Lookups run against a root view, which
 * for an activity is its decor view, so the layout must already be set.
 */
package com.brinotia.base.inject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 注入 @ViewInject 字段和 @ClickInject 点击方法（包括父类中声明的）
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * 在 root 中查找控件；布局里没有的 id 跳过
     */
    public static void inject(final Object target, View root) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            // Stops the climb at the framework: for a subclass of BaseActivity, the scan covers
            // the subclass and BaseActivity, then ends at android.app.Activity.
            if (cls.getName().startsWith("android.")) {
                break;
            }
            for (Field field : cls.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                // value takes priority; e.g. @ViewInject(id = R.id.title) leaves value at 0, so id
                // supplies the lookup id.
                int id = viewInject.value() != 0 ? viewInject.value() : viewInject.id();
                View view = root.findViewById(id);
                // An id missing from the layout leaves the field untouched rather than failing.
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot set " + field, e);
                }
            }
            for (final Method method : cls.getDeclaredMethods()) {
                ClickInject clickInject = method.getAnnotation(ClickInject.class);
                if (clickInject == null) {
                    continue;
                }
                // Allows private annotated methods to be invoked.
                method.setAccessible(true);
                // One listener per method, shared by every id the annotation lists; the clicked
                // view is passed as the single argument.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            method.invoke(target, v);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            // Unwraps the method's own exception so a RuntimeException surfaces as
                            // thrown; other causes, including errors and checked exceptions, are
                            // wrapped in IllegalStateException.
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            throw new IllegalStateException(cause);
                        }
                    }
                };
                // All four id arrays are merged, so a method can take ids from any mix of them; a
                // repeated id just sets the same listener again.
                for (int[] ids : new int[][]{clickInject.value(), clickInject.id(), clickInject.ids(), clickInject.values()}) {
                    for (int id : ids) {
                        View view = root.findViewById(id);
                        if (view != null) {
                            view.setOnClickListener(listener);
                        }
                    }
                }
            }
        }
    }
}
