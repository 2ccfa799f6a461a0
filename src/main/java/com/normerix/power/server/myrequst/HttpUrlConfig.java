/*
 * Collects server base addresses, endpoint addresses built by appending paths to them, and storage
 * key names, plus shared state for switching a repeated request from the domain base to an
 * alternate base. getNewUrlByDefUrl and getNewUrlByDefUrlOfHttps record each address in the static
 * preReqUrlMap: the first call returns it unchanged, and a later call while it is still recorded
 * swaps its base if it is on a matching domain. removeReqSuccessUrl drops the entries that a
 * successful request matches, so the next call goes back to the domain. The swap thus depends on a
 * get method before each send and removeReqSuccessUrl after success.
 */
package com.normerix.power.server.myrequst;

import com.brinotia.base.util.common.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络请求地址
 */
public class HttpUrlConfig {

    public static final int TIMEOUT_SECONDS = 15;

    /**
     * Domain base; getNewUrlByDefUrl rewrites only addresses starting with this exact prefix,
     * which includes every endpoint built on URL_BASE_PORT_COMMON or URL_BASE_PORT.
     */
    public static final String URL_BASE = "http://www.appserver.example";
    /**
     * Appends the port and a trailing slash, so the endpoint paths below are added without a
     * leading slash.
     */
    public static final String URL_BASE_PORT_COMMON = URL_BASE + ":18080/";

    /**
     * Same value as URL_BASE_PORT_COMMON.
     */
    public static final String URL_BASE_PORT = URL_BASE + ":18080/";

    /**
     * Alternate base used by getNewUrlByDefUrl in place of URL_BASE; only the host part is
     * replaced, so the port and path that follow URL_BASE in the original address are kept.
     */
    public static final String URL_BASE_TEMP = "http://203.0.113.25";

    /**
     * Does not begin with URL_BASE or URL_BASE_HTTPS, so addresses on this base are recorded by
     * the rewrite methods but always returned unchanged.
     */
    public static final String URL_BASE_FILE = "http://file.appserver.example:9006/";

    /**
     * Base for the vip goods and prepay endpoints; its addresses are swapped only when
     * URL_BASE_HTTPS_TEMP holds a value.
     */
    public static final String URL_BASE_HTTPS = "https://study.appserver.example/";

    /**
     * Both rewrite methods check isEmpty before using this replacement, so the https swap stays
     * off while it is empty.
     */
    public static final String URL_BASE_HTTPS_TEMP = "";

    public static String URL_ZHILIAO_IMG = "";

    /**
     * 启动接口
     */
    public static final String URL_START = URL_BASE_PORT_COMMON + "appmanage/start/v2";

    /**
     * 装机上报接口
     */
    public static final String URL_MAKEMONEY_INSTALL = URL_BASE_PORT_COMMON + "appmanage/app/install/v2";

    /**
     * 赚钱-分享接口
     */
    public static final String URL_MAKEMONEY_SHARE = URL_BASE_PORT_COMMON + "appmanage/app/share/v2";

    /**
     * 赚钱-评论接口
     */
    public static final String URL_MAKEMONEY_COMMENT = URL_BASE_PORT_COMMON + "appmanage/app/comment/v2";

    /**
     * 赚钱-信息接口
     */
    public static final String URL_MAKEMONEY_INFO = URL_BASE_PORT_COMMON + "appmanage/app/info/v2";


    /**
     * 发送网络异常信息
     */
    public static final String URL_POST_MESSAGE = URL_BASE_PORT_COMMON + "appmanage/message/v2";

    /**
     * 用户注册
     */
    public static final String URL_USER_REGISTER = URL_BASE_PORT_COMMON + "ztcg/user/register";


    /**
     * 获取城市信息
     */
    public static final String URL_GET_CITYS = URL_BASE_PORT_COMMON + "ztcg/user/city/info";

    /*
     * 修改用户所在城市
     * */
    public static final String URL_USER_UPDATE_CITY = URL_BASE_PORT_COMMON + "ztcg/user/update/city";

    /*
     * 更新用户信息
     * */
    public static final String URL_USER_UPDATE = URL_BASE_PORT_COMMON + "ztcg/user/update";

    /**
     * 更新用户头像
     */
    public static final String URL_USER_UPDATE_HEADIMG = URL_BASE_PORT_COMMON + "ztcg/user/headImg/upload";

    /**
     * 根据登陆的id获取用户信息
     */
    public static final String URL_GETUSER_BY_USERID = URL_BASE_PORT_COMMON + "ztcg/user/info/id/";

    /**
     * 根据openid获取用户信息
     */
    public static final String URL_GETUSER_BY_OPENID = URL_BASE_PORT_COMMON + "ztcg/user/info/openId/";

    /**
     * 根据手机设备id获取用户信息
     */
    public static final String URL_GETUSER_BY_DEVICEID = URL_BASE_PORT_COMMON + "ztcg/user/info/otherId";


    /**
     * 用户点击签到按钮
     */
    public static final String URL_GET_CLOCKIN = URL_BASE_PORT_COMMON + "ztcg/clock/clockIn";

    /**
     * 用户点击重新签到按钮
     */
    public static final String URL_GET_RECLOCKIN = URL_BASE_PORT_COMMON + "ztcg/clock/reClockIn";

    /**
     * 获取签到信息
     */
    public static final String URL_GET_CLOCKINFOS = URL_BASE_PORT_COMMON + "ztcg/clock/info";

    /**
     * 获取题目课程ID列表
     */
    public static final String URL_GET_QA_COURSELIST = URL_BASE_PORT_COMMON + "xueba/question/course";

    /**
     * 获取答题信息
     */
    public static final String URL_GET_QA_INFOS = URL_BASE_PORT_COMMON + "xueba/question/answer/info";

    /**
     * 提交题目答案
     */
    public static final String URL_POST_QA_RESULT = URL_BASE_PORT_COMMON + "xueba/question/answer";

    /**
     * 获取其他游戏的排行榜
     */
    public static final String URL_OTHER_GAME_RANK = URL_BASE_PORT_COMMON + "ztcg/rank/other";


    /**
     * 获取答题排行榜
     */
    public static final String URL_GET_QA_RANKS = URL_BASE_PORT_COMMON + "xueba/question/rank/";

    /**
     * 权限上传
     */
    public static final String URL_PERMISSION = URL_BASE_PORT_COMMON + "appmanage/permission";

    /**
     * 用户绑定微信openId
     */
    public static final String URL_POST_BINDWX = URL_BASE_PORT_COMMON + "ztcg/user/bind/openId";

    /**
     * 用户奖励接口
     */
    public static final String URL_USER_AWARD = URL_BASE_PORT_COMMON + "appmanage/userAward/v2";

    /**
     * 微信登录
     */
    public static final String URL_QER_WXLOGIN = URL_BASE_PORT_COMMON + "appmanage/wx/user/login/v3";

    /**
     * 微信登录授权
     */
    public static final String URL_QER_WXTOKEN_AUTH = URL_BASE_PORT_COMMON + "appmanage/wx/user/auth/v3";

    /**
     * 反馈提交
     */
    public static final String URL_FEEDBACK = URL_BASE_PORT_COMMON + "appmanage/feedBack/v2";

    /**
     * 获取当前题目列表
     */
    public static final String URL_QAGROUP_CURRENT_LIST=URL_BASE_PORT_COMMON+"ztcg/question/current";
    /**
     * 获取下一批题目列表
     */
    public static final String URL_QAGROUP_NEXT_LIST=URL_BASE_PORT_COMMON+"ztcg/question/next";
    /**
     * 获取题目列表
     */
    public static final String URL_QADETAIL_LIST=URL_BASE_PORT_COMMON+"ztcg/question/list";
    /**
     * 获取问题类别名
     */
    public static final String URL_QACATEGORY_LIST=URL_BASE_PORT_COMMON+"ztcg/question/category";
    /**
     * 提交纠错接口
     */
    public static final String URL_QA_JIUCUO=URL_BASE_PORT_COMMON+"xueba/question/correct";

    /**
     * 问答纠错
     */
    public static final String URL_CRAZYQA_JIUCUO=URL_BASE_PORT_COMMON+"ztcg/question/correct";
    /**
     * 获取成语接龙
     */
    public static final String URL_GET_IDIOM_SOLITAIRE = URL_BASE_PORT_COMMON + "idiom/info/idiomSolitaire";

    /**
     * 获取古诗详情
     */
    public static final String URL_POEM_DETAIL = URL_BASE_PORT_COMMON + "poem/detail";

    /**
     * 获取汉字详情
     */
    public static final String URL_HAN_ZI_INFO = URL_BASE_PORT_COMMON + "shizi/hanZi";


    //==============================================题目列表==================================================================

    /****
     *百科题目列表
     */
    public static final String URL_BAIKE_QALIST=URL_BASE_PORT_COMMON+"tw/question/bai_ke/list";
    /****
     *谜语题目列表
     */
    public static final String URL_MIYU_QALIST=URL_BASE_PORT_COMMON+"tw/question/mi_yu/list";
    /****
     *njjzw题目列表
     */
    public static final String URL_NJJZW_QALIST=URL_BASE_PORT_COMMON+"tw/question/njjzw/list";
    /****
     *nlxl题目列表
     */
    public static final String URL_NLXL_QALIST=URL_BASE_PORT_COMMON+"tw/question/nlxl/list";
    /****
     *随机题目列表
     */
    public static final String URL_SUIJI_QALIST=URL_BASE_PORT_COMMON+"tw/question/random/list";


    //==============================================用户经验==================================================================
    /**
     * 添加用户经验
     */
    public static final String URL_ADD_EXP = URL_BASE_PORT_COMMON + "ztcg/user/add/exp";

    //==============================================系统管理选项==================================================================
    /**
     * 广告位设置
     */
    public static final String URL_AD_PROPERTY = URL_BASE_PORT_COMMON + "appmanage/adProperty";

    /**
     * 牛津词典
     */
    public static final String URL_GET_WORD_BY_NIUJIN = URL_BASE_PORT_COMMON + "english/word/niujin";

    /**
     * 获取名人名言
     */
    public static final String URL_GET_FAMOUS = URL_BASE_PORT_COMMON + "xueba/saying/info";

    //============================================翻译======================================================================

    /**
     * 爱词霸翻译
     */
    public static final String URL_ACB_TRANSLATION = "http://fy.iciba.com/ajax.php?a=fy";

    /**
     * 有道翻译
     */
    public static final String URL_YOUDAO_TRANSLATION = "http://dict.youdao.com/jsonresult";

    //========================================获取vip价格==========================================================================

    /**
     * vip价格(https)
     */
    public static final String URL_GET_VIP_GOODS = URL_BASE_HTTPS + "xueba/pay/goodsInfo";

    /**
     * prepay(https)
     */
    public static final String URL_GET_VIP_PREPAY = URL_BASE_HTTPS + "xueba/pay/prePay";


    //微信官方接口

    public static final String URL_WL_GETUSERINFO_FROMWX = "https://api.weixin.qq.com/sns/userinfo";


    //==============================================xueba==================================================================

    /**
     * 聊天管理
     */
    public static final String URL_ADMIN_CHAT = URL_BASE_PORT_COMMON + "xueba/admin/chat";

    /**
     * 文章管理
     */
    public static final String URL_ADMIN_ARTICLE = URL_BASE_PORT_COMMON + "xueba/admin/article";

    /**
     * 评论管理
     */
    public static final String URL_ADMIN_COMMENT = URL_BASE_PORT_COMMON + "xueba/admin/articleComment";


    /**
     * 禁言
     */
    public static final String URL_MUTE = URL_BASE_PORT_COMMON + "xueba/admin/mute";

    //==============================================chinese==================================================================


    public static final String URL_NOVEL_BASE = "http://chinese.appserver.example:18080/";


    /**
     * 小说分类
     */
    public static final String URL_GET_NOVEL_CATEGORYS = URL_NOVEL_BASE + "chinese/fiction/category";

    /**
     * 小说阅读
     */
    public static final String URL_POST_NOVEL_READ = URL_NOVEL_BASE + "chinese/fiction/watch/v2";

    /**
     * 根据id获取小说详细信息
     */
    public static final String URL_GET_NOVEL_BOOKDETAIL = URL_NOVEL_BASE + "chinese/fiction/detail";

    /**
     * 书籍入库
     */
    public static final String URL_POST_NOVEL_RECOMMEND = URL_NOVEL_BASE + "chinese/fiction/recommend";

    /**
     * 根据名称搜索相关书籍
     */
    public static final String URL_GET_NOVEL_SEARCH = URL_NOVEL_BASE + "chinese/fiction/search";


    /**
     * 用户协议
     */
    public static final String URL_USER_AGREEMENT = "http://study.appserver.example/static/common/user_agreement_xueba.txt";

    /**
     * 隐私政策
     */
    public static final String URL_PRIVACY_POLICY = "http://study.appserver.example/static/common/privacy_policy_xueba.txt";

    //==============================================
    /**
     * 保存已请求过的地址及其转换后的地址
     */
    public static Map<String, String> preReqUrlMap = new HashMap<String, String>();

    /**
     * 获取最新的地址,用于给ip地址转换创造条件
     *
     * @param url 有可能是域名的地址，有可能是新的地址
     * @return 转换后的地址
     */
    public static String getNewUrlByDefUrl(String url) {
        // preReqUrlMap is public and non-final, so it could have been set to null elsewhere; a
        // fresh map is created in that case, losing all earlier records.
        if (preReqUrlMap == null) {
            preReqUrlMap = new HashMap<>();
        }
        // Starts as the input, so an address seen for the first time, or one on another host, is
        // returned as is.
        String newUrl = url;
        // 提前使用非域名地址，进行网络访问
        // 2.1 是域名的情况下
        // 2.2 preReqUrlMap中存储了这个url，说明已经访问过一次了（避免一直域名访问的问题）
        if (url.startsWith(HttpUrlConfig.URL_BASE) && preReqUrlMap.containsKey(url)) {
            // Reached only when url begins with URL_BASE and an earlier call recorded it, meaning
            // that earlier attempt has not yet been cleared by removeReqSuccessUrl.
            String preUrl = URL_BASE_TEMP;
            // Example: for URL_START the substring after URL_BASE is ":18080/appmanage/start/v2",
            // so the result is URL_BASE_TEMP followed by that same port and path.
            newUrl = preUrl + url.substring(URL_BASE.length(), url.length());
        } else if (url.startsWith(HttpUrlConfig.URL_BASE_HTTPS) && preReqUrlMap.containsKey(url) && !URL_BASE_HTTPS_TEMP.isEmpty()) {
            // Https case: same repeat test on URL_BASE_HTTPS, plus a non-empty replacement;
            // otherwise the address keeps its domain.
            String preUrl = URL_BASE_HTTPS_TEMP;
            newUrl = preUrl + url.substring(URL_BASE_HTTPS.length(), url.length());
        }
        // The logged map value is the one stored by the previous call for this address, or null
        // when the address is new, because the put comes after.
        Logger.log("getNewUrlByDefUrl newUrl=" + newUrl + "  preReqUrl=" + preReqUrlMap.get(url));
        // Records the mapping for the next call: the first call stores the address against itself,
        // a later call stores the swapped address, and either way the key stays present so later
        // calls keep swapping until removeReqSuccessUrl removes it.
        preReqUrlMap.put(url, newUrl);
        return newUrl;
    }

    /**
     * Https-only variant sharing preReqUrlMap: it records every address but swaps only those on
     * URL_BASE_HTTPS; an address recorded here counts as already seen by getNewUrlByDefUrl too,
     * and the reverse.
     */
    public static String getNewUrlByDefUrlOfHttps(String url) {
        if (preReqUrlMap == null) {
            preReqUrlMap = new HashMap<>();
        }
        String newUrl = url;
        // 提前使用非域名地址，进行网络访问
        // 2.1 是域名的情况下
        // 2.2 preReqUrlMap中存储了这个url，说明已经访问过一次了（避免一直域名访问的问题）
        if (url.startsWith(HttpUrlConfig.URL_BASE_HTTPS) && preReqUrlMap.containsKey(url) && !URL_BASE_HTTPS_TEMP.isEmpty()) {
            // Same condition as the https branch of getNewUrlByDefUrl: a repeat request on
            // URL_BASE_HTTPS with a non-empty replacement base.
            String preUrl = URL_BASE_HTTPS_TEMP;
            // For URL_GET_VIP_GOODS the kept tail is "xueba/pay/goodsInfo", appended directly
            // after URL_BASE_HTTPS_TEMP, which therefore needs its own trailing slash.
            newUrl = preUrl + url.substring(URL_BASE_HTTPS.length(), url.length());
        }
        Logger.log("getNewUrlByDefUrlOfHttps newUrl=" + newUrl + "  preReqUrl=" + preReqUrlMap.get(url));
        // Even an http address left unchanged is stored here, so it is already marked as seen when
        // getNewUrlByDefUrl is next called for it.
        preReqUrlMap.put(url, newUrl);
        return newUrl;
    }

    /**
     * 移除已经访问过的Url
     *
     * @param requestAllUrl 请求成功的一个全地址
     */
    public static void removeReqSuccessUrl(String requestAllUrl) {
        // Same null guard as the get methods; with a fresh map the loop has nothing to remove.
        // requestAllUrl must not be null once the map has entries, as contains would throw
        // NullPointerException.
        if (preReqUrlMap == null) {
            preReqUrlMap = new HashMap<>();
        }
        // An explicit iterator is used so entries can be removed during the walk; removing through
        // the map itself would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, String>> keyIterator = preReqUrlMap.entrySet().iterator();
        while (keyIterator.hasNext()) {
            Map.Entry<String, String> entry = keyIterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Matching is by substring, so a full address carrying a query string still matches
            // its recorded key; it also means a key contained in a longer address is cleared too,
            // e.g. success on URL_GET_QA_INFOS, which extends URL_POST_QA_RESULT by "/info",
            // removes both entries.
            if (requestAllUrl.contains(key)) {
                keyIterator.remove();
                Logger.log("removeReqSuccessUrl remove(key) 1=" + key + " value=" + value + " requestAllUrl = " + requestAllUrl);
                // Skips the value check: the entry is already gone, and a second remove on the
                // same iterator step would throw IllegalStateException.
                continue;
            }
            // A swapped request carries the alternate base, so only the stored value, not the key,
            // appears in its address.
            if (requestAllUrl.contains(value)) {
                keyIterator.remove();
                Logger.log("removeReqSuccessUrl remove(key) 2=" + key + " value=" + value + " requestAllUrl = " + requestAllUrl);
            }
        }
    }

    //==============================================================================================//
    /**
     * 文件Json
     */
    public static final String FILE_JSON = "file_json";

    /**
     * 省份城市文件名称
     */
    public static final String FILE_PROVINCE_CITYS = "file_province_citys";

    /**
     * 存储的省份城市Key
     */
    public static final String KEY_PROVINCE_CITYS = "key_province_citys";

    /**
     * 存储的答题课程Key
     */
    public static final String KEY_QA_COURSELIST = "key_qa_courselist";

}
