/*
 * Abstract base for data-binding view models, extending BaseObservable so subclasses can notify
 * bound views, and declaring two method marker annotations that exist only as labels.
 */
package com.telvovan.cba.view.base.viewmodel;

import android.databinding.BaseObservable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class ViewModel extends BaseObservable {
    // 仅保留在源码中的方法标记注解
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD})
    protected @interface BindView {
    }

    // 仅保留在源码中的方法标记注解
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD})
    protected @interface Command {
    }
}
