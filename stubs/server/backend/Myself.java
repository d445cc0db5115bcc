// Backend stand-in, the "myself" tab's calls: profile (role, user; level is Income's), avatar and
// nickname, customer service, bills and their team-profit details, coupons, withdrawal (online check,
// one-time code, Alipay transfer on pay.example:8080), real-name verification (Alipay account, ID card,
// SMS unlock). Every answer is computed from Backend.state and the request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Random;

public class Myself {
    private static final Random random = new Random();
    /** Withdrawal kind (the page of the withdraw screen) -> the field of "withdrawable" it draws from. */
    private static final String[] KINDS = {"active", "recommend", "profit", "bankProfit"};

    static void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("user/findById.action", p -> user(p.get("id")));
        endpoints.put("role/findById.action", Myself::role);
        endpoints.put("pic/upload.action", Myself::uploadPicture);
        endpoints.put("user/update.action", Myself::updateNickName);
        endpoints.put("ZhObrand/selectById.action", p -> service(p, "oBrandPhone"));
        endpoints.put("appDynamic/selectOnlineService.action", p -> service(p, "url"));
        endpoints.put("ZhBillDetailController/findBillByUserId.action", Myself::bills);
        endpoints.put("FxBillDetailController/selectProfitReturnDetail.action", Myself::billShares);
        endpoints.put("FxUserDisCount/selectDisCountIsNoDel.action", Myself::coupons);
        endpoints.put("FxProfit/zhGetProfitByTx.action", Myself::withdrawable);
        endpoints.put("user/getUserByOnline.action", Myself::online);
        endpoints.put("pay/txCode.action", Myself::txCode);
        endpoints.put("pay/zfbtx.action", Myself::withdraw);
        endpoints.put("ZhUser/sendyzm.action", Myself::sendCode);
        endpoints.put("ZhUser/yzYZM.action", Myself::checkCode);
        endpoints.put("user/IDCard.action", Myself::idCard);
        endpoints.put("ZhUser/updateCard.action", Myself::updateCard);
        endpoints.put("ZhUser/Verifiedbank.action", Myself::alipayAccount);
    }

    /** Codes live in the state, so a reset forgets them. */
    private static JsonObject codes(String name) {
        if (!Backend.state.has(name)) {
            Backend.state.add(name, new JsonObject());
        }
        return Backend.state.getAsJsonObject(name);
    }

    private static String randomCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** id -> the user without its password. */
    private static JsonObject user(String id) {
        JsonObject user = Backend.find("users", "id", id);
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        JsonObject data = user.deepCopy();
        data.remove("pwd");
        return Backend.ok(data);
    }

    /** userId, roleId -> the role of the user's brand. */
    private static JsonObject role(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        for (JsonElement row : Backend.state.getAsJsonArray("roles")) {
            JsonObject role = row.getAsJsonObject();
            if (user != null && role.get("id").getAsString().equals(p.get("roleId"))
                    && role.get("oBrandId").equals(user.get("oBrandId"))) {
                return Backend.ok(role);
            }
        }
        return Backend.fail("角色不存在");
    }

    /** userId, imgdata (base64) -> the picture stored; data is its address, now the user's picture. */
    private static JsonObject uploadPicture(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        String img = p.get("imgdata");
        if (img == null || img.isEmpty()) {
            return Backend.fail("图片为空");
        }
        JsonArray uploads = Backend.state.getAsJsonArray("uploads");
        String url = "http://app.example/payment_union/upload/head_" + user.get("id").getAsString() + "_" + (uploads.size() + 1) + ".jpg";
        JsonObject upload = new JsonObject();
        upload.addProperty("userId", user.get("id").getAsString());
        upload.addProperty("url", url);
        upload.addProperty("imgdata", img);
        uploads.add(upload);
        user.addProperty("userPicture", url);
        return Backend.ok(new JsonPrimitive(url));
    }

    /** userId, nickName -> the nickname changed. */
    private static JsonObject updateNickName(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        String name = p.get("nickName");
        if (user == null || name == null || name.trim().isEmpty()) {
            return Backend.fail("修改失败");
        }
        user.addProperty("nickName", name);
        return Backend.ok(null);
    }

    /** oBrandId -> {key: the brand's service phone or online-service address}. */
    private static JsonObject service(Map<String, String> p, String key) {
        JsonObject brand = Backend.find("brandService", "oBrandId", p.get("oBrandId"));
        if (brand == null) {
            return Backend.fail("品牌不存在");
        }
        JsonObject data = new JsonObject();
        data.add(key, brand.get(key));
        return Backend.ok(data);
    }

    /** userId, time (yyyy-MM) -> the user's bills of that month, newest first. */
    private static JsonObject bills(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement row : Backend.state.getAsJsonArray("bills")) {
            JsonObject bill = row.getAsJsonObject();
            if (bill.get("userId").getAsString().equals(p.get("userId"))
                    && bill.get("billDate").getAsString().startsWith(p.get("time") + "-")) {
                list.add(bill);
            }
        }
        JsonArray sorted = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            sorted.add(list.get(i));
        }
        return Backend.ok(sorted);
    }

    /** billId -> how the bill's team profit was shared: one row per user, with name, level and picture. */
    private static JsonObject billShares(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement row : Backend.state.getAsJsonArray("billShares")) {
            JsonObject share = row.getAsJsonObject();
            if (!share.get("billId").getAsString().equals(p.get("billId"))) {
                continue;
            }
            JsonObject item = share.deepCopy();
            JsonObject user = Backend.find("users", "id", share.get("userId").getAsString());
            item.add("realName", user.get("realName"));
            item.add("picture", user.get("userPicture"));
            item.addProperty("level", String.valueOf(Income.level(levelQuery(share.get("userId").getAsString())).get("data").getAsInt()));
            list.add(item);
        }
        return list.size() == 0 ? Backend.fail("账单不存在") : Backend.ok(list);
    }

    private static Map<String, String> levelQuery(String userId) {
        Map<String, String> q = new java.util.HashMap<>();
        q.put("userId", userId);
        q.put("profitType", "1");
        return q;
    }

    /** userId -> the user's coupons that are not deleted. */
    private static JsonObject coupons(Map<String, String> p) {
        if (Backend.find("users", "id", p.get("userId")) == null) {
            return Backend.fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement row : Backend.state.getAsJsonArray("coupons")) {
            JsonObject coupon = row.getAsJsonObject();
            if (coupon.get("userId").getAsString().equals(p.get("userId")) && coupon.get("isDel").getAsInt() == 0) {
                list.add(coupon);
            }
        }
        return Backend.ok(list);
    }

    /** userId -> what the user can withdraw, per kind, with the fee text and the minimum. */
    private static JsonObject withdrawable(Map<String, String> p) {
        JsonObject row = Backend.find("withdrawable", "userId", p.get("userId"));
        return row == null ? Backend.fail("暂无可提现收益") : Backend.ok(row);
    }

    /** userId, clientid -> ok while the user exists and the device has a push client id. */
    private static JsonObject online(Map<String, String> p) {
        String clientid = p.get("clientid");
        if (Backend.find("users", "id", p.get("userId")) == null || clientid == null || clientid.isEmpty()) {
            return Backend.fail("用户不在线");
        }
        return Backend.ok(null);
    }

    /** userId -> a one-time withdrawal code for the user. */
    private static JsonObject txCode(Map<String, String> p) {
        if (Backend.find("users", "id", p.get("userId")) == null) {
            return Backend.fail("用户不存在");
        }
        String code = randomCode();
        codes("txCodes").addProperty(p.get("userId"), code);
        return Backend.ok(new JsonPrimitive(code));
    }

    /**
     * userId, price, type (kind 0-3), code, clientid -> the amount taken from that kind and a pending
     * withdrawal to the user's Alipay account recorded; msg tells the outcome.
     */
    private static JsonObject withdraw(Map<String, String> p) {
        String userId = p.get("userId");
        JsonObject user = Backend.find("users", "id", userId);
        JsonObject codes = codes("txCodes");
        if (user == null || p.get("code") == null || !codes.has(userId) || !codes.get(userId).getAsString().equals(p.get("code"))) {
            return Backend.fail("提现码无效,请重新提现");
        }
        codes.remove(userId);
        if (user.get("blackNum").getAsString().isEmpty()) {
            return Backend.fail("未绑定支付宝账号");
        }
        JsonObject account = Backend.find("withdrawable", "userId", userId);
        int type;
        BigDecimal price;
        try {
            type = Integer.parseInt(p.get("type"));
            price = new BigDecimal(p.get("price"));
        } catch (RuntimeException e) {
            return Backend.fail("提现参数有误");
        }
        if (account == null || type < 0 || type >= KINDS.length || !account.has(KINDS[type])) {
            return Backend.fail("暂无可提现收益");
        }
        if (price.compareTo(new BigDecimal(account.get("txMoney").getAsString())) < 0) {
            return Backend.fail("提现金额低于最低提现金额");
        }
        BigDecimal available = new BigDecimal(account.get(KINDS[type]).getAsString());
        if (price.compareTo(available) > 0) {
            return Backend.fail("可提现余额不足");
        }
        account.addProperty(KINDS[type], available.subtract(price).setScale(2).toPlainString());
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("type", type);
        record.addProperty("price", price.setScale(2).toPlainString());
        record.addProperty("account", user.get("blackNum").getAsString());
        record.addProperty("name", user.get("blackAccountName").getAsString());
        record.addProperty("status", "审核中");
        Backend.state.getAsJsonArray("withdrawals").add(record);
        return Backend.fail("提现申请已提交,审核中");
    }

    /** phone, oBrandId -> an SMS code sent to the user's phone, to unlock a change of real-name details. */
    private static JsonObject sendCode(Map<String, String> p) {
        String phone = p.get("phone");
        if (Backend.find("users", "phone", phone) == null) {
            return Backend.fail("用户不存在");
        }
        return Backend.sendCode(phone);
    }

    /** phone, send_code -> ok when it is the last code sent to the phone; it is used up. */
    private static JsonObject checkCode(Map<String, String> p) {
        return Backend.takeCode(p.get("phone"), p.get("send_code")) ? Backend.ok(null) : Backend.fail("验证码错误");
    }

    /** idCard -> ok when it reads as an 18-character ID number. */
    private static JsonObject idCard(Map<String, String> p) {
        String card = p.get("idCard");
        if (card == null || !card.matches("\\d{17}[\\dXx]")) {
            return Backend.fail("身份证号码格式不正确");
        }
        return Backend.ok(null);
    }

    /** userId, realName, card -> the user's name and ID card stored, unless another user holds that card. */
    private static JsonObject updateCard(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        JsonObject holder = Backend.find("users", "card", p.get("card"));
        if (holder != null && holder != user) {
            return Backend.fail("该身份证已被认证");
        }
        user.addProperty("realName", p.get("realName"));
        user.addProperty("card", p.get("card"));
        return Backend.ok(null);
    }

    /** id, name, account -> the user's Alipay account stored; the name must be the user's verified name, if any. */
    private static JsonObject alipayAccount(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("id"));
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        String realName = user.get("realName").getAsString();
        if (p.get("name") == null || p.get("account") == null || (!realName.isEmpty() && !realName.equals(p.get("name")))) {
            return Backend.fail("支付宝姓名与实名信息不一致");
        }
        user.addProperty("blackNum", p.get("account"));
        user.addProperty("blackAccountName", p.get("name"));
        return Backend.ok(null);
    }
}
