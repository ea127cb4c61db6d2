package org.cocos2dx.lib;

/**
 * Times are epoch milliseconds, and lastTime 0 means not shown yet.
 */
class LocalNotifyInfo {

	public int ID;
	// 通知标题
	public String Title;
	// 通知内容
	public String Text;
	// 通知Class
	public String ClassName = "";
	// 延时
	public long Delay ;
	// 间隔
	public long Interval = 0;
	//最后一次通知时间
	public long lastTime;
	//开始时间
	public long startTime;
}
