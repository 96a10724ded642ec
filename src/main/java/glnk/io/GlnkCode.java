/*
 * Integer codes used with devices: stream selection, media data kind, audio open or close,
 * pan-tilt-zoom commands in PTZCMD, and request results in ResponseCode. The groups reuse the same
 * numbers, so a value has meaning only together with the group it came from. For example, 0 is at
 * once the main stream, video data, open audio and stop movement, and 1 is the sub stream, audio
 * data, close audio and request completed.
 */
package glnk.io;

public final class GlnkCode {
	public static final int TLV_STREAM_MAIN= 0;		///<主码流
	public static final int TLV_STREAM_SUB = 1;		///<辅码流
	
	public static final int OWSP_VIDEO_DATA = 0;		///<视频数据
	public static final int OWSP_AUDIO_DATA = 1;		///<音频数据
	public static final int OWSP_MIXED_DATA = 2;		///视/音频数据

		/** 
		 * 0:打开音频， 1:关闭音频
		 */	
	public static final int OWSP_START_AUDIO = 0;		
	public static final int OWSP_CLOSE_AUDIO = 1;		

	/**
	 * Pan-tilt-zoom command codes. The numbering has gaps, with nothing defined for 1 to 4 or for
	 * 19, so code must not treat these values as a contiguous range or index an array by them.
	 */
	public static class PTZCMD {
		public static final int PTZ_MV_STOP         = 0;	///<停止转动
		public static final int PTZ_ZOOM_DEC        = 5;	///<减小变倍
		public static final int PTZ_ZOOM_INC        = 6;	///<增大变倍

		public static final int PTZ_FOCUS_INC       = 7;	///<增大聚焦    
		public static final int PTZ_FOCUS_DEC       = 8;    ///<减小聚焦

		public static final int PTZ_MV_UP           = 9;	///<上转      
		public static final int PTZ_MV_DOWN         = 10;	///<下转    
		public static final int PTZ_MV_LEFT         = 11;	///<左转    
		public static final int PTZ_MV_RIGHT        = 12;	///<右转

		public static final int PTZ_IRIS_INC        = 13;	///<增大光圈
		public static final int PTZ_IRIS_DEC        = 14;	///<减小光圈

		public static final int PTZ_AUTO_CRUISE     = 15;	///<自动巡航  
		public static final int PTZ_GOTO_PRESET     = 16;	///<转至预置点 PARAM1 指定预置点
		public static final int PTZ_SET_PRESET      = 17;	///<设置预置点 PARAM1 指定预置点
		public static final int PTZ_CLEAR_PRESET    = 18;	///<清空预置点 PARAM1 指定预置点

		public static final int PTZ_ACTION_RESET    = 20;	///<云台复位
		public static final int PTZ_MV_LEFTUP       = 21;	///<左上转
		public static final int PTZ_MV_LEFTDOWN     = 22;	///<左下转
		public static final int PTZ_MV_RIGHTUP      = 23;   ///<右上转
		public static final int PTZ_MV_RIGHTDOWN    = 24;   ///<右下转

		public static final int PTZ_CLEAR_TOUR      = 25;	///<清空巡航组
		public static final int PTZ_ADD_PRESET_TO_TOUR = 26;///<添加巡航点
		public static final int PTZ_DEL_PRESET_TO_TOUR = 27;///<删除巡航点

	}

	/**
	 * Result codes where 1 is the only value described as request completed. Declaration order
	 * does not follow the numbers (5 is declared before 4) and 3 is not defined. Map a received
	 * code by comparing values, not by its position.
	 */
	public static class ResponseCode {
		public final static int RESPONSECODE_SUCC		= 1;		///<请求完成
		public final static int USER_PWD_ERROR			= 2;		///<密码错误
		public final static int MAX_USER_ERROR			= 5;		///<用户数已达上限
		public final static int PDA_VERSION_ERROR		= 4;		///<协议版本不兼容
		public final static int DEVICE_OFFLINE			= 6;		///<设备离线
		public final static int DEVICE_HAS_EXIST	    = 7;        ///<设备已经存在
		public final static int DEVICE_OVERLOAD	        = 8;        ///<设备超载
		public final static int INVALID_CHANNLE	        = 9;        ///<无效通道号
		public final static int PROTOCOL_ERROR	        = 10;       ///<协议错误
		public final static int NOT_START_ENCODE	    = 11;       ///<未启动编码
		public final static int TASK_DISPOSE_ERROR	    = 12;       ///<不能处理该业务
		public final static int CONFIG_ERROR	        = 13;       ///<配置错误     
		public final static int NOT_SUPPORT_TALK	    = 14;       ///<不支持对讲
		public final static int TIME_ERROR	            = 15;       ///<系统时间错误
		public final static int OVER_INDEX_ERROR	    = 16;       ///<数组左右越界错误
		public final static int MEMORY_ERROR	        = 17;       ///<分配空间错误
		public final static int QUERY_ERROR	            = 18;       ///<查询错误
		public final static int NO_USER_ERROR			= 19;		///<成员不存在

		public final static int NOW_EXITING	            = 20;       ///<表示本地该分组下不存在
		public final static int GET_DATA_FAIL	        = 21;       ///<读取数据失败
		public final static int RIGHT_ERROR	            = 22;       ///<权限不足
		public final static int OPEN_LOCK_PWD_ERROR	    = 23;       ///<开锁密码不正确
		public final static int NO_VIDEO	            = 24;       ///<未响应点播指令
		public final static int WIFI_CONFIG_FAILED	    = 25;       ///<Wi-Fi设置失败
		public final static int NOT_READY_UPLOAD	    = 26;       ///<未准备上传
		public final static int UPLOAD_FAILED	        = 27;       ///<上传失败
		public final static int NO_CONFIG_FILE	        = 28;       ///<没有配置文件
		public final static int DOWNLOAD_FAILED	        = 29;       ///<下载失败
		public final static int PASSWROD_CONFIG_FAILED	= 30;		///<密码失败
		public final static int INVALID_DEVICE	        = 31;		///<无效的设备
		public final static int IR_LEARNING_TIMEOUT	    = 32;		///<表示红外学习超时
		public final static int OPEN_RECORD_FAILED	    = 33;		///<打开录像失败
		public final static int CLOSE_RECORD_FAILED	    = 34;		///<关闭录像失败

	}
}
