/*
 * Bundles a worker thread with a task code, its parameter Bundle and a status flag in public
 * fields.
 */
package com.torvira.music.bean;

import android.os.Bundle;

public class ThreadInfo {

	public int    thrdAim;           // 线程的目标任务
	public Bundle thrdParam = null;  // 线程任务的所需参数
	public Thread thrd = null;       // 线程类本身
	/**
	 * Starts at 0, which means free; the constructor leaves it there.
	 */
	public int    thrdStatus = 0;    // 线程状态：0 - 线程可被使用; 1 - 线程进行中;

	public ThreadInfo(int thrdAim, Bundle thrdParam, Thread thrd) {
		this.thrdAim   = thrdAim;
		this.thrdParam = thrdParam;
		this.thrd      = thrd;
	}

}
