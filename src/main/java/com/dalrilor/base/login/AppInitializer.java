/*
 * Lazily creates one shared instance that owns a single LoginSession and a single TaskExecutor.
 * Every caller therefore shares the same session and executor objects.
 */
package com.dalrilor.base.login;

import com.dalrilor.views.base.TaskExecutor;

/**
 * 应用级单例：持有登录会话和后台任务执行器
 */
public class AppInitializer {

	private static AppInitializer instance;

	private final LoginSession loginSession = new LoginSession();
	private final TaskExecutor taskExecutor = new TaskExecutor();

	/**
	 * synchronized so two threads calling it first at the same time cannot create two instances,
	 * and so two executors.
	 */
	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public LoginSession getLoginSession() {
		return loginSession;
	}

	public TaskExecutor getTaskExecutor() {
		return taskExecutor;
	}

	/**
	 * TaskExecutor 在忙时丢弃任务；应用中没有占用执行器的阶段，始终可以接收任务
	 */
	public boolean isBusy() {
		return false;
	}
}
