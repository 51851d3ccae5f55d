package com.lorvetec.pjd.bootstrap;

/**
 * Stages run in declaration order; PjdBootstrap keeps the last one entered.
 */
public enum UpgradeStage {
	/**
	 * 启动过程1， 检查版本更新
	 */
	AppUpgrade,

	/**
	 * 启动过程2， 应对数据库版本升级
	 */
	DbUpgrade,

	/**
	 * 启动过程3 如果有保存的信息则执行自动登录
	 */
	AutoLogin;
}
