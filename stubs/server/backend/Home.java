// Stands in for the backend's home-tab calls: the dashboard (friends, activations, income and ranking,
// banner, hot news: also the message center's activity tab), the machine list with activation through the crawler service
// (its base URL is the seed's "crawler" entry, a name from stubs/hosts) and transfer, and the friends
// phone book. Every answer is computed from Backend.state and the request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class Home {

    /** psam code -> {time, captcha} of the last captcha image made for it. */
    private static final Map<String, String[]> captchas = new HashMap<>();

    private static final Random random = new Random();

    static void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("ZhUser/findUserInfoByIndex.action", Home::userInfoByIndex);
        endpoints.put("ZhAppDynamic/findMenuRouting.action", Home::menus);
        endpoints.put("profit/findProfitByUserId.action", Home::profit);
        endpoints.put("appDynamic/selectPopular.action", Home::popular);
        endpoints.put("ZhPsam/selectByMoney.action", Home::machines);
        endpoints.put("appDynamic/selectByURL.action", p -> Backend.ok(Backend.state.get("crawler")));
        endpoints.put("posbrand/selectByposId.action", Home::machineBrand);
        endpoints.put("/payment_crawler/getCheckCodeImage.action", Home::captcha);
        endpoints.put("/payment_crawler/fieldActivation.action", Home::activate);
        endpoints.put("/payment_crawler/fieldActivationByCode.action", Home::activate);
        endpoints.put("psam/updateMachineTransfer.action", Home::transfer);
        endpoints.put("user/selectByParentId.action", Home::friendsToTransfer);
        endpoints.put("ZhUser/selectAllByUserId.action", Home::phoneBook);
    }

    /** The captcha drawn into the last image made for the psam code, as the user reads it off the screen. */
    public static synchronized String captcha(String psamCode) {
        String[] made = captchas.get(psamCode);
        return made == null ? null : made[1];
    }

    /** The path of the crawler's img/<time>.jpg -> the captcha made with that time, drawn; null for another picture. */
    static synchronized byte[] captchaImage(String path) throws IOException {
        for (String[] made : captchas.values()) {
            if (path.equals("/payment_crawler/img/" + made[0] + ".jpg")) {
                BufferedImage image = new BufferedImage(96, 36, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.setColor(Color.BLACK);
                g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
                g.drawString(made[1], 8, 27);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return png.toByteArray();
            }
        }
        return null;
    }

    // ---- helpers

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The user's whole team below them, children first. */
    private static List<JsonObject> team(String userId) {
        List<JsonObject> team = Backend.rows("users", "parentId", userId);
        for (int i = 0; i < team.size(); i++) {
            for (JsonObject child : Backend.rows("users", "parentId", str(team.get(i), "id"))) {
                if (!team.contains(child)) {
                    team.add(child);
                }
            }
        }
        return team;
    }

    private static String roleName(JsonObject user) {
        JsonObject role = Backend.find("roles", "id", str(user, "roleId"));
        return role == null ? "" : str(role, "roleName");
    }

    private static BigDecimal profitOf(String userId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject row : Backend.rows("profitRecords", "userId", userId)) {
            sum = sum.add(new BigDecimal(str(row, "amount")));
        }
        return sum;
    }

    // ---- dashboard

    /** userId -> counts of the team and of activated machines, with the marquee's news. */
    private static JsonObject userInfoByIndex(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        List<JsonObject> team = team(str(user, "id"));
        int addFriend = 0;
        List<String> members = new ArrayList<>();
        members.add(str(user, "id"));
        for (JsonObject member : team) {
            members.add(str(member, "id"));
            if (str(member, "registTime").startsWith(today())) {
                addFriend++;
            }
        }
        int active = 0;
        int mine = 0;
        int addActive = 0;
        for (JsonElement row : Backend.state.getAsJsonArray("psams")) {
            JsonObject psam = row.getAsJsonObject();
            if (psam.get("activeStatus").getAsInt() == 1 && members.contains(str(psam, "userId"))) {
                active++;
                mine += str(psam, "userId").equals(str(user, "id")) ? 1 : 0;
                addActive += str(psam, "activeTime").startsWith(today()) ? 1 : 0;
            }
        }
        JsonArray news = new JsonArray();
        for (JsonObject row : Backend.rows("news", "oBrandId", str(user, "oBrandId"))) {
            if (str(row, "userId").isEmpty() || str(row, "userId").equals(str(user, "id"))) {
                news.add(str(row, "content"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("friendNum", String.valueOf(team.size()));
        data.addProperty("addFriend", String.valueOf(addFriend));
        data.addProperty("activeNum", String.valueOf(active));
        data.addProperty("myActiveNum", mine);
        data.addProperty("addActive", String.valueOf(addActive));
        data.add("newsList", news);
        return Backend.ok(data);
    }

    /** oBrandId -> the brand's banner entries (the whole reply is read). */
    private static JsonObject menus(Map<String, String> p) {
        JsonArray data = new JsonArray();
        Backend.rows("menus", "oBrandId", p.get("oBrandId")).forEach(data::add);
        return Backend.ok(data);
    }

    /** oBrandId, userId -> the user's income total and their place among the brand's earners. */
    private static JsonObject profit(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        BigDecimal mine = profitOf(str(user, "id"));
        int rank = 1;
        for (JsonObject other : Backend.rows("users", "oBrandId", p.get("oBrandId"))) {
            if (profitOf(str(other, "id")).compareTo(mine) > 0) {
                rank++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("profitAmount", mine.setScale(2).toPlainString());
        data.addProperty("rankIng", mine.signum() > 0 ? String.valueOf(rank) : "");
        return Backend.ok(data);
    }

    /** oBrandId -> {appDynamics: the brand's hot news, newest first}. */
    private static JsonObject popular(Map<String, String> p) {
        List<JsonObject> list = Backend.rows("popular", "oBrandId", p.get("oBrandId"));
        list.sort((a, b) -> str(b, "reserve").compareTo(str(a, "reserve")));
        JsonArray items = new JsonArray();
        list.forEach(items::add);
        JsonObject data = new JsonObject();
        data.addProperty("title", "热门资讯");
        data.add("appDynamics", items);
        return Backend.ok(data);
    }

    // ---- machines

    /** userId, oBrandId -> the user's machines (the whole reply is read). */
    private static JsonObject machines(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonObject psam : Backend.rows("psams", "userId", p.get("userId"))) {
            if (str(psam, "oBrandId").equals(p.get("oBrandId"))) {
                data.add(psam);
            }
        }
        return Backend.ok(data);
    }

    /** psamId -> the machine's brand (captcha or not, download address) with its code and owner. */
    private static JsonObject machineBrand(Map<String, String> p) {
        JsonObject psam = Backend.find("psams", "id", p.get("psamId"));
        if (psam == null) {
            return Backend.fail("机具不存在");
        }
        JsonObject data = Backend.find("posBrands", "id", str(psam, "posBrandId")).deepCopy();
        JsonObject owner = Backend.find("users", "id", str(psam, "userId"));
        data.addProperty("reserve", str(psam, "psamCode"));
        data.addProperty("realName", str(owner, "realName"));
        data.addProperty("phone", str(owner, "phone"));
        return Backend.ok(data);
    }

    /** psam, time -> a new captcha for the machine; its image is img/<time>.jpg. */
    private static JsonObject captcha(Map<String, String> p) {
        if (Backend.find("psams", "psamCode", p.get("psam")) == null) {
            return Backend.fail("机具不存在");
        }
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(p.get("psam"), new String[]{p.get("time"), code});
        System.out.println("Captcha for " + p.get("psam") + " (img/" + p.get("time") + ".jpg): " + code);
        return Backend.ok(null);
    }

    /** phone, name, psam[, checkCode, time] -> the machine activated for the user with that name and phone. */
    private static JsonObject activate(Map<String, String> p) {
        JsonObject psam = Backend.find("psams", "psamCode", p.get("psam"));
        if (psam == null) {
            return Backend.fail("机具不存在");
        }
        if (psam.get("activeStatus").getAsInt() == 1) {
            return Backend.fail("该机具已激活");
        }
        JsonObject brand = Backend.find("posBrands", "id", str(psam, "posBrandId"));
        if (brand.get("checkCode").getAsInt() == 1) {
            String[] made = captchas.get(p.get("psam"));
            if (made == null || !made[0].equals(p.get("time")) || !made[1].equals(p.get("checkCode"))) {
                return Backend.fail("验证码错误");
            }
            captchas.remove(p.get("psam"));
        }
        JsonObject user = Backend.find("users", "phone", p.get("phone"));
        if (user == null || !str(user, "realName").equals(p.get("name"))) {
            return Backend.fail("姓名与手机号不符");
        }
        psam.addProperty("activeStatus", 1);
        psam.addProperty("termStatus", "已激活");
        psam.addProperty("activeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Backend.ok(null);
    }

    /** transferId, id -> the machine moved to that user. */
    private static JsonObject transfer(Map<String, String> p) {
        JsonObject psam = Backend.find("psams", "id", p.get("id"));
        JsonObject target = Backend.find("users", "id", p.get("transferId"));
        if (psam == null || target == null) {
            return Backend.fail(psam == null ? "机具不存在" : "好友不存在");
        }
        if (str(psam, "userId").equals(p.get("transferId"))) {
            return Backend.fail("不能转让给自己");
        }
        psam.addProperty("userId", p.get("transferId"));
        return Backend.ok(null);
    }

    // ---- friends

    /** userId -> the users directly under the user (the whole reply is read). */
    private static JsonObject friendsToTransfer(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonObject friend : Backend.rows("users", "parentId", p.get("userId"))) {
            JsonObject row = friend.deepCopy();
            row.remove("pwd");
            data.add(row);
        }
        return Backend.ok(data);
    }

    private static JsonObject phoneBookEntry(JsonObject user) {
        int verified = 0;
        for (JsonObject child : Backend.rows("users", "parentId", str(user, "id"))) {
            verified += str(child, "realName").isEmpty() ? 0 : 1;
        }
        JsonObject row = new JsonObject();
        row.add("id", user.get("id"));
        row.addProperty("realName", str(user, "realName"));
        row.addProperty("phone", str(user, "phone"));
        row.addProperty("reserve", roleName(user));
        row.addProperty("reserveTwo", str(user, "userPicture"));
        row.addProperty("successRecommend", String.valueOf(verified));
        return row;
    }

    /** userId, oBrandId, roleId ("" for all) -> {parentUser, userList} of the user's direct friends. */
    private static JsonObject phoneBook(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject friend : Backend.rows("users", "parentId", str(user, "id"))) {
            String roleId = p.getOrDefault("roleId", "");
            if (roleId.isEmpty() || roleId.equals(str(friend, "roleId"))) {
                list.add(phoneBookEntry(friend));
            }
        }
        JsonObject data = new JsonObject();
        JsonObject parent = Backend.find("users", "id", str(user, "parentId"));
        if (parent != null) {
            data.add("parentUser", phoneBookEntry(parent));
        }
        data.add("userList", list);
        return Backend.ok(data);
    }

    // ---- shared with other areas
}
