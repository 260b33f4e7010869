package com.sybelio.iptv.model;

/**
 * IPTV台标数据结构.
 * 
 */

class IptvLogo {
	public String   ChannelLogURL;    //台标URL
	public String   PositionX;        //X轴
	public String   PositionY;        //Y轴
	public String   BeginTime;        //开始时间
	public String   Lasting;          //持续时间
	public String   Interval;         //间隔
}
