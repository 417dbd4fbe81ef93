/*
 * Part of the stand-in for the app's own backend (see BackendServer): the team and post routes --
 * my teams and the teams I applied to, liking a post, publishing a post. Teams and posts are
 * BackendState's (the post list of the main screen shows them); the join applications live here.
 * Extra seed data: stubs/backendstub/team-seed.json (teams added to BackendState's, applications).
 * Every answer is computed from that state and the request.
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
    /** Join applications: id, team_id, b_id (applicant shop), status apply|approved|refused. */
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
}
