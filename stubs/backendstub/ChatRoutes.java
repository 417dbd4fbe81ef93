/*
 * Part of the backend stand-in (see BackendServer): the routes of the chat / IM screens (user profiles
 * for the chat title, friend relations for the chat settings and contacts), computed from the
 * stand-in's friend relations (BackendState.friendTable, seeded from seed.json's "friends") and
 * profiles.
 */
package backendstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void add(BackendServer s, BackendState st) {
        // A user's profile by IM user id (= shop id): the chat screen's title.
        s.get("/api/m-relation/club/member-relation/user-info", true, (r, m) -> {
            JSONObject info = st.userInfoOf(r.p("b_id"));
            if (info == null) {
                return BackendServer.Reply.json(BackendServer.error("20005", "用户不存在"));
            }
            JSONObject o = new JSONObject(true);
            o.put("b_id", info.getString("b_id"));
            o.put("passport_id", info.getString("passport_id"));
            o.put("userinfo", info);
            return BackendServer.Reply.json(BackendServer.ok(o));
        });

        // The relation of the caller's shop to another: rel_status, the relation row, the other's profile.
        s.get("/api/m-relation/club/member-relation/friend-info", true, (r, m) -> {
            String from = r.p("from_b_id");
            String to = r.p("to_b_id");
            JSONObject own = st.shopOfPassport(r.caller);
            if (own == null || !own.getString("shop_id").equals(from)) {
                return BackendServer.Reply.json(BackendServer.error("10003", "无权查看该店铺的关系"));
            }
            JSONObject info = st.userInfoOf(to);
            if (info == null) {
                return BackendServer.Reply.json(BackendServer.error("20005", "用户不存在"));
            }
            JSONObject o = new JSONObject(true);
            synchronized (st) {
                JSONObject rel = relation(st, from, to);
                o.put("rel_status", rel == null ? "none" : rel.getString("friend_status"));
                if (rel != null) {
                    JSONObject row = new JSONObject(true);
                    row.put("id", rel.getString("id"));
                    row.put("from_b_id", from);
                    row.put("to_b_id", to);
                    row.put("friend_status", rel.getString("friend_status"));
                    row.put("be_friend_at", String.valueOf(rel.getLongValue("be_friend_at")));
                    row.put("updated_at", String.valueOf(rel.getLongValue("updated_at")));
                    o.put("member_relation", row);
                }
            }
            o.put("to_userinfo", info);
            return BackendServer.Reply.json(BackendServer.ok(o));
        });
    }

    /** The friend relation between the two shops, or null. Call holding st's lock. */
    private static JSONObject relation(BackendState st, String a, String b) {
        for (JSONObject f : st.friendTable()) {
            JSONArray pair = f.getJSONArray("b_ids");
            if (pair != null && pair.contains(a) && pair.contains(b)) {
                return f;
            }
        }
        return null;
    }
}
