/*
 * Groups fixed int codes into three sets: network modes for connecting, node type codes for tree
 * nodes, and authority codes for permissions. They are compile-time constants, so code that uses
 * them gets the values inlined and must be recompiled after a value changes.
 */
package com.mobile.support.common.po;

public class PT_Values {

    public final static int PT_NORMAL_NETWORK = 0; // 正常网络
    public final static int PT_LOCAL_NETWORK = 1; // 动环本地网络,使用CMS真实IP进行连接

    /**
     * Node type codes are not contiguous, so checks must compare against each constant rather than
     * test a range.
     */
    public final static int PT_NODE_TYPE_ROOT = 56;// 根节点type
    public final static int PT_NODE_TYPE_BAYONET = 121;// 电子卡口根节点type
    public final static int PT_NODE_TYPE_ORGANIZATION = 100;// 组织类型
    public final static int PT_NODE_TYPE_CROSS = 101;// 交叉路口类型
    public final static int PT_NODE_TYPE_GATEWAY = 57;// 虚拟网关节点
    public final static int PT_NODE_TYPE_DEVICE = 5;// 设备节点
    public final static int PT_NODE_TYPE_BRAKE = 10024;// 刹车设备type

    /**
     * Authority codes run from 1 to 7 and from 10 to 18; 8 and 9 are not defined here.
     */
    public final static int PT_AUTHORITY_LOOK = 1;//查看
    public final static int PT_AUTHORITY_MODIFY = 2;//修改
    public final static int PT_AUTHORITY_DELETE = 3;//删除
    public final static int PT_AUTHORITY_WATCH = 4;//监视
    public final static int PT_AUTHORITY_CONTROL = 5;//控制
    public final static int PT_AUTHORITY_REMOTE  = 6;//远程录像
    public final static int PT_AUTHORITY_DOWNLOAD  = 7;//下载录像
    public final static int PT_AUTHORITY_CHANGE  = 10;//码流更换
    public final static int PT_AUTHORITY_TALK  = 11;//对讲
    public final static int PT_AUTHORITY_ADD  = 12;//添加
    public final static int PT_AUTHORITY_RECORD_LOCK  = 13;//录像锁定
    public final static int PT_AUTHORITY_SET_PRE_POSITION  = 14;//设置预置位
    public final static int PT_AUTHORITY_LOCAL_RECORD  = 15;//本地录像
    public final static int PT_AUTHORITY_LOCAL_CAPTIURE  = 16;//本地抓拍
    public final static int PT_AUTHORITY_PUTTING_CONTROL  = 17;//投放控制
    public final static int PT_AUTHORITY_PLAN_CALL  = 18;//预案调用
}
