// The league tab's and the card screens' part of the backend stand-in: team counts, agents by month,
// indirect friends, team activations, banks, card applications and their SMS codes, share posters.
// Rows of the seed's league* lists are dated relative to today (monthsAgo, day; day 0 = today).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class League {
    private static final int PAGE = 5;

    static void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("ZhTransaction/selectByPosNew.action", League::teamCounts);
        endpoints.put("ZhTransaction/selectAllyByDay.action", League::agentsByMonth);
        endpoints.put("FxTransaction/selectAll.action", League::friendsPage);
        endpoints.put("ZhPsam/selectActivateDetails.action", League::activations);
        endpoints.put("appCreditCard/getCardList.action", League::banks);
        endpoints.put("FxTest/selectBankUrlIos.action", League::posters);
        endpoints.put("FxAppCreditCard/getCardCountByMonth.action", League::cardCounts);
        endpoints.put("FxAppCreditCard/getCardUserList.action", League::cardApplications);
        endpoints.put("appCreditCard/sendYZM.action", League::sendCardCode);
        endpoints.put("appCreditCard/saveUserCardData.action", League::applyForCard);
    }

    // ---- dates and the team

    /** "yyyy-MM-dd 09:30:00" of a row dated by monthsAgo and day (0 = today). */
    static String date(JsonObject row) {
        LocalDate today = LocalDate.now();
        int day = row.get("day").getAsInt();
        LocalDate month = today.minusMonths(row.get("monthsAgo").getAsInt());
        LocalDate date = day == 0 ? today : month.withDayOfMonth(Math.min(day, month.lengthOfMonth()));
        return date + " 09:30:00";
    }

    private static boolean isMonth(String month) {
        return month != null && month.matches("\\d{4}-\\d{2}");
    }

    /** Users and seeded agents as {id, parentId, realName, phone, registTime, reserve}. */
    private static List<JsonObject> people() {
        List<JsonObject> people = new ArrayList<>();
        for (JsonElement row : Backend.state.getAsJsonArray("users")) {
            JsonObject user = row.getAsJsonObject();
            JsonObject person = new JsonObject();
            for (String key : new String[]{"id", "parentId", "realName", "phone", "registTime"}) {
                person.add(key, user.get(key));
            }
            person.add("reserve", user.get("userPicture"));
            people.add(person);
        }
        for (JsonElement row : Backend.state.getAsJsonArray("leagueAgents")) {
            JsonObject person = row.getAsJsonObject().deepCopy();
            person.addProperty("registTime", date(row.getAsJsonObject()));
            person.remove("monthsAgo");
            person.remove("day");
            people.add(person);
        }
        return people;
    }

    /** Everyone below the user, at any depth, nearest first. */
    private static List<JsonObject> team(String userId) {
        List<JsonObject> people = people();
        List<JsonObject> team = new ArrayList<>();
        List<String> parents = new ArrayList<>();
        parents.add(userId);
        for (int i = 0; i < parents.size(); i++) {
            for (JsonObject person : people) {
                if (person.get("parentId").getAsString().equals(parents.get(i))) {
                    team.add(person);
                    parents.add(person.get("id").getAsString());
                }
            }
        }
        return team;
    }

    private static boolean isDirect(JsonObject person, String userId) {
        return person.get("parentId").getAsString().equals(userId);
    }

    private static List<String> ids(List<JsonObject> people) {
        List<String> ids = new ArrayList<>();
        for (JsonObject person : people) {
            ids.add(person.get("id").getAsString());
        }
        return ids;
    }

    // ---- league tab

    /**
     * parentId, profitType (-1 = every rule) -> counts: result4/result3 direct/indirect agents, result1/result2
     * direct/all agents new today, count1/count2 team machines activated today/ever, count3/count4 own ones,
     * count5/count6 this month's trade of the team's/own machines; machines and trade of the rule asked.
     */
    private static JsonObject teamCounts(Map<String, String> p) {
        String userId = p.get("parentId");
        if (Backend.find("users", "id", userId) == null) {
            return Backend.fail("用户不存在");
        }
        String today = LocalDate.now().toString();
        String month = today.substring(0, 7);
        List<JsonObject> team = team(userId);
        List<String> teamIds = ids(team);
        int direct = 0, newDirect = 0, newAll = 0;
        for (JsonObject person : team) {
            boolean isNew = person.get("registTime").getAsString().startsWith(today);
            if (isDirect(person, userId)) {
                direct++;
                if (isNew) newDirect++;
            }
            if (isNew) newAll++;
        }
        int[] count = new int[5];
        BigDecimal teamTrade = BigDecimal.ZERO, ownTrade = BigDecimal.ZERO;
        for (JsonElement row : Backend.state.getAsJsonArray("leagueActivations")) {
            JsonObject machine = row.getAsJsonObject();
            if (!"-1".equals(p.get("profitType")) && !machine.get("profitType").getAsString().equals(p.get("profitType"))) {
                continue;
            }
            String owner = machine.get("userId").getAsString();
            String date = date(machine);
            BigDecimal trade = date.startsWith(month) ? new BigDecimal(machine.get("trade").getAsString()) : BigDecimal.ZERO;
            if (owner.equals(userId)) {
                count[4]++;
                if (date.startsWith(today)) count[3]++;
                ownTrade = ownTrade.add(trade);
            } else if (teamIds.contains(owner)) {
                count[2]++;
                if (date.startsWith(today)) count[1]++;
                teamTrade = teamTrade.add(trade);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result1", String.valueOf(newDirect));
        data.addProperty("result2", String.valueOf(newAll));
        data.addProperty("result3", String.valueOf(team.size() - direct));
        data.addProperty("result4", String.valueOf(direct));
        for (int i = 1; i <= 4; i++) {
            data.addProperty("count" + i, String.valueOf(count[i]));
        }
        data.addProperty("count5", teamTrade.setScale(2).toPlainString());
        data.addProperty("count6", ownTrade.setScale(2).toPlainString());
        return Backend.ok(data);
    }

    /** parentId, searchTime (yyyy-MM) -> {allUserDay:[the team's agents registered that month]}. */
    private static JsonObject agentsByMonth(Map<String, String> p) {
        if (!isMonth(p.get("searchTime"))) {
            return Backend.fail("月份格式错误");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject person : team(p.get("parentId"))) {
            if (person.get("registTime").getAsString().startsWith(p.get("searchTime"))) {
                rows.add(person);
            }
        }
        JsonObject data = new JsonObject();
        data.add("allUserDay", rows);
        return Backend.ok(data);
    }

    /** userId, count (page from 0), type ("1" indirect, else direct) -> one page of those agents, newest first. */
    private static JsonObject friendsPage(Map<String, String> p) {
        String userId = p.get("userId");
        List<JsonObject> friends = new ArrayList<>();
        for (JsonObject person : team(userId)) {
            if (isDirect(person, userId) != "1".equals(p.get("type"))) {
                friends.add(person);
            }
        }
        friends.sort((a, b) -> b.get("registTime").getAsString().compareTo(a.get("registTime").getAsString()));
        int from = Integer.parseInt(p.get("count")) * PAGE;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE, friends.size()); i++) {
            rows.add(friends.get(i));
        }
        return Backend.ok(rows);
    }

    /**
     * userId, startTime (yyyy-MM-dd or yyyy-MM) -> per agent of the team with machines activated in that day or
     * month: {psamCode: name, reserve: how many, outTime: phone}, most first.
     */
    private static JsonObject activations(Map<String, String> p) {
        String period = p.get("startTime");
        if (period == null || !period.matches("\\d{4}-\\d{2}(-\\d{2})?")) {
            return Backend.fail("日期格式错误");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject person : team(p.get("userId"))) {
            int n = 0;
            for (JsonElement machine : Backend.state.getAsJsonArray("leagueActivations")) {
                if (machine.getAsJsonObject().get("userId").equals(person.get("id"))
                        && date(machine.getAsJsonObject()).startsWith(period)) {
                    n++;
                }
            }
            if (n > 0) {
                JsonObject row = new JsonObject();
                row.add("psamCode", person.get("realName"));
                row.addProperty("reserve", String.valueOf(n));
                row.add("outTime", person.get("phone"));
                row.addProperty("activeTime", period);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("reserve").getAsInt() - a.get("reserve").getAsInt());
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        return Backend.ok(data);
    }

    // ---- card making

    private static JsonObject bank(String id) {
        return Backend.find("leagueBanks", "id", id);
    }

    /** An application as the state list shows it: {status, name, tel, createTime, remarks: bank icon}. */
    private static JsonObject application(JsonObject row) {
        JsonObject out = new JsonObject();
        out.add("status", row.get("status"));
        out.add("name", row.get("name"));
        out.add("tel", row.get("tel"));
        out.addProperty("createTime", row.has("createTime") ? row.get("createTime").getAsString() : date(row));
        out.add("remarks", bank(row.get("bankId").getAsString()).get("icon"));
        return out;
    }

    private static List<JsonObject> applications(List<String> userIds, String month) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement row : Backend.state.getAsJsonArray("leagueCardApplications")) {
            JsonObject app = application(row.getAsJsonObject());
            if (userIds.contains(row.getAsJsonObject().get("userId").getAsString())
                    && (month == null || app.get("createTime").getAsString().startsWith(month))) {
                out.add(app);
            }
        }
        return out;
    }

    /** userId -> {bankDataList: the user's brand's banks, cardCount/perCardCount: applications of the user, approved}. */
    private static JsonObject banks(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        JsonArray banks = new JsonArray();
        for (JsonElement bank : Backend.state.getAsJsonArray("leagueBanks")) {
            if (bank.getAsJsonObject().get("obrandId").getAsString().equals(user.get("oBrandId").getAsString())) {
                banks.add(bank);
            }
        }
        List<String> self = new ArrayList<>();
        self.add(p.get("userId"));
        List<JsonObject> apps = applications(self, null);
        int approved = 0;
        for (JsonObject app : apps) {
            if ("1".equals(app.get("status").getAsString())) approved++;
        }
        JsonObject data = new JsonObject();
        data.add("bankDataList", banks);
        data.addProperty("cardCount", apps.size());
        data.addProperty("perCardCount", approved);
        data.addProperty("perCount", team(p.get("userId")).size());
        return Backend.ok(data);
    }

    /** userId, oBrandId -> the brand's share posters [{id, name, url}], or a reason when it has none. */
    private static JsonObject posters(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement poster : Backend.state.getAsJsonArray("leaguePosters")) {
            if (poster.getAsJsonObject().get("oBrandId").getAsString().equals(p.get("oBrandId"))) {
                rows.add(poster);
            }
        }
        return rows.size() == 0 ? Backend.fail("暂无推荐海报") : Backend.ok(rows);
    }

    /** userId, month (yyyy-MM) -> approved and all applications of that month, the user's own and the team's. */
    private static JsonObject cardCounts(Map<String, String> p) {
        if (!isMonth(p.get("month"))) {
            return Backend.fail("月份格式错误");
        }
        List<String> self = new ArrayList<>();
        self.add(p.get("userId"));
        String[] keys = {"suCardCount", "cardCount", "suTerCardCount", "terCardCount"};
        List<List<JsonObject>> lists = new ArrayList<>();
        lists.add(applications(self, p.get("month")));
        lists.add(applications(ids(team(p.get("userId"))), p.get("month")));
        JsonObject data = new JsonObject();
        for (int i = 0; i < 2; i++) {
            int approved = 0;
            for (JsonObject app : lists.get(i)) {
                if ("1".equals(app.get("status").getAsString())) approved++;
            }
            data.addProperty(keys[2 * i], String.valueOf(approved));
            data.addProperty(keys[2 * i + 1], String.valueOf(lists.get(i).size()));
        }
        return Backend.ok(data);
    }

    /** userId, month (yyyy-MM) -> the applications made through the user that month. */
    private static JsonObject cardApplications(Map<String, String> p) {
        if (!isMonth(p.get("month"))) {
            return Backend.fail("月份格式错误");
        }
        List<String> self = new ArrayList<>();
        self.add(p.get("userId"));
        JsonArray rows = new JsonArray();
        applications(self, p.get("month")).forEach(rows::add);
        return Backend.ok(rows);
    }

    private static JsonObject appliedBefore(String tel, String bankId) {
        for (JsonElement row : Backend.state.getAsJsonArray("leagueCardApplications")) {
            JsonObject app = row.getAsJsonObject();
            if (app.get("tel").getAsString().equals(tel) && app.get("bankId").getAsString().equals(bankId)) {
                JsonObject reply = Backend.fail("你已申请过该卡，请到银行页面查询进度");
                reply.add("data", bank(bankId).get("interlinkage"));
                return reply;
            }
        }
        return null;
    }

    /** phone, bankId -> a code by SMS; an application already made for that card answers with the bank's page. */
    private static JsonObject sendCardCode(Map<String, String> p) {
        if (bank(p.get("bankId")) == null) {
            return Backend.fail("银行不存在");
        }
        JsonObject before = appliedBefore(p.get("phone"), p.get("bankId"));
        if (before != null) {
            return before;
        }
        return Backend.sendCode(p.get("phone"));
    }

    /** tel, bankId, name, code, userId, parentId -> the application stored as waiting; answers the bank's page. */
    private static JsonObject applyForCard(Map<String, String> p) {
        JsonObject bank = bank(p.get("bankId"));
        if (bank == null || Backend.find("users", "id", p.get("userId")) == null) {
            return Backend.fail("参数错误");
        }
        JsonObject before = appliedBefore(p.get("tel"), p.get("bankId"));
        if (before != null) {
            return before;
        }
        if (!Backend.takeCode(p.get("tel"), p.get("code"))) {
            return Backend.fail("验证码错误");
        }
        JsonArray apps = Backend.state.getAsJsonArray("leagueCardApplications");
        JsonObject app = new JsonObject();
        app.addProperty("id", apps.size() + 1);
        app.addProperty("userId", p.get("userId"));
        app.addProperty("bankId", bank.get("id").getAsInt());
        app.addProperty("name", p.get("name"));
        app.addProperty("tel", p.get("tel"));
        app.addProperty("status", "0");
        app.addProperty("createTime", LocalDate.now() + " " + java.time.LocalTime.now().withNano(0));
        apps.add(app);
        return Backend.ok(bank.get("interlinkage"));
    }
}
