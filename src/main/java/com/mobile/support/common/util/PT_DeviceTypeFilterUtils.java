/*
 * Classifies device typeId values: 56, 57 and 100 count as organisation nodes, 5 as channel and
 * 101 as cross nodes; the sets don't overlap, and any other value returns false from all three.
 */
package com.mobile.support.common.util;

/**设备类型过滤器
 */
public class PT_DeviceTypeFilterUtils {

	/**组织节点判断
	 * @param typeId
	 * @return
	 */
	public static boolean isOrgnazationNodes(int typeId){
		boolean isOrgnazation = false;
		switch(typeId){
			case 56:
			case 57:
			case 100:
				isOrgnazation = true;
				break;
				
		}
		
		return isOrgnazation;
	}
	
	
	/**通道节点判断
	 * @param typeId
	 * @return
	 */
	public static boolean isChannelNodes(int typeId){
		boolean isChannel = false;
		switch(typeId){
			case 5:
				isChannel = true;
				break;
		}
		return isChannel;
	}
	
	
	/**跨域节点判断
	 * @param typeId
	 * @return
	 */
	public static boolean isCrossNodes(int typeId){
		boolean isCross = false;
		if(typeId==101){
			isCross = true;
		}
		return isCross;
	}
}
