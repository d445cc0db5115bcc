// Stands in for the backend's main-screen and message-center calls (area Shell): each user's new
// messages (marked delivered once sent) and their unread count, and the app package download.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Shell {

    static void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("ZhNews/findNew.action", Shell::newMessages);
        endpoints.put("ZhNews/findNewCount.action", Shell::newCount);
    }

    /**
     * userId, oBrandId, remakes -> data: the brand's system messages and the user's own income and deal
     * messages, newest first; remakes "0" asks only for those not yet sent to this user, which are then
     * marked as sent.
     */
    private static JsonObject newMessages(Map<String, String> p) {
        String userId = p.get("userId");
        if (Backend.find("users", "id", userId) == null) {
            return Backend.fail("用户不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : messagesFor(p)) {
            data.add(row);
            if (!delivered(userId, row)) {
                JsonObject mark = new JsonObject();
                mark.addProperty("userId", userId);
                mark.add("newsId", row.get("id"));
                Backend.state.getAsJsonArray("newsDelivered").add(mark);
            }
        }
        return Backend.ok(data);
    }

    /** userId, oBrandId, remakes -> how many messages findNew would send the user now. */
    private static JsonObject newCount(Map<String, String> p) {
        return Backend.ok(new JsonPrimitive(String.valueOf(messagesFor(p).size())));
    }

    private static List<JsonObject> messagesFor(Map<String, String> p) {
        String userId = p.get("userId");
        List<JsonObject> rows = new ArrayList<>();
        for (String list : new String[]{"news", "messages"}) {
            for (JsonElement row : Backend.state.getAsJsonArray(list)) {
                JsonObject news = row.getAsJsonObject();
                boolean forUser = news.get("type").getAsInt() == 0 || news.get("userId").getAsString().equals(userId);
                if (forUser && news.get("oBrandId").getAsString().equals(p.get("oBrandId"))
                        && !("0".equals(p.get("remakes")) && delivered(userId, news))) {
                    JsonObject copy = news.deepCopy();
                    copy.addProperty("userId", userId);
                    rows.add(copy);
                }
            }
        }
        rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return rows;
    }

    private static boolean delivered(String userId, JsonObject news) {
        for (JsonElement row : Backend.state.getAsJsonArray("newsDelivered")) {
            JsonObject mark = row.getAsJsonObject();
            if (mark.get("userId").getAsString().equals(userId) && mark.get("newsId").equals(news.get("id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The path of a brand's download address -> its current app package (a small stand-in file made here, not a
     * signed package); null for an address no brand hands out (an older version is no longer there).
     */
    static synchronized byte[] download(String path) {
        for (JsonElement row : Backend.state.getAsJsonArray("obrands")) {
            JsonObject brand = row.getAsJsonObject();
            if (URI.create(brand.get("androidDownload").getAsString()).getPath().equals(path)) {
                return ("package ixlevia.keystore, versionName " + brand.get("version").getAsString()
                        + ": a stand-in, not a signed package\n").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Publishes a new app version for the brand, as the brand's admin would: version and download URL. */
    public static synchronized void publishVersion(int brandId, String version) {
        JsonObject brand = Backend.find("obrands", "id", String.valueOf(brandId));
        brand.addProperty("version", version);
        brand.addProperty("androidDownload", "http://api.example/download/android-" + version + ".apk");
    }
}
