/*
 * Wraps the server's mobile account, chemical-search, favorite, feedback and update endpoints as
 * static calls that block on a shared ChemicalHttp instance and turn the JSON replies into app
 * objects or status strings. Each call builds a string parameter map, appends an endpoint path to
 * the host from ApiModel, sends it through a signed GET or POST, parses the reply with fastjson,
 * and checks it with isStatusOK. Register and login store the access token, mobile number and
 * chemical limit in SharedPreferences. modifyPassword and changeFavorite read that token back, so
 * they only work after one of those two has succeeded. String-returning calls give
 * RETURN_STATUE_OK on success, the server's ret_message on a rejected request, and null when the
 * reply cannot be parsed.
 */
package com.fenlario.android.model.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fenlario.android.ChemicalDatabaseApp;
import com.fenlario.android.domain.apiobject.ChemicalData;
import com.fenlario.android.domain.localobject.ChemicalBean;
import com.fenlario.android.domain.localobject.SearchBean;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.model.TranslateObject;
import com.fenlario.android.model.http.ApiModel;
import com.fenlario.android.model.http.ChemicalHttp;
import com.fenlario.android.util.Benchmark;
import com.fenlario.android.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ChemicalApi {

    /**
     * One client instance shared by every static call in this class.
     */
    private static ChemicalHttp http = new ChemicalHttp();
    /**
     * Used both as the size parameter sent to the list endpoint and in the past-the-last-page
     * check of searchChemicalList, so the two stay consistent only while they read this one
     * constant.
     */
    private static final int PAGESIZE = 10;

    private static final String MOBILE_ACGETUSERINFO = "mobile/acgetuserinfo";
    private static final String MOBILE_ACLOGIN = "mobile/aclogin";
    private static final String MOBILE_ACREG = "mobile/acreg";
    private static final String MOBILE_ACCHANGEPASS = "mobile/acchangepass";
    private static final String MOBILE_ACRESETPASS = "mobile/acresetpass";
    private static final String MOBILE_CMLIST = "mobile/cmlist";
    private static final String MOBILE_HOT_LIST = "mobile/cmhotlist";
    private static final String MOBILE_CMDETAIL = "mobile/cmdetail";
    private static final String MOBILE_CMFAVROTES = "mobile/cmfavrotes";
    private static final String MOBILE_CMAUTO_COMPLATE = "mobile/cmautocomplate";
    private static final String MOBILE_CMADDFAV = "mobile/cmaddfav";
    private static final String MOBILE_CMDELFAV = "mobile/cmdelfav";
    private static final String MOBILE_CHANGE_FAVORITE = "mobile/changefavorite";
    private static final String MOBILE_SYSFEEDBACK = "mobile/sysfeedback";
    private static final String MOBILE_SYSMESSAGE = "mobile/sysmessage";

    private static final String MOBILE_TR_LIST = "mobile/trlist";
    private static final String MOBILE_TR_TRAUTOCOMPLATE = "mobile/trautocomplate";
    private static final String MOBILE_TR_DETAIL = "mobile/trdetail";
    private static final String MOBILE_TR_NEW_LIST = "mobile/trnewlist";

    public static final String ATTENTION_WEIXIN = "attention_weixin";
    public static final String SHARE_WEIXIN = "share_weixin";
    public static final String SHARE_WEIXIN_FRIEND = "share_weixin_friend";
    public static final String ATTENTION_WEIBO = "attention_weibo";
    public static final String SHARE_WEIBO = "share_weibo";

    private static String getApiHost() {
        return ApiModel.getApiHost();
    }

    private static String getClientId() {
        return ApiModel.getClientId();
    }

    //注册
    public static String register(String mobileNumber, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobileNumber);
        params.put("password", password);

        // The host comes from ApiModel and is joined directly to the path, so the host is expected
        // to end with a slash.
        String url = getApiHost() + MOBILE_ACREG;
        String resultString = http.postMethodUseSign(url, params, false, true);
        String resultMessageString = null;
        JSONObject jsonObject;
        try {
            // A parse failure or an exception while reading ret_message is caught below and gives
            // null, which callers can tell apart from a server message.
            jsonObject = JSONObject.parseObject(resultString);

            resultMessageString = jsonObject.getString("ret_message");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // On success the data object must carry access_token and limit_chem, which become the
        // session stored for later authenticated calls.
        if (isStatusOK(jsonObject)) {
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            String userToken = dataJsonObject.getString("access_token");
            String chemicalSize = dataJsonObject.getString("limit_chem");

            // The session is saved and the OK constant returned unless the token is the empty
            // string; in that case the method returns the server's own message unchanged.
            if (!"".equals(userToken)) {
                SharedPreferencesUtil.saveString(StaticValues.TOKEN, userToken);
                SharedPreferencesUtil.saveString(StaticValues.USER_NAME, mobileNumber);
                SharedPreferencesUtil.saveString(StaticValues.CHEMICAL_SIZE, chemicalSize);
                resultMessageString = StaticValues.RETURN_STATUE_OK;
            }
        }

        return resultMessageString;
    }

    //用户登录
    public static String login(String mobileNumber, String password) {
        String userToken;
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobileNumber);
        params.put("password", password);

        String url = getApiHost() + MOBILE_ACLOGIN;
        String resultString = http.postMethodUseSign(url, params, false, true);
        JSONObject jsonObject;
        String resultMessageString = null;
        try {
            jsonObject = JSONObject.parseObject(resultString);
            resultMessageString = jsonObject.getString("ret_message");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Same success handling as register: the token, the mobile number used as user name, and
        // limit_chem overwrite any previously stored session.
        if (isStatusOK(jsonObject)) {
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            userToken = dataJsonObject.getString("access_token");
            String chemicalSize = dataJsonObject.getString("limit_chem");

            if (!"".equals(userToken)) {
                SharedPreferencesUtil.saveString(StaticValues.TOKEN, userToken);
                SharedPreferencesUtil.saveString(StaticValues.USER_NAME, mobileNumber);
                SharedPreferencesUtil.saveString(StaticValues.CHEMICAL_SIZE, chemicalSize);
                resultMessageString = StaticValues.RETURN_STATUE_OK;
            }
        }

        return resultMessageString;
    }

    //修改密码
    public static String modifyPassword(String oldPassword, String newPassword) {
        String resultMessageString = null;
        // Empty passwords or an empty stored token return null before any request is sent, so
        // callers get the same null as for an unparseable reply.
        if ("".equals(oldPassword) || "".equals(newPassword)) {
            return resultMessageString;
        }

        String userToken = SharedPreferencesUtil.getString(StaticValues.TOKEN);
        if ("".equals(userToken)) {
            return resultMessageString;
        }

        HashMap<String, String> params = new HashMap<>();
        // The old password is checked by the server against the account identified by this token.
        params.put("access_token", userToken);
        params.put("oldpassword", oldPassword);
        params.put("newpassword", newPassword);

        String url = getApiHost() + MOBILE_ACCHANGEPASS;
        String resultString = http.postMethodUseSign(url, params, false, true);
        JSONObject jsonObject;
        try {
            jsonObject = JSONObject.parseObject(resultString);
            resultMessageString = jsonObject.getString("ret_message");
        } catch (Exception e) {
            e.printStackTrace();
            return resultMessageString;
        }

        if (isStatusOK(jsonObject)) {
            resultMessageString = StaticValues.RETURN_STATUE_OK;
        }

        return resultMessageString;
    }

    public static String resetPassword(String telephoneNumber) {
        String resultMessageString = null;
        // A null or empty number returns null without contacting the server.
        if (telephoneNumber == null || telephoneNumber.equals("")) {
            return resultMessageString;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", telephoneNumber);
        String url = getApiHost() + MOBILE_ACRESETPASS;
        String resultString = http.postMethodUseSign(url, params, false, true);
        JSONObject jsonObject;
        try {
            jsonObject = JSONObject.parseObject(resultString);
            resultMessageString = jsonObject.getString("ret_message");
        } catch (Exception e) {
            e.printStackTrace();
            return resultMessageString;
        }

        if (isStatusOK(jsonObject)) {
            resultMessageString = StaticValues.RETURN_STATUE_OK;
        }

        return resultMessageString;
    }

    public static List<ChemicalBean> searchChemicalList() {
        // Passes a null keyword, so no query or paging parameters are sent and the server's
        // default listing is returned.
        return searchChemicalList(null, 1);
    }

    public static List<ChemicalBean> searchChemicalList(String keyword) {
        return searchChemicalList(keyword, 1);
    }

    public static List<ChemicalBean> searchChemicalList(String keyword, int page) {
        List<ChemicalBean> chemicalBeanList = null;

        HashMap<String, String> params = new HashMap<>();
        // q, page and size are only sent together with a non-empty keyword; without one, any page
        // argument is ignored by the request but is still used in the past-the-end check below.
        if (keyword != null && !keyword.equals("")) {
            params.put("q", keyword);
        }
        if (keyword != null && !keyword.equals("")) {
            params.put("page", page + "");
        }

        if (keyword != null && !keyword.equals("")) {
            params.put("size", PAGESIZE + "");
        }

        String url = getApiHost() + MOBILE_CMLIST;
        // The list endpoint is read with a signed GET rather than a POST.
        String resultString = http.getMethodUseSign(url, params, false, true);
        JSONObject jsonObject;
        try {
            jsonObject = JSONObject.parseObject(resultString);
        } catch (Exception e) {
            e.printStackTrace();
            return chemicalBeanList;
        }

        // A non-OK status leaves the result null; from here on the result is never null except
        // when the requested page lies past the end.
        if (isStatusOK(jsonObject)) {
            chemicalBeanList = new ArrayList<>();
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            JSONArray jsonArray = dataJsonObject.getJSONArray("data");
            String totalString = dataJsonObject.getString("total");
            int totalSize = 0;
            try {
                // If total is missing or not a number, totalSize stays 0, which makes the check
                // below return null even when the array has entries.
                totalSize = Integer.valueOf(totalString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (jsonArray != null && jsonArray.size() > 0) {
                // requested page lies past the last result
                if (totalSize <= (page - 1) * PAGESIZE) {
                    chemicalBeanList = null;
                } else {
                    int size = jsonArray.size();
                    for (int index = 0; index < size; index++) {
                        try {
                            JSONObject tempJsonObject = jsonArray.getJSONObject(index);
                            // Each entry is reserialized and bound to ChemicalData, then converted
                            // to the local bean.
                            ChemicalData chemicalData = JSONObject.parseObject(tempJsonObject.toJSONString(), ChemicalData.class);
                            ChemicalBean chemicalBean = TranslateObject.translateApiChemicalDataToChemicalBean(chemicalData);
                            chemicalBeanList.add(chemicalBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A missing or empty array gives an empty list, which callers can tell apart from
                // the null of a failed request or a past-the-end page.
                chemicalBeanList = new ArrayList<>();
            }
        }

        return chemicalBeanList;
    }

    public static List<ChemicalBean> searchHotChemicalList() {

        List<ChemicalBean> chemicalBeanList = null;

        HashMap<String, String> params = new HashMap<>();
        // Only the platform type is sent; this call has no keyword or paging, and its last request
        // flag is false, unlike the other calls here.
        params.put("type", "android");

        String url = getApiHost() + MOBILE_HOT_LIST;
        String resultString = http.getMethodUseSign(url, params, false, false);
        JSONObject jsonObject;
        try {
            jsonObject = JSONObject.parseObject(resultString);
        } catch (Exception e) {
            e.printStackTrace();
            return chemicalBeanList;
        }

        if (isStatusOK(jsonObject)) {
            chemicalBeanList = new ArrayList<>();

            try {
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                JSONArray jsonArray = dataJsonObject.getJSONArray("data");

                try {
                    // The ad string is cached whenever it is non-empty, even if the chemical array
                    // later fails, and its own try block keeps an ad failure from stopping the
                    // list.
                    String adv_url_list = dataJsonObject.getString("ad");
                    if (adv_url_list != null && !"".equals(adv_url_list)) {
                        SharedPreferencesUtil.saveString(StaticValues.ADV_URL_LIST, adv_url_list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (jsonArray != null && jsonArray.size() > 0) {
                    int size = jsonArray.size();
                    for (int index = 0; index < size; index++) {
                        try {
                            JSONObject tempJsonObject = jsonArray.getJSONObject(index);
                            ChemicalData chemicalData = JSONObject.parseObject(tempJsonObject.toJSONString(), ChemicalData.class);
                            ChemicalBean chemicalBean = TranslateObject.translateApiChemicalDataToChemicalBean(chemicalData);
                            chemicalBeanList.add(chemicalBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // A missing or empty array gives an empty list, the same as in
                    // searchChemicalList.
                    chemicalBeanList = new ArrayList<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return chemicalBeanList;
    }

    public static ChemicalBean getDetailChemicalData(String chemicalId, String trId, String casId) {

        ChemicalBean chemicalBean = null;

        HashMap<String, String> params = new HashMap<>();

        // All three identifiers are put into the map as given, including null or empty ones; what
        // the server does with them is up to the server.
        params.put("id", chemicalId);
        params.put("trad", trId);
        params.put("cas", casId);

        String url = getApiHost() + MOBILE_CMDETAIL;
        // The numbered Benchmark points mark the request, the parse, the bind and the conversion
        // stages, so timings between points 2 and 7 show where a slow detail load spends its time.
        Benchmark.point("2", "chemical get detail");
        String resultString = http.getMethodUseSign(url, params, false, true);
        Benchmark.point("3", "chemical get detail");

        JSONObject jsonObject;
        // Parsing, the status check and the conversion share one try block, so any failure returns
        // null, and so does a non-OK status.
        try {
            jsonObject = JSONObject.parseObject(resultString);
            Benchmark.point("4", "chemical get detail");
            if (isStatusOK(jsonObject)) {
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                Benchmark.point("5", "chemical get detail");
                ChemicalData chemicalData = JSON.parseObject(dataJsonObject.toJSONString(), ChemicalData.class);
                Benchmark.point("6", "chemical get detail");
                chemicalBean = TranslateObject.translateApiChemicalDataToChemicalBean(chemicalData);
                Benchmark.point("7", "chemical get detail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chemicalBean;
    }

    /**
     * page and size are passed as strings exactly as the caller gives them, with no default or
     * range check.
     */
    public static List<SearchBean> searchKeywordList(String keyword, String page, String size) {

        List<SearchBean> searchList = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("q", keyword);
        params.put("page", page);
        params.put("size", size);

        String url = getApiHost() + MOBILE_CMAUTO_COMPLATE;
        String resultString = http.getMethodUseSign(url, params, false, true);
        JSONObject jsonObject;
        try {
            jsonObject = JSONObject.parseObject(resultString);
        } catch (Exception e) {
            e.printStackTrace();
            return searchList;
        }
        if (isStatusOK(jsonObject)) {
            searchList = new ArrayList<>();
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            JSONArray jsonArray = dataJsonObject.getJSONArray("data");
            if (jsonArray != null && jsonArray.size() > 0) {
                // Named size2 so it does not hide the size parameter.
                int size2 = jsonArray.size();
                for (int index = 0; index < size2; index++) {
                    // Only id, cas and cname are copied into each suggestion; an entry that throws
                    // while being read is dropped.
                    SearchBean tmpSearchBean = new SearchBean();
                    try {
                        JSONObject tempJsonObject = jsonArray.getJSONObject(index);
                        tmpSearchBean.setId(tempJsonObject.getString("id"));
                        tmpSearchBean.setCas(tempJsonObject.getString("cas"));
                        tmpSearchBean.setCname(tempJsonObject.getString("cname"));
                        searchList.add(tmpSearchBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                searchList = new ArrayList<>();
            }
        }
        return searchList;
    }

    public static boolean feedback(String content, String email, String telephoneNumber) {

        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        // The email argument travels under the contact key, and the app version name is attached
        // so feedback can be matched to a build.
        params.put("contact", email);
        params.put("mobile", telephoneNumber);
        params.put("version", ChemicalDatabaseApp.appVersionName);

        String url = getApiHost() + MOBILE_SYSFEEDBACK;
        String resultString = http.postMethodUseSign(url, params, false, true);
        // This parse has no try block, so a malformed reply throws to the caller instead of
        // returning false.
        JSONObject jsonObject = JSON.parseObject(resultString);

        return isStatusOK(jsonObject);
    }

    public static String updateApp() {
        HashMap<String, String> params = new HashMap<>();
        // type 10 and the app name select the update message; the parse is unguarded, as in
        // feedback.
        params.put("type", "10");
        params.put("appname", ChemicalDatabaseApp.appName);
        String url = getApiHost() + MOBILE_SYSMESSAGE;
        String resultString = http.postMethodUseSign(url, params, false, true);
        JSONObject jsonObject = JSON.parseObject(resultString);

        if (isStatusOK(jsonObject)) {
            // The whole raw reply string is returned instead of the parsed object, so the caller
            // must parse it again to read the update details.
            return resultString;
        } else {
            return null;
        }
    }

    //检查请求结果
    public static boolean isStatusOK(JSONObject jsonObject){

        if (jsonObject != null) {
            try {
                String resultCodeString = jsonObject.getString("ret_code");
                String resultMessageString = jsonObject.getString("ret_message");

                // Both fields must match exactly: ret_code "0" and ret_message "Success." with its
                // period. A code of 0 with any other message counts as failure.
                if ("0".equals(resultCodeString) && "Success.".equals(resultMessageString)) {
                    return true;
                }
            } catch (JSONException e) {
                // A field-access error is logged and treated as failure, as is a null object.
                e.printStackTrace();
            }
        }
        return false;

    }

    //添加/移除收藏
    public static String changeFavorite(String type) {
        // The creation time is in whole seconds; integer division drops the milliseconds, for
        // example 12,345,678 ms becomes 12345.
        long nowTime = Calendar.getInstance().getTimeInMillis() / 1000;
        // The stored token is sent as read, with no empty check, unlike modifyPassword.
        String userToken = SharedPreferencesUtil.getString(StaticValues.TOKEN);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("created", nowTime + "");
        params.put("access_token", userToken);
        params.put("client", "android");

        String url = getApiHost() + MOBILE_CHANGE_FAVORITE;
        String resultString = http.postMethodUseSign(url, params, false, true);
        String resultMessageString = null;
        JSONObject jsonObject;
        try {
            jsonObject = JSONObject.parseObject(resultString);

            resultMessageString = jsonObject.getString("ret_message");

            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            // limit_chem is saved whenever a data object is present, before the status check, so a
            // rejected request can still update the stored chemical limit.
            if (dataJsonObject != null) {
                String dbSize = dataJsonObject.getString("limit_chem");
                SharedPreferencesUtil.saveString(StaticValues.CHEMICAL_SIZE, dbSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The OK constant replaces the server message only when isStatusOK passes; otherwise the
        // caller gets ret_message.
        if (isStatusOK(jsonObject)) {
            resultMessageString = StaticValues.RETURN_STATUE_OK;
        }

        return resultMessageString;
    }

}
