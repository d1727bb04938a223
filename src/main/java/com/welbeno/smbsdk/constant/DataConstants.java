package com.welbeno.smbsdk.constant;

/**
 * 数据库条目<br/>
 *
 * 1. 语音<br/>
 * 2. 语音VPR-8K<br/>
 * 3. 语音VPR-11K<br/>
 * 4. 语音VPR-D<br/>
 * 5. 语音VPR-X<br/>
 * 6. 语音VPR-R1<br/>
 * 7. 语音VPR-R2<br/>
 * 8. 语音VPR-R3<br/>
 * 9. 语音听写<br/>
 * 10. 人脸面部<br/>
 * 11. 唇动注册<br/>
 * 12. 唇读验证<br/>
 * 13. 脉合验证<br/>
 * 14. 情绪验证<br/>
 * 15. 指静脉注册<br/>
 * 16. 虹膜<br/>
 * 17. 保留1<br/>
 * 18. 保留2<br/>
 * 19. 保留3<br/>
 */
public class DataConstants {
	/** 空类型 */
	public static final int BM_TYPE_UNKNOWN = 0;
	
	/** 所有数据类型的第一个 */
	public static final int BM_TYPE_FIRST = 1;  
	
	/** 语音 */   
	public static final int BM_TYPE_VOICE = BM_TYPE_FIRST;    
	
	/** 语音的第一个 */
	public static final int BM_TYPE_VOICE_FIRST = BM_TYPE_VOICE;   
	
	/** 语音VPR-8K */
	public static final int BM_TYPE_VOICE_VPR8K = 2;   
	
	/** 语音VPR-11K */
	public static final int BM_TYPE_VOICE_VPRI = 3; 
	
	/** 语音VPR-D */ 
	public static final int BM_TYPE_VOICE_VPRD = 4; 
	
	/** 语音VPR-X */
	public static final int BM_TYPE_VOICE_VPRX = 5;   
	
	/** 语音VPR-R1 */
	public static final int BM_TYPE_VOICE_VPRR1 = 6; 
	
	/** 语音VPR-R2 */
	public static final int BM_TYPE_VOICE_VPRR2 = 7; 
	
	/** 语音VPR-R3 */
	public static final int BM_TYPE_VOICE_VPRR3 = 8; 
	
	/** 语音的最后一个 */
	public static final int BM_TYPE_VOICE_LAST = BM_TYPE_VOICE_VPRR3;   
	
	/** 语音听写 */
	public static final int BM_TYPE_SPEECH_ASR = 9; 
	
	/** 人脸面部 */
	public static final int BM_TYPE_FACE = 10; 
	
	/** 唇动注册 */  
	public static final int BM_TYPE_LIP_PRINT = 11;   
	
	/** 唇读验证 */ 
	public static final int BM_TYPE_LIPREADING = 12;
	
	/** 脉合验证 */
	public static final int BM_TYPE_EMV = 13;   
	
	/** 情绪验证 */   
	public static final int BM_TYPE_EMA = 14;  
	
	/** 指静脉注册 */
	public static final int BM_TYPE_FINGER = 15;   
	
	/** 虹膜 */
	public static final int BM_TYPE_IRIS = 16; 
	
	/** 保留1 */  
	public static final int BM_TYPE_RESERVED1 = 17;
	
	/** 保留2 */  
	public static final int BM_TYPE_RESERVED2 = 18;
	
	/** 保留3 */  
	public static final int BM_TYPE_RESERVED3 = 19;
	
	/** 所有数据类型的最后一个 */
	public static final int BM_TYPE_LAST  = BM_TYPE_RESERVED3;
	
	/** 所有数据类型总数 */
	public static final int BM_TYPE_TOTAL = BM_TYPE_LAST;
	
	/** 语音类数据 */
	public static final int BM_BIT_VOICE 	 = (0x01 << (BM_TYPE_VOICE 	 - BM_TYPE_FIRST));   
	
	/** 语音VPR-8K */ 
	public static final int BM_BIT_VOICE_VPR8K = (0x01 << (BM_TYPE_VOICE_VPR8K - BM_TYPE_FIRST));   
	
	/** 语音VPR-11K */
	public static final int BM_BIT_VOICE_VPRI = (0x01 << (BM_TYPE_VOICE_VPRI - BM_TYPE_FIRST));
	
	/** 语音VPR-D  */
	public static final int BM_BIT_VOICE_VPRD = (0x01 << (BM_TYPE_VOICE_VPRD - BM_TYPE_FIRST));  
	
	/** 语音VPR-X  */
	public static final int BM_BIT_VOICE_VPRX = (0x01 << (BM_TYPE_VOICE_VPRX - BM_TYPE_FIRST));  
	
	/** 语音VPR-R1  */  
	public static final int BM_BIT_VOICE_VPRR1 = (0x01 << (BM_TYPE_VOICE_VPRR1 - BM_TYPE_FIRST));
	
	/** 语音VPR-R2  */
	public static final int BM_BIT_VOICE_VPRR2 = (0x01 << (BM_TYPE_VOICE_VPRR2 - BM_TYPE_FIRST));
	
	/** 语音VPR-R3  */
	public static final int BM_BIT_VOICE_VPRR3 = (0x01 << (BM_TYPE_VOICE_VPRR3 - BM_TYPE_FIRST));
	
	/** 语音听写  */
	public static final int BM_BIT_SPEECH_ASR = (0x01 << (BM_TYPE_SPEECH_ASR - BM_TYPE_FIRST));
	
	/** 人脸面部  */
	public static final int BM_BIT_FACE   	= (0x01 << (BM_TYPE_FACE   	- BM_TYPE_FIRST));
	
	/** 唇动注册  */
	public static final int BM_BIT_LIP_PRINT = (0x01 << (BM_TYPE_LIP_PRINT - BM_TYPE_FIRST));
	
	/** 唇读验证  */
	public static final int BM_BIT_LIPREADING = (0x01 << (BM_TYPE_LIPREADING - BM_TYPE_FIRST));
	
	/** 脉合验证  */
	public static final int BM_BIT_EMV = (0x01 << (BM_TYPE_EMV - BM_TYPE_FIRST));
	
	/** 情绪验证  */
	public static final int BM_BIT_EMA = (0x01 << (BM_TYPE_EMA - BM_TYPE_FIRST));
	
	/** 指静脉注册  */
	public static final int BM_BIT_FINGER   	= (0x01 << (BM_TYPE_FINGER   	- BM_TYPE_FIRST));
	
	/** 虹膜  */
	public static final int BM_BIT_IRIS  = (0x01 << (BM_TYPE_IRIS  - BM_TYPE_FIRST));
	
	/** 保留1  */
	public static final int BM_BIT_RESERVED1 = (0x01 << (BM_TYPE_RESERVED1 - BM_TYPE_FIRST));
	
	/** 保留2  */
	public static final int BM_BIT_RESERVED2 = (0x01 << (BM_TYPE_RESERVED2 - BM_TYPE_FIRST));
	
	/** 保留3  */
	public static final int BM_BIT_RESERVED3 = (0x01 << (BM_TYPE_RESERVED3 - BM_TYPE_FIRST));

	/**
	 * 数据条目<br/>
	 *
	 * 1. 综合<br/>
	 * 2. 音频<br/>
	 * 3. 图片<br/>
	 * 4. 视频<br/>
	 */
	
	/** 数据条目的第一个 */  
	public static final int BM_DT_FIRST   	= 1;
	
	/** 综合 */
	public static final int BM_DT_COMBO = BM_DT_FIRST;
	
	/** 音频 */
	public static final int BM_DT_AUDIO = 2;
	
	/** 图片 */
	public static final int BM_DT_IMAGE = 3;
	
	/** 视频 */
	public static final int BM_DT_VIDEO = 4;
	
	/** 数据条目的最后一个 */  
	public static final int BM_DT_LAST  = BM_DT_VIDEO;
	
	/** 数据条目总数 */
	public static final int BM_DT_TOTAL = BM_DT_LAST;
}
