package com.drarolin.led.helper;

import com.drarolin.led.retrofit.RetroFactory;

/**
 * Addresses of the web pages the app opens, all under RetroFactory.wabUrl. The team pages end in
 * "?" because their callers append "token=...&team_id=...".
 */
public class Contens {
    //修改/解散小组
    public static final String MODIFY_RELIEVE = RetroFactory.wabUrl + "team/setting?";
    //团队成员
    public static final String TEAMLIST = RetroFactory.wabUrl + "team/member?";
    //已指派
    public static final String ALREADYASSIGN = RetroFactory.wabUrl + "team/assigned?";
    //未指派
    public static final String WAITINSTALL = RetroFactory.wabUrl + "team/unassigned?";
    //已安装
    public static final String ALREADYINSTALL = RetroFactory.wabUrl + "team/installed?";
    //兼职协议
    public static final String POST_AGREEMEN = RetroFactory.wabUrl + "agreement/post";
    //用户协议
    public static final String MEMBER_AGREEMENT = RetroFactory.wabUrl + "agreement/member";
    //隐私协议
    public static final String PRIVACY_POLICY = RetroFactory.wabUrl + "agreement/privacy";
    //头条
    public static final String HEAD_INDEX = RetroFactory.wabUrl + "headline";
}
