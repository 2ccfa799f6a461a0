/*
 * Retrofit service interface whose calls all return the raw ResponseBody, leaving parsing to the
 * caller. Methods taking @Url receive the full address at call time, so the caller can pass it
 * through HttpUrlConfig.getNewUrlByDefUrl first; methods whose address is fixed in the annotation
 * always hit that address, since an absolute address there replaces the Retrofit base address.
 * @FormUrlEncoded methods send their map as body fields, @QueryMap methods send it as query
 * parameters, and updateHeadImg sends a multipart body of named parts plus one file part.
 */
package com.normerix.power.server.myrequst;

import com.normerix.power.util.InitHashMap;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IRequest {

    /**
     * 各个请求接口
     */
    InitHashMap<String, String> urlMap = new InitHashMap<>(new String[]{"requestStart", HttpUrlConfig.URL_START}
            , new String[]{"getAdProperty", HttpUrlConfig.URL_AD_PROPERTY}
            , new String[]{"postFeedBack", HttpUrlConfig.URL_FEEDBACK}
            , new String[]{"postNetException", HttpUrlConfig.URL_POST_MESSAGE}
            , new String[]{"reqLoginWX", HttpUrlConfig.URL_QER_WXLOGIN}
            , new String[]{"authWXLogin", HttpUrlConfig.URL_QER_WXTOKEN_AUTH}
            , new String[]{"getUserInfoFromWeiXin", HttpUrlConfig.URL_WL_GETUSERINFO_FROMWX}
            , new String[]{"getVipGoods", HttpUrlConfig.URL_GET_VIP_GOODS}
            , new String[]{"getVipPrePay", HttpUrlConfig.URL_GET_VIP_PREPAY}
            , new String[]{"getNovelCategorys", HttpUrlConfig.URL_GET_NOVEL_CATEGORYS}
            , new String[]{"postNovelRead", HttpUrlConfig.URL_POST_NOVEL_READ}
            , new String[]{"getNovelBookDetail", HttpUrlConfig.URL_GET_NOVEL_BOOKDETAIL}
            , new String[]{"postNovelRecommend", HttpUrlConfig.URL_POST_NOVEL_RECOMMEND}
            , new String[]{"getNovelSearch", HttpUrlConfig.URL_GET_NOVEL_SEARCH}
            , new String[]{"getPrivacyPolicy", HttpUrlConfig.URL_PRIVACY_POLICY}
    );

    /**
     * get请求
     *
     * @param url 完整地址
     */
    @GET
    Call<ResponseBody> getByUrl(@Url String url);

    /**
     * 根据地址和map参数，执行get请求
     */
    @GET
    Call<ResponseBody> getByUrlAndMap(@Url String url, @QueryMap Map<String, Object> paramMap);

    /**
     * 根据地址和Map进行Post操作
     *
     * @param url      表单地址
     * @param paramMap 参数
     * @return 实体
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postByUrlAndMap(@Url String url, @FieldMap Map<String, Object> paramMap);

    /**
     * 异常提交接口
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postNetException(@Url String url, @FieldMap Map<String, Object> paramMap);

    /**
     * 上传头像接口
     */
    @Multipart
    @POST(HttpUrlConfig.URL_USER_UPDATE_HEADIMG)
    Call<ResponseBody> updateHeadImg(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);


    /**
     * 微信登录(点击微信按钮)
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reqLoginWX(@Url String url, @FieldMap Map<String, Object> paramMap);

    /**
     * 微信登录(微信回调)
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> authWXLogin(@Url String url, @FieldMap Map<String, Object> paramMap);

    /**
     * 从微信服务获取用户信息
     */
    @GET(HttpUrlConfig.URL_WL_GETUSERINFO_FROMWX)
    Call<ResponseBody> getUserInfoFromWeiXin(@QueryMap Map<String, Object> paramMap);

    /**
     * 获取牛津词典
     */
    @GET(HttpUrlConfig.URL_GET_WORD_BY_NIUJIN)
    Call<ResponseBody> getWordByNiujin(@QueryMap Map<String, Object> paramMap);

    //============================================================================================

    /**
     * 获取汉字详情
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.URL_HAN_ZI_INFO)
    Call<ResponseBody> getHanZiInfo(@FieldMap Map<String, Object> paramMap);


    //=============================翻译=============================================================

    /**
     * 爱词霸翻译
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.URL_ACB_TRANSLATION)
    Call<ResponseBody> acbTranslation(@FieldMap Map<String, Object> paramMap);

    /**
     * 有道翻译
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.URL_YOUDAO_TRANSLATION)
    Call<ResponseBody> youDaoTranslation(@FieldMap Map<String, Object> paramMap);


    /**
     * 获取vip商品
     */
    @GET(HttpUrlConfig.URL_GET_VIP_GOODS)
    Call<ResponseBody> getVipGoods();


    /**
     * prepay
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.URL_GET_VIP_PREPAY)
    Call<ResponseBody> getVipPrePay(@FieldMap Map<String, Object> paramMap);


    //==============================================小说==================================================================

    /**
     * 获取小说分类
     */
    @GET(HttpUrlConfig.URL_GET_NOVEL_CATEGORYS)
    Call<ResponseBody> getNovelCategorys();

    /**
     * 小说阅读
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.URL_POST_NOVEL_READ)
    Call<ResponseBody> postNovelRead(@FieldMap Map<String, Object> paramMap);


    /**
     * 根据id获取小说详细信息
     */
    @GET(HttpUrlConfig.URL_GET_NOVEL_BOOKDETAIL)
    Call<ResponseBody> getNovelBookDetail(@QueryMap Map<String, Object> paramMap);

    /**
     * 小说入库
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.URL_POST_NOVEL_RECOMMEND)
    Call<ResponseBody> postNovelRecommend(@FieldMap Map<String, Object> paramMap);

    /**
     * 根据名称搜索相关书籍
     */
    @GET(HttpUrlConfig.URL_GET_NOVEL_SEARCH)
    Call<ResponseBody> getNovelSearch(@QueryMap Map<String, Object> paramMap);

    /**
     * 隐私政策
     */
    @GET(HttpUrlConfig.URL_PRIVACY_POLICY)
    Call<ResponseBody> getPrivacyPolicy();


}
