/*
 * Static holder of one shared ThreadPoolExecutor that execute passes Runnables to. The pool keeps
 * 5 core threads and queues up to 10 tasks. Only after that queue is full does it start extra
 * threads, up to 100. Beyond that limit, execute throws RejectedExecutionException under the
 * executor's default abort policy.
 */
package com.dalrilor.base.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池帮助类
 */
public class ThreadPoolHelper {

	private static int CORE_POOL_SIZE = 5;	// 核心线程池数量
	private static int MAX_POOL_SIZE = 100;	// 最大线程池数量
	private static int KEEP_ALIVE_TIME = 10 * 1000;	// 闲置线程存活时间 
	private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(10);	// 线程池所使用的缓冲队列
	private static ThreadFactory threadFactory = new ThreadPoolFactory();	// 线程工厂
	private static ThreadPoolExecutor executor = new 
			ThreadPoolExecutor(CORE_POOL_SIZE,MAX_POOL_SIZE,
					KEEP_ALIVE_TIME,TimeUnit.SECONDS,workQueue,
					threadFactory);	// 线程池执行器
			
	
	/**
	 * The private constructor prevents instances; all access goes through the static execute.
	 */
	private ThreadPoolHelper() {}
	
	/**
	 * 向线程池提交一个任务，交由线程池去调度
	 * @param job
	 */
	public static void execute(Runnable job) {
		// Example: with 5 busy core threads and 10 queued tasks, the next task starts a sixth
		// thread instead of waiting.
		executor.execute(job);
	}
}
