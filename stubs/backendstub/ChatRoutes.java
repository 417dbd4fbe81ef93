/*
 * Part of the backend stand-in (see BackendServer): the routes of the chat / IM screens -- user profiles
 * for the chat title, friend relations for the chat settings and contacts (and ending one), friend
 * applications (list, approve, refuse), reports of a chat, a post's detail and comments (the post detail
 * screen), shares of a post or product (forwards: recorded by the share dialog, listed under 我的转发).
 * Friend relations are BackendState's (friendTable, seeded from seed.json's "friends";
 * the contacts' background sync lists them); the applications live here. Extra seed data:
 * stubs/backendstub/chat-seed.json (accounts added to BackendState's, applications). Every answer is
 * computed from that state and the request; a forward keeps what was shared as it was then.
 */
package backendstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ChatRoutes {
    private final BackendState st;
    /** Friend applications: id, from_b_id, to_b_id, apply_reason, status apply|approve|refuse, applied_at. */
    private final List<JSONObject> applies = new ArrayList<>();
    /** Reports: id, reporter (passport id), rel_type, rel_id, type, feedback, screenshot, created_at. */
    private final List<JSONObject> reports = new ArrayList<>();
    /** Post comments: id, posts_id, comment_id (the comment answered, or ""), b_id, content, created_at. */
    private final List<JSONObject> comments = new ArrayList<>();
    /** Forwards: forward_id, owner_type, owner_id, platform, from_type, from_id, from_data, f_type, f_id, f_data, created_at. */
    private final List<JSONObject> forwards = new ArrayList<>();
    private static final List<String> REPORT_TYPES = java.util.Arrays.asList(
            "porn", "political", "rumors", "fraud", "illusory", "ads", "illegal", "tort");

    private ChatRoutes(BackendState st) {
        this.st = st;
    }

    static void add(BackendServer s, BackendState st) {
        ChatRoutes c = new ChatRoutes(st);
        c.seed();
        s.get("/api/m-relation/club/member-relation/apply", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                c.applyList(r.caller, r.p("to_b_id"), r.p("extras"), r.p("limit"), r.p("order_by")))));
        s.post("/api/m-relation/club/member-relation/apply/([0-9]+)/approve", true,
                (r, m) -> BackendServer.Reply.json(BackendServer.ok(c.decide(r.caller, m.group(1), "approve"))));
        s.post("/api/m-relation/member-relation/apply/([0-9]+)/refuse", true,
                (r, m) -> BackendServer.Reply.json(BackendServer.ok(c.decide(r.caller, m.group(1), "refuse"))));
        s.post("/api/m-relation/club/member-relation/break", true,
                (r, m) -> BackendServer.Reply.json(BackendServer.ok(c.breakRelation(r.caller, r.p("data")))));
        s.post("/api/manager/reports/add", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                c.report(r.caller, r.p("rel_type"), r.p("rel_id"), r.p("type"), r.p("feedback"), r.p("screenshot")))));
        s.get("/api/team_posts/club/team_posts/([0-9]+)", true,
                (r, m) -> BackendServer.Reply.json(BackendServer.ok(c.postDetail(r.caller, r.p("b_id"), m.group(1)))));
        s.post("/api/team_posts/club/team_posts/comments", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                c.comment(r.caller, r.p("b_id"), r.p("posts_id"), r.p("comment_id"), r.p("data")))));
        s.post("/api/serv/serv/forwards", true,
                (r, m) -> BackendServer.Reply.json(BackendServer.ok(c.forward(r.caller, r.p("data")))));
        s.get("/api/serv/serv/forwards", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                c.forwardList(r.caller, r.p("owner_type"), r.p("owner_id"), r.p("offset"), r.p("limit")))));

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

    private void seed() {
        JSONObject seed = st.seedFile("wfx.backend.chatseed", "chat-seed.json");
        JSONArray accounts = seed.getJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.size(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            st.addAccount(a.getJSONObject("passport"), a.getJSONObject("shop"));
        }
        JSONArray list = seed.getJSONArray("friend_applies");
        for (int i = 0; list != null && i < list.size(); i++) {
            applies.add(list.getJSONObject(i));
        }
    }

    /** GET apply: the applications sent to the shop, ordered (order_by {"item","order"}) and paged (limit {"limit","offset"}). */
    private JSONObject applyList(String caller, String toBId, String extras, String limit, String orderBy) {
        st.checkOwnShop(caller, toBId);
        JSONObject lim = limit == null ? new JSONObject() : JSON.parseObject(limit);
        JSONObject order = orderBy == null ? new JSONObject() : JSON.parseObject(orderBy);
        final String item = order.getString("item") == null ? "applied_at" : order.getString("item");
        final boolean asc = "asc".equalsIgnoreCase(order.getString("order"));
        int offset = lim.getIntValue("offset");
        int count = lim.containsKey("limit") ? lim.getIntValue("limit") : 20;
        boolean withUser = extras != null && extras.contains("from_userinfo");
        List<JSONObject> rows = new ArrayList<>();
        synchronized (st) {
            for (JSONObject a : applies) {
                if (!toBId.equals(a.getString("to_b_id"))) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.putAll(a);
                JSONObject info = st.userInfoOf(a.getString("from_b_id"));
                o.put("from_passport_id", info == null ? "" : info.getString("passport_id"));
                o.put("to_passport_id", caller);
                if (withUser) {
                    o.put("from_userinfo", info);
                }
                rows.add(o);
            }
        }
        rows.sort((x, y) -> asc ? Long.compare(x.getLongValue(item), y.getLongValue(item))
                : Long.compare(y.getLongValue(item), x.getLongValue(item)));
        JSONObject out = new JSONObject(true);
        out.put("count", rows.size());
        out.put("mrl_arr", rows.subList(Math.min(offset, rows.size()), Math.min(offset + count, rows.size())));
        return out;
    }

    /** POST apply/{id}/approve|refuse: the receiver decides a pending application; approving makes them friends. */
    private JSONObject decide(String caller, String id, String status) {
        synchronized (st) {
            JSONObject a = null;
            for (JSONObject x : applies) {
                if (x.getString("id").equals(id)) {
                    a = x;
                }
            }
            if (a == null) {
                throw new BackendState.ApiError("20005", "申请不存在");
            }
            st.checkOwnShop(caller, a.getString("to_b_id"));
            if (!"apply".equals(a.getString("status"))) {
                throw new BackendState.ApiError("10003", "该申请已处理");
            }
            long now = System.currentTimeMillis() / 1000L;
            a.put("status", status);
            a.put("approve".equals(status) ? "approved_at" : "refused_at", now);
            a.put("updated_at", now);
            if ("approve".equals(status)) {
                JSONObject rel = relation(st, a.getString("from_b_id"), a.getString("to_b_id"));
                if (rel == null) {
                    rel = new JSONObject(true);
                    rel.put("id", st.nextId());
                    JSONArray pair = new JSONArray();
                    pair.add(a.getString("from_b_id"));
                    pair.add(a.getString("to_b_id"));
                    rel.put("b_ids", pair);
                    st.friendTable().add(rel);
                }
                rel.put("friend_status", "friend");
                rel.put("be_friend_at", now);
                rel.put("updated_at", now);
            }
            JSONObject o = new JSONObject(true);
            o.putAll(a);
            return o;
        }
    }

    /**
     * POST break (data {"from_b_id","option","to_b_id"}): the caller's shop ends its friendship; the
     * relation becomes "stranger", which the next friend sync hands out so the contact is removed.
     */
    private JSONObject breakRelation(String caller, String data) {
        JSONObject d = data == null ? null : JSON.parseObject(data);
        if (d == null || d.getString("from_b_id") == null || d.getString("to_b_id") == null) {
            throw new BackendState.ApiError("10001", "参数错误");
        }
        String from = st.checkOwnShop(caller, d.getString("from_b_id")).getString("shop_id");
        synchronized (st) {
            JSONObject rel = relation(st, from, d.getString("to_b_id"));
            if (rel == null || !"friend".equals(rel.getString("friend_status"))) {
                throw new BackendState.ApiError("20005", "你们还不是好友");
            }
            long now = System.currentTimeMillis() / 1000L;
            rel.put("friend_status", "stranger");
            rel.put("updated_at", now);
            JSONObject o = new JSONObject(true);
            o.put("id", rel.getString("id"));
            o.put("friend_status", "stranger");
            return o;
        }
    }

    /**
     * POST reports/add: stores a report of a chat or post; the reason type must be a known one, and a user
     * reports the same thing once ("report exists").
     */
    private JSONObject report(String caller, String relType, String relId, String type, String feedback,
                              String screenshot) {
        if (relType == null || relType.isEmpty() || relId == null || relId.isEmpty()) {
            throw new BackendState.ApiError("10001", "举报对象不能为空");
        }
        if (!REPORT_TYPES.contains(type)) {
            throw new BackendState.ApiError("10001", "举报类型错误: " + type);
        }
        synchronized (st) {
            for (JSONObject x : reports) {
                if (caller.equals(x.getString("reporter")) && relType.equals(x.getString("rel_type"))
                        && relId.equals(x.getString("rel_id"))) {
                    throw new BackendState.ApiError("20007", "report exists");
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("id", st.nextId());
            o.put("reporter", caller);
            o.put("rel_type", relType);
            o.put("rel_id", relId);
            o.put("type", type);
            o.put("feedback", feedback == null ? "" : feedback);
            o.put("screenshot", screenshot == null ? "" : screenshot);
            o.put("created_at", System.currentTimeMillis() / 1000L);
            reports.add(o);
            return o;
        }
    }

    /** GET team_posts/{id}: the post as the feed lists it to the shop (in a one-item array); another team's post is unknown. */
    private JSONArray postDetail(String caller, String shopId, String id) {
        st.checkOwnShop(caller, shopId);
        JSONArray out = new JSONArray();
        for (Object o : st.posts(caller, shopId, null, null, "0", String.valueOf(Integer.MAX_VALUE))) {
            if (id.equals(((JSONObject) o).getJSONObject("posts").getString("id"))) {
                out.add(o);
                return out;
            }
        }
        throw new BackendState.ApiError("20005", "帖子不存在");
    }

    /**
     * POST team_posts/comments (posts_id, or comment_id to answer a comment; data {content}): the shop comments on
     * a post of its teams, which counts one comment more.
     */
    private JSONObject comment(String caller, String shopId, String postId, String commentId, String data) {
        JSONObject d = data == null ? null : JSON.parseObject(data);
        String content = d == null ? null : d.getString("content");
        if (content == null || content.trim().isEmpty()) {
            throw new BackendState.ApiError("10001", "评论内容不能为空");
        }
        synchronized (st) {
            if (postId == null) {
                for (JSONObject x : comments) {
                    if (x.getString("id").equals(commentId)) {
                        postId = x.getString("posts_id");
                    }
                }
            }
            if (postId == null) {
                throw new BackendState.ApiError("20005", "评论不存在");
            }
            postDetail(caller, shopId, postId);
            for (JSONObject p : st.postTable()) {
                if (p.getString("id").equals(postId)) {
                    p.put("comment_num", p.getIntValue("comment_num") + 1);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("id", st.nextId());
            o.put("posts_id", postId);
            o.put("comment_id", commentId == null ? "" : commentId);
            o.put("b_id", shopId);
            o.put("content", content);
            o.put("created_at", System.currentTimeMillis() / 1000L);
            comments.add(o);
            return o;
        }
    }

    /**
     * POST forwards (data {owner_type, owner_id, platform, from_type, from_id, f_type, f_id}): the caller's
     * shop shared a team post (f_type team_post) or a product (tmp_product, supplier_product) found in a
     * team or at a supplier; the record keeps both as they are now (f_data, from_data).
     */
    private JSONObject forward(String caller, String data) {
        JSONObject d = data == null ? null : JSON.parseObject(data);
        if (d == null || !"bshop".equals(d.getString("owner_type")) || d.getString("f_id") == null) {
            throw new BackendState.ApiError("10001", "参数错误");
        }
        String owner = st.checkOwnShop(caller, d.getString("owner_id")).getString("shop_id");
        synchronized (st) {
            JSONObject o = new JSONObject(true);
            o.put("forward_id", st.nextId());
            o.put("owner_type", "bshop");
            o.put("owner_id", owner);
            o.put("platform", d.getString("platform"));
            o.put("from_type", d.getString("from_type"));
            o.put("from_id", d.getString("from_id"));
            o.put("from_data", fromData(d.getString("from_type"), d.getString("from_id")).toJSONString());
            o.put("f_type", d.getString("f_type"));
            o.put("f_id", d.getString("f_id"));
            o.put("f_data", sharedData(d.getString("f_type"), d.getString("f_id")).toJSONString());
            o.put("created_at", System.currentTimeMillis() / 1000L);
            forwards.add(o);
            return o;
        }
    }

    /** GET forwards: the shop's forwards, newest first, paged by offset/limit; count is the total. */
    private JSONObject forwardList(String caller, String ownerType, String ownerId, String offset, String limit) {
        st.checkOwnShop(caller, ownerId);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (st) {
            for (int i = forwards.size() - 1; i >= 0; i--) {
                JSONObject f = forwards.get(i);
                if (f.getString("owner_type").equals(ownerType) && f.getString("owner_id").equals(ownerId)) {
                    rows.add(f);
                }
            }
        }
        int from = offset == null ? 0 : Math.min(Integer.parseInt(offset), rows.size());
        int to = limit == null ? rows.size() : Math.min(from + Integer.parseInt(limit), rows.size());
        JSONObject out = new JSONObject(true);
        out.put("count", rows.size());
        out.put("forward_arr", rows.subList(from, to));
        return out;
    }

    /** What was shared: the post's fields (a team_post) or the product's title, price and picture. Call holding st's lock. */
    private JSONObject sharedData(String type, String id) {
        JSONObject o = new JSONObject(true);
        if ("team_post".equals(type)) {
            for (JSONObject p : st.postTable()) {
                if (p.getString("id").equals(id)) {
                    for (String k : new String[]{"id", "passport_id", "title", "content", "created_at", "views", "is_top",
                            "is_essence", "comment_num", "b_id", "team_id", "images"}) {
                        if (p.containsKey(k)) o.put(k, p.get(k));
                    }
                    JSONArray likedBy = p.getJSONArray("liked_by");
                    o.put("liked_num", likedBy == null ? 0 : likedBy.size());
                    return o;
                }
            }
        } else if ("tmp_product".equals(type) || "supplier_product".equals(type)) {
            JSONObject p = st.productTable().get(id);
            if (p != null) {
                o.put("title", p.getString("title"));
                o.put("price", p.getString("retail_price"));
                o.put("img", p.getString("img"));
                return o;
            }
        }
        throw new BackendState.ApiError("20005", "转发的内容不存在");
    }

    /** Where it was found: the team (from_type team) or the supplier. Call holding st's lock. */
    private JSONObject fromData(String type, String id) {
        JSONObject o = new JSONObject(true);
        if ("team".equals(type)) {
            JSONObject t = id == null ? null : st.teamTable().get(id);
            if (t != null) {
                o.put("team_id", id);
                o.put("team_name", t.getString("team_name"));
                o.put("team_avatar", t.getString("team_avatar"));
                o.put("team_description", t.getString("team_description"));
                return o;
            }
        } else {
            JSONObject sp = id == null ? null : st.supplierTable().get(id);
            if (sp != null) {
                o.put("supplier_id", id);
                o.put("supplier_title", sp.getString("title"));
                o.put("pic_path", sp.getString("logo"));
                return o;
            }
        }
        throw new BackendState.ApiError("20005", "转发的来源不存在");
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
