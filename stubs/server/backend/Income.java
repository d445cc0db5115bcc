// Stands in for the backend's income and merchant services (income tab, the user's level, team and brand income, ranking,
// merchants and their POS transactions, onboarding forms). Part of the backend stand-in (Backend.java):
// every answer is computed from Backend.state (stubs/seed.json) and the request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Income {

    static void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("test/selectByUpgrade.action", Income::level);
        endpoints.put("FxBillDetailController/findProfit.action", Income::ranking);
        endpoints.put("ZhTest/findMenuAndRootingByObrandIdTwo.action", Income::grades);
        endpoints.put("ZhBillDetailController/selectAllPrice.action", Income::overview);
        endpoints.put("ZhProfit/selectDescProfit.action", Income::surpass);
        endpoints.put("ZhBillDetailController/selectDirectlyByUserId.action", Income::myselfByMonth);
        endpoints.put("ZhTransaction/selectAllTran.action", Income::allIncome);
        endpoints.put("ZhNewTeamIncomeDetails/findLowInfo.action", Income::team);
        endpoints.put("FxNewTeamIncomeDetails/findLowInfo.action", Income::team);
        endpoints.put("ZhNewTeamIncomeDetails/MonthInfoNew.action", Income::teamMonth);
        endpoints.put("billDetailController/selectByMonthTrans.action", Income::monthTrans);
        endpoints.put("FxPosbrand/selectByobrandId.action", Income::posBrands);
        endpoints.put("FxTransaction/selectAllPosBrand.action", Income::allIncome);
        endpoints.put("FxNewTeamIncomeDetails/MonthInfoPosBrand.action", Income::brandMonth);
        endpoints.put("FxNewTeamIncomeDetails/findPersonInfoPosBrand.action", Income::brandDays);
        endpoints.put("ZhPsam/selectByPsamDetails.action", Income::activated);
        endpoints.put("ZhPsam/selectPosInformation.action", Income::posInformation);
        endpoints.put("ZhPsam/selectDirectBusinessPeriod.action", Income::merchants);
        endpoints.put("ZhPsam/selectDirectTransInfo.action", Income::merchantsMonth);
        endpoints.put("ZhPsam/selectPersonalTransInfo.action", Income::merchantMonth);
        endpoints.put("FxTransaction/selectYearTransaction.action", Income::posMonth);
        endpoints.put("customer/findAllCustomer.action", Income::customers);
        endpoints.put("customer/findCustomerKey.action", Income::customerKeys);
        endpoints.put("customer/saveCustomerInfos.action", Income::saveCustomerInfos);
    }

    // ---- the state read as agents, machines, transactions and profits

    private static final String[] BRANDS = {"", "中汇支付", "付临门大pos", "付临门"};
    private static final String[] KINDS = {"fenRun", "activation", "recommend"};
    private static final String[] KIND_NAMES = {"分润", "激活奖励", "推荐奖励"};

    /** "-N/DD HH:mm:ss" (day DD, N months back; not past today) or "0/today HH:mm:ss" -> yyyy-MM-dd HH:mm:ss. */
    static String time(String relative) {
        String[] parts = relative.split("[/ ]");
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.DAY_OF_MONTH, 1);
        at.add(Calendar.MONTH, Integer.parseInt(parts[0]));
        int day = parts[1].equals("today") ? now.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(parts[1]);
        day = Math.min(day, at.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (at.get(Calendar.MONTH) == now.get(Calendar.MONTH) && at.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            day = Math.min(day, now.get(Calendar.DAY_OF_MONTH));
        }
        at.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd").format(at.getTime()) + " " + parts[2];
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String thisMonth() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    /** Logged-in users and the seed's other agents: {id, name, phone, parentId, picture, oBrandId}. */
    static List<JsonObject> agents() {
        List<JsonObject> agents = new ArrayList<>();
        for (JsonElement row : Backend.state.getAsJsonArray("users")) {
            JsonObject user = row.getAsJsonObject();
            JsonObject agent = new JsonObject();
            agent.add("id", user.get("id"));
            String name = user.get("realName").getAsString();
            agent.addProperty("name", name.isEmpty() ? user.get("nickName").getAsString() : name);
            agent.add("phone", user.get("phone"));
            agent.add("parentId", user.get("parentId"));
            agent.add("picture", user.get("userPicture"));
            agent.add("oBrandId", user.get("oBrandId"));
            agents.add(agent);
        }
        for (JsonElement row : Backend.state.getAsJsonArray("incomeAgents")) {
            JsonObject agent = row.getAsJsonObject().deepCopy();
            agent.addProperty("picture", "");
            agent.addProperty("oBrandId", 2);
            agents.add(agent);
        }
        return agents;
    }

    static JsonObject agent(String id) {
        for (JsonObject agent : agents()) {
            if (agent.get("id").getAsString().equals(id)) {
                return agent;
            }
        }
        return null;
    }

    /** Everyone below the agent, at any depth, in id order. */
    static List<JsonObject> team(String id) {
        List<JsonObject> team = new ArrayList<>();
        for (JsonObject agent : agents()) {
            for (JsonObject up = agent(agent.get("parentId").getAsString()); up != null;
                 up = agent(up.get("parentId").getAsString())) {
                if (up.get("id").getAsString().equals(id)) {
                    team.add(agent);
                    break;
                }
            }
        }
        team.sort((a, b) -> a.get("id").getAsString().compareTo(b.get("id").getAsString()));
        return team;
    }

    static JsonObject psam(String id) {
        return Backend.find("incomePsams", "id", id);
    }

    /** Transactions with their psam's owner, profit type and brand name, time made absolute. */
    static List<JsonObject> trans() {
        List<JsonObject> trans = new ArrayList<>();
        for (JsonElement row : Backend.state.getAsJsonArray("posTrans")) {
            JsonObject t = row.getAsJsonObject().deepCopy();
            JsonObject psam = psam(t.get("psamId").getAsString());
            t.add("userId", psam.get("userId"));
            t.add("profitType", psam.get("profitType"));
            t.addProperty("brand", BRANDS[psam.get("profitType").getAsInt()]);
            t.addProperty("time", time(t.get("time").getAsString()));
            trans.add(t);
        }
        return trans;
    }

    /** Profits: 0.06% of each transaction to its agent, 0.02% to each agent above; plus the seed's rewards. */
    static List<JsonObject> profits() {
        List<JsonObject> profits = new ArrayList<>();
        for (JsonObject t : trans()) {
            String from = t.get("userId").getAsString();
            double rate = 0.0006;
            for (JsonObject agent = agent(from); agent != null; agent = agent(agent.get("parentId").getAsString())) {
                JsonObject profit = new JsonObject();
                profit.add("userId", agent.get("id"));
                profit.addProperty("fromUserId", from);
                profit.add("profitType", t.get("profitType"));
                profit.addProperty("kind", "fenRun");
                profit.addProperty("price", t.get("price").getAsDouble() * rate);
                profit.add("time", t.get("time"));
                profits.add(profit);
                rate = 0.0002;
            }
        }
        for (JsonElement row : Backend.state.getAsJsonArray("incomeRewards")) {
            JsonObject reward = row.getAsJsonObject().deepCopy();
            reward.addProperty("time", time(reward.get("time").getAsString()));
            profits.add(reward);
        }
        return profits;
    }

    /** Whether a row is of the profit type asked (-1 or none: all) and its time starts with the period (yyyy-MM, yyyy-MM-dd, "" for all). */
    static boolean of(JsonObject row, String profitType, String period) {
        boolean type = profitType == null || profitType.equals("-1")
                || row.get("profitType").getAsString().equals(profitType);
        return type && row.get("time").getAsString().startsWith(period == null ? "" : period);
    }

    /** The agent's profits of the type and period; fromSelf null: all, true: own deals and rewards, false: the team's. */
    static double earnings(String userId, String profitType, String period, Boolean fromSelf) {
        double sum = 0;
        for (JsonObject profit : profits()) {
            boolean self = profit.get("fromUserId").getAsString().equals(userId);
            if (profit.get("userId").getAsString().equals(userId) && of(profit, profitType, period)
                    && (fromSelf == null || fromSelf == self)) {
                sum += profit.get("price").getAsDouble();
            }
        }
        return sum;
    }

    /** Deal volume of the agent's own machines, with its team's when withTeam. */
    static double volume(String userId, boolean withTeam, String profitType, String period) {
        List<String> owners = new ArrayList<>();
        owners.add(userId);
        if (withTeam) {
            for (JsonObject member : team(userId)) {
                owners.add(member.get("id").getAsString());
            }
        }
        double sum = 0;
        for (JsonObject t : trans()) {
            if (owners.contains(t.get("userId").getAsString()) && of(t, profitType, period)) {
                sum += t.get("price").getAsDouble();
            }
        }
        return sum;
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    static JsonArray grades(String oBrandId) {
        JsonArray grades = new JsonArray();
        for (JsonElement row : Backend.state.getAsJsonArray("incomeGrades")) {
            if (row.getAsJsonObject().get("oBrandId").getAsString().equals(oBrandId)) {
                JsonObject grade = row.getAsJsonObject().deepCopy();
                grade.remove("oBrandId");
                grades.add(grade);
            }
        }
        return grades;
    }

    /** The highest level whose threshold (in 万) this month's team volume of the type reaches. */
    static int levelOf(JsonObject agent, String profitType) {
        double wan = volume(agent.get("id").getAsString(), true, profitType, thisMonth()) / 10000;
        int level = 0;
        for (JsonElement grade : grades(agent.get("oBrandId").getAsString())) {
            if (wan >= grade.getAsJsonObject().get("value").getAsDouble()) {
                level = grade.getAsJsonObject().get("appKey").getAsInt();
            }
        }
        return level;
    }

    // ---- income tab

    /** userId, profitType -> the user's level for that type. */
    static JsonObject level(Map<String, String> p) {
        JsonObject agent = agent(p.get("userId"));
        return agent == null ? Backend.fail("用户不存在") : Backend.ok(new JsonPrimitive(levelOf(agent, p.get("profitType"))));
    }

    /** oBrandId -> {grade:[{appKey, value}]}, the brand's level table. */
    private static JsonObject grades(Map<String, String> p) {
        JsonObject data = new JsonObject();
        data.add("grade", grades(p.get("oBrandId")));
        return Backend.ok(data);
    }

    /** userId, profitType -> {countprice: own income, countprice1: team income, count5: this month's team volume}. */
    private static JsonObject overview(Map<String, String> p) {
        String userId = p.get("userId");
        String type = p.get("profitType");
        JsonObject data = new JsonObject();
        data.addProperty("countprice", Double.valueOf(money(earnings(userId, type, "", true))));
        data.addProperty("countprice1", Double.valueOf(money(earnings(userId, type, "", false))));
        data.addProperty("count5", volume(userId, true, type, thisMonth()));
        return Backend.ok(data);
    }

    /** userId, oBrandId -> how many agents of the brand earned less in all than the user. */
    private static JsonObject surpass(Map<String, String> p) {
        double mine = earnings(p.get("userId"), null, "", null);
        int count = 0;
        for (JsonObject agent : agents()) {
            if (agent.get("oBrandId").getAsString().equals(p.get("oBrandId"))
                    && earnings(agent.get("id").getAsString(), null, "", null) < mine) {
                count++;
            }
        }
        return Backend.ok(new JsonPrimitive(String.valueOf(count)));
    }

    // ---- personal income by month

    /** userId -> {maps:[month totals], detail:[month rows "name/MM-dd HH:mm/price"], year, beforeYear, allprofit} for this month and each earlier one with income, up to 12. */
    private static JsonObject myselfByMonth(Map<String, String> p) {
        String userId = p.get("userId");
        TreeMap<String, List<JsonObject>> months = new TreeMap<>();
        months.put(thisMonth(), new ArrayList<>());
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -11);
        String oldest = new SimpleDateFormat("yyyy-MM").format(first.getTime());
        for (JsonObject profit : profits()) {
            String month = profit.get("time").getAsString().substring(0, 7);
            if (profit.get("userId").getAsString().equals(userId) && month.compareTo(oldest) >= 0) {
                months.computeIfAbsent(month, m -> new ArrayList<>()).add(profit);
            }
        }
        JsonArray maps = new JsonArray();
        JsonArray detail = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> month : months.entrySet()) {
            double[] sums = new double[KINDS.length];
            JsonArray info = new JsonArray();
            month.getValue().sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            for (JsonObject profit : month.getValue()) {
                for (int k = 0; k < KINDS.length; k++) {
                    if (KINDS[k].equals(profit.get("kind").getAsString())) {
                        sums[k] += profit.get("price").getAsDouble();
                        JsonObject from = agent(profit.get("fromUserId").getAsString());
                        info.add(KIND_NAMES[k] + "-" + from.get("name").getAsString() + "/"
                                + profit.get("time").getAsString().substring(5, 16) + "/" + money(profit.get("price").getAsDouble()));
                    }
                }
            }
            String m = String.valueOf(Integer.parseInt(month.getKey().substring(5)));
            JsonObject row = new JsonObject();
            row.addProperty("month", m);
            row.addProperty("countprice", money(sums[0] + sums[1] + sums[2]));
            for (int k = 0; k < KINDS.length; k++) {
                row.addProperty(KINDS[k], money(sums[k]));
            }
            maps.add(row);
            JsonObject rows = new JsonObject();
            rows.addProperty("month", m);
            rows.add("info", info);
            detail.add(rows);
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        data.add("maps", maps);
        data.addProperty("year", String.valueOf(year));
        data.addProperty("beforeYear", String.valueOf(year - 1));
        data.addProperty("allprofit", money(earnings(userId, null, "", null)));
        return Backend.ok(data);
    }

    // ---- team and brand income

    /** userId[, profitType] -> the user's whole income of that type, as text. */
    private static JsonObject allIncome(Map<String, String> p) {
        if (agent(p.get("userId")) == null) {
            return Backend.fail("用户不存在");
        }
        return Backend.ok(new JsonPrimitive(money(earnings(p.get("userId"), p.get("profitType"), "", null))));
    }

    /** userId, page, size -> the user's team as "userId---name---picture---level", one page; [] past the end. */
    private static JsonObject team(Map<String, String> p) {
        List<JsonObject> team = team(p.get("userId"));
        int size = Integer.parseInt(p.get("size"));
        int from = (Integer.parseInt(p.get("page")) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, team.size()); i++) {
            JsonObject member = team.get(i);
            rows.add(member.get("id").getAsString() + "---" + member.get("name").getAsString() + "---"
                    + member.get("picture").getAsString() + "---" + levelOf(member, "-1"));
        }
        return Backend.ok(rows);
    }

    /** userId, profitType, searchTime (yyyy-MM) -> the team's volume and the user's income in that month, and today's when it is this month. */
    private static JsonObject teamMonth(Map<String, String> p) {
        String userId = p.get("userId");
        String type = p.get("profitType");
        String month = p.get("searchTime");
        boolean current = month.equals(thisMonth());
        JsonObject data = new JsonObject();
        data.addProperty("monthDetailsMoney", money(volume(userId, true, type, month)));
        data.addProperty("monthEarningsMoney", money(earnings(userId, type, month, null)));
        data.addProperty("dayDetailsMoney", money(current ? volume(userId, true, type, today()) : 0));
        data.addProperty("dayEarningsMoney", money(current ? earnings(userId, type, today(), null) : 0));
        return Backend.ok(data);
    }

    /** userId -> the user's income this month, as text. */
    private static JsonObject monthTrans(Map<String, String> p) {
        return Backend.ok(new JsonPrimitive(money(earnings(p.get("userId"), null, thisMonth(), null))));
    }

    /** userId, oBrandId -> {ranking:[{userId, remarks: name, reserve: phone, price}]}: the brand's top 10 by this month's income. */
    private static JsonObject ranking(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject agent : agents()) {
            double price = earnings(agent.get("id").getAsString(), null, thisMonth(), null);
            if (agent.get("oBrandId").getAsString().equals(p.get("oBrandId")) && price > 0) {
                JsonObject row = new JsonObject();
                row.add("userId", agent.get("id"));
                row.add("remarks", agent.get("name"));
                row.add("reserve", agent.get("phone"));
                row.addProperty("price", money(price));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Double.compare(b.get("price").getAsDouble(), a.get("price").getAsDouble()));
        JsonArray ranking = new JsonArray();
        for (int i = 0; i < Math.min(10, rows.size()); i++) {
            ranking.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("ranking", ranking);
        return Backend.ok(data);
    }

    /** oBrandId -> the brand's machine brands [{id: profit type, posName}]. */
    private static JsonObject posBrands(Map<String, String> p) {
        JsonArray brands = new JsonArray();
        for (JsonElement row : Backend.state.getAsJsonArray("profitPosTypes")) {
            JsonObject type = row.getAsJsonObject();
            if (type.get("oBrandId").getAsString().equals(p.get("oBrandId")) && type.get("profitType").getAsInt() > 0) {
                JsonObject brand = new JsonObject();
                brand.add("id", type.get("profitType"));
                brand.add("posName", type.get("reserve"));
                brands.add(brand);
            }
        }
        return brands.size() == 0 ? Backend.fail("暂无品牌") : Backend.ok(brands);
    }

    /** userId, posBrandId, searchTime -> {monthEarningsMoney} of the user for that brand and month. */
    private static JsonObject brandMonth(Map<String, String> p) {
        JsonObject data = new JsonObject();
        data.addProperty("monthEarningsMoney", money(earnings(p.get("userId"), p.get("posBrandId"), p.get("searchTime"), null)));
        return Backend.ok(data);
    }

    /** id (an agent), remarks (brand), searchTime -> {info:["yyyy-MM-dd---volume---income"]}, one row a day with deals or income. */
    private static JsonObject brandDays(Map<String, String> p) {
        String userId = p.get("id");
        String brand = p.get("remarks");
        TreeMap<String, double[]> days = new TreeMap<>();
        for (JsonObject t : trans()) {
            if (t.get("userId").getAsString().equals(userId) && of(t, brand, p.get("searchTime"))) {
                days.computeIfAbsent(t.get("time").getAsString().substring(0, 10), d -> new double[2])[0] += t.get("price").getAsDouble();
            }
        }
        for (JsonObject profit : profits()) {
            if (profit.get("userId").getAsString().equals(userId) && of(profit, brand, p.get("searchTime"))) {
                days.computeIfAbsent(profit.get("time").getAsString().substring(0, 10), d -> new double[2])[1] += profit.get("price").getAsDouble();
            }
        }
        JsonArray info = new JsonArray();
        for (Map.Entry<String, double[]> day : days.descendingMap().entrySet()) {
            info.add(day.getKey() + "---" + money(day.getValue()[0]) + "---" + money(day.getValue()[1]));
        }
        JsonObject data = new JsonObject();
        data.add("info", info);
        return Backend.ok(data);
    }

    // ---- merchants

    /** The user's machines, as the Business screens read them. */
    static List<JsonObject> psams(String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : Backend.state.getAsJsonArray("incomePsams")) {
            if (row.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    static List<JsonObject> transOf(String psamId, String period) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : trans()) {
            if (t.get("psamId").getAsString().equals(psamId) && of(t, null, period)) {
                rows.add(t);
            }
        }
        rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return rows;
    }

    static double sum(List<JsonObject> trans) {
        double sum = 0;
        for (JsonObject t : trans) {
            sum += t.get("price").getAsDouble();
        }
        return sum;
    }

    /** A machine as BusinessInfoListModel; name and phone go in the fields the screen reads them from. */
    static JsonObject posRow(JsonObject psam, String nameField, String phoneField) {
        List<JsonObject> trans = transOf(psam.get("id").getAsString(), "");
        JsonObject row = new JsonObject();
        row.add("id", psam.get("id"));
        row.add("psamCode", psam.get("psamCode"));
        row.addProperty("posBrandId", psam.get("profitType").getAsString());
        row.addProperty("activeTime", time(psam.get("activeTime").getAsString()));
        row.addProperty("activeStatus", String.valueOf(trans.size()));
        row.addProperty("outTime", money(sum(trans)));
        row.add(nameField, psam.get("merchant"));
        if (psam.has("phone")) {
            row.add(phoneField, psam.get("phone"));
        }
        row.addProperty("termStatus", "");
        row.addProperty("date", BRANDS[psam.get("profitType").getAsInt()]);
        return row;
    }

    /** userId -> the user's activated machines (name in reserve, phone in remarks). */
    private static JsonObject activated(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        List<JsonObject> psams = psams(p.get("userId"));
        for (JsonObject psam : psams) {
            rows.add(posRow(psam, "reserve", "remarks"));
        }
        return rows.size() == 0 ? Backend.fail("暂无激活商户") : Backend.ok(rows);
    }

    /** parent_id -> the user's machines with their totals (name in remarks, phone in reserve, brand in date). */
    private static JsonObject posInformation(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonObject psam : psams(p.get("parent_id"))) {
            rows.add(posRow(psam, "remarks", "reserve"));
        }
        return Backend.ok(rows);
    }

    /** userId -> [{psamId, remarks: merchant, transactionPrice: all deals}] of the user's machines. */
    private static JsonObject merchants(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonObject psam : psams(p.get("userId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("psamId", psam.get("id").getAsString());
            row.add("remarks", psam.get("merchant"));
            row.addProperty("transactionPrice", money(sum(transOf(psam.get("id").getAsString(), ""))));
            rows.add(row);
        }
        return Backend.ok(rows);
    }

    /** userId, profitType, time (yyyy-MM) -> {monthTransPrice, dayTransPrice, totalPrice} of the user's machines. */
    private static JsonObject merchantsMonth(Map<String, String> p) {
        String userId = p.get("userId");
        String type = p.get("profitType");
        JsonObject data = new JsonObject();
        data.addProperty("monthTransPrice", money(volume(userId, false, type, p.get("time"))));
        data.addProperty("dayTransPrice", money(p.get("time").equals(thisMonth()) ? volume(userId, false, type, today()) : 0));
        data.addProperty("totalPrice", money(volume(userId, false, type, "")));
        return Backend.ok(data);
    }

    /** userId, psamId, time -> {trans:[{account, transactionPrice, transactionTime, remarks: brand}], totalPrice} of one of the user's machines in that month. */
    private static JsonObject merchantMonth(Map<String, String> p) {
        JsonObject psam = psam(p.get("psamId"));
        if (psam == null || !psam.get("userId").getAsString().equals(p.get("userId"))) {
            return Backend.fail("机具不存在");
        }
        List<JsonObject> trans = transOf(p.get("psamId"), p.get("time"));
        JsonArray rows = new JsonArray();
        for (JsonObject t : trans) {
            JsonObject row = new JsonObject();
            row.add("account", t.get("account"));
            row.addProperty("transactionPrice", money(t.get("price").getAsDouble()));
            row.add("transactionTime", t.get("time"));
            row.add("remarks", t.get("brand"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("trans", rows);
        data.addProperty("totalPrice", money(sum(trans)));
        return Backend.ok(data);
    }

    /** psamId, searchTime -> {monthPrice, AllPrice, transaction:[{transactionTime, transactionPrice}]}. */
    private static JsonObject posMonth(Map<String, String> p) {
        if (psam(p.get("psamId")) == null) {
            return Backend.fail("机具不存在");
        }
        List<JsonObject> trans = transOf(p.get("psamId"), p.get("searchTime"));
        JsonArray rows = new JsonArray();
        for (JsonObject t : trans) {
            JsonObject row = new JsonObject();
            row.add("transactionTime", t.get("time"));
            row.addProperty("transactionPrice", money(t.get("price").getAsDouble()));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("monthPrice", sum(trans));
        data.addProperty("AllPrice", sum(transOf(p.get("psamId"), "")));
        data.add("transaction", rows);
        return Backend.ok(data);
    }

    // ---- onboarding

    /** oBrandId -> the brand's onboarding channels. */
    private static JsonObject customers(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : Backend.state.getAsJsonArray("customers")) {
            if (row.getAsJsonObject().get("oBrandId").getAsString().equals(p.get("oBrandId"))) {
                rows.add(row);
            }
        }
        return Backend.ok(rows);
    }

    /** cusId -> the channel's form fields, in their order. */
    private static JsonObject customerKeys(Map<String, String> p) {
        List<JsonObject> keys = new ArrayList<>();
        for (JsonElement row : Backend.state.getAsJsonArray("customerKeys")) {
            if (row.getAsJsonObject().get("cusId").getAsString().equals(p.get("cusId"))) {
                keys.add(row.getAsJsonObject());
            }
        }
        if (keys.isEmpty()) {
            return Backend.fail("该进件渠道暂无资料项");
        }
        keys.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
        JsonArray rows = new JsonArray();
        keys.forEach(rows::add);
        return Backend.ok(rows);
    }

    /** key = JSON array of the filled fields -> stored; each field must be one of its channel's and have a value. */
    private static JsonObject saveCustomerInfos(Map<String, String> p) {
        JsonArray infos = new JsonParser().parse(p.get("key")).getAsJsonArray();
        for (JsonElement row : infos) {
            JsonObject info = row.getAsJsonObject();
            JsonObject key = Backend.find("customerKeys", "id", info.get("id").getAsString());
            if (key == null || !key.get("cusId").getAsString().equals(info.get("cusId").getAsString())) {
                return Backend.fail("资料项不存在");
            }
            if (!info.has("isValue") || info.get("isValue").getAsString().isEmpty()) {
                return Backend.fail("请填写" + key.get("isKey").getAsString());
            }
        }
        infos.forEach(Backend.state.getAsJsonArray("customerInfos")::add);
        return Backend.ok(null);
    }
}
