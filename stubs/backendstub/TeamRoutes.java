/*
 * Part of the stand-in for the app's own backend (see BackendServer): the team and post routes --
 * my teams and the teams I applied to, team search, liking and publishing a post, a team's details
 * (with its chat group and the chat's buttons for the caller) and its owner's edits (name,
 * description, join key), the announcement, joining (by key, by application, an open team, an
 * invitation), the join applications and their answers, the member list (and who left), removing members, inviting
 * by link or phone number (an invited shop is told in its system conversation), quitting and
 * dismissing a team, the posts board's pinned list and the
 * leaders' changes to posts, a team's product categories (and its products in them) and suppliers
 * (and the levels its members have at them), a supplier's page and its official team, becoming a
 * supplier's agent. Teams, team groups, posts, suppliers and shops are
 * BackendState's (the main screen's lists show them); applications, invitations, a team's suppliers
 * and categories and the levels suppliers give team members live here. Extra seed
 * data: stubs/backendstub/team-seed.json (or the file named by the system property
 * wfx.backend.teamseed). Every answer is computed from that state and the request.
 */
package backendstub;

import static backendstub.BackendState.isEmpty;
import static backendstub.BackendState.now;
import static backendstub.BackendState.parseData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;

public final class TeamRoutes {

    private static final Map<BackendState, TeamRoutes> BY_STATE = new WeakHashMap<>();
    /** The platform's IM account (the app names it 管理员 once connected) that sends the contact notifications. */
    private static final String PLATFORM = "ylplatform";

    private final BackendState st;
    /** Join applications: id, team_id, b_id + passport_id (applicant), reason, status apply|approve|refuse. */
    private final List<JSONObject> applications = new ArrayList<>();
    /** Invitations: id, team_id, master_b_id + master_passport_id (inviter), slave_b_id + slave_passport_id, status wait|agree. */
    private final List<JSONObject> invites = new ArrayList<>();
    /** Invitations sent by phone number: team_id, inviter b_id, mobile. */
    private final List<JSONObject> mobileInvites = new ArrayList<>();
    /** A team's suppliers: id, team_id, supplier_id, status success|apply|terminated, the times, cancel details. */
    private final List<JSONObject> teamSuppliers = new ArrayList<>();
    /** The levels a supplier gives a team's members (a cooperation's default_level_id names one): level_id, supplier_id, name. */
    private final List<JSONObject> levels = new ArrayList<>();
    /** The levels the owner gave members at a cooperating supplier (others have its default_level_id): team_id, supplier_id, b_id, level_id. */
    private final List<JSONObject> memberLevels = new ArrayList<>();
    /** A team's product categories: tag_id, team_id, b_id (who made it), name, position. */
    private final List<JSONObject> teamTags = new ArrayList<>();
    /** The team products in a category: team_id, product_id, tag_id. */
    private final List<JSONObject> productTags = new ArrayList<>();
    /** The visits of a supplier's page: type, supplier_id, shop_id, at. */
    private final List<JSONObject> visits = new ArrayList<>();

    private TeamRoutes(BackendState st) {
        this.st = st;
    }

    static void add(BackendServer s, BackendState st) {
        TeamRoutes t = new TeamRoutes(st);
        t.seed();
        synchronized (BY_STATE) {
            BY_STATE.put(st, t);
        }
        s.get("/api/team/club/b/([0-9]+)/myteams", true, (r, m) -> reply(t.myTeams(r.caller, m.group(1))));
        s.get("/api/team/club/b/([0-9]+)/applied_teams", true, (r, m) -> reply(t.appliedTeams(r.caller, m.group(1))));
        s.get("/api/team_posts/club/team_posts/([0-9]+)/like", true, (r, m) -> reply(t.like(r.caller, m.group(1), true)));
        s.get("/api/team_posts/club/team_posts/([0-9]+)/unlike", true, (r, m) -> reply(t.like(r.caller, m.group(1), false)));
        s.post("/api/team_posts/club/team_posts", true,
                (r, m) -> reply(t.publish(r.caller, r.p("team_id"), r.p("group_id"), r.p("data"))));
        s.get("/api/team/club/team/([0-9]+)", true, (r, m) -> reply(t.teamInfo(r.caller, m.group(1), r.p("additions"))));
        s.get("/api/t-member/club/member/member/relation", true,
                (r, m) -> reply(t.relation(r.caller, r.p("team_id"), r.p("b_id"), r.p("invite_id"))));
        s.get("/api/team_posts/club/team_posts/toplist", true, (r, m) -> reply(t.topList(r.caller, r.p("team_ids"))));
        s.get("/api/team_posts/club/team_posts/([0-9]+)/(essence|cancel_essence|top|cancel_top|feed|delete)", true,
                (r, m) -> reply(t.modifyPost(r.caller, m.group(1), m.group(2))));
        s.put("/api/team/club/team/([0-9]+)/bedit", true,
                (r, m) -> reply(t.editTeam(r.caller, m.group(1), r.p("owner_b_id"), r.p("data"))));
        s.get("/api/t-member/club/member/apply", true,
                (r, m) -> reply(t.applications(r.caller, r.p("team_id"), r.p("status"), r.p("limit"))));
        s.post("/api/t-member/club/member/apply/([0-9]+)/(approve|refuse)", true,
                (r, m) -> reply(t.answer(r.caller, m.group(1), "approve".equals(m.group(2)), r.p("data"))));
        s.post("/api/t-member/club/member/apply", true, (r, m) -> reply(t.apply(r.caller, r.p("data"))));
        s.post("/api/t-member/club/member/member", true, (r, m) -> reply(t.joinOpenTeam(r.caller, r.p("data"))));
        s.post("/api/t-member/club/member/invite", true, (r, m) -> reply(t.contactInvite(r.caller, r.p("data"))));
        s.post("/api/t-member/club/member/invite/([0-9]+)/agree", true,
                (r, m) -> reply(t.agreeInvite(r.caller, m.group(1), r.p("b_id"))));
        s.get("/api/team/club/team/search", true,
                (r, m) -> reply(t.search(r.p("item"), r.p("condition"), r.p("limit"))));
        s.post("/api/team/club/team/([0-9]+)/announcement", true,
                (r, m) -> reply(t.announce(r.caller, m.group(1), r.p("b_id"), r.p("data"))));
        s.get("/api/t-member/club/member/member", true, (r, m) -> reply(t.members(r.caller, r.p("team_id"),
                r.p("status"), r.p("show_manager"), r.p("sort_type"), r.p("sort_order"), r.p("nickname"), r.p("limit"))));
        s.get("/api/t-member/club/member/member/avatar", true,
                (r, m) -> reply(t.avatars(r.p("team_id"), r.p("show_manager"))));
        s.post("/api/t-member/club/member/batch_kick", true, (r, m) -> reply(t.batchKick(r.caller, r.p("data"))));
        s.post("/api/t-member/club/member/kick", true, (r, m) -> reply(t.kick(r.caller, r.p("data"))));
        s.get("/api/team/club/team/invite_url", true, (r, m) -> reply(t.inviteUrl(r.caller, r.p("t_id"))));
        s.post("/api/team/club/team/invite", true,
                (r, m) -> reply(t.inviteByMobile(r.caller, r.p("t_id"), r.p("mobile"))));
        s.post("/api/t-member/club/member/quit_team", true, (r, m) -> reply(t.quit(r.caller, r.p("team_id"), r.p("b_id"))));
        s.delete("/api/team/club/team/([0-9]+)", true, (r, m) -> reply(t.dismiss(r.caller, m.group(1), r.p("owner_b_id"))));
        s.get("/api/team-group/club/team-group/independent", true,
                (r, m) -> reply(t.suppliers(r.caller, r.p("team_id"), r.p("status"), r.p("limit"))));
        s.get("/api/team-group/club/team-group/independent/apply", true,
                (r, m) -> reply(t.suppliers(r.caller, r.p("team_id"), r.p("apply_status"), r.p("limit"))));
        s.post("/api/team-group/club/team-group/independent/([0-9]+)/cancel", true, (r, m) -> reply(t.cancelSupplier(
                r.caller, m.group(1), r.p("team_id"), r.p("b_id"), r.p("cancelled_op_id"), r.p("cancelled_reason"))));
        s.get("/api/wfx/wfx/tproduct-tag/list", true, (r, m) -> reply(t.teamTags(r.p("team_id"))));
        s.post("/api/wfx/wfx/tproduct-tag/list", true, (r, m) -> reply(t.teamTags(r.p("team_id"))));
        s.post("/api/wfx/wfx/tproduct-tag/bulk-edit", true, (r, m) -> reply(t.bulkEditTeamTags(r.caller, r.p("team_id"), r.p("tags"))));
        s.post("/api/wfx/wfx/tproduct/edit-tag", true, (r, m) -> reply(t.editTeamProductTags(r.caller, r.p("shop_id"),
                r.p("team_id"), r.p("product_ids"), r.p("tag_ids"), r.p("operator"))));
        s.post("/api/team-group/club/team-group/batch-change-level", true, (r, m) -> reply(t.batchChangeLevel(r.caller,
                r.p("team_id"), r.p("team_member_ids"), r.p("supplier_level_settings"))));
        s.post("/api/wfx/wfx/tproduct-tag", true, (r, m) -> reply(t.addTeamTag(r.caller, r.p("shop_id"), r.p("team_id"), r.p("name"))));
        s.post("/api/wfx/wfx/tproduct-tag/edit-name", true, (r, m) -> reply(t.renameTeamTag(r.caller, r.p("tag_id"), r.p("name"))));
        s.get("/api/supplier/supplier/([0-9]+)", true, (r, m) -> reply(t.supplier(r.caller, m.group(1), r.p("data"))));
        s.get("/api/team/club/team/official/([0-9]+)", true, (r, m) -> reply(t.officialTeam(r.caller, m.group(1))));
        s.post("/api/manager/supplierauth/info", true, (r, m) -> reply(t.supplierAuth(r.p("supplier_id"))));
        s.post("/api/wfx/wfx/follow/apply-shop", true, (r, m) -> reply(t.applyShop(r.caller, r.p("data"))));
        s.post("/api/wfx/wfx/follow/save_visit_record", true,
                (r, m) -> reply(t.visit(r.caller, r.p("type"), r.p("supplier_id"), r.p("shop_id"))));
    }

    /** The routes' state of a running stand-in (for tests that look at what a job changed). */
    public static TeamRoutes of(BackendServer server) {
        synchronized (BY_STATE) {
            return BY_STATE.get(server.state());
        }
    }

    /** The join applications; read under the state's lock. */
    public List<JSONObject> applications() {
        return applications;
    }

    /** The invitations sent by phone number; read under the state's lock. */
    public List<JSONObject> mobileInvites() {
        return mobileInvites;
    }

    /** The teams' product categories; read under the state's lock. */
    public List<JSONObject> productCategories() {
        return teamTags;
    }

    /** The teams' suppliers; read under the state's lock. */
    public List<JSONObject> teamSuppliers() {
        return teamSuppliers;
    }

    private static BackendServer.Reply reply(Object data) {
        return BackendServer.Reply.json(BackendServer.ok(data));
    }

    private void seed() {
        JSONObject seed = st.seedFile("wfx.backend.teamseed", "team-seed.json");
        synchronized (st) {
            JSONArray teams = seed.getJSONArray("teams");
            for (int i = 0; teams != null && i < teams.size(); i++) {
                JSONObject team = teams.getJSONObject(i);
                st.teamTable().put(team.getString("team_id"), team);
            }
            JSONArray groups = seed.getJSONArray("team_groups");
            for (int i = 0; groups != null && i < groups.size(); i++) {
                st.teamGroupTable().add(groups.getJSONObject(i));
            }
            JSONArray suppliers = seed.getJSONArray("suppliers");
            for (int i = 0; suppliers != null && i < suppliers.size(); i++) {
                st.supplierTable().put(suppliers.getJSONObject(i).getString("supplier_id"), suppliers.getJSONObject(i));
            }
            JSONArray posts = seed.getJSONArray("posts");
            for (int i = 0; posts != null && i < posts.size(); i++) {
                st.postTable().add(posts.getJSONObject(i));
            }
            JSONArray cooperations = seed.getJSONArray("team_suppliers");
            for (int i = 0; cooperations != null && i < cooperations.size(); i++) {
                teamSuppliers.add(cooperations.getJSONObject(i));
            }
            for (JSONObject team : st.teamTable().values()) {
                keepSupplierIds(team);
            }
            JSONArray levelRows = seed.getJSONArray("levels");
            for (int i = 0; levelRows != null && i < levelRows.size(); i++) {
                levels.add(levelRows.getJSONObject(i));
            }
            JSONArray tags = seed.getJSONArray("team_tags");
            for (int i = 0; tags != null && i < tags.size(); i++) {
                teamTags.add(tags.getJSONObject(i));
            }
            JSONArray apps = seed.getJSONArray("applications");
            for (int i = 0; apps != null && i < apps.size(); i++) {
                applications.add(apps.getJSONObject(i));
            }
        }
    }

    /** The rows of one page: limit = {"offset":..,"limit":..} (absent: the first 10). */
    private static JSONArray page(List<JSONObject> rows, String limitJson) {
        JSONObject limit = isEmpty(limitJson) ? new JSONObject() : JSON.parseObject(limitJson);
        int offset = limit.getIntValue("offset");
        int size = limit.containsKey("limit") ? limit.getIntValue("limit") : 10;
        JSONArray page = new JSONArray();
        for (int i = offset; i < rows.size() && i < offset + size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static boolean isMember(JSONObject team, String shopId) {
        JSONArray members = team.getJSONArray("members");
        return members != null && members.contains(shopId);
    }

    private static boolean isManager(JSONObject team, String shopId) {
        JSONArray managers = team.getJSONArray("managers");
        return managers != null && managers.contains(shopId);
    }

    /** One row of a team list (Teams.TeamArrEntity.OwnerEntity). */
    private JSONObject teamRow(JSONObject team) {
        JSONObject o = new JSONObject(true);
        String owner = team.getString("owner_b_id");
        JSONObject ownerPerson = st.personOfShop(owner);
        o.put("id", team.getString("team_id"));
        o.put("team_name", team.getString("team_name"));
        o.put("team_avatar", team.getString("team_avatar"));
        o.put("team_background", team.getString("team_background") == null ? "" : team.getString("team_background"));
        o.put("team_description", team.getString("team_description") == null ? "" : team.getString("team_description"));
        JSONArray members = team.getJSONArray("members");
        o.put("members_num", members == null ? 0 : members.size());
        o.put("owner_b_id", owner);
        o.put("ownerNickname", ownerPerson.getString("name"));
        o.put("ownerAvatar", ownerPerson.getString("avatar"));
        o.put("apply_type", team.getString("apply_type") == null ? "apply" : team.getString("apply_type"));
        o.put("chat_allowed", team.getIntValue("chat_allowed"));
        o.put("chat_opened", team.getIntValue("chat_opened"));
        o.put("team_leader_upgrade", team.getIntValue("team_leader_upgrade"));
        o.put("status", team.getString("status") == null ? "normal" : team.getString("status"));
        o.put("type", team.getString("type") == null ? "independent" : team.getString("type"));
        o.put("created_at", team.getLongValue("created_at"));
        o.put("updated_at", team.getLongValue("updated_at") == 0 ? team.getLongValue("created_at") : team.getLongValue("updated_at"));
        return o;
    }

    /** GET team/club/b/{b_id}/myteams: the shop's teams by its role in each. */
    JSONObject myTeams(String caller, String shopId) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            JSONArray owner = new JSONArray();
            JSONArray manager = new JSONArray();
            JSONArray member = new JSONArray();
            for (JSONObject team : st.teamTable().values()) {
                if ("deleted".equals(team.getString("status"))) {
                    continue;
                }
                if (shopId.equals(team.getString("owner_b_id"))) {
                    owner.add(teamRow(team));
                } else if (isManager(team, shopId)) {
                    manager.add(teamRow(team));
                } else if (isMember(team, shopId)) {
                    member.add(teamRow(team));
                }
            }
            JSONObject arr = new JSONObject(true);
            arr.put("owner", owner);
            arr.put("manager", manager);
            arr.put("member", member);
            JSONObject o = new JSONObject(true);
            o.put("team_arr", arr);
            return o;
        }
    }

    /** GET team/club/b/{b_id}/applied_teams: the teams the shop asked to join and that have not answered yet. */
    JSONObject appliedTeams(String caller, String shopId) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            JSONArray rows = new JSONArray();
            for (JSONObject a : applications) {
                JSONObject team = st.teamTable().get(a.getString("team_id"));
                if (team != null && shopId.equals(a.getString("b_id")) && "apply".equals(a.getString("status"))) {
                    rows.add(teamRow(team));
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("count", rows.size());
            o.put("team_arr", rows);
            return o;
        }
    }

    private JSONObject post(String id) {
        for (JSONObject p : st.postTable()) {
            if (id.equals(p.getString("id"))) {
                return p;
            }
        }
        throw new BackendState.ApiError("10003", "动态不存在: " + id);
    }

    /** GET team_posts/{id}/like and /unlike: the caller's shop likes the post or takes the like back. */
    JSONObject like(String caller, String id, boolean like) {
        synchronized (st) {
            JSONObject shop = st.shopOfPassport(caller);
            if (shop == null) {
                throw new BackendState.ApiError("10004", "没有店铺");
            }
            String shopId = shop.getString("shop_id");
            JSONObject p = post(id);
            JSONObject team = st.teamTable().get(p.getString("team_id"));
            if (team == null || !isMember(team, shopId)) {
                throw new BackendState.ApiError("10004", "不是该团队的成员");
            }
            JSONArray likedBy = p.getJSONArray("liked_by");
            if (likedBy == null) {
                likedBy = new JSONArray();
                p.put("liked_by", likedBy);
            }
            if (like == likedBy.contains(shopId)) {
                throw new BackendState.ApiError("10003", like ? "已经赞过了" : "还没有赞过");
            }
            if (like) {
                likedBy.add(shopId);
            } else {
                likedBy.remove(shopId);
            }
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("liked_num", likedBy.size());
            return o;
        }
    }

    /** POST team_posts: a new post (data = {type, content, images:[{url}]}) in a team the caller belongs to. */
    JSONObject publish(String caller, String teamId, String groupId, String dataJson) {
        synchronized (st) {
            JSONObject shop = st.shopOfPassport(caller);
            if (shop == null) {
                throw new BackendState.ApiError("10004", "没有店铺");
            }
            if (isEmpty(teamId) || isEmpty(dataJson)) {
                throw new BackendState.ApiError("10002", "缺少参数 team_id/data");
            }
            JSONObject team = st.teamTable().get(teamId);
            if (team == null || !isMember(team, shop.getString("shop_id"))) {
                throw new BackendState.ApiError("10004", "不是该团队的成员");
            }
            JSONObject data = JSON.parseObject(dataJson);
            String content = data.getString("content");
            JSONArray images = data.getJSONArray("images");
            if (isEmpty(content) && (images == null || images.isEmpty())) {
                throw new BackendState.ApiError("10002", "内容不能为空");
            }
            JSONObject p = new JSONObject(true);
            p.put("id", st.nextId());
            p.put("team_id", teamId);
            p.put("type", data.getIntValue("type"));
            p.put("title", "");
            p.put("content", content == null ? "" : content);
            p.put("b_id", shop.getString("shop_id"));
            p.put("passport_id", caller);
            p.put("created_at", System.currentTimeMillis() / 1000L);
            p.put("views", 0);
            p.put("comment_num", 0);
            p.put("liked_by", new JSONArray());
            p.put("is_top", 0);
            if (images != null) {
                p.put("images", images);
            }
            if (!isEmpty(groupId)) {
                p.put("group_id", groupId);
            }
            st.postTable().add(p);
            JSONObject o = new JSONObject(true);
            o.put("id", p.getString("id"));
            return o;
        }
    }

    private JSONObject team(String teamId) {
        JSONObject team = teamId == null ? null : st.teamTable().get(teamId);
        if (team == null) {
            throw new BackendState.ApiError("10003", "团队不存在: " + teamId);
        }
        return team;
    }

    private int pendingApplications(String teamId) {
        int n = 0;
        for (JSONObject a : applications) {
            if (teamId.equals(a.getString("team_id")) && "apply".equals(a.getString("status"))) {
                n++;
            }
        }
        return n;
    }

    /** The team's chat group (every team has one), as the team group lists show it. */
    private JSONObject group(JSONObject team) {
        for (JSONObject g : st.teamGroupTable()) {
            if (team.getString("team_id").equals(g.getString("team_id"))) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"id", "team_id", "group_name", "group_description", "group_avatar", "status", "is_temp"}) {
                    o.put(k, g.getString(k));
                }
                JSONArray members = g.getJSONArray("members");
                o.put("numbers_num", members == null ? 0 : members.size());
                o.put("owner_b_id", team.getString("owner_b_id"));
                o.put("owner_passport_id", passportOf(team.getString("owner_b_id")));
                o.put("created_at", g.getLongValue("created_at"));
                o.put("updated_at", g.getLongValue("updated_at"));
                return o;
            }
        }
        throw new BackendState.ApiError("30004", "团队没有群组: " + team.getString("team_id"));
    }

    private String passportOf(String shopId) {
        JSONObject info = st.userInfoOf(shopId);
        return info == null ? "" : info.getString("passport_id");
    }

    /**
     * The buttons of the team chat's input bar for the caller's role: every member sends pictures,
     * posts, products and invites, a member who is not the owner reaches the owner, the owner and
     * managers publish the announcement.
     */
    private JSONArray chatButtons(JSONObject team, String shopId) {
        JSONArray buttons = new JSONArray();
        if (shopId == null || !isMember(team, shopId)) {
            return buttons;
        }
        boolean owner = shopId.equals(team.getString("owner_b_id"));
        String[][] all = {{"photo", "图片"}, {"camera", "拍照"}, {"publishtopic", "发帖"}, {"publishgoods", "发商品"},
                {"invitefriend", "邀请好友"}, {"connectlead", "联系团长"}, {"publishnotice", "发公告"}};
        for (String[] b : all) {
            if ("connectlead".equals(b[0]) && owner || "publishnotice".equals(b[0]) && !owner && !isManager(team, shopId)) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", b[0]);
            o.put("name", b[1]);
            o.put("icon", "");
            o.put("is_new", 0);
            o.put("action_type", "");
            o.put("action_param", "");
            buttons.add(o);
        }
        return buttons;
    }

    /**
     * GET team/club/team/{id}: the team, its owner and managers, its chat group, the chat buttons for
     * the caller, counts of pending applications and posts; with additions holding coop_suppliers, the
     * suppliers it cooperates with.
     */
    JSONObject teamInfo(String caller, String teamId, String additions) {
        synchronized (st) {
            JSONObject team = team(teamId);
            JSONObject shop = st.shopOfPassport(caller);
            JSONObject t = teamRow(team);
            t.put("team_id", teamId);
            t.put("owner_passport_id", passportOf(team.getString("owner_b_id")));
            t.put("invitecode", team.getString("invitecode") == null ? "" : team.getString("invitecode"));
            t.put("invitecode_allowed", isEmpty(team.getString("invitecode")) ? 0 : 1);
            t.put("team_announcement", team.getString("team_announcement") == null ? "" : team.getString("team_announcement"));
            JSONObject o = new JSONObject(true);
            o.put("team", t);
            o.put("owner", member(team, team.getString("owner_b_id")));
            JSONArray managers = new JSONArray();
            JSONArray ids = team.getJSONArray("managers");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                managers.add(member(team, ids.getString(i)));
            }
            o.put("managers", managers);
            o.put("applied_num", pendingApplications(teamId));
            int posts = 0;
            for (JSONObject p : st.postTable()) {
                if (teamId.equals(p.getString("team_id"))) {
                    posts++;
                }
            }
            o.put("posts_num", posts);
            o.put("group", group(team));
            JSONObject extended = new JSONObject(true);
            extended.put("version", String.valueOf(team.getLongValue("updated_at")));
            extended.put("buttons", chatButtons(team, shop == null ? null : shop.getString("shop_id")));
            o.put("extended", extended);
            o.put("is_full", 0);
            if (additions != null && Arrays.asList(additions.split(",")).contains("coop_suppliers")) {
                o.put("coop_suppliers", coopSuppliers(team));
            }
            return o;
        }
    }

    private static String memberId(JSONObject team, String shopId) {
        return team.getString("team_id") + shopId;
    }

    private JSONObject member(JSONObject team, String shopId) {
        JSONObject person = st.personOfShop(shopId);
        JSONObject o = new JSONObject(true);
        o.put("id", memberId(team, shopId));
        o.put("b_id", shopId);
        o.put("passport_id", passportOf(shopId));
        o.put("team_id", team.getString("team_id"));
        o.put("nickname", person.getString("name"));
        JSONObject nicks = team.getJSONObject("nicknames");
        o.put("team_nickname", nicks == null || nicks.getString(shopId) == null ? "" : nicks.getString(shopId));
        o.put("avatar", person.getString("avatar"));
        o.put("is_owner", shopId.equals(team.getString("owner_b_id")) ? 1 : 0);
        o.put("is_manager", isManager(team, shopId) ? 1 : 0);
        JSONArray banned = team.getJSONArray("banned");
        o.put("is_banned", banned != null && banned.contains(shopId) ? 1 : 0);
        o.put("status", isMember(team, shopId) ? "success" : array(team, "quited").contains(shopId) ? "quited" : "none");
        return o;
    }

    /** The caller's shop id, which must own or manage the team. */
    private String leaderOf(String caller, JSONObject team) {
        JSONObject shop = st.shopOfPassport(caller);
        String shopId = shop == null ? null : shop.getString("shop_id");
        if (shopId == null || !(shopId.equals(team.getString("owner_b_id")) || isManager(team, shopId))) {
            throw new BackendState.ApiError("10004", "只有团长或管理员可以操作");
        }
        return shopId;
    }

    /**
     * PUT team/club/team/{id}/bedit: the owner changes the team's name, description or join key
     * (data = {team_name}|{team_description}|{invitecode}; an empty key lets no one in by key).
     */
    JSONObject editTeam(String caller, String teamId, String ownerShopId, String dataJson) {
        synchronized (st) {
            JSONObject team = team(teamId);
            st.checkOwnShop(caller, ownerShopId);
            if (!ownerShopId.equals(team.getString("owner_b_id"))) {
                throw new BackendState.ApiError("10004", "只有团长可以修改团队信息");
            }
            if (isEmpty(dataJson)) {
                throw new BackendState.ApiError("10002", "缺少参数 data");
            }
            JSONObject data = JSON.parseObject(dataJson);
            if (data.containsKey("team_name")) {
                String name = data.getString("team_name");
                if (isEmpty(name) || name.trim().length() > 20) {
                    throw new BackendState.ApiError("40009", "非法团队名称");
                }
                for (JSONObject other : st.teamTable().values()) {
                    if (other != team && name.trim().equals(other.getString("team_name"))) {
                        throw new BackendState.ApiError("40009", "团队名称已被使用");
                    }
                }
                team.put("team_name", name.trim());
            }
            if (data.containsKey("team_description")) {
                team.put("team_description", data.getString("team_description"));
            }
            if (data.containsKey("invitecode")) {
                team.put("invitecode", data.getString("invitecode") == null ? "" : data.getString("invitecode").trim());
            }
            team.put("updated_at", System.currentTimeMillis() / 1000L);
            return teamRow(team);
        }
    }

    /** GET t-member/club/member/apply: one page of the team's applications with the status (apply|refuse), newest first. */
    JSONObject applications(String caller, String teamId, String status, String limitJson) {
        synchronized (st) {
            JSONObject team = team(teamId);
            leaderOf(caller, team);
            JSONObject limit = isEmpty(limitJson) ? new JSONObject() : JSON.parseObject(limitJson);
            int offset = limit.getIntValue("offset");
            int size = limit.containsKey("limit") ? limit.getIntValue("limit") : 10;
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject a : applications) {
                if (teamId.equals(a.getString("team_id")) && (isEmpty(status) || status.equals(a.getString("status")))) {
                    matching.add(0, a);
                }
            }
            JSONArray rows = new JSONArray();
            for (int i = offset; i < matching.size() && i < offset + size; i++) {
                JSONObject a = matching.get(i);
                JSONObject row = member(team, a.getString("b_id"));
                row.put("id", a.getString("id"));
                row.put("passport_id", a.getString("passport_id"));
                row.put("apply_status", a.getString("status"));
                row.put("apply_reason", a.getString("reason"));
                JSONObject info = st.passportView(a.getString("passport_id")).getJSONObject("userinfo");
                row.put("location", info.getString("location"));
                row.put("signature", info.getString("signature"));
                rows.add(row);
            }
            JSONObject o = new JSONObject(true);
            o.put("tml_arr", rows);
            return o;
        }
    }

    /** POST t-member/club/member/apply/{id}/approve|refuse: a leader answers a pending application. */
    JSONObject answer(String caller, String applyId, boolean approve, String dataJson) {
        synchronized (st) {
            JSONObject a = null;
            for (JSONObject x : applications) {
                if (applyId.equals(x.getString("id"))) {
                    a = x;
                }
            }
            if (a == null) {
                throw new BackendState.ApiError("10003", "申请不存在: " + applyId);
            }
            JSONObject team = team(a.getString("team_id"));
            leaderOf(caller, team);
            if (!"apply".equals(a.getString("status"))) {
                throw new BackendState.ApiError("10003", "该申请已处理");
            }
            JSONObject data = isEmpty(dataJson) ? new JSONObject() : JSON.parseObject(dataJson);
            if (approve) {
                join(team, a.getString("b_id"));
                a.put("status", "approve");
            } else {
                a.put("status", "refuse");
                a.put("refuse_reason", data.getString("refuse_reason"));
            }
            a.put("approve_manager", data.getString("approve_manager"));
            JSONObject o = new JSONObject(true);
            o.put("id", applyId);
            o.put("apply_status", a.getString("status"));
            return o;
        }
    }

    /**
     * GET t-member/club/member/member/relation: the shop's membership of the team (tm), its application
     * (tml) and the invitation it was given (invite: the one named by invite_id, else one to the shop).
     */
    JSONObject relation(String caller, String teamId, String shopId, String inviteId) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            JSONObject team = team(teamId);
            JSONObject o = new JSONObject(true);
            if (isMember(team, shopId)) {
                o.put("tm", member(team, shopId));
            }
            for (JSONObject inv : invites) {
                if (inv.getString("id").equals(inviteId) || teamId.equals(inv.getString("team_id"))
                        && shopId.equals(inv.getString("slave_b_id")) && isEmpty(inviteId)) {
                    o.put("invite", inv);
                }
            }
            for (JSONObject a : applications) {
                if (teamId.equals(a.getString("team_id")) && shopId.equals(a.getString("b_id"))) {
                    JSONObject tml = member(team, shopId);
                    tml.put("id", a.getString("id"));
                    tml.put("apply_status", a.getString("status"));
                    tml.put("apply_reason", a.getString("reason"));
                    o.put("tml", tml);
                }
            }
            return o;
        }
    }

    /** GET team_posts/toplist: the pinned posts of the teams named in team_ids (a JSON array) that the caller belongs to. */
    JSONArray topList(String caller, String teamIdsJson) {
        synchronized (st) {
            JSONObject shop = st.shopOfPassport(caller);
            if (shop == null) {
                throw new BackendState.ApiError("10004", "没有店铺");
            }
            JSONArray ids = isEmpty(teamIdsJson) ? new JSONArray() : JSON.parseArray(teamIdsJson);
            JSONArray out = new JSONArray();
            for (JSONObject p : st.postTable()) {
                JSONObject team = st.teamTable().get(p.getString("team_id"));
                if (p.getIntValue("is_top") == 1 && ids.contains(p.getString("team_id")) && team != null
                        && isMember(team, shop.getString("shop_id"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("posts_id", p.getString("id"));
                    o.put("title", p.getString("title"));
                    o.put("content", p.getString("content"));
                    o.put("b_id", p.getString("b_id"));
                    o.put("passport_id", p.getString("passport_id"));
                    o.put("click_url", "");
                    out.add(o);
                }
            }
            return out;
        }
    }

    /**
     * GET team_posts/{id}/{action}: delete (the publisher or a leader of the team), essence, top,
     * feed and their cancels (a leader only).
     */
    JSONObject modifyPost(String caller, String id, String action) {
        synchronized (st) {
            JSONObject p = post(id);
            JSONObject team = team(p.getString("team_id"));
            JSONObject shop = st.shopOfPassport(caller);
            boolean publisher = shop != null && shop.getString("shop_id").equals(p.getString("b_id"));
            if (!("delete".equals(action) && publisher)) {
                leaderOf(caller, team);
            }
            if ("delete".equals(action)) {
                st.postTable().remove(p);
            } else if (action.startsWith("cancel_")) {
                p.put("is_" + action.substring("cancel_".length()), 0);
            } else {
                p.put("is_" + action, 1);
            }
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("action", action);
            return o;
        }
    }

    // ---- membership: joining, invitations, search, announcement, member list, leaving --------------

    private JSONObject groupRecord(JSONObject team) {
        for (JSONObject g : st.teamGroupTable()) {
            if (team.getString("team_id").equals(g.getString("team_id"))) {
                return g;
            }
        }
        throw new BackendState.ApiError("30004", "团队没有群组: " + team.getString("team_id"));
    }

    private static JSONArray array(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    /** The shop becomes a member of the team and of its chat group (no longer one who left). */
    private void join(JSONObject team, String shopId) {
        array(team, "quited").remove(shopId);
        if (!array(team, "members").contains(shopId)) {
            array(team, "members").add(shopId);
        }
        JSONObject g = groupRecord(team);
        if (!array(g, "members").contains(shopId)) {
            array(g, "members").add(shopId);
        }
        g.put("updated_at", now());
        team.put("updated_at", now());
    }

    /** The shop leaves the team (its roles with it) and its chat group; the team keeps who left (quited). */
    private void leave(JSONObject team, String shopId) {
        array(team, "members").remove(shopId);
        array(team, "quited").remove(shopId);
        array(team, "quited").add(shopId);
        array(team, "managers").remove(shopId);
        array(team, "banned").remove(shopId);
        JSONObject g = groupRecord(team);
        array(g, "members").remove(shopId);
        g.put("updated_at", now());
        team.put("updated_at", now());
    }

    private JSONObject liveTeam(String teamId) {
        JSONObject team = team(teamId);
        if ("deleted".equals(team.getString("status"))) {
            throw new BackendState.ApiError("10003", "团队已解散");
        }
        return team;
    }

    /**
     * POST t-member/club/member/apply: the caller's shop asks to join (data = {team_id, passport_id,
     * b_id, apply_reason | invite_code, source}). With the team's join key it is a member at once; a
     * wrong key is refused (30004); with a reason the application waits for a leader, and a second
     * waiting one is refused ("apply_log is exist").
     */
    JSONObject apply(String caller, String dataJson) {
        synchronized (st) {
            JSONObject data = parseData(dataJson);
            String shopId = st.checkOwnShop(caller, data.getString("b_id")).getString("shop_id");
            JSONObject team = liveTeam(data.getString("team_id"));
            if (isMember(team, shopId)) {
                throw new BackendState.ApiError("40011", "已经是团队成员");
            }
            JSONObject o = new JSONObject(true);
            o.put("team_id", team.getString("team_id"));
            String key = data.getString("invite_code");
            if (!isEmpty(key)) {
                if (isEmpty(team.getString("invitecode")) || !key.trim().equals(team.getString("invitecode"))) {
                    throw new BackendState.ApiError("30004", "入团口令不正确");
                }
                join(team, shopId);
                o.put("apply_status", "approve");
                return o;
            }
            String reason = data.getString("apply_reason");
            if (isEmpty(reason)) {
                throw new BackendState.ApiError("10002", "缺少参数 apply_reason");
            }
            for (JSONObject a : applications) {
                if (team.getString("team_id").equals(a.getString("team_id")) && shopId.equals(a.getString("b_id"))
                        && "apply".equals(a.getString("status"))) {
                    throw new BackendState.ApiError("40010", "apply_log is exist");
                }
            }
            JSONObject a = new JSONObject(true);
            a.put("id", st.nextId());
            a.put("team_id", team.getString("team_id"));
            a.put("b_id", shopId);
            a.put("passport_id", caller);
            a.put("status", "apply");
            a.put("reason", reason.trim());
            a.put("source", data.getString("source"));
            a.put("created_at", now());
            applications.add(a);
            o.put("id", a.getString("id"));
            o.put("apply_status", "apply");
            return o;
        }
    }

    /** POST t-member/club/member/member: the caller's shop joins a team anyone may join (apply_type open). */
    JSONObject joinOpenTeam(String caller, String dataJson) {
        synchronized (st) {
            JSONObject data = parseData(dataJson);
            String shopId = st.checkOwnShop(caller, data.getString("b_id")).getString("shop_id");
            JSONObject team = liveTeam(data.getString("team_id"));
            if (!"open".equals(team.getString("apply_type"))) {
                throw new BackendState.ApiError("10004", "该团队需要申请加入");
            }
            join(team, shopId);
            return member(team, shopId);
        }
    }

    /**
     * POST t-member/club/member/invite (data = {team_id, master_passport_id, master_b_id, slave_passport_id,
     * slave_b_id}): an invitation from a member (master) to a shop not in the team (slave), sent by the
     * master from the contacts, or recorded by the slave when it opens the team from the master's link;
     * answers its id (the one already waiting, if any).
     */
    String contactInvite(String caller, String dataJson) {
        synchronized (st) {
            JSONObject data = parseData(dataJson);
            JSONObject team = liveTeam(data.getString("team_id"));
            String master = data.getString("master_b_id");
            String slave = data.getString("slave_b_id");
            JSONObject shop = st.shopOfPassport(caller);
            String me = shop == null ? null : shop.getString("shop_id");
            if (me == null || !(me.equals(master) || me.equals(slave))) {
                throw new BackendState.ApiError("10004", "不是自己的店铺");
            }
            if (master == null || !isMember(team, master)) {
                throw new BackendState.ApiError("10004", "邀请人不是该团队的成员");
            }
            if (isEmpty(slave) || isMember(team, slave)) {
                throw new BackendState.ApiError("40011", "已经是团队成员");
            }
            return waitingInvite(team, master, slave).getString("id");
        }
    }

    /** The invitation from master to slave into the team that waits for an answer; a new one if none waits. */
    private JSONObject waitingInvite(JSONObject team, String master, String slave) {
        for (JSONObject inv : invites) {
            if (team.getString("team_id").equals(inv.getString("team_id")) && slave.equals(inv.getString("slave_b_id"))
                    && master.equals(inv.getString("master_b_id")) && "wait".equals(inv.getString("status"))) {
                return inv;
            }
        }
        JSONObject inv = new JSONObject(true);
        inv.put("id", st.nextId());
        inv.put("team_id", team.getString("team_id"));
        inv.put("master_b_id", master);
        inv.put("master_passport_id", passportOf(master));
        inv.put("slave_b_id", slave);
        inv.put("slave_passport_id", passportOf(slave));
        inv.put("status", "wait");
        inv.put("created_at", now());
        inv.put("updated_at", now());
        invites.add(inv);
        return inv;
    }

    /**
     * Tells the invited shop of the invitation as the backend does: a team contact notification (operation
     * wait, the team as its target; extra: the invitation's id, the inviter with his place in the team, the
     * team) from the platform's account into the shop's system conversation, which the IM stand-in keeps.
     * The IM stand-in lives in the app's process (the tests'); the stand-in run by itself has no IM to tell.
     */
    private void tellInvited(JSONObject team, JSONObject inv) {
        if (Looper.getMainLooper() == null) {
            return;
        }
        String master = inv.getString("master_b_id");
        JSONObject inviter = st.personOfShop(master);
        JSONObject source = new JSONObject(true);
        source.put("userId", inv.getString("master_passport_id"));
        source.put("name", inviter.getString("name"));
        source.put("portraitUri", inviter.getString("avatar"));
        source.put("level", master.equals(team.getString("owner_b_id")) ? "owner" : isManager(team, master) ? "manager" : "member");
        source.put("b_id", master);
        JSONObject target = new JSONObject(true);
        target.put("name", team.getString("team_name"));
        target.put("avatar", team.getString("team_avatar"));
        JSONObject extra = new JSONObject(true);
        extra.put("targetType", "team");
        extra.put("apply_id", inv.getString("id"));
        extra.put("sourceUserInfo", source);
        extra.put("targetUserInfo", target);
        ContactNotificationMessage notice = ContactNotificationMessage.obtain("wait", inv.getString("master_passport_id"),
                team.getString("team_id"), "");
        notice.setExtra(extra.toJSONString());
        RongIMClient.deliverMessage(inv.getString("slave_b_id"), Conversation.ConversationType.SYSTEM, PLATFORM, PLATFORM,
                notice);
    }

    /** POST t-member/club/member/invite/{id}/agree: the invited shop accepts an owner's or manager's invitation and joins. */
    JSONObject agreeInvite(String caller, String inviteId, String shopId) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            JSONObject inv = null;
            for (JSONObject x : invites) {
                if (x.getString("id").equals(inviteId) && shopId.equals(x.getString("slave_b_id"))) {
                    inv = x;
                }
            }
            if (inv == null) {
                throw new BackendState.ApiError("10003", "邀请不存在: " + inviteId);
            }
            if (!"wait".equals(inv.getString("status"))) {
                throw new BackendState.ApiError("10003", "该邀请已过期");
            }
            JSONObject team = liveTeam(inv.getString("team_id"));
            String master = inv.getString("master_b_id");
            if (!(master.equals(team.getString("owner_b_id")) || isManager(team, master))) {
                throw new BackendState.ApiError("10004", "邀请人不是团长或管理员, 请申请加入");
            }
            join(team, shopId);
            inv.put("status", "agree");
            inv.put("agreed_at", now());
            inv.put("updated_at", now());
            return inv;
        }
    }

    /** GET team/club/team/search: the teams whose name (item team_name) holds the condition, one page. */
    JSONObject search(String item, String condition, String limitJson) {
        synchronized (st) {
            if (isEmpty(condition)) {
                throw new BackendState.ApiError("10002", "缺少参数 condition");
            }
            if (!"team_name".equals(item)) {
                throw new BackendState.ApiError("10002", "不支持的搜索项: " + item);
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject team : st.teamTable().values()) {
                if (!"deleted".equals(team.getString("status")) && team.getString("team_name").contains(condition.trim())) {
                    found.add(teamRow(team));
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("count", found.size());
            o.put("team_arr", page(found, limitJson));
            return o;
        }
    }

    /** POST team/club/team/{id}/announcement: a leader sets the announcement (data = {team_announcement}; empty clears it). */
    JSONObject announce(String caller, String teamId, String shopId, String dataJson) {
        synchronized (st) {
            JSONObject team = liveTeam(teamId);
            st.checkOwnShop(caller, shopId);
            leaderOf(caller, team);
            String text = parseData(dataJson).getString("team_announcement");
            team.put("team_announcement", text == null ? "" : text.trim());
            team.put("updated_at", now());
            JSONObject o = teamRow(team);
            o.put("team_announcement", team.getString("team_announcement"));
            return o;
        }
    }

    private JSONObject memberRow(JSONObject team, String shopId) {
        JSONObject row = member(team, shopId);
        JSONObject info = st.userInfoOf(shopId);
        if (info != null) {
            row.put("gender", info.getIntValue("gender"));
            row.put("location", info.getString("location"));
            row.put("signature", info.getString("signature"));
            row.put("mobile", info.getString("mobile"));
        }
        row.put("amount", "0.00");
        return row;
    }

    /** The team's members, leaders first (owner, managers), then the others in the order they joined. */
    private List<String> membersLeadersFirst(JSONObject team) {
        List<String> leaders = new ArrayList<>();
        List<String> others = new ArrayList<>();
        JSONArray members = array(team, "members");
        for (int i = 0; i < members.size(); i++) {
            String id = members.getString(i);
            if (id.equals(team.getString("owner_b_id"))) {
                leaders.add(0, id);
            } else if (isManager(team, id)) {
                leaders.add(id);
            } else {
                others.add(id);
            }
        }
        leaders.addAll(others);
        return leaders;
    }

    /**
     * GET t-member/club/member/member: one page of the team's members (status success) whose name holds
     * nickname, leaders first, or of those who left it (status quited: quit or removed), the last to leave
     * first, for a member of the team; counts of all matched, of leaders and of the rest.
     */
    JSONObject members(String caller, String teamId, String status, String showManager, String sortType, String sortOrder,
                       String nickname, String limitJson) {
        synchronized (st) {
            JSONObject team = team(teamId);
            JSONObject shop = st.shopOfPassport(caller);
            if (shop == null || !isMember(team, shop.getString("shop_id"))) {
                throw new BackendState.ApiError("10004", "不是该团队的成员");
            }
            if (!isEmpty(status) && !"success".equals(status) && !"quited".equals(status)) {
                throw new BackendState.ApiError("10002", "不支持的成员状态: " + status);
            }
            List<String> ids = membersLeadersFirst(team);
            if ("quited".equals(status)) {
                ids = new ArrayList<>();
                for (Object id : array(team, "quited")) {
                    ids.add(0, (String) id);
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            int managers = 0;
            for (String id : ids) {
                JSONObject row = memberRow(team, id);
                if (!isEmpty(nickname) && !row.getString("nickname").contains(nickname.trim())
                        && !row.getString("team_nickname").contains(nickname.trim())) {
                    continue;
                }
                if (row.getIntValue("is_owner") == 1 || row.getIntValue("is_manager") == 1) {
                    managers++;
                }
                rows.add(row);
            }
            JSONObject o = new JSONObject(true);
            o.put("count", rows.size());
            o.put("manager_count", managers);
            o.put("member_count", rows.size() - managers);
            o.put("tm_arr", page(rows, limitJson));
            return o;
        }
    }

    /** GET t-member/club/member/member/avatar: the members' avatars, leaders first. */
    JSONObject avatars(String teamId, String showManager) {
        synchronized (st) {
            JSONObject team = team(teamId);
            JSONArray rows = new JSONArray();
            for (String id : membersLeadersFirst(team)) {
                JSONObject m = member(team, id);
                JSONObject row = new JSONObject(true);
                for (String k : new String[]{"id", "b_id", "passport_id", "team_id", "nickname", "avatar"}) {
                    row.put(k, m.get(k));
                }
                rows.add(row);
            }
            JSONObject o = new JSONObject(true);
            o.put("tm", rows);
            return o;
        }
    }

    /**
     * POST t-member/club/member/batch_kick: a leader removes members (data = {ids (member ids), kick_all,
     * manager_id, team_id}; kick_all removes everyone the caller may remove). The owner may remove anyone
     * but itself, a manager only members without a role.
     */
    JSONObject batchKick(String caller, String dataJson) {
        synchronized (st) {
            JSONObject data = parseData(dataJson);
            JSONObject team = liveTeam(data.getString("team_id"));
            String me = leaderOf(caller, team);
            boolean owner = me.equals(team.getString("owner_b_id"));
            JSONArray ids = data.getJSONArray("ids") == null ? new JSONArray() : data.getJSONArray("ids");
            List<String> kick = new ArrayList<>();
            for (String shopId : membersLeadersFirst(team)) {
                boolean chosen = data.getIntValue("kick_all") == 1 || ids.contains(memberId(team, shopId));
                boolean allowed = !shopId.equals(me) && !shopId.equals(team.getString("owner_b_id"))
                        && (owner || !isManager(team, shopId));
                if (chosen && allowed) {
                    kick.add(shopId);
                } else if (chosen && data.getIntValue("kick_all") != 1) {
                    throw new BackendState.ApiError("10004", "无权移除该成员");
                }
            }
            if (kick.isEmpty()) {
                throw new BackendState.ApiError("10002", "没有要移除的成员");
            }
            for (String shopId : kick) {
                leave(team, shopId);
            }
            JSONObject o = new JSONObject(true);
            o.put("team_id", team.getString("team_id"));
            o.put("kicked", kick.size());
            return o;
        }
    }

    /**
     * POST t-member/club/member/kick: a leader removes one member (data = {id (member id), team_id, manager_id}), as
     * batch_kick removes it; one no longer in the team is refused.
     */
    JSONObject kick(String caller, String dataJson) {
        JSONObject data = parseData(dataJson);
        JSONObject batch = new JSONObject(true);
        batch.put("ids", Arrays.asList(data.getString("id")));
        batch.put("manager_id", data.getString("manager_id"));
        batch.put("team_id", data.getString("team_id"));
        return batchKick(caller, batch.toJSONString());
    }

    /** GET team/club/team/invite_url: the link a member shares to invite others (the team and the inviter). */
    String inviteUrl(String caller, String teamId) {
        synchronized (st) {
            JSONObject team = liveTeam(teamId);
            JSONObject shop = st.shopOfPassport(caller);
            if (shop == null || !isMember(team, shop.getString("shop_id"))) {
                throw new BackendState.ApiError("10004", "不是该团队的成员");
            }
            return "https://" + st.host() + "/apps/teams/invite/team/" + teamId + "/source/" + caller;
        }
    }

    /**
     * POST team/club/team/invite: a member invites a phone number; when the number has a shop, the
     * invitation waits for it and the shop is told (from the owner's or a manager's side only when the inviter leads).
     */
    JSONObject inviteByMobile(String caller, String teamId, String mobile) {
        synchronized (st) {
            JSONObject team = liveTeam(teamId);
            JSONObject shop = st.shopOfPassport(caller);
            if (shop == null || !isMember(team, shop.getString("shop_id"))) {
                throw new BackendState.ApiError("10004", "不是该团队的成员");
            }
            if (isEmpty(mobile) || !mobile.trim().matches("1\\d{10}")) {
                throw new BackendState.ApiError("10003", "手机号格式不对: " + mobile);
            }
            for (String id : membersLeadersFirst(team)) {
                JSONObject info = st.userInfoOf(id);
                if (info != null && mobile.trim().equals(info.getString("mobile"))) {
                    throw new BackendState.ApiError("40011", "已经是团队成员");
                }
            }
            JSONObject inv = new JSONObject(true);
            inv.put("team_id", teamId);
            inv.put("b_id", shop.getString("shop_id"));
            inv.put("mobile", mobile.trim());
            inv.put("created_at", now());
            mobileInvites.add(inv);
            for (JSONObject invited : st.shopTable().values()) {
                JSONObject info = st.userInfoOf(invited.getString("shop_id"));
                if (info != null && mobile.trim().equals(info.getString("mobile"))) {
                    tellInvited(team, waitingInvite(team, shop.getString("shop_id"), invited.getString("shop_id")));
                }
            }
            return inv;
        }
    }

    /** POST t-member/club/member/quit_team: the caller's shop leaves a team it belongs to (not the owner). */
    JSONObject quit(String caller, String teamId, String shopId) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            JSONObject team = liveTeam(teamId);
            if (!isMember(team, shopId)) {
                throw new BackendState.ApiError("10004", "不是该团队的成员");
            }
            if (shopId.equals(team.getString("owner_b_id"))) {
                throw new BackendState.ApiError("10004", "团长不能退出团队");
            }
            leave(team, shopId);
            JSONObject o = new JSONObject(true);
            o.put("team_id", teamId);
            return o;
        }
    }

    /** DELETE team/club/team/{id}?owner_b_id=: the owner dismisses the team; its members and chat group go. */
    JSONObject dismiss(String caller, String teamId, String ownerShopId) {
        synchronized (st) {
            st.checkOwnShop(caller, ownerShopId);
            JSONObject team = liveTeam(teamId);
            if (!ownerShopId.equals(team.getString("owner_b_id"))) {
                throw new BackendState.ApiError("10004", "只有团长可以解散团队");
            }
            for (String shopId : membersLeadersFirst(team)) {
                leave(team, shopId);
            }
            team.put("status", "deleted");
            groupRecord(team).put("status", "deleted");
            JSONObject o = new JSONObject(true);
            o.put("id", teamId);
            o.put("status", "deleted");
            return o;
        }
    }

    // ---- a team's suppliers, a supplier's page and its official team ----------------------------------

    private JSONObject supplierRecord(String supplierId) {
        JSONObject s = supplierId == null ? null : st.supplierTable().get(supplierId);
        if (s == null) {
            throw new BackendState.ApiError("10003", "供应商不存在: " + supplierId);
        }
        return s;
    }

    private int productCount(String supplierId) {
        int n = 0;
        for (JSONObject p : st.productTable().values()) {
            if (supplierId.equals(p.getString("supplier_id")) && p.getIntValue("published") == 1) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject followOf(JSONObject shop, String supplierId) {
        JSONArray follows = shop.getJSONArray("follows");
        for (int i = 0; follows != null && i < follows.size(); i++) {
            if (supplierId.equals(follows.getJSONObject(i).getString("supplier_id"))) {
                return follows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The shops that follow the supplier. */
    private int followerCount(String supplierId) {
        int n = 0;
        for (JSONObject shop : st.shopTable().values()) {
            if (followOf(shop, supplierId) != null) {
                n++;
            }
        }
        return n;
    }

    /** The supplier's official team (type official, its supplier_id the supplier's). */
    private JSONObject officialTeamOf(String supplierId) {
        for (JSONObject team : st.teamTable().values()) {
            if ("official".equals(team.getString("type")) && supplierId.equals(team.getString("supplier_id"))) {
                return team;
            }
        }
        return null;
    }

    /** The supplier's certification badge, by its auth type. */
    private static JSONObject authInfo(JSONObject sup) {
        JSONObject o = new JSONObject(true);
        o.put("name", "company".equals(sup.getString("auth_type")) ? "企业认证" : "个人认证");
        o.put("color", "");
        o.put("icon", "");
        return o;
    }

    /** The name of the level in the level table ("" for a cooperation without one). */
    private String levelName(String levelId) {
        for (JSONObject l : levels) {
            if (l.getString("level_id").equals(levelId)) {
                return l.getString("name");
            }
        }
        return "";
    }

    private JSONObject supplierRow(JSONObject cooperation) {
        JSONObject team = team(cooperation.getString("team_id"));
        JSONObject sup = supplierRecord(cooperation.getString("supplier_id"));
        JSONObject o = new JSONObject(true);
        o.putAll(cooperation);
        o.put("team_name", team.getString("team_name"));
        o.put("team_avatar", team.getString("team_avatar"));
        o.put("supplier_title", sup.getString("title"));
        o.put("supplier_avatar", sup.getString("logo"));
        o.put("auth_type", sup.getString("auth_type"));
        o.put("auth_info", authInfo(sup));
        o.put("default_level_name", levelName(cooperation.getString("default_level_id")));
        o.put("product_num", productCount(sup.getString("supplier_id")));
        o.put("members_num", array(team, "members").size());
        o.put("owner_b_id", team.getString("owner_b_id"));
        o.put("owner_nickname", st.personOfShop(team.getString("owner_b_id")).getString("name"));
        return o;
    }

    /**
     * GET team-group/club/team-group/independent (status) and .../independent/apply (apply_status): one
     * page of the team's suppliers with the status (success: cooperating, apply: applying, terminated:
     * cancelled), for a member of the team.
     */
    JSONObject suppliers(String caller, String teamId, String status, String limitJson) {
        synchronized (st) {
            JSONObject team = team(teamId);
            JSONObject shop = st.shopOfPassport(caller);
            if (shop == null || !isMember(team, shop.getString("shop_id"))) {
                throw new BackendState.ApiError("10004", "不是该团队的成员");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : teamSuppliers) {
                if (teamId.equals(c.getString("team_id")) && (isEmpty(status) || status.equals(c.getString("status")))) {
                    rows.add(supplierRow(c));
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("count", rows.size());
            o.put("list", page(rows, limitJson));
            return o;
        }
    }

    /** The level the member has at the cooperation's supplier: the one the owner gave, else the cooperation's default. */
    private String memberLevel(JSONObject cooperation, String shopId) {
        for (JSONObject l : memberLevels) {
            if (cooperation.getString("team_id").equals(l.getString("team_id")) && shopId.equals(l.getString("b_id"))
                    && cooperation.getString("supplier_id").equals(l.getString("supplier_id"))) {
                return l.getString("level_id");
            }
        }
        return cooperation.getString("default_level_id");
    }

    /**
     * The team's info's coop_suppliers: the suppliers it cooperates with, each with its levels from the
     * level table and the level the team's members have there (curr_level, the level marked select;
     * none when their levels differ).
     */
    private JSONArray coopSuppliers(JSONObject team) {
        JSONArray rows = new JSONArray();
        for (JSONObject c : teamSuppliers) {
            if (!team.getString("team_id").equals(c.getString("team_id")) || !"success".equals(c.getString("status"))) {
                continue;
            }
            Set<String> held = new HashSet<>();
            for (String shopId : membersLeadersFirst(team)) {
                held.add(memberLevel(c, shopId));
            }
            String current = held.size() > 1 ? "" : held.isEmpty() ? c.getString("default_level_id") : held.iterator().next();
            JSONObject sup = supplierRecord(c.getString("supplier_id"));
            JSONObject o = new JSONObject(true);
            o.put("supplier_id", sup.getString("supplier_id"));
            o.put("supplier_title", sup.getString("title"));
            o.put("pic_path", sup.getString("logo"));
            o.put("team_id", team.getString("team_id"));
            o.put("team_name", team.getString("team_name"));
            o.put("curr_level", current);
            o.put("curr_level_name", levelName(current));
            JSONArray choices = new JSONArray();
            for (JSONObject l : levels) {
                if (sup.getString("supplier_id").equals(l.getString("supplier_id"))) {
                    JSONObject choice = new JSONObject(true);
                    choice.put("level_id", l.getString("level_id"));
                    choice.put("name", l.getString("name"));
                    choice.put("select", l.getString("level_id").equals(current));
                    choices.add(choice);
                }
            }
            o.put("levels", choices);
            rows.add(o);
        }
        return rows;
    }

    /**
     * POST team-group/club/team-group/batch-change-level: the team's owner gives members (team_member_ids:
     * their shop ids, comma separated, or all) a level at cooperating suppliers (supplier_level_settings
     * = [{supplier_id, level_id}], a level of that supplier).
     */
    JSONObject batchChangeLevel(String caller, String teamId, String memberIds, String settingsJson) {
        synchronized (st) {
            JSONObject team = liveTeam(teamId);
            if (!leaderOf(caller, team).equals(team.getString("owner_b_id"))) {
                throw new BackendState.ApiError("10004", "只有团长可以设置成员等级");
            }
            List<String> members = new ArrayList<>();
            if ("all".equals(memberIds)) {
                members.addAll(membersLeadersFirst(team));
            } else {
                for (String shopId : (memberIds == null ? "" : memberIds).split(",")) {
                    if (!isMember(team, shopId.trim())) {
                        throw new BackendState.ApiError("10004", "不是该团队的成员: " + shopId);
                    }
                    members.add(shopId.trim());
                }
            }
            JSONArray settings = JSON.parseArray(isEmpty(settingsJson) ? "[]" : settingsJson);
            if (settings.isEmpty()) {
                throw new BackendState.ApiError("10002", "缺少参数 supplier_level_settings");
            }
            for (int i = 0; i < settings.size(); i++) {
                String supplierId = settings.getJSONObject(i).getString("supplier_id");
                String levelId = settings.getJSONObject(i).getString("level_id");
                boolean cooperating = false;
                for (JSONObject c : teamSuppliers) {
                    cooperating |= teamId.equals(c.getString("team_id")) && "success".equals(c.getString("status"))
                            && c.getString("supplier_id").equals(supplierId);
                }
                if (!cooperating) {
                    throw new BackendState.ApiError("10003", "该供应商不在合作中: " + supplierId);
                }
                boolean itsLevel = false;
                for (JSONObject l : levels) {
                    itsLevel |= l.getString("level_id").equals(levelId) && l.getString("supplier_id").equals(supplierId);
                }
                if (!itsLevel) {
                    throw new BackendState.ApiError("10003", "等级不存在: " + levelId);
                }
            }
            for (int i = 0; i < settings.size(); i++) {
                JSONObject setting = settings.getJSONObject(i);
                for (String shopId : members) {
                    memberLevels.removeIf(l -> teamId.equals(l.getString("team_id")) && shopId.equals(l.getString("b_id"))
                            && setting.getString("supplier_id").equals(l.getString("supplier_id")));
                    JSONObject l = new JSONObject(true);
                    l.put("team_id", teamId);
                    l.put("supplier_id", setting.getString("supplier_id"));
                    l.put("b_id", shopId);
                    l.put("level_id", setting.getString("level_id"));
                    memberLevels.add(l);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("team_id", teamId);
            o.put("changed", members.size());
            return o;
        }
    }

    /** POST team-group/club/team-group/independent/{id}/cancel: the team's owner ends a cooperation. */
    JSONObject cancelSupplier(String caller, String id, String teamId, String shopId, String opId, String reason) {
        synchronized (st) {
            JSONObject team = liveTeam(teamId);
            String me = leaderOf(caller, team);
            if (!me.equals(team.getString("owner_b_id"))) {
                throw new BackendState.ApiError("10004", "只有团长可以取消合作");
            }
            for (JSONObject c : teamSuppliers) {
                if (id.equals(c.getString("id")) && teamId.equals(c.getString("team_id"))) {
                    if (!"success".equals(c.getString("status"))) {
                        throw new BackendState.ApiError("10003", "该供应商不在合作中");
                    }
                    c.put("status", "terminated");
                    keepSupplierIds(team);
                    c.put("cancelled_at", now());
                    c.put("cancelled_type", "team");
                    c.put("cancelled_op_id", isEmpty(opId) ? me : opId);
                    c.put("cancelled_reason", reason == null ? "" : reason);
                    return supplierRow(c);
                }
            }
            throw new BackendState.ApiError("10003", "合作不存在: " + id);
        }
    }

    /**
     * GET supplier/supplier/{id}: the supplier's page data with the extras asked for (data = {"extras":
     * [product_count, follow_count, bshop_count, url]}) and its official team.
     */
    JSONObject supplier(String caller, String supplierId, String dataJson) {
        synchronized (st) {
            JSONObject sup = supplierRecord(supplierId);
            JSONObject o = new JSONObject(true);
            o.put("supplier_id", supplierId);
            o.put("supplier_title", sup.getString("title"));
            o.put("pic_path", sup.getString("logo"));
            o.put("logo", sup.getString("logo"));
            o.put("chat_supplier_title", sup.getString("title"));
            o.put("chat_pic_path", sup.getString("logo"));
            o.put("supplier_banner", "");
            o.put("desc", sup.getString("share_desc"));
            o.put("share_title", sup.getString("title"));
            o.put("share_desc", sup.getString("share_desc"));
            o.put("auth_type", sup.getString("auth_type"));
            o.put("credit_level", sup.getIntValue("credit_level"));
            o.put("source", "supplier");
            JSONObject official = officialTeamOf(supplierId);
            o.put("official_team_id", official == null ? "" : official.getString("team_id"));
            JSONArray extras = isEmpty(dataJson) ? null : JSON.parseObject(dataJson).getJSONArray("extras");
            if (extras != null && extras.contains("product_count")) {
                o.put("product_count", productCount(supplierId));
            }
            if (extras != null && (extras.contains("follow_count") || extras.contains("bshop_count"))) {
                o.put("follow_count", followerCount(supplierId));
                o.put("bshop_count", followerCount(supplierId));
            }
            if (extras != null && extras.contains("url")) {
                o.put("url", "https://" + st.host() + "/apps/sindex/id/" + supplierId);
            }
            return o;
        }
    }

    /**
     * GET team/club/team/official/{id}: a supplier's official team: the team, its supplier (with the
     * source an application names), the page's link, its posts count and the bottom menu of its agents.
     */
    JSONObject officialTeam(String caller, String teamId) {
        synchronized (st) {
            JSONObject team = team(teamId);
            if (!"official".equals(team.getString("type"))) {
                throw new BackendState.ApiError("10003", "不是供应商的官方团队: " + teamId);
            }
            String supplierId = team.getString("supplier_id");
            JSONObject sup = supplierRecord(supplierId);
            JSONObject o = new JSONObject(true);
            o.put("team", teamRow(team));
            JSONObject s = new JSONObject(true);
            s.put("supplier_id", supplierId);
            s.put("supplier_title", sup.getString("title"));
            s.put("pic_path", sup.getString("logo"));
            s.put("desc", sup.getString("share_desc"));
            s.put("source", "supplier");
            s.put("product_count", productCount(supplierId));
            JSONObject share = new JSONObject(true);
            share.put("share_title", sup.getString("title"));
            share.put("share_desc", sup.getString("share_desc"));
            s.put("default_share", share);
            o.put("supplier", s);
            o.put("url", "https://" + st.host() + "/apps/sindex/id/" + supplierId);
            int posts = 0;
            for (JSONObject p : st.postTable()) {
                if (teamId.equals(p.getString("team_id"))) {
                    posts++;
                }
            }
            o.put("posts_num", posts);
            JSONObject button = new JSONObject(true);
            button.put("name", "全部商品");
            button.put("action_type", "native");
            button.put("action_param", "ylwfx:allgoods:supplier_id=" + supplierId);
            JSONArray buttons = new JSONArray();
            buttons.add(button);
            JSONObject menubar = new JSONObject(true);
            menubar.put("button", buttons);
            o.put("menubar", menubar);
            return o;
        }
    }

    /** POST manager/supplierauth/info: the supplier's certification. */
    JSONObject supplierAuth(String supplierId) {
        synchronized (st) {
            JSONObject sup = supplierRecord(supplierId);
            JSONObject o = new JSONObject(true);
            o.put("supplier_id", supplierId);
            o.put("supplier_title", sup.getString("title"));
            o.put("type", "company".equals(sup.getString("auth_type")) ? "enterprise" : "individual");
            o.put("type_title", "company".equals(sup.getString("auth_type")) ? "企业认证" : "个人认证");
            o.put("status", "success");
            o.put("credit_level", String.valueOf(sup.getIntValue("credit_level")));
            o.put("auth_info", authInfo(sup));
            return o;
        }
    }

    /**
     * POST wfx/follow/apply-shop: the caller's shop becomes an agent of the supplier (data = {supplier_id,
     * shop_id, passport_id, source}); a shop that already follows the supplier is refused.
     */
    JSONObject applyShop(String caller, String dataJson) {
        synchronized (st) {
            JSONObject data = parseData(dataJson);
            st.checkOwnShop(caller, data.getString("shop_id"));
            JSONObject shop = st.shopOfPassport(caller);
            String supplierId = supplierRecord(data.getString("supplier_id")).getString("supplier_id");
            if (followOf(shop, supplierId) != null) {
                throw new BackendState.ApiError("10003", "已经申请过该供应商");
            }
            JSONObject follow = new JSONObject(true);
            follow.put("supplier_id", supplierId);
            follow.put("be_b_at", now());
            array(shop, "follows").add(follow);
            JSONObject o = new JSONObject(true);
            o.put("supplier_id", supplierId);
            o.put("shop_id", shop.getString("shop_id"));
            o.put("b_status", "success");
            return o;
        }
    }

    /** POST wfx/follow/save_visit_record: the shop opened the supplier's page. */
    JSONObject visit(String caller, String type, String supplierId, String shopId) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            supplierRecord(supplierId);
            JSONObject v = new JSONObject(true);
            v.put("type", type);
            v.put("supplier_id", supplierId);
            v.put("shop_id", shopId);
            v.put("at", now());
            visits.add(v);
            return new JSONObject();
        }
    }

    /**
     * Keeps on the team the ids of the suppliers it cooperates with (supplier_ids), which the product
     * list of the team's goods (ShopRoutes, team_id) reads.
     */
    private void keepSupplierIds(JSONObject team) {
        JSONArray ids = new JSONArray();
        for (JSONObject c : teamSuppliers) {
            if (team.getString("team_id").equals(c.getString("team_id")) && "success".equals(c.getString("status"))) {
                ids.add(c.getString("supplier_id"));
            }
        }
        team.put("supplier_ids", ids);
    }

    private JSONObject tagRow(JSONObject tag) {
        JSONObject o = new JSONObject(true);
        o.putAll(tag);
        o.put("default_tag", 0);
        int count = 0;
        for (JSONObject p : productTags) {
            if (tag.getString("tag_id").equals(p.getString("tag_id"))) {
                count++;
            }
        }
        o.put("bp_count", count);
        return o;
    }

    /**
     * The team's categories the product is in (rows as the category list sends them), for the team's goods list; a
     * dismissed team's goods are refused.
     */
    static JSONArray categoriesOf(BackendState st, String teamId, String productId) {
        TeamRoutes t;
        synchronized (BY_STATE) {
            t = BY_STATE.get(st);
        }
        t.liveTeam(teamId);
        JSONArray rows = new JSONArray();
        for (JSONObject tag : t.teamTags) {
            for (JSONObject p : t.productTags) {
                if (p.getString("team_id").equals(teamId) && p.getString("product_id").equals(productId)
                        && tag.getString("tag_id").equals(p.getString("tag_id"))) {
                    rows.add(t.tagRow(tag));
                }
            }
        }
        return rows;
    }

    /**
     * GET and POST wfx/tproduct-tag/list: the team's product categories with the number of its products in
     * each, for any logged-in caller (a team's page shows them to all).
     */
    JSONObject teamTags(String teamId) {
        synchronized (st) {
            team(teamId);
            JSONArray rows = new JSONArray();
            for (JSONObject tag : teamTags) {
                if (teamId.equals(tag.getString("team_id"))) {
                    rows.add(tagRow(tag));
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("tags", rows);
            return o;
        }
    }

    private void checkTagName(String teamId, String name, JSONObject except) {
        List<String> taken = new ArrayList<>();
        for (JSONObject tag : teamTags) {
            if (tag != except && teamId.equals(tag.getString("team_id"))) {
                taken.add(tag.getString("name"));
            }
        }
        checkTagName(taken, name);
    }

    /** A category name: 1 to 10 characters, none of the taken names. */
    private static void checkTagName(List<String> taken, String name) {
        if (isEmpty(name) || name.trim().length() > 10) {
            throw new BackendState.ApiError("10002", "分类名称须为1~10个字符");
        }
        if (taken.contains(name.trim())) {
            throw new BackendState.ApiError("10003", "分类已存在");
        }
    }

    /** POST wfx/tproduct-tag: a leader of the team adds a product category (1 to 10 characters, not taken). */
    JSONObject addTeamTag(String caller, String shopId, String teamId, String name) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            JSONObject team = liveTeam(teamId);
            leaderOf(caller, team);
            checkTagName(teamId, name, null);
            int position = 0;
            for (JSONObject tag : teamTags) {
                if (teamId.equals(tag.getString("team_id"))) {
                    position = Math.max(position, tag.getIntValue("position") + 1);
                }
            }
            JSONObject tag = new JSONObject(true);
            tag.put("tag_id", st.nextId());
            tag.put("team_id", teamId);
            tag.put("b_id", shopId);
            tag.put("name", name.trim());
            tag.put("position", position);
            teamTags.add(tag);
            return tagRow(tag);
        }
    }

    /** POST wfx/tproduct-tag/edit-name: a leader of the category's team renames it. */
    JSONObject renameTeamTag(String caller, String tagId, String name) {
        synchronized (st) {
            for (JSONObject tag : teamTags) {
                if (tag.getString("tag_id").equals(tagId)) {
                    leaderOf(caller, team(tag.getString("team_id")));
                    checkTagName(tag.getString("team_id"), name, tag);
                    tag.put("name", name.trim());
                    return tagRow(tag);
                }
            }
            throw new BackendState.ApiError("10003", "分类不存在: " + tagId);
        }
    }

    private JSONObject teamTag(String teamId, String tagId) {
        for (JSONObject tag : teamTags) {
            if (tag.getString("tag_id").equals(tagId) && teamId.equals(tag.getString("team_id"))) {
                return tag;
            }
        }
        throw new BackendState.ApiError("30004", "分类不存在: " + tagId);
    }

    /**
     * POST wfx/tproduct-tag/bulk-edit {team_id, tags=[{tag_id, name}]}: a leader's edit of the team's
     * categories: they become the given ones, in that order and with those names; the products of a
     * category left out are no longer in it.
     */
    JSONObject bulkEditTeamTags(String caller, String teamId, String tagsJson) {
        synchronized (st) {
            leaderOf(caller, liveTeam(teamId));
            JSONArray given = JSON.parseArray(isEmpty(tagsJson) ? "[]" : tagsJson);
            List<JSONObject> kept = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < given.size(); i++) {
                kept.add(teamTag(teamId, given.getJSONObject(i).getString("tag_id")));
                ids.add(kept.get(i).getString("tag_id"));
                checkTagName(names, given.getJSONObject(i).getString("name"));
                names.add(given.getJSONObject(i).getString("name").trim());
            }
            productTags.removeIf(p -> teamId.equals(p.getString("team_id")) && !ids.contains(p.getString("tag_id")));
            teamTags.removeIf(tag -> teamId.equals(tag.getString("team_id")));
            for (int i = 0; i < kept.size(); i++) {
                kept.get(i).put("name", names.get(i));
                kept.get(i).put("position", i);
                teamTags.add(kept.get(i));
            }
            return teamTags(teamId);
        }
    }

    /**
     * POST wfx/tproduct/edit-tag {team_id, shop_id, product_ids, tag_ids (comma separated), operator
     * add|sub|update}: a leader puts the team's products (its suppliers' goods) into the team's
     * categories, takes them out, or makes the given categories their only ones (update; none given:
     * in no category).
     */
    JSONObject editTeamProductTags(String caller, String shopId, String teamId, String productIds, String tagIds,
                                   String operator) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            JSONObject team = liveTeam(teamId);
            leaderOf(caller, team);
            if (!Arrays.asList("add", "sub", "update").contains(operator)) {
                throw new BackendState.ApiError("10003", "operator 只能是 add、sub 或 update");
            }
            List<String> tags = new ArrayList<>();
            for (String id : (tagIds == null ? "" : tagIds).split(",")) {
                if (!id.trim().isEmpty()) {
                    tags.add(teamTag(teamId, id.trim()).getString("tag_id"));
                }
            }
            if (tags.isEmpty() && !"update".equals(operator)) {
                throw new BackendState.ApiError("10002", "缺少参数 tag_ids");
            }
            List<String> products = new ArrayList<>();
            for (String id : (productIds == null ? "" : productIds).split(",")) {
                JSONObject p = st.productTable().get(id.trim());
                if (p == null || !array(team, "supplier_ids").contains(p.getString("supplier_id"))) {
                    throw new BackendState.ApiError("30004", "不是该团队的商品: " + id);
                }
                products.add(id.trim());
            }
            productTags.removeIf(p -> teamId.equals(p.getString("team_id")) && products.contains(p.getString("product_id"))
                    && ("update".equals(operator) || tags.contains(p.getString("tag_id"))));
            for (int i = 0; !"sub".equals(operator) && i < products.size(); i++) {
                for (String tagId : tags) {
                    JSONObject p = new JSONObject(true);
                    p.put("team_id", teamId);
                    p.put("product_id", products.get(i));
                    p.put("tag_id", tagId);
                    productTags.add(p);
                }
            }
            return new JSONObject();
        }
    }
}
