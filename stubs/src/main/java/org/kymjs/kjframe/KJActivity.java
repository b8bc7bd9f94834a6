// Stand-in for KJFrame's org.kymjs.kjframe.KJActivity (not served by any registry), written from its callers.
package org.kymjs.kjframe;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.lang.reflect.Field;

import org.kymjs.kjframe.ui.BindView;

public class KJActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        bindViews();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initDataFromThread();
            }
        }).start();
        initData();
        initWidget();
    }

    /** Sets every @BindView field of this class and its superclasses to findViewById(id). */
    private void bindViews() {
        for (Class<?> c = getClass(); c != KJActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind != null) {
                    try {
                        field.setAccessible(true);
                        field.set(this, findViewById(bind.id()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /** Sets the content view; called first in onCreate. */
    public void setRootView() {
    }

    /** Runs on a background thread. */
    public void initDataFromThread() {
    }

    /** Runs on the main thread after the views are bound. */
    public void initData() {
    }

    /** Runs on the main thread after initData. */
    public void initWidget() {
    }
}
