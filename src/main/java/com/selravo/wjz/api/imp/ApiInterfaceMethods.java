/*
 * Each public call turns its arguments into a parameter map and starts a task through request. The
 * map comes either from name–value pairs (params) or from the fields of a request object (toParams
 * and toFieldMap). A task stays in runningTasks until its reply arrives. The reply text is then
 * parsed with Gson into the Type named by the public method and handed to the caller's
 * HttpListener. clear cancels whatever is still in that set. Null values are never sent, so
 * optional arguments can simply be passed as null.
 */
package com.selravo.wjz.api.imp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.ReqGetCardList;
import com.selravo.wjz.home.entity.data.ReqSaveAlertway;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.http.base.HttpApiTask;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AppVersion;
import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.Feedback;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.HpBankCards;
import com.selravo.wjz.model.api.HpPoiData;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelSetAlways;
import com.selravo.wjz.model.api.LabelsBill;
import com.selravo.wjz.model.api.LanrovanAuthInfo;
import com.selravo.wjz.model.api.OpResourcesList;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserAlertClassReq;
import com.selravo.wjz.model.api.WeixinResponseToken;
import com.selravo.wjz.model.api.WeixinUserInfoResponse;
import com.selravo.wjz.model.api.ZiCommandResponse;
import com.selravo.wjz.model.api.request.GetOpResourcesRequest;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.model.api.request.ReqGetLanrovanAuthInfo;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.request.ReqText2Bill;
import com.selravo.wjz.model.api.response.RespAccountBind;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespBillShareInvite;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.api.response.RespBudgetAdviceList;
import com.selravo.wjz.model.api.response.RespConstList;
import com.selravo.wjz.model.api.response.RespHeadBack;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.model.api.response.RespUserSetting;
import com.selravo.wjz.module_component.data.usercenter.NewMineResponse;
import com.selravo.wjz.shoplist.data.request.WishListDeleteRequest;
import com.selravo.wjz.shoplist.data.request.WishListDetailRequest;
import com.selravo.wjz.shoplist.data.request.WishListHaveRequest;
import com.selravo.wjz.shoplist.data.request.WishListRecommendProductRequest;
import com.selravo.wjz.shoplist.data.request.WishListRequest;
import com.selravo.wjz.shoplist.data.request.WishListSaveRequest;
import com.selravo.wjz.shoplist.data.request.WishRecordRequest;
import com.selravo.wjz.shoplist.data.response.ShopListItem;
import com.selravo.wjz.shoplist.data.response.ShopListNetData;
import com.selravo.wjz.shoplist.data.response.ShopListRecommendData;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's server calls: each sends its request through ApiTask and hands the caller the reply
 * parsed into the type the caller reads.
 */
public class ApiInterfaceMethods {
    /**
     * GET is whatever request type ApiTask uses by default, and POST is 0. Every call below passes
     * one of these two.
     */
    private static final int GET = ApiTask.DEFAULT_REQUEST_TYPE;
    private static final int POST = 0;
    /**
     * This list holds tasks that have started but have no reply yet. request adds to it, the reply
     * callback removes from it and clear empties it. Every access locks on the list itself, so an
     * add, a remove and a clear never overlap.
     */
    private static final List<ApiTask> runningTasks = new ArrayList<>();

    // ---- accounts ----

    public static void register(ReqReg req, HttpListener listener, int hashCode) {
        // register and login send every set field of their request object (see toFieldMap). A
        // boolean field therefore goes as 1 or 0, and a primitive number field is sent even when
        // it was left at 0.
        request("/user/oauth_reg", toParams(req), listener, new TypeToken<RespTBase<HpUser>>() {}.getType(), POST, hashCode);
    }

    public static void login(ReqLogin req, HttpListener listener, int hashCode) {
        request("/user/login", toParams(req), listener, new TypeToken<RespTBase<HpUser>>() {}.getType(), POST, hashCode);
    }

    public static void logout(HttpListener<RespBase> listener, int hashCode) {
        // A null map means the call carries no arguments of its own.
        request("/user/logout", null, listener, RespBase.class, POST, hashCode);
    }

    /**
     * Status "0000": the account exists; "0098": it does not.
     */
    public static void checkAccountExists(String account, HttpListener listener, int hashCode) {
        request("/user/check_account", params("account", account), listener, RespBase.class, GET, hashCode);
    }

    public static void sendValidCode(String account, HttpListener listener, int hashCode) {
        request("/user/send_code", params("account", account), listener, RespBase.class, POST, hashCode);
    }

    public static void resendValidCode(String account, HttpListener listener, int hashCode) {
        request("/user/resend_code", params("account", account), listener, RespBase.class, POST, hashCode);
    }

    /**
     * With a code the password is reset (codeType says where the code went); without one the old
     * password must match.
     */
    public static void changePassword(String account, String code, String newPassword, String oldPassword, String codeType, HttpListener listener, int hashCode) {
        // params leaves out arguments passed as null. A reset by code can pass oldPassword as
        // null, and a change by old password can pass code and codeType as null.
        request("/user/change_passwd", params("account", account, "code", code, "new_passwd", newPassword, "old_passwd", oldPassword, "type", codeType),
                listener, RespBase.class, POST, hashCode);
    }

    public static void bindAccount(String account, String code, String password, HttpListener listener, int hashCode) {
        request("/user/bind_account", params("account", account, "code", code, "passwd", password), listener, RespAccountBind.class, POST, hashCode);
    }

    /**
     * This overload and bindThirdParty both forward unchanged to bindOauth, so all three send the
     * same oauth_bind request.
     */
    public static void bindAccount(String oauth, String openId, String unionId, String name, HttpListener listener, int hashCode) {
        bindOauth(oauth, openId, unionId, name, listener, hashCode);
    }

    public static void bindThirdParty(String oauth, String openId, String unionId, String name, HttpListener listener, int hashCode) {
        bindOauth(oauth, openId, unionId, name, listener, hashCode);
    }

    public static void bindOauth(String oauth, String openId, String unionId, String name, HttpListener listener, int hashCode) {
        // The display name is sent under the key "nick".
        request("/user/oauth_bind", params("oauth", oauth, "openid", openId, "unionid", unionId, "nick", name), listener, RespBase.class, POST, hashCode);
    }

    public static void unbindOauth(String oauth, String bindId, HttpListener<RespBase> listener, int hashCode) {
        // bindId goes under "unionid", the same key that bindOauth uses for unionId.
        request("/user/oauth_unbind", params("oauth", oauth, "unionid", bindId), listener, RespBase.class, POST, hashCode);
    }

    public static void getWeixinToken(String code, HttpListener listener, int hashCode) {
        // The address is built from ApiInterface.weixinHost rather than being a bare path like the
        // other calls. The code is sent with grant_type set to authorization_code.
        request(ApiInterface.weixinHost + "/sns/oauth2/access_token", params("appid", "YOUR_WEIXIN_APP_ID", "secret", "YOUR_WEIXIN_APP_SECRET",
                "code", code, "grant_type", "authorization_code"), listener, WeixinResponseToken.class, GET, hashCode);
    }

    public static void getWeixinAccessToken(String code, HttpListener<WeixinResponseToken> listener, int hashCode) {
        // This is a typed alias of getWeixinToken, with the same request and the same reply type.
        getWeixinToken(code, listener, hashCode);
    }

    public static void getWeixinUserInfo(String accessToken, HttpListener listener, int hashCode) {
        // Like getWeixinToken, this call is addressed through weixinHost rather than a bare path.
        request(ApiInterface.weixinHost + "/sns/userinfo", params("access_token", accessToken), listener, WeixinUserInfoResponse.class, GET, hashCode);
    }

    public static void editUserInfo(String field, String value, HttpListener<RespBase> listener, int hashCode) {
        // field names which value to change. If value is null, params drops it and only field is
        // sent.
        request("/user/edit_info", params("field", field, "value", value), listener, RespBase.class, POST, hashCode);
    }

    public static void uploadHead(String path, HttpListener<RespHeadBack> listener, int hashCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("headfile", new File(path.startsWith("file://") ? path.substring(7) : path));
        request("/user/upload_head", params, listener, RespHeadBack.class, POST, hashCode);
    }

    public static void getLanrovanAuthInfo(ReqGetLanrovanAuthInfo req, HttpListener<RespTBase<LanrovanAuthInfo>> listener, int hashCode) {
        request("/user/auth_info", toParams(req), listener, new TypeToken<RespTBase<LanrovanAuthInfo>>() {}.getType(), GET, hashCode);
    }

    // ---- settings, alerts, feedback ----

    public static void saveSetting(String key, String value, HttpListener listener, int hashCode) {
        request("/user/setting_save", params("key", key, "value", value), listener, RespBase.class, POST, hashCode);
    }

    public static void requestUserSetting(HttpListener listener, int hashCode) {
        request("/user/setting", null, listener, RespUserSetting.class, GET, hashCode);
    }

    public static void getAlertWay(HttpListener<BaseResponse<String>> listener, int hashCode) {
        // The raw type here is BaseResponse, so request starts an HttpApiTask. The same holds for
        // every call whose type names BaseResponse.
        request("/api/alertWay/list", null, listener, new TypeToken<BaseResponse<String>>() {}.getType(), GET, hashCode);
    }

    public static void saveAlertWay(ReqSaveAlertway req, HttpListener<BaseResponse<String>> listener, int hashCode) {
        request("/api/alertWay/save", toParams(req), listener, new TypeToken<BaseResponse<String>>() {}.getType(), POST, hashCode);
    }

    public static void saveAlert(UserAlertClassReq req, HttpListener listener, int hashCode) {
        // The listener is raw, but the reply is still parsed as RespTBase<UserAlertClass>, and
        // that object is what finish receives.
        request("/user/alert_save", toParams(req), listener, new TypeToken<RespTBase<UserAlertClass>>() {}.getType(), POST, hashCode);
    }

    public static void deleteAlert(long alertId, HttpListener listener, int hashCode) {
        request("/user/alert_delete", params("id", alertId), listener, RespBase.class, POST, hashCode);
    }

    public static void submitFeedback(ReqFeedback req, HttpListener<RespTBase<RespMonthStatClass>> listener, int hashCode) {
        request("/user/feedback_save", toParams(req), listener, new TypeToken<RespTBase<RespMonthStatClass>>() {}.getType(), POST, hashCode);
    }

    /**
     * time 0 asks for the first page; otherwise the feedback newer than time.
     */
    public static void getFeedbackList(long time, HttpListener<RespTBase<List<Feedback>>> listener, int hashCode) {
        request("/user/feedback_list", params("time", time), listener, new TypeToken<RespTBase<List<Feedback>>>() {}.getType(), GET, hashCode);
    }

    // ---- sync, books and shared books ----

    public static void syncAll(HashMap<String, Object> params, HttpListener listener, int hashCode) {
        // The caller's map is handed to the task itself, not copied.
        request("/sync/sync_all", params, listener, new TypeToken<RespTBase<RespSyncData>>() {}.getType(), POST, hashCode);
    }

    public static void inviteBillShare(String account, long sheetId, HttpListener listener, int hashCode) {
        request("/sheet/share_invite", params("account", account, "user_sheet_id", sheetId), listener, RespBillShareInvite.class, POST, hashCode);
    }

    public static void joinBillShare(long sheetId, HttpListener<RespBase> listener, int hashCode) {
        request("/sheet/share_join", params("user_sheet_id", sheetId), listener, RespBase.class, POST, hashCode);
    }

    public static void kickOutBillShare(long sheetId, long uid, HttpListener listener, int hashCode) {
        request("/sheet/share_kick", params("user_sheet_id", sheetId, "uid", uid), listener, RespBase.class, POST, hashCode);
    }

    public static void exitBillShare(long sheetId, HttpListener listener, int hashCode) {
        request("/sheet/share_exit", params("user_sheet_id", sheetId), listener, RespBase.class, POST, hashCode);
    }

    public static void changeSheetCurrency(String fromCurrency, String toCurrency, long sheetId, HttpListener listener, int hashCode) {
        // The reply is parsed into raw RespTBase, so Gson has no type for data and leaves it in
        // its generic map or list form.
        request("/sheet/currency_change", params("from_currency", fromCurrency, "to_currency", toCurrency, "user_sheet_id", sheetId),
                listener, RespTBase.class, POST, hashCode);
    }

    /**
     * The reply's data holds "exchange_rate".
     */
    public static void getExchangeRate(String fromCurrency, String toCurrency, long sheetId, HttpListener listener, int hashCode) {
        // Same raw RespTBase as changeSheetCurrency, so "exchange_rate" has to be read out of
        // data's generic map form.
        request("/misc/exchange_rate", params("from_currency", fromCurrency, "to_currency", toCurrency, "user_sheet_id", sheetId),
                listener, RespTBase.class, GET, hashCode);
    }

    public static void exportBill(String email, long userId, HttpListener listener, int hashCode) {
        request("/bill/export", params("email", email, "uid", userId), listener, RespBase.class, POST, hashCode);
    }

    public static ApiTask text2Bill(ReqText2Bill req, HttpListener listener, int hashCode) {
        // This is the only call that returns its task, so the caller can hold on to the running
        // request.
        return request("/bill/text2bill", toParams(req), listener, RespText2Bill.class, POST, hashCode);
    }

    public static void getBudgetAdvice(long uid, String lastTime, HttpListener listener, int hashCode) {
        // lastTime is a String here, and a null one is simply left out of the parameters.
        request("/campaign/budget_advice", params("uid", uid, "last_time", lastTime), listener, RespBudgetAdviceList.class, GET, hashCode);
    }

    // ---- cards and labels ----

    public static void getCardList(ReqGetCardList req, HttpListener<BaseResponse<List<CardJsonObj>>> listener, int hashCode) {
        request("/api/card/list", toParams(req), listener, new TypeToken<BaseResponse<List<CardJsonObj>>>() {}.getType(), GET, hashCode);
    }

    public static void getBankList(HttpListener listener, int hashCode) {
        request("/user/bank_list", null, listener, new TypeToken<RespTBase<HpBankCards>>() {}.getType(), GET, hashCode);
    }

    public static void addBankCard(BankCard card, HttpListener listener, int hashCode) {
        // The BankCard model itself is the request, so every non-null field of it is sent. The
        // reply is parsed back into a RespTBase<BankCard>.
        request("/user/bank_add", toParams(card), listener, new TypeToken<RespTBase<BankCard>>() {}.getType(), POST, hashCode);
    }

    public static void deleteBankCard(long cardId, HttpListener listener, int hashCode) {
        request("/user/bank_delete", params("id", cardId), listener, RespBase.class, POST, hashCode);
    }

    public static void getUserLabels(String uid, HttpListener listener, int hashCode) {
        request("/user/labels", params("uid", uid), listener, new TypeToken<RespTBase<LabelsBill.Data>>() {}.getType(), GET, hashCode);
    }

    public static void saveUserLabel(LabelList label, HttpListener<RespTBase<LabelList>> listener, int hashCode) {
        request("/user/label_save", toParams(label), listener, new TypeToken<RespTBase<LabelList>>() {}.getType(), POST, hashCode);
    }

    public static void deleteUserLabel(long labelId, HttpListener<RespBase> listener, int hashCode) {
        request("/user/label_delete", params("id", labelId), listener, RespBase.class, POST, hashCode);
    }

    public static void addLabelLike(String name, HttpListener<RespTBase<LabelSetAlways.LabelAddAlways>> listener, int hashCode) {
        request("/user/label_like_add", params("name", name), listener, new TypeToken<RespTBase<LabelSetAlways.LabelAddAlways>>() {}.getType(), POST, hashCode);
    }

    public static void deleteLabelLike(long labelId, HttpListener<RespBase> listener, int hashCode) {
        request("/user/label_like_delete", params("id", labelId), listener, RespBase.class, POST, hashCode);
    }

    // ---- wish list ----

    public static void getWishList(WishListRequest req, HttpListener<BaseResponse<ShopListNetData>> listener, int hashCode) {
        request("/api/wishlist/list", toParams(req), listener, new TypeToken<BaseResponse<ShopListNetData>>() {}.getType(), GET, hashCode);
    }

    public static void saveWish(WishListSaveRequest req, HttpListener listener, int hashCode) {
        request("/api/wishlist/save", toParams(req), listener, new TypeToken<BaseResponse<ShopListItem>>() {}.getType(), POST, hashCode);
    }

    public static void deleteWish(WishListDeleteRequest req, HttpListener<BaseResponse> listener, int hashCode) {
        // Raw BaseResponse.class still has BaseResponse as its raw type, so this call also runs
        // through HttpApiTask.
        request("/api/wishlist/delete", toParams(req), listener, BaseResponse.class, POST, hashCode);
    }

    public static void checkWishHave(WishListHaveRequest req, HttpListener<BaseResponse<ShopListItem>> listener, int hashCode) {
        request("/api/wishlist/have", toParams(req), listener, new TypeToken<BaseResponse<ShopListItem>>() {}.getType(), POST, hashCode);
    }

    public static void recordWish(WishRecordRequest req, HttpListener<BaseResponse<ShopListItem>> listener, int hashCode) {
        request("/api/wishlist/record", toParams(req), listener, new TypeToken<BaseResponse<ShopListItem>>() {}.getType(), POST, hashCode);
    }

    public static void getWishDetail(WishListDetailRequest req, HttpListener listener, int hashCode) {
        request("/api/wishlist/detail", toParams(req), listener, new TypeToken<BaseResponse<ShopListItem>>() {}.getType(), GET, hashCode);
    }

    public static void getWishRecommend(WishListRecommendProductRequest req, HttpListener listener, int hashCode) {
        // The path sits under /h5 instead of /api. The task class is still chosen by the reply
        // type, not by the path.
        request("/h5/wishlist/buyadvice/get", toParams(req), listener, new TypeToken<BaseResponse<ShopListRecommendData>>() {}.getType(), GET, hashCode);
    }

    // ---- content, configuration and small reports ----

    public static void getBootPic(HttpListener listener, int hashCode) {
        request("/misc/boot_pic", null, listener, RespBootPic.class, GET, hashCode);
    }

    public static void getActiveNotices(HttpListener listener, int hashCode) {
        request("/misc/active_notices", null, listener, new TypeToken<RespTBase<List<GfNoticeClass>>>() {}.getType(), GET, hashCode);
    }

    public static void getConstList(HttpListener<RespConstList> listener, int hashCode) {
        request("/misc/const_list", null, listener, RespConstList.class, GET, hashCode);
    }

    public static void checkAppVersion(HttpListener listener, int hashCode) {
        request("/misc/app_version", null, listener, new TypeToken<RespTBase<AppVersion>>() {}.getType(), GET, hashCode);
    }

    public static void getOpResources(GetOpResourcesRequest req, HttpListener<RespTBase<OpResourcesList>> listener, int hashCode) {
        request("/op/resources", toParams(req), listener, new TypeToken<RespTBase<OpResourcesList>>() {}.getType(), GET, hashCode);
    }

    public static void getNewMineInfo(long sheetId, HttpListener<BaseResponse<NewMineResponse>> listener, int hashCode) {
        request("/api/newmine/info", params("userSheetId", sheetId), listener, new TypeToken<BaseResponse<NewMineResponse>>() {}.getType(), GET, hashCode);
    }

    public static void getClosestPoi(HttpListener<RespTBase<HpPoiData>> listener, double lat, double lng, int hashCode) {
        // In this signature the listener comes before the coordinates. lat and lng go into the map
        // as boxed Doubles.
        request("/misc/closest_poi", params("lat", lat, "lng", lng), listener, new TypeToken<RespTBase<HpPoiData>>() {}.getType(), GET, hashCode);
    }

    public static void getRefreshInfo(String device, HttpListener listener, int hashCode) {
        request("/api/misc/getRefreshInfo", params("device", device), listener, ZiCommandResponse.class, GET, hashCode);
    }

    public static void punchIn(HttpListener<BaseResponse<String>> listener, int hashCode) {
        request("/api/share/punchIn", null, listener, new TypeToken<BaseResponse<String>>() {}.getType(), POST, hashCode);
    }

    public static void shareApp(String transaction, HttpListener<RespBase> listener, int hashCode) {
        request("/api/share/app", params("transaction", transaction), listener, RespBase.class, POST, hashCode);
    }

    public static void likeApp(String batch, String action, HttpListener<RespBase> listener, int hashCode) {
        request("/misc/like_app", params("batch", batch, "action", action), listener, RespBase.class, POST, hashCode);
    }

    public static void recordLoanAction(String url, String referer, HttpListener listener, int hashCode) {
        request("/misc/loan_action", params("url", url, "referer", referer), listener, RespBase.class, POST, hashCode);
    }

    public static void pushCountry(String country) {
        // This call is fire and forget. With a null listener the task is still tracked until its
        // reply comes, but the reply is never parsed. hashCode is 0.
        request("/user/push_country", params("country", country), null, RespBase.class, POST, 0);
    }

    /**
     * Cancels the requests still running (on logout), so their replies reach no one.
     */
    public static void clear() {
        // Holding the lock for the whole walk stops a reply's remove from changing the list while
        // it is being iterated.
        synchronized (runningTasks) {
            for (ApiTask task : runningTasks) {
                // Each task gets both steps: first its request model is released, then the task is
                // cancelled with true.
                task.getRequestModel().release();
                task.cancel(true);
            }
            // The list is emptied after the walk. A reply that arrives later finds nothing to
            // remove, and List.remove on a missing element only returns false.
            runningTasks.clear();
        }
    }

    /**
     * The object's own and inherited instance fields that are set, by name (OkHttpUtil sends list
     * elements as name[i].field).
     */
    public static Map<String, Object> toFieldMap(Object object) throws IllegalAccessException {
        // The LinkedHashMap keeps the order in which fields are found. The object's own class
        // comes first, then each superclass, up to but not including Object.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // A name already in the map is skipped, so a subclass field hides a superclass
                // field of the same name. Static, transient and synthetic fields (such as an inner
                // class's reference to its outer instance) are never sent.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                // This is needed to read private fields. The fields are only read, never written.
                field.setAccessible(true);
                Object value = field.get(object);
                if (value != null) {
                    // Null values are left out. A Boolean becomes 1 or 0, so a field boolean open
                    // = true is sent as open=1. Field.get boxes primitives, so an int left at 0 is
                    // still sent as 0.
                    map.put(field.getName(), value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
                }
            }
        }
        return map;
    }

    private static HashMap<String, Object> toParams(Object req) {
        HashMap<String, Object> params = new HashMap<>();
        // A null req gives an empty map. If reading a field fails, the trace is printed and the
        // map stays empty, because putAll runs only after toFieldMap has returned.
        if (req != null) {
            try {
                params.putAll(toFieldMap(req));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    private static HashMap<String, Object> params(Object... keyValues) {
        HashMap<String, Object> params = new HashMap<>();
        // The arguments are read as key, value, key, value. Keys must be Strings or the cast
        // throws. An odd trailing key has no value and is ignored by the i + 1 bound, and a pair
        // with a null value is dropped. For example, params("a", 1, "b", null) gives {a=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return params;
    }

    private static ApiTask request(String path, HashMap<String, Object> params, final HttpListener listener, final Type type, int requestType, int hashCode) {
        // The slot is a one-element array because the anonymous listener below must refer to the
        // task, which is created only after the listener exists. started[0] is filled before
        // execute.
        final ApiTask[] started = new ApiTask[1];
        HttpListener<String> parser = new HttpListener<String>() {
            @Override
            public void finish(String json) {
                synchronized (runningTasks) {
                    // The task is removed first, so it leaves the running set even if the parsing
                    // below throws.
                    runningTasks.remove(started[0]);
                }
                if (listener != null) {
                    // A new Gson parses the JSON into type, and malformed JSON makes fromJson
                    // throw here. With a null listener the reply is dropped unread.
                    listener.finish(new Gson().fromJson(json, type));
                }
            }
        };
        if (listener != null) {
            // The caller's count and record settings are copied onto the parser, because the task
            // receives the parser and not the caller's listener.
            parser.setCount(listener.getCount());
            parser.setRecord(listener.isRecord());
        }
        // replies in the {code, data} form go through HttpApiTask, which answers a failure in that form
        ApiTask task = BaseResponse.class.isAssignableFrom(TypeToken.get(type).getRawType())
                ? new HttpApiTask(path, params, parser, requestType, false, hashCode)
                : new ApiTask(path, params, parser, requestType, false, hashCode);
        started[0] = task;
        synchronized (runningTasks) {
            // The task is added before execute, so even a reply that comes back at once finds it
            // to remove. Adding it afterwards could leave a finished task stuck in the list.
            runningTasks.add(task);
        }
        // This returns whatever ApiTask.execute returns; only text2Bill passes it on to its
        // caller.
        return task.execute();
    }
}
