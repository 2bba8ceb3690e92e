/*
 * Thread factory for ThreadPoolHelper's pool that names each thread with a fixed prefix and a
 * counter, giving "myThreadPool thread:0", "myThreadPool thread:1" and so on.
 */
package com.dalrilor.base.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadPoolFactory为线程池的线程工厂。
 */
final class ThreadPoolFactory implements ThreadFactory {

       /**
        * An atomic counter keeps thread numbers unique even when the pool creates threads
        * concurrently.
        */
       private final AtomicInteger threadCount = new AtomicInteger();

       @Override
       public Thread newThread(Runnable paramRunnable) {
              Thread t = new Thread(paramRunnable, "myThreadPool thread:" + threadCount.getAndIncrement());
              
              return t;
       }
}
