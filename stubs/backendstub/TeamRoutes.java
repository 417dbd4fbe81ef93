/*
 * Part of the stand-in for the app's own backend (see BackendServer): the team and post routes --
 * my teams and the teams I applied to, liking a post, publishing a post, a team's details and its
 * owner's edits, the join applications and their answers, the posts board's pinned list and the
 * leaders' changes to posts. Teams and posts are BackendState's (the post list of the main screen
 * shows them); the join applications live here. Extra seed data: stubs/backendstub/team-seed.json
 * (or the file named by the system property wfx.backend.teamseed): teams added to BackendState's,
 * and applications. Every answer is computed from that state and the request.
 */
package backendstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class TeamRoutes {

    private final BackendState st;
    /** Join applications: id, team_id, b_id + passport_id (applicant), reason, status apply|approve|refuse. */
    private final List<JSONObject> applications = new ArrayList<>();

    private TeamRoutes(BackendState st) {
        this.st = st;
    }

    static void add(BackendServer s, BackendState st) {
        TeamRoutes t = new TeamRoutes(st);
        t.seed();
        s.get("/api/team/club/b/([0-9]+)/myteams", true, (r, m) -> reply(t.myTeams(r.caller, m.group(1))));
        s.get("/api/team/club/b/([0-9]+)/applied_teams", true, (r, m) -> reply(t.appliedTeams(r.caller, m.group(1))));
        s.get("/api/team_posts/club/team_posts/([0-9]+)/like", true, (r, m) -> reply(t.like(r.caller, m.group(1), true)));
        s.get("/api/team_posts/club/team_posts/([0-9]+)/unlike", true, (r, m) -> reply(t.like(r.caller, m.group(1), false)));
        s.post("/api/team_posts/club/team_posts", true,
                (r, m) -> reply(t.publish(r.caller, r.p("team_id"), r.p("group_id"), r.p("data"))));
        s.get("/api/team/club/team/([0-9]+)", true, (r, m) -> reply(t.teamInfo(r.caller, m.group(1))));
        s.get("/api/t-member/club/member/member/relation", true,
                (r, m) -> reply(t.relation(r.caller, r.p("team_id"), r.p("b_id"))));
        s.get("/api/team_posts/club/team_posts/toplist", true, (r, m) -> reply(t.topList(r.caller, r.p("team_ids"))));
        s.get("/api/team_posts/club/team_posts/([0-9]+)/(essence|cancel_essence|top|cancel_top|feed|delete)", true,
                (r, m) -> reply(t.modifyPost(r.caller, m.group(1), m.group(2))));
        s.put("/api/team/club/team/([0-9]+)/bedit", true,
                (r, m) -> reply(t.editTeam(r.caller, m.group(1), r.p("owner_b_id"), r.p("data"))));
        s.get("/api/t-member/club/member/apply", true,
                (r, m) -> reply(t.applications(r.caller, r.p("team_id"), r.p("status"), r.p("limit"))));
        s.post("/api/t-member/club/member/apply/([0-9]+)/(approve|refuse)", true,
                (r, m) -> reply(t.answer(r.caller, m.group(1), "approve".equals(m.group(2)), r.p("data"))));
    }

    private static BackendServer.Reply reply(Object data) {
        return BackendServer.Reply.json(BackendServer.ok(data));
    }

    private void seed() {
        String name = System.getProperty("wfx.backend.teamseed", "stubs/backendstub/team-seed.json");
        File f = new File(name);
        if (!f.exists()) {
            return;
        }
        JSONObject seed;
        try {
            seed = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        synchronized (st) {
            JSONArray teams = seed.getJSONArray("teams");
            for (int i = 0; teams != null && i < teams.size(); i++) {
                JSONObject team = teams.getJSONObject(i);
                st.teamTable().put(team.getString("team_id"), team);
            }
            JSONArray apps = seed.getJSONArray("applications");
            for (int i = 0; apps != null && i < apps.size(); i++) {
                applications.add(apps.getJSONObject(i));
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The caller's shop id, which must be the one the path or form names. */
    private String ownShop(String caller, String shopId) {
        JSONObject shop = st.shopOfPassport(caller);
        if (shop == null || !shop.getString("shop_id").equals(shopId)) {
            throw new BackendState.ApiError("10004", "不是自己的店铺");
        }
        return shopId;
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
        o.put("status", "normal");
        o.put("type", "indep");
        o.put("created_at", team.getLongValue("created_at"));
        o.put("updated_at", team.getLongValue("updated_at") == 0 ? team.getLongValue("created_at") : team.getLongValue("updated_at"));
        return o;
    }

    /** GET team/club/b/{b_id}/myteams: the shop's teams by its role in each. */
    JSONObject myTeams(String caller, String shopId) {
        synchronized (st) {
            ownShop(caller, shopId);
            JSONArray owner = new JSONArray();
            JSONArray manager = new JSONArray();
            JSONArray member = new JSONArray();
            for (JSONObject team : st.teamTable().values()) {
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
            ownShop(caller, shopId);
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

    /**
     * GET team/club/team/{id}: the team, its owner and managers, its chat group (as the caller's
     * team group list has it), counts of pending applications and posts.
     */
    JSONObject teamInfo(String caller, String teamId) {
        synchronized (st) {
            JSONObject team = team(teamId);
            JSONObject shop = st.shopOfPassport(caller);
            JSONObject t = teamRow(team);
            t.put("team_id", teamId);
            t.put("invitecode", team.getString("invitecode") == null ? "" : team.getString("invitecode"));
            t.put("invitecode_allowed", isEmpty(team.getString("invitecode")) ? 0 : 1);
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
            if (shop != null) {
                JSONArray groups = st.teamGroupsOf(caller, shop.getString("shop_id"), "full", null, null)
                        .getJSONArray("team_group_arr");
                for (int i = 0; i < groups.size(); i++) {
                    if (teamId.equals(groups.getJSONObject(i).getString("team_id"))) {
                        o.put("group", groups.getJSONObject(i));
                    }
                }
            }
            o.put("is_full", 0);
            return o;
        }
    }

    private JSONObject member(JSONObject team, String shopId) {
        JSONObject person = st.personOfShop(shopId);
        JSONObject o = new JSONObject(true);
        o.put("b_id", shopId);
        o.put("team_id", team.getString("team_id"));
        o.put("nickname", person.getString("name"));
        o.put("avatar", person.getString("avatar"));
        o.put("is_owner", shopId.equals(team.getString("owner_b_id")) ? 1 : 0);
        o.put("is_manager", isManager(team, shopId) ? 1 : 0);
        o.put("status", "normal");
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

    /** PUT team/club/team/{id}/bedit: the owner changes the team's name or description (data = {team_name}|{team_description}). */
    JSONObject editTeam(String caller, String teamId, String ownerShopId, String dataJson) {
        synchronized (st) {
            JSONObject team = team(teamId);
            ownShop(caller, ownerShopId);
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
                team.getJSONArray("members").add(a.getString("b_id"));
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

    /** GET t-member/club/member/member/relation: the shop's membership of the team (tm) or its pending application (tml). */
    JSONObject relation(String caller, String teamId, String shopId) {
        synchronized (st) {
            ownShop(caller, shopId);
            JSONObject team = team(teamId);
            JSONObject o = new JSONObject(true);
            if (isMember(team, shopId)) {
                o.put("tm", member(team, shopId));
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
}
