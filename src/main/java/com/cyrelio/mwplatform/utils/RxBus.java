/*
 * A process-wide event bus keyed by arbitrary tag objects. Each register call adds a new
 * PublishSubject under its tag. post pushes content to every subject under that tag, and
 * unregister removes one subject, dropping the tag when none remain. A PublishSubject delivers
 * only events posted after it is subscribed.
 */
package com.cyrelio.mwplatform.utils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {

    private final String TAG = RxBus.class.getName();

    // Subject同时充当了Observer和Observable的角色，Subject是非线程安全的
    private static volatile RxBus defaultInstance;//单例RxBus

    private RxBus() {
    }

    /**
     * Double-checked locking on the volatile field creates a single instance even when several
     * threads call this first.
     */
    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    // 主题
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();

    /**
     * clazz only fixes the generic type; nothing checks that posted content is a T. Registering
     * one tag twice gives two independent streams that both receive each post.
     */
    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        synchronized (this) {
            List<Subject> subjectList = subjectMapper.get(tag);
            if (null == subjectList) {
                subjectList = new CopyOnWriteArrayList<>();
                subjectMapper.put(tag, subjectList);
            }

        // 创建一个新的被观察者,PublishSubject订阅之后，直接发送事件给观察者
            PublishSubject<T> subject = PublishSubject.create(); // 获取一个subject
            subjectList.add(subject);
            return subject;
        }
    }

    /**
     * The observable must be the object register returned, because removal matches list elements
     * by equals. Returns the singleton for chaining.
     */
    public  RxBus unregister(Object tag, Observable observable) {
        List<Subject> subjects = subjectMapper.get(tag);
        if (null != subjects) {
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                synchronized (this) {
                    // The recheck under the lock, together with the conditional remove, keeps the
                    // tag if a register call has just added to this list.
                    if (subjects.isEmpty())
                        subjectMapper.remove(tag, subjects);
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object tag, Object content) {
        List<Subject> subjectList = subjectMapper.get(tag);
        if (null != subjectList && !subjectList.isEmpty()) {
            // Holding the lock serialises onNext calls, because subjects are not thread safe.
            // Observers run on the posting thread unless they switch schedulers.
            synchronized (this) {
                for (Subject subject : subjectList) {
                    if (null != subject)
                        subject.onNext(content); // 将content推送给该tag下所有订阅的Observer
                }
            }
        }
    }
}
