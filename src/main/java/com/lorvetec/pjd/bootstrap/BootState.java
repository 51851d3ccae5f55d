package com.lorvetec.pjd.bootstrap;

/**
 * Abort also covers exceptions and cancellation; a finished run never stays Startuping.
 */
public enum BootState {
	/**
	 * 还没有启动
	 */
	Unstart,

	/**
	 * 正在启动
	 */
	Startuping,

	/**
	 * 因某种原因中断启动过程
	 */
	Abort,

	/**
	 * 启动过程完成（启动过程中可能有自动登录操作）
	 */
	Completed;
}
