// Part of the backend stand-in (see Backend.java): buying machines and materials, orders and their payment
// from the balance, the H5 payment page's start, VIP levels and their upgrade, delivery addresses. State:
// seed keys posTypes, freeMachines, orders, addresses, roles, and the users' balance (remarks) and roleId.
// Also answers https://api.example (port 443) when stubs/tls/api.example.p12 is there; the client trusts it
// only with -Djavax.net.ssl.trustStore=stubs/tls/truststore.p12.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each register call adds these handlers to Backend's shared path map and, when the key file
 * exists, opens another server on port 443. Every handler reads and changes Backend.state through
 * Backend.find and Backend.rows, which return the stored rows themselves, so editing a returned
 * row edits the state. Backend.answer is synchronized and calls every handler, so requests from
 * all ports change the state one at a time. An order's status is 2 while unpaid and 0 once it is
 * to be sent. Its amount is never stored but recomputed by total from the current prices.
 */
public class Buy {
    /**
     * Slot i holds the "name/count" of the i-th posTypeId in remarksThree, both when addOrder
     * reads an order and when listRow writes one back, so an order holds at most five machine
     * types.
     */
    private static final String[] TYPE_NUMS = {"typeNum", "typeNumTwo", "typeNumThree", "typeNumFour", "typeNumFive"};
    /** The machine value one free claim is worth. */
    private static final int FREE_VALUE = 100;

    static void register(Map<String, Backend.Endpoint> endpoints) {
        // The reply's data is the bare number of free claims left, 0 for a user with no
        // freeMachines row.
        endpoints.put("psam/getActiveCount.action", p -> Backend.ok(new com.google.gson.JsonPrimitive(freeCount(p.get("userId")))));
        endpoints.put("posType/posTypeList.action", Buy::posTypeList);
        endpoints.put("posType/selectTypeDetails.action", Buy::typeDetails);
        endpoints.put("posReceive/addReceive.action", Buy::addOrder);
        endpoints.put("FxUser/updateUserPrice.action", Buy::payOrder);
        endpoints.put("pay/pay.action", Buy::payPage);
        endpoints.put("ZhPosReceive/findPosReceve.action", Buy::orders);
        endpoints.put("FxPosReceive/selectByPosReceve.action", Buy::orderDetails);
        endpoints.put("FxOrderFrom/deleteOrder.action", Buy::cancelOrder);
        endpoints.put("ZhAddress/selectAddress.action", Buy::addresses);
        endpoints.put("address/findDefault.action", Buy::defaultAddress);
        endpoints.put("address/findAddressDetails.action", p -> address(Backend.find("addresses", "id", p.get("id"))));
        endpoints.put("address/addAddress.action", Buy::addAddress);
        endpoints.put("address/updateAddress.action", Buy::updateAddress);
        endpoints.put("address/deleteAddress.action", Buy::deleteAddress);
        endpoints.put("user/updateUserPrice.action", Buy::upgrade);
        endpoints.put("ZhRole/selectByoBrandId.action", Buy::roles);
        // This runs while Backend's static block fills its map, so the https server comes up when
        // the Backend class is loaded.
        startHttps();
    }

    // ---- state helpers

    private static int nextId(String list) {
        // One more than the largest id of the list: ids 1 and 3 give 4, and an empty list gives 1.
        // Once the row with the largest id is removed, its id is handed out again.
        int id = 0;
        for (JsonElement row : Backend.state.getAsJsonArray(list)) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
        }
        return id + 1;
    }

    /**
     * Gives null both for a missing parameter and for text that is no number, because new
     * BigDecimal throws for both, so callers answer a failure rather than a server error. Callers
     * compare with compareTo, so "100" matches 100.00.
     */
    private static BigDecimal money(String text) {
        try {
            return new BigDecimal(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int freeCount(String userId) {
        JsonObject free = Backend.find("freeMachines", "userId", userId);
        return free == null ? 0 : free.get("count").getAsInt();
    }

    /** Takes price from the user's balance; false when the balance is too small. */
    private static boolean charge(JsonObject user, BigDecimal price) {
        // The balance lives in the user's remarks as text. A balance equal to the price may be
        // spent down to zero, and the rest is written back with two decimals: 500.00 less 99.5
        // gives "400.50".
        BigDecimal balance = new BigDecimal(user.get("remarks").getAsString());
        if (balance.compareTo(price) < 0) {
            return false;
        }
        user.addProperty("remarks", balance.subtract(price).setScale(2).toPlainString());
        return true;
    }

    // ---- machines

    /** userId -> the machines and materials of the user's brand (whole-response model: msg, data). */
    private static JsonObject posTypeList(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject type : Backend.rows("posTypes", "oBrandId", user.get("oBrandId").getAsString())) {
            JsonObject row = type.deepCopy();
            // The details page is left out here and only typeDetails sends it. The deep copy keeps
            // the stored row whole.
            row.remove("reserve");
            list.add(row);
        }
        return Backend.ok(list);
    }

    /** typeId (posTypeId) -> {remarks: name, reserve: details page}. */
    private static JsonObject typeDetails(Map<String, String> p) {
        JsonObject type = Backend.find("posTypes", "posTypeId", p.get("typeId"));
        if (type == null) {
            return Backend.fail("机具类型不存在");
        }
        JsonObject data = new JsonObject();
        data.add("remarks", type.get("remarks"));
        data.add("reserve", type.get("reserve"));
        return Backend.ok(data);
    }

    // ---- orders

    /**
     * userId, adress, note, ext, remarksOne ("1": free claim), orderNumber, remarksTwo (total), remarksThree
     * ("posTypeId/.../"), typeNum..typeNumFive ("name/count") -> the order stored, unpaid (free: to send).
     */
    private static JsonObject addOrder(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        // The address must be one of the user's own. Its fields are copied into the order further
        // down.
        JsonObject address = Backend.find("addresses", "id", p.get("adress"));
        if (address == null || !address.get("userId").getAsString().equals(p.get("userId"))) {
            return Backend.fail("请选择收货地址");
        }
        // The client chooses the order number, and it must be new, because payOrder and payPage
        // find orders by it.
        String number = p.get("orderNumber");
        if (number == null || number.isEmpty() || Backend.find("orders", "orderNumber", number) != null) {
            return Backend.fail("订单号重复");
        }
        // split drops trailing empty strings, so "3/5/" gives two ids. An absent parameter gives
        // one empty string, which the isEmpty test catches.
        String[] typeIds = p.getOrDefault("remarksThree", "").split("/");
        if (typeIds.length == 0 || typeIds[0].isEmpty() || typeIds.length > TYPE_NUMS.length) {
            return Backend.fail("请选择机具");
        }
        JsonArray items = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int machines = 0;
        for (int i = 0; i < typeIds.length; i++) {
            JsonObject type = Backend.find("posTypes", "posTypeId", typeIds[i]);
            // The count is whatever follows the last slash of the matching slot, so "name/2" gives
            // 2. A missing slot, or a count that is no number, throws, and Backend.handle answers
            // that with status 500.
            String typeNum = p.getOrDefault(TYPE_NUMS[i], "");
            int count = Integer.parseInt(typeNum.substring(typeNum.lastIndexOf('/') + 1));
            // The type must exist, belong to the user's brand and be ordered at least once.
            // oBrandId is compared as a JSON value, so a number on one row does not match a string
            // on the other.
            if (type == null || !type.get("oBrandId").equals(user.get("oBrandId")) || count <= 0) {
                return Backend.fail("机具不存在");
            }
            JsonObject item = new JsonObject();
            item.addProperty("posTypeId", type.get("posTypeId").getAsInt());
            item.addProperty("count", count);
            items.add(item);
            // total sums price × count over the types, e.g. 99.00 × 2 + 50 × 1 = 248.00, while
            // machines sums the counts.
            total = total.add(new BigDecimal(type.get("price").getAsString()).multiply(BigDecimal.valueOf(count)));
            machines += count;
        }
        boolean free = "1".equals(p.get("remarksOne"));
        // A free claim ignores remarksTwo and spends its claims here, before the order is stored.
        // The steps after this point have no failure reply.
        if (free) {
            int left = freeCount(p.get("userId"));
            if (machines > left || total.compareTo(BigDecimal.valueOf((long) left * FREE_VALUE)) > 0) {
                return Backend.fail("免费领取额度不足");
            }
            Backend.find("freeMachines", "userId", p.get("userId")).addProperty("count", left - machines);
        } else if (money(p.get("remarksTwo")) == null || money(p.get("remarksTwo")).compareTo(total) != 0) {
            return Backend.fail("订单金额有误");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId("orders"));
        order.addProperty("userId", p.get("userId"));
        order.addProperty("orderNumber", number);
        // A free order starts as to send (0). A paid one starts as unpaid (2) until payOrder
        // charges it.
        order.addProperty("status", free ? 0 : 2);
        order.addProperty("note", p.getOrDefault("note", ""));
        order.addProperty("remarksOne", free ? "1" : "");
        order.add("items", items);
        // The address is copied, so later edits to it, or its removal, leave the order's own copy
        // as it was.
        JsonObject snapshot = new JsonObject();
        for (String key : new String[]{"name", "phone", "address"}) {
            snapshot.add(key, address.get(key));
        }
        order.add("address", snapshot);
        // orderTime is stored as a number of milliseconds, and listRow hands it out as text.
        order.addProperty("orderTime", System.currentTimeMillis());
        order.addProperty("wuLiuName", "");
        order.addProperty("wuLiuCode", "");
        order.add("logistics", new JsonArray());
        Backend.state.getAsJsonArray("orders").add(order);
        return Backend.ok(null);
    }

    /**
     * The amount is recomputed from the current prices on every call, so a price change in
     * posTypes changes what an unpaid order costs. A free order always costs 0.
     */
    private static BigDecimal total(JsonObject order) {
        if ("1".equals(order.get("remarksOne").getAsString())) {
            return BigDecimal.ZERO;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement item : order.getAsJsonArray("items")) {
            JsonObject type = Backend.find("posTypes", "posTypeId", item.getAsJsonObject().get("posTypeId").getAsString());
            total = total.add(new BigDecimal(type.get("price").getAsString()).multiply(item.getAsJsonObject().get("count").getAsBigDecimal()));
        }
        return total;
    }

    /** userId, price, orderNum -> the unpaid order paid from the balance (then to send). */
    private static JsonObject payOrder(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        JsonObject order = Backend.find("orders", "orderNumber", p.get("orderNum"));
        // Only the owner of an order may pay it.
        if (user == null || order == null || !order.get("userId").getAsString().equals(p.get("userId"))) {
            return Backend.fail("订单不存在");
        }
        // Only status 2 can be paid, which also turns away free orders, since they are stored as
        // 0.
        if (order.get("status").getAsInt() != 2) {
            return Backend.fail("订单已支付");
        }
        BigDecimal price = money(p.get("price"));
        // The price must equal the recomputed total before any money is taken.
        if (price == null || price.compareTo(total(order)) != 0) {
            return Backend.fail("支付金额有误");
        }
        if (!charge(user, price)) {
            return Backend.fail("余额不足");
        }
        order.addProperty("status", 0);
        return Backend.ok(null);
    }

    /**
     * The H5 payment page (GET price, userId, oBrandId, roleId, orderNumber, payType 0 order / 1 level): checks
     * what is to be paid and answers the Alipay cashier address it leads to. Paying happens there, not here.
     */
    private static JsonObject payPage(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        BigDecimal price = money(p.get("price"));
        if (user == null || price == null) {
            return Backend.fail("支付参数有误");
        }
        BigDecimal due;
        // payType 1 checks a level: any role with a higher id than the user's current one, at that
        // role's price. Any other payType checks an unpaid order of the user.
        if ("1".equals(p.get("payType"))) {
            JsonObject role = Backend.find("roles", "id", p.get("roleId"));
            if (role == null || role.get("id").getAsInt() <= user.get("roleId").getAsInt()) {
                return Backend.fail("不能升级到该等级");
            }
            due = new BigDecimal(role.get("price").getAsString());
        } else {
            JsonObject order = Backend.find("orders", "orderNumber", p.get("orderNumber"));
            if (order == null || !order.get("userId").getAsString().equals(p.get("userId")) || order.get("status").getAsInt() != 2) {
                return Backend.fail("订单不存在或已支付");
            }
            due = total(order);
        }
        if (price.compareTo(due) != 0) {
            return Backend.fail("支付金额有误");
        }
        // Nothing in the state changes here: the order stays unpaid and the user's level stays as
        // it was.
        JsonObject data = new JsonObject();
        // out_trade_no is the orderNumber parameter, whichever payType was sent.
        data.addProperty("cashier", "https://mclient.alipay.com/cashier/mobilepay.htm?out_trade_no=" + p.get("orderNumber")
                + "&total_amount=" + price.toPlainString());
        return Backend.ok(data);
    }

    /** The order as the order lists read it (MyIndentListModel). */
    private static JsonObject listRow(JsonObject order) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "userId", "status", "orderNumber", "note", "remarksOne"}) {
            row.add(key, order.get(key));
        }
        // remarksTwo carries the recomputed total, not a stored one.
        row.addProperty("remarksTwo", total(order).toPlainString());
        row.addProperty("orderTime", order.get("orderTime").getAsString());
        JsonArray posReceive = new JsonArray();
        JsonArray items = order.getAsJsonArray("items");
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            JsonObject type = Backend.find("posTypes", "posTypeId", item.get("posTypeId").getAsString());
            // Rebuilds the "name/count" slots that addOrder read, using the type's current
            // remarks.
            row.addProperty(TYPE_NUMS[i], type.get("remarks").getAsString() + "/" + item.get("count").getAsInt());
            JsonObject line = new JsonObject();
            line.add("remarks", type.get("remarks"));
            // The line renames the type's fields: its remarksTwo goes out as remarksOne, and its
            // price as remarksTwo.
            line.add("remarksOne", type.get("remarksTwo"));
            line.add("remarksTwo", type.get("price"));
            posReceive.add(line);
        }
        row.add("posReceive", posReceive);
        return row;
    }

    /** userId -> {activeCount: free claims left, lists: the user's orders, newest first}. */
    private static JsonObject orders(Map<String, String> p) {
        if (Backend.find("users", "id", p.get("userId")) == null) {
            return Backend.fail("用户不存在");
        }
        JsonArray lists = new JsonArray();
        List<JsonObject> mine = Backend.rows("orders", "userId", p.get("userId"));
        // rows keeps the state's order and new orders are appended, so walking the list backwards
        // puts the newest first.
        for (int i = mine.size() - 1; i >= 0; i--) {
            lists.add(listRow(mine.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("activeCount", freeCount(p.get("userId")));
        data.add("lists", lists);
        return Backend.ok(data);
    }

    /** id -> the order's address, logistics, total, number and time (IndentDetailsModel). */
    private static JsonObject orderDetails(Map<String, String> p) {
        // The order is found by id alone, with no check of the user.
        JsonObject order = Backend.find("orders", "id", p.get("id"));
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("address", order.get("address"));
        data.add("wuLiuName", order.get("wuLiuName"));
        data.add("wuLiuCode", order.get("wuLiuCode"));
        data.add("list", order.get("logistics"));
        data.addProperty("orderPrice", total(order).toPlainString());
        data.add("dingDan", order.get("orderNumber"));
        data.add("order_time", order.get("orderTime"));
        return Backend.ok(data);
    }

    /** receiveId -> the unpaid order removed. */
    private static JsonObject cancelOrder(Map<String, String> p) {
        JsonObject order = Backend.find("orders", "id", p.get("receiveId"));
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        // Only unpaid orders can be removed. Free orders start at 0, so a cancel never has claims
        // to give back.
        if (order.get("status").getAsInt() != 2) {
            return Backend.fail("订单已支付,不能取消");
        }
        // JsonArray.remove takes out the first element equal to this row. Distinct ids keep it
        // from matching another order.
        Backend.state.getAsJsonArray("orders").remove(order);
        return Backend.ok(null);
    }

    // ---- addresses (defaultAddress 0 marks the default one)

    private static JsonObject addresses(Map<String, String> p) {
        JsonArray list = new JsonArray();
        Backend.rows("addresses", "userId", p.get("userId")).forEach(list::add);
        return Backend.ok(list);
    }

    private static JsonObject address(JsonObject address) {
        // For a missing address, data is JSON null rather than left out, because ok only drops a
        // Java null.
        return Backend.ok(address == null ? JsonNull.INSTANCE : address);
    }

    private static JsonObject defaultAddress(Map<String, String> p) {
        for (JsonObject address : Backend.rows("addresses", "userId", p.get("userId"))) {
            // The first address marked 0 wins.
            if (address.get("defaultAddress").getAsInt() == 0) {
                return address(address);
            }
        }
        return address(null);
    }

    private static void makeDefault(JsonObject address) {
        for (JsonObject other : Backend.rows("addresses", "userId", address.get("userId").getAsString())) {
            // Comparing by identity works because rows returns the stored objects themselves.
            // Afterwards exactly one of the user's addresses is marked 0.
            other.addProperty("defaultAddress", other == address ? 0 : 1);
        }
    }

    /** userId, defaultAddress, phone, name, address -> a new address of the user. */
    private static JsonObject addAddress(Map<String, String> p) {
        if (Backend.find("users", "id", p.get("userId")) == null) {
            return Backend.fail("用户不存在");
        }
        for (String key : new String[]{"name", "phone", "address"}) {
            if (p.getOrDefault(key, "").trim().isEmpty()) {
                return Backend.fail("请填写完整的收货信息");
            }
        }
        JsonObject address = new JsonObject();
        address.addProperty("id", nextId("addresses"));
        address.addProperty("userId", p.get("userId"));
        address.addProperty("name", p.get("name"));
        address.addProperty("phone", p.get("phone"));
        address.addProperty("address", p.get("address"));
        // Every new address starts as not default, so a user's first address has no default unless
        // defaultAddress is "0".
        address.addProperty("defaultAddress", 1);
        Backend.state.getAsJsonArray("addresses").add(address);
        // makeDefault runs only after the add, so rows finds the new address and marks it 0.
        if ("0".equals(p.get("defaultAddress"))) {
            makeDefault(address);
        }
        return Backend.ok(null);
    }

    private static JsonObject own(Map<String, String> p) {
        JsonObject address = Backend.find("addresses", "id", p.get("id"));
        // Gives null both for an unknown id and for another user's address, so neither can be
        // changed or deleted.
        return address != null && address.get("userId").getAsString().equals(p.get("userId")) ? address : null;
    }

    /** userId, id, then defaultAddress="0" (make it the default) and/or phone, name, address. */
    private static JsonObject updateAddress(Map<String, String> p) {
        JsonObject address = own(p);
        if (address == null) {
            return Backend.fail("地址不存在");
        }
        for (String key : new String[]{"name", "phone", "address"}) {
            // Only the fields that were sent change, and values are stored as sent, blank or not.
            // A defaultAddress other than "0" leaves the default as it was.
            if (p.containsKey(key)) {
                address.addProperty(key, p.get(key));
            }
        }
        if ("0".equals(p.get("defaultAddress"))) {
            makeDefault(address);
        }
        return Backend.ok(null);
    }

    private static JsonObject deleteAddress(Map<String, String> p) {
        JsonObject address = own(p);
        if (address == null) {
            return Backend.fail("地址不存在");
        }
        // Removing the default address leaves the user with none until another one is made
        // default.
        Backend.state.getAsJsonArray("addresses").remove(address);
        return Backend.ok(null);
    }

    // ---- users and levels

    /** oBrandId -> {roleList: the brand's levels}. */
    private static JsonObject roles(Map<String, String> p) {
        JsonArray list = new JsonArray();
        Backend.rows("roles", "oBrandId", p.get("oBrandId")).forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("roleList", list);
        return Backend.ok(data);
    }

    /** roleId, userId, price (the level's own), orderNum -> the level bought from the balance. */
    private static JsonObject upgrade(Map<String, String> p) {
        JsonObject user = Backend.find("users", "id", p.get("userId"));
        JsonObject role = Backend.find("roles", "id", p.get("roleId"));
        // The level must belong to the user's brand. A role's id serves as its rank and only a
        // higher one can be bought, so from roleId 2 the ids 3 and up pass while 1 and 2 fail.
        if (user == null || role == null || !role.get("oBrandId").equals(user.get("oBrandId"))) {
            return Backend.fail("等级不存在");
        }
        if (role.get("id").getAsInt() <= user.get("roleId").getAsInt()) {
            return Backend.fail("不能升级到该等级");
        }
        BigDecimal price = money(p.get("price"));
        // The price sent must equal the level's own price before the balance is charged.
        if (price == null || price.compareTo(new BigDecimal(role.get("price").getAsString())) != 0) {
            return Backend.fail("支付金额有误");
        }
        if (!charge(user, price)) {
            return Backend.fail("余额不足");
        }
        user.addProperty("roleId", role.get("id").getAsInt());
        return Backend.ok(null);
    }

    // ---- https://api.example

    private static void startHttps() {
        File keys = new File("stubs/tls/api.example.p12");
        // Without the key file no https server starts, and nothing answers on port 443.
        if (!keys.exists()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(keys)) {
            char[] password = "changeit".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            // Only the key managers are set; the null trust managers and random source take the
            // JDK defaults.
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            // This handler shares Backend's static state, and the lock of its synchronized
            // methods, with the plain servers.
            server.createContext("/", new Backend());
            server.start();
        } catch (Exception e) {
            System.out.println("https stand-in not started: " + e);
        }
    }
}
