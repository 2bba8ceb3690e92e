/*
 * A process-wide singleton that init installs as the default uncaught-exception handler. On a
 * crash it logs the throwable and writes its stack trace to a timestamped file under the app's
 * files/crash directory. It then passes the exception on to the handler that was installed before
 * init, so normal crash handling still runs.
 */
package com.dalrilor.views.Abnormal;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常堆栈写入 files/crash/crash-时间.log，再交给系统原有的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// The application context is kept so the handler does not hold on to an activity.
		this.context = context.getApplicationContext();
		// Must be captured before the replacement on the next line, or the previous handler is
		// lost.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		try {
			File dir = new File(context.getFilesDir(), "crash");
			// The mkdirs result is ignored; if the directory is missing, FileWriter throws and the
			// catch below logs it.
			dir.mkdirs();
			// Second resolution, so two crashes within the same second write to the same file
			// name.
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			Log.e("CrashHandler", "cannot write crash log", e);
		}
		// Runs even when writing the file failed, so the chain is never skipped.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
