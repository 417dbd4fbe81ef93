/*
 * Part of the stand-in for the app's own backend (see BackendServer): the product and shop routes --
 * a supplier's catalogue (list with title/tag filter, sort and paging; its product tags), a product's
 * detail, the shop's follow info with a supplier, ending the cooperation with a supplier, pinning a
 * goods source, the product library, putting a supplier product on sale in the shop (+ its share
 * statistics); the shop's own products (list, detail, publish, pin, delete) and categories (new, renamed,
 * products put in or taken out, all of them edited at once); forwarding
 * a product at the reseller's price; group buys; v-shops; shop settings; the mini program code, a page's
 * short link and the profit rate. Products, suppliers, shops, teams and shop settings items are
 * BackendState's; the product details (photos, SKUs, tags), the suppliers' tags, the follow status, the
 * shop products, categories, temporary products, group buys, v-shops and short links live here. Extra
 * seed data: stubs/backendstub/shop-seed.json. Every answer is computed from that state and the request.
 */
package backendstub;

import static backendstub.BackendState.isEmpty;
import static backendstub.BackendState.parseData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ShopRoutes {

    private static final Map<BackendState, ShopRoutes> BY_STATE = new WeakHashMap<>();

    private final BackendState st;
    /** product_id -> photo_arr, sku_arr, tag_ids, yl_desc. */
    private final Map<String, JSONObject> details = new HashMap<>();
    /** supplier_id -> its product tags (category_arr). */
    private final Map<String, JSONArray> tags = new HashMap<>();
    /** shop_id -> supplier_id -> b_status. */
    private final Map<String, Map<String, String>> followStatus = new HashMap<>();
    /** The products shops sell: bproduct_id, shop_id, product_id, supplier_id, team_id, sku_arr, tag_arr. */
    private final List<JSONObject> bproducts = new ArrayList<>();
    /** product_id -> times the shop asked for its share statistics. */
    private final Map<String, Integer> shareCounts = new HashMap<>();
    /** shop_id -> the shop's own product categories: tag_id, name, default_tag. */
    private final Map<String, List<JSONObject>> shopTags = new HashMap<>();
    /** The v-shops (a shop's store for one supplier): v_shop_id, b_id, supplier_id, shop_title, shop_desc, pic_path. */
    private final List<JSONObject> vshops = new ArrayList<>();
    /** The suppliers whose cooperating shops may open a v-shop for them. */
    private final List<String> vshopSuppliers = new ArrayList<>();
    /** Forwarded products with the reseller's own prices: tmp_id, shop_id, product_id, sku_arr, desc, forwarded. */
    private final List<JSONObject> tmpProducts = new ArrayList<>();
    /** Group buys: pt_product_id, shop_id, product_id, bproduct_id, start_time, end_time, join_num, sku_arr, stopped. */
    private final List<JSONObject> ptProducts = new ArrayList<>();
    /** The pages given a mini program short link, in the order asked: the link ends on the page's index. */
    private final List<String> shortLinks = new ArrayList<>();

    private ShopRoutes(BackendState st) {
        this.st = st;
    }

    static void add(BackendServer s, BackendState st) {
        ShopRoutes t = new ShopRoutes(st);
        t.seed();
        synchronized (BY_STATE) {
            BY_STATE.put(st, t);
        }
        s.get("/api/supplier/supplier/product/list", true, (r, m) -> reply(t.productList(r.caller, r)));
        s.get("/api/supplier/supplier/([0-9]+)/product-tag", true, (r, m) -> reply(t.productTags(m.group(1))));
        s.get("/api/supplier/supplier/product/([0-9]+)", true, (r, m) -> reply(t.productDetail(m.group(1))));
        s.get("/api/wfx/wfx/follow/info", true, (r, m) -> reply(t.followInfo(r.caller, r.p("shop_id"), r.p("supplier_id"))));
        s.post("/api/wfx/wfx/follow/term-shop", true, (r, m) -> reply(t.termShop(r.caller, r.p("data"))));
        s.post("/api/wfx/wfx/bproduct", true, (r, m) -> reply(t.createBProduct(r.caller, r.p("data"))));
        s.post("/api/wfx/wfx/bproduct/share/statistics", true,
                (r, m) -> reply(t.shareStatistics(r.caller, r.p("shop_id"), r.p("product_id"))));
        s.post("/api/wfx/wfx/top-goods-source", true,
                (r, m) -> reply(t.topGoodsSource(r.caller, r.p("shop_id"), r.p("type"), r.p("id"))));
        s.get("/api/wfx/wfx/shop_product/list", true, (r, m) -> reply(t.shopProductList(r.caller, r)));
        s.get("/api/wfx/wfx/bproduct/list", true, (r, m) -> reply(t.bproductList(r.caller, r)));
        s.get("/api/wfx/wfx/bproduct/([0-9]+)", true, (r, m) -> reply(t.bproductDetail(r.caller, m.group(1))));
        s.delete("/api/wfx/wfx/bproduct/([0-9]+)", true, (r, m) -> reply(t.deleteBProduct(r.caller, m.group(1))));
        s.post("/api/wfx/wfx/bproduct/publish", true,
                (r, m) -> reply(t.publish(r.caller, r.p("shop_id"), r.p("bproduct_ids"), r.p("publish"))));
        s.post("/api/wfx/wfx/bproduct/(top|top-cancel)", true,
                (r, m) -> reply(t.top(r.caller, r.p("bproduct_id"), "top".equals(m.group(1)))));
        s.get("/api/fresh/webapi/shop/wechat_mini_shop_thumb", true, (r, m) -> reply(t.miniShopThumb(r.p("shop_id"))));
        s.post("/api/wfx/wfx/bproduct-tag/list", true, (r, m) -> reply(t.tagList(r.caller, r.p("shop_id"))));
        s.post("/api/wfx/wfx/bproduct-tag", true, (r, m) -> reply(t.addTag(r.caller, r.p("shop_id"), r.p("name"))));
        s.post("/api/wfx/wfx/bproduct-tag/edit-name", true, (r, m) -> reply(t.renameTag(r.caller, r.p("tag_id"), r.p("name"))));
        s.post("/api/wfx/wfx/bproduct-tag/bulk-edit", true, (r, m) -> reply(t.bulkEditTags(r.caller, r.p("shop_id"), r.p("tags"))));
        s.post("/api/wfx/wfx/bproduct/edit-tag", true, (r, m) -> reply(t.editTag(r.caller, r.p("shop_id"),
                r.p("bproduct_ids"), r.p("tag_ids"), r.p("operator"))));
        s.get("/api/wfx/wfx/vshop/list", true, (r, m) -> reply(t.vshopList(r.caller, r.p("shop_id"), r)));
        s.get("/api/wfx/wfx/vshop/([0-9]+)", true, (r, m) -> reply(t.vshopInfo(r.caller, m.group(1))));
        s.post("/api/wfx/wfx/vshop/([0-9]+)", true, (r, m) -> reply(t.updateVshop(r.caller, m.group(1), r)));
        s.put("/api/nova-shop/admin/shop/([0-9]+)", true, (r, m) -> reply(t.updateShop(r.caller, m.group(1), r.p("data"))));
        s.post("/api/wfx/wfx/tmp-product", true, (r, m) -> reply(t.createTmpProduct(r.caller, r.p("data"))));
        s.post("/api/wfx/wfx/forward", true, (r, m) -> reply(t.forward(r.caller, r.p("data"))));
        s.get("/api/wfx/wfx/pt-product/list", true, (r, m) -> reply(t.ptList(r.caller, r.p("shop_id"), r.p("status"), r)));
        s.get("/api/wfx/wfx/vshop/check-pt", true, (r, m) -> reply(t.checkPt(r.caller, r.p("shop_id"), r.p("product_id"))));
        s.post("/api/wfx/wfx/pt-product", true, (r, m) -> reply(t.createPt(r.caller, r.p("data"))));
        s.get("/api/wfx/wfx/pt-product/([0-9]+)", true, (r, m) -> reply(t.ptDetail(r.caller, m.group(1))));
        s.post("/api/wfx/wfx/pt-product/([0-9]+)/term", true, (r, m) -> reply(t.stopPt(r.caller, m.group(1))));
        s.post("/api/wfx/wfx/pt-product/([0-9]+)/b-open", true, (r, m) -> reply(t.ptShare(r.caller, m.group(1))));
        s.post("/api/nova-shop-cus/admin/shop/get-wxminicode", true, (r, m) -> reply(t.wxMiniCode(r.caller, r.p("passport_id"),
                r.p("shop_id"), r.p("page"), r.p("scene"), r.p("width"))));
        s.post("/api/fresh/webapi/shop/gen_shorturl", true, (r, m) -> reply(t.shortLink(r.p("page_url"))));
        s.post("/api/nova-shop-cus/admin/shop/set_dnt_profit", true, (r, m) -> reply(t.setProfit(r.caller, r.p("shop_id"), r.p("profit"))));
    }

    /** The routes' state of a running stand-in (for tests that look at what a job changed). */
    public static ShopRoutes of(BackendServer server) {
        synchronized (BY_STATE) {
            return BY_STATE.get(server.state());
        }
    }

    private static BackendServer.Reply reply(Object data) {
        return BackendServer.Reply.json(BackendServer.ok(data));
    }

    private void seed() {
        JSONObject seed = st.seedFile("wfx.backend.shopseed", "shop-seed.json");
        JSONObject d = seed.getJSONObject("product_details");
        for (String id : d == null ? Collections.<String>emptySet() : d.keySet()) {
            details.put(id, d.getJSONObject(id));
            // The reseller's price shows in every product row, the on-sale feed's too.
            synchronized (st) {
                JSONObject p = st.productTable().get(id);
                if (p != null && d.getJSONObject(id).containsKey("vip_price")) {
                    p.put("vip_price", d.getJSONObject(id).getString("vip_price"));
                }
            }
        }
        JSONObject t = seed.getJSONObject("product_tags");
        for (String id : t == null ? Collections.<String>emptySet() : t.keySet()) {
            tags.put(id, t.getJSONArray(id));
        }
        JSONObject fs = seed.getJSONObject("follow_status");
        for (String shop : fs == null ? Collections.<String>emptySet() : fs.keySet()) {
            Map<String, String> bySupplier = new HashMap<>();
            for (Map.Entry<String, Object> e : fs.getJSONObject(shop).entrySet()) {
                bySupplier.put(e.getKey(), String.valueOf(e.getValue()));
            }
            followStatus.put(shop, bySupplier);
        }
        JSONArray bp = seed.getJSONArray("bproducts");
        for (int i = 0; bp != null && i < bp.size(); i++) {
            bproducts.add(bp.getJSONObject(i));
        }
        JSONObject categories = seed.getJSONObject("shop_tags");
        for (String shop : categories == null ? Collections.<String>emptySet() : categories.keySet()) {
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < categories.getJSONArray(shop).size(); i++) {
                list.add(categories.getJSONArray(shop).getJSONObject(i));
            }
            shopTags.put(shop, list);
        }
        JSONArray accounts = seed.getJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.size(); i++) {
            st.addAccount(accounts.getJSONObject(i).getJSONObject("passport"), accounts.getJSONObject(i).getJSONObject("shop"));
        }
        JSONObject items = seed.getJSONObject("shop_items");
        synchronized (st) {
            for (String shop : items == null ? Collections.<String>emptySet() : items.keySet()) {
                st.shopItemTable().put(shop, items.getJSONObject(shop));
            }
        }
        JSONArray vs = seed.getJSONArray("vshops");
        for (int i = 0; vs != null && i < vs.size(); i++) {
            vshops.add(vs.getJSONObject(i));
        }
        JSONArray vsu = seed.getJSONArray("vshop_suppliers");
        for (int i = 0; vsu != null && i < vsu.size(); i++) {
            vshopSuppliers.add(vsu.getString(i));
        }
    }

    /** The follow entry of the shop with the supplier, or null. */
    private static JSONObject follow(JSONObject shop, String supplierId) {
        JSONArray follows = shop.getJSONArray("follows");
        for (int i = 0; follows != null && i < follows.size(); i++) {
            if (follows.getJSONObject(i).getString("supplier_id").equals(supplierId)) {
                return follows.getJSONObject(i);
            }
        }
        return null;
    }

    private String bStatus(String shopId, String supplierId) {
        Map<String, String> bySupplier = followStatus.get(shopId);
        String s = bySupplier == null ? null : bySupplier.get(supplierId);
        return s == null ? "success" : s;
    }

    private List<String> tagIdsOf(String productId) {
        JSONObject d = details.get(productId);
        List<String> out = new ArrayList<>();
        JSONArray ids = d == null ? null : d.getJSONArray("tag_ids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            out.add(ids.getString(i));
        }
        return out;
    }

    /** The tag and its parent category (a product tagged "柑橘" is also in "水果"). */
    private List<String> tagsWithParents(String supplierId, List<String> ids) {
        List<String> out = new ArrayList<>(ids);
        JSONArray cats = tags.get(supplierId);
        for (int i = 0; cats != null && i < cats.size(); i++) {
            JSONObject cat = cats.getJSONObject(i);
            JSONArray children = cat.getJSONArray("tags");
            for (int j = 0; children != null && j < children.size(); j++) {
                if (ids.contains(children.getJSONObject(j).getString("tag_id"))) {
                    out.add(cat.getString("tag_id"));
                }
            }
        }
        return out;
    }

    private JSONArray tagArr(String supplierId, List<String> ids) {
        JSONArray out = new JSONArray();
        JSONArray cats = tags.get(supplierId);
        for (int i = 0; cats != null && i < cats.size(); i++) {
            JSONObject cat = cats.getJSONObject(i);
            JSONArray children = cat.getJSONArray("tags");
            for (int j = 0; children != null && j < children.size(); j++) {
                addTag(out, children.getJSONObject(j), ids);
            }
            addTag(out, cat, ids);
        }
        return out;
    }

    private static void addTag(JSONArray out, JSONObject tag, List<String> ids) {
        if (ids.contains(tag.getString("tag_id"))) {
            JSONObject t = new JSONObject(true);
            t.put("tag_id", tag.getString("tag_id"));
            t.put("name", tag.getString("name"));
            out.add(t);
        }
    }

    private JSONObject row(JSONObject p) {
        JSONObject row = new JSONObject(true);
        row.putAll(p);
        String supplierId = p.getString("supplier_id");
        JSONObject supplier = st.supplierTable().get(supplierId);
        row.put("supplier_title", supplier == null ? "" : supplier.getString("title"));
        row.put("quantity_setting", 1);
        row.put("forward_count", 0);
        row.put("tag_arr", tagArr(supplierId, tagIdsOf(p.getString("product_id"))));
        return row;
    }

    private static double number(JSONObject o, String field) {
        try {
            return Double.parseDouble(o.getString(field));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * GET supplier/product/list: the published products of the supplier (no supplier: of every supplier
     * the shop follows), filtered by title and by tag (tag_id_arr, a tag or its category), sorted by
     * order_by {item, order} (default newest first), paged by limit {offset, limit}. Nothing matched: {}.
     * A team's goods (team_id) are its suppliers' (tp_supplier_id_arr: of those), filtered by the team's
     * categories (tp_tag_id_arr; tp_tag_id_arr_not: those in none of them), each row with the team's
     * categories it is in (tp_tag_arr); when nothing matches them, the answer is not {} but an empty
     * product_arr with count 0, as for a page past the end.
     */
    JSONObject productList(String caller, BackendServer.Req r) {
        synchronized (st) {
            String supplierId = r.p("supplier_id");
            String teamId = r.p("team_id");
            List<String> supplierIds = new ArrayList<>();
            if (!isEmpty(supplierId)) {
                supplierIds.add(supplierId);
            } else if (!isEmpty(teamId)) {
                // A team's goods: its suppliers' (TeamRoutes keeps their ids on the team).
                JSONObject team = st.teamTable().get(teamId);
                JSONArray ids = team == null ? null : team.getJSONArray("supplier_ids");
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    supplierIds.add(ids.getString(i));
                }
                if (!isEmpty(r.p("tp_supplier_id_arr"))) {
                    supplierIds.retainAll(JSON.parseArray(r.p("tp_supplier_id_arr"), String.class));
                }
            } else {
                JSONObject shop = st.checkOwnShop(caller, r.p("shop_id"));
                JSONArray follows = shop.getJSONArray("follows");
                for (int i = 0; follows != null && i < follows.size(); i++) {
                    supplierIds.add(follows.getJSONObject(i).getString("supplier_id"));
                }
            }
            String title = r.p("title");
            List<String> wantTags = new ArrayList<>();
            if (!isEmpty(r.p("tag_id_arr"))) {
                for (Object o : JSON.parseArray(r.p("tag_id_arr"))) {
                    wantTags.add(String.valueOf(o));
                }
            }
            List<String> wantTeamTags = isEmpty(r.p("tp_tag_id_arr")) ? new ArrayList<>()
                    : JSON.parseArray(r.p("tp_tag_id_arr"), String.class);
            List<String> notTeamTags = isEmpty(r.p("tp_tag_id_arr_not")) ? new ArrayList<>()
                    : JSON.parseArray(r.p("tp_tag_id_arr_not"), String.class);
            List<String> preStore = FindRoutes.preStoreProducts(st, caller, r.p("fromsource"), r.p("prestore_id"));
            List<JSONObject> matched = new ArrayList<>();
            for (JSONObject p : st.productTable().values()) {
                if (!supplierIds.contains(p.getString("supplier_id")) || p.getIntValue("published") != 1) continue;
                if (preStore != null && !preStore.contains(p.getString("product_id"))) continue;
                if (!isEmpty(title) && !p.getString("title").contains(title.trim())) continue;
                if (!wantTags.isEmpty()) {
                    List<String> have = tagsWithParents(p.getString("supplier_id"), tagIdsOf(p.getString("product_id")));
                    have.retainAll(wantTags);
                    if (have.isEmpty()) continue;
                }
                if (!wantTeamTags.isEmpty() || !notTeamTags.isEmpty()) {
                    List<String> have = new ArrayList<>();
                    for (Object tag : TeamRoutes.categoriesOf(st, teamId, p.getString("product_id"))) {
                        have.add(((JSONObject) tag).getString("tag_id"));
                    }
                    if (!Collections.disjoint(have, notTeamTags)) continue;
                    have.retainAll(wantTeamTags);
                    if (!wantTeamTags.isEmpty() && have.isEmpty()) continue;
                }
                matched.add(p);
            }
            String item = "created_at";
            boolean desc = true;
            if (!isEmpty(r.p("order_by"))) {
                JSONObject orderBy = JSON.parseObject(r.p("order_by"));
                if (!isEmpty(orderBy.getString("item"))) item = orderBy.getString("item");
                desc = !"asc".equalsIgnoreCase(orderBy.getString("order"));
            }
            final String sortItem = "seven_day_sell_all_count".equals(item) ? "sell_count" : item;
            Comparator<JSONObject> c = new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(number(a, sortItem), number(b, sortItem));
                }
            };
            Collections.sort(matched, desc ? Collections.reverseOrder(c) : c);
            if (matched.isEmpty() && isEmpty(teamId)) {
                return new JSONObject();
            }
            int offset = 0;
            int limit = 10;
            if (!isEmpty(r.p("limit"))) {
                JSONObject l = JSON.parseObject(r.p("limit"));
                offset = l.getIntValue("offset");
                limit = l.containsKey("limit") ? l.getIntValue("limit") : limit;
            }
            JSONArray arr = new JSONArray();
            for (int i = offset; i < matched.size() && i < offset + limit; i++) {
                JSONObject row = row(matched.get(i));
                if (!isEmpty(teamId)) {
                    row.put("tp_tag_arr", TeamRoutes.categoriesOf(st, teamId, row.getString("product_id")));
                }
                arr.add(row);
            }
            JSONObject o = new JSONObject(true);
            o.put("product_arr", arr);
            o.put("count", matched.size());
            o.put("has_next", offset + limit < matched.size() ? 1 : 0);
            o.put("is_bshop", 1);
            JSONObject shop = st.shopOfPassport(caller);
            o.put("b_status", shop == null || isEmpty(supplierId) ? "" : bStatus(shop.getString("shop_id"), supplierId));
            return o;
        }
    }

    /** GET supplier/{su}/product-tag: the supplier's categories with their tags, {} when it has none. */
    JSONObject productTags(String supplierId) {
        synchronized (st) {
            JSONArray cats = tags.get(supplierId);
            JSONObject o = new JSONObject(true);
            if (cats == null || cats.isEmpty()) {
                return o;
            }
            o.put("category_arr", cats);
            return o;
        }
    }

    /** GET supplier/product/{id}: the product with its photos, SKUs, page url and supplier. */
    JSONObject productDetail(String productId) {
        synchronized (st) {
            JSONObject p = st.productTable().get(productId);
            if (p == null) {
                throw new BackendState.ApiError("30004", "商品不存在");
            }
            JSONObject product = row(p);
            JSONObject d = details.get(productId);
            product.put("photo_arr", d == null ? new JSONArray() : d.getJSONArray("photo_arr"));
            product.put("yl_desc", d == null ? "" : d.getString("yl_desc"));
            JSONArray skus = new JSONArray();
            JSONArray given = d == null ? null : d.getJSONArray("sku_arr");
            for (int i = 0; given != null && i < given.size(); i++) {
                JSONObject sku = new JSONObject(true);
                sku.putAll(given.getJSONObject(i));
                sku.put("product_id", productId);
                sku.put("supplier_id", p.getString("supplier_id"));
                sku.put("min_pt_price", sku.getString("price"));
                sku.put("max_pt_price", sku.getString("price"));
                // The reseller's price of the sku, and its one spec (规格) value, its title.
                sku.put("vip_price", sku.getString("price"));
                sku.put("option1", sku.getString("title"));
                skus.add(sku);
            }
            product.put("sku_arr", skus);
            product.put("product_option_arr", JSON.parseArray("[{\"name\": \"规格\", \"position\": 0}]"));
            product.put("url", "https://" + st.host() + "/apps/show/" + productId);
            JSONObject supplier = st.supplierTable().get(p.getString("supplier_id"));
            if (supplier != null) {
                product.put("supplier_info", supplier);
            }
            JSONObject o = new JSONObject(true);
            o.put("is_bshop", 1);
            o.put("product", product);
            return o;
        }
    }

    /** GET wfx/follow/info: the shop's cooperation with the supplier ({} when it does not follow it). */
    JSONObject followInfo(String caller, String shopId, String supplierId) {
        synchronized (st) {
            JSONObject shop = st.checkOwnShop(caller, shopId);
            JSONObject o = new JSONObject(true);
            JSONObject f = follow(shop, supplierId);
            if (f == null) {
                return o;
            }
            JSONObject follow = new JSONObject(true);
            follow.put("supplier_id", supplierId);
            follow.put("shop_id", shopId);
            follow.put("b_status", bStatus(shopId, supplierId));
            follow.put("f_status", "follow");
            follow.put("be_b_at", f.getLongValue("be_b_at"));
            o.put("follow", follow);
            return o;
        }
    }

    /** POST wfx/follow/term-shop data={supplier_id, shop_id}: ends the cooperation (drops the follow). */
    JSONObject termShop(String caller, String data) {
        JSONObject d = parseData(data);
        synchronized (st) {
            JSONObject shop = st.checkOwnShop(caller, d.getString("shop_id"));
            JSONObject f = follow(shop, d.getString("supplier_id"));
            if (f == null) {
                throw new BackendState.ApiError("30004", "未与该供应商合作");
            }
            shop.getJSONArray("follows").remove(f);
            Map<String, String> bySupplier = followStatus.get(shop.getString("shop_id"));
            if (bySupplier != null) {
                bySupplier.remove(d.getString("supplier_id"));
            }
            return new JSONObject();
        }
    }

    /**
     * POST wfx/bproduct data={supplier_id, team_id, passport_id, product_id, shop_id, sku_arr:[{sku_id,
     * price}], tag_arr}: puts the supplier product on sale in the shop. The product must be published,
     * the shop an agent of its supplier in good standing, every SKU the product's and its price not
     * below the supplier's price; a product the shop already sells is refused.
     */
    JSONObject createBProduct(String caller, String data) {
        JSONObject d = parseData(data);
        synchronized (st) {
            JSONObject shop = st.checkOwnShop(caller, d.getString("shop_id"));
            String shopId = shop.getString("shop_id");
            JSONObject p = st.productTable().get(d.getString("product_id"));
            if (p == null) {
                throw new BackendState.ApiError("30004", "商品不存在");
            }
            if (p.getIntValue("published") != 1) {
                throw new BackendState.ApiError("20002", "商品已下架");
            }
            String supplierId = p.getString("supplier_id");
            if (follow(shop, supplierId) == null || !"success".equals(bStatus(shopId, supplierId))) {
                throw new BackendState.ApiError("20005", "您还不是该供应商的分销商");
            }
            for (JSONObject b : bproducts) {
                if (b.getString("shop_id").equals(shopId) && b.getString("product_id").equals(p.getString("product_id"))) {
                    throw new BackendState.ApiError("20006", "该商品已在您的店铺中");
                }
            }
            JSONObject det = details.get(p.getString("product_id"));
            JSONArray known = det == null ? new JSONArray() : det.getJSONArray("sku_arr");
            JSONArray skus = d.getJSONArray("sku_arr") == null ? new JSONArray() : d.getJSONArray("sku_arr");
            for (int i = 0; i < skus.size(); i++) {
                JSONObject sku = skus.getJSONObject(i);
                JSONObject of = null;
                for (int j = 0; j < known.size(); j++) {
                    if (known.getJSONObject(j).getString("sku_id").equals(sku.getString("sku_id"))) of = known.getJSONObject(j);
                }
                if (of == null) {
                    throw new BackendState.ApiError("10003", "规格不属于该商品: " + sku.getString("sku_id"));
                }
                if (number(sku, "price") < number(of, "price")) {
                    throw new BackendState.ApiError("10003", "售价不能低于供货价 " + of.getString("price"));
                }
            }
            JSONObject b = new JSONObject(true);
            b.put("bproduct_id", st.nextId());
            b.put("shop_id", shopId);
            b.put("product_id", p.getString("product_id"));
            b.put("supplier_id", supplierId);
            b.put("team_id", d.getString("team_id"));
            b.put("sku_arr", skus);
            b.put("tag_arr", d.getJSONArray("tag_arr") == null ? new JSONArray() : d.getJSONArray("tag_arr"));
            b.put("published", 1);
            b.put("created_at", System.currentTimeMillis() / 1000L);
            bproducts.add(b);
            JSONObject o = new JSONObject(true);
            o.put("bproduct_id", b.getString("bproduct_id"));
            o.put("product_id", b.getString("product_id"));
            return o;
        }
    }

    /** POST wfx/bproduct/share/statistics: counts the shop's "一键开卖" of a product. */
    JSONObject shareStatistics(String caller, String shopId, String productId) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            if (st.productTable().get(productId) == null) {
                throw new BackendState.ApiError("30004", "商品不存在");
            }
            Integer n = shareCounts.get(productId);
            shareCounts.put(productId, n == null ? 1 : n + 1);
            JSONObject o = new JSONObject(true);
            o.put("product_id", productId);
            o.put("count", shareCounts.get(productId));
            return o;
        }
    }

    /** POST wfx/top-goods-source {shop_id, type, id}: pins the goods source to the top of the shop's list. */
    JSONObject topGoodsSource(String caller, String shopId, String type, String id) {
        synchronized (st) {
            JSONObject shop = st.checkOwnShop(caller, shopId);
            if (!"supplier".equals(type)) {
                throw new BackendState.ApiError("10003", "不支持的商品源类型: " + type);
            }
            JSONObject f = follow(shop, id);
            if (f == null) {
                throw new BackendState.ApiError("30004", "未与该供应商合作");
            }
            f.put("top_at", System.currentTimeMillis());
            return new JSONObject();
        }
    }

    private List<JSONObject> bproductsOfShop(String shopId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : bproducts) {
            if (b.getString("shop_id").equals(shopId)) out.add(b);
        }
        return out;
    }

    private static int[] limit(BackendServer.Req r) {
        if (isEmpty(r.p("limit"))) return new int[]{0, 10};
        JSONObject l = JSON.parseObject(r.p("limit"));
        return new int[]{l.getIntValue("offset"), l.containsKey("limit") ? l.getIntValue("limit") : 10};
    }

    /** Sorts by order_by {item, order} (no item: the given one), descending unless order is asc. */
    private static void sort(List<JSONObject> rows, String orderByJson, String defItem) {
        String item = defItem;
        boolean desc = true;
        if (!isEmpty(orderByJson)) {
            JSONObject orderBy = JSON.parseObject(orderByJson);
            if (!isEmpty(orderBy.getString("item"))) item = orderBy.getString("item");
            desc = !"asc".equalsIgnoreCase(orderBy.getString("order"));
        }
        final String sortItem = item;
        Comparator<JSONObject> c = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(number(a, sortItem), number(b, sortItem));
            }
        };
        Collections.sort(rows, desc ? Collections.reverseOrder(c) : c);
    }

    /** The page of the rows that limit {offset, limit} asks for, under the key, with the count of all rows. */
    private static JSONObject page(List<JSONObject> rows, int[] l, String key) {
        JSONArray arr = new JSONArray();
        for (int i = l[0]; i < rows.size() && i < l[0] + l[1]; i++) {
            arr.add(rows.get(i));
        }
        JSONObject o = new JSONObject(true);
        o.put("count", rows.size());
        o.put(key, arr);
        return o;
    }

    /**
     * GET wfx/shop_product/list {shop_id, type=shop, title, order_by, limit}: the product library -- the
     * published products of every supplier the shop cooperates with, each with the number of shops that
     * sell it (bnum); sorted by order_by (default newest), paged.
     */
    JSONObject shopProductList(String caller, BackendServer.Req r) {
        synchronized (st) {
            JSONObject shop = st.checkOwnShop(caller, r.p("shop_id"));
            String title = r.p("title");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : st.productTable().values()) {
                if (follow(shop, p.getString("supplier_id")) == null || p.getIntValue("published") != 1) continue;
                if (!isEmpty(title) && !p.getString("title").contains(title.trim())) continue;
                JSONObject row = row(p);
                int bnum = 0;
                for (JSONObject b : bproducts) {
                    if (b.getString("product_id").equals(p.getString("product_id"))) bnum++;
                }
                row.put("bnum", bnum);
                rows.add(row);
            }
            sort(rows, r.p("order_by"), "created_at");
            return page(rows, limit(r), "product_arr");
        }
    }

    private JSONObject shopTag(String shopId, String tagId) {
        List<JSONObject> tags = shopTags.get(shopId);
        for (int i = 0; tags != null && i < tags.size(); i++) {
            if (tags.get(i).getString("tag_id").equals(tagId)) return tags.get(i);
        }
        return null;
    }

    private static boolean hasTag(JSONObject b, String tagId) {
        JSONArray arr = b.getJSONArray("tag_arr");
        for (int i = 0; arr != null && i < arr.size(); i++) {
            if (arr.getJSONObject(i).getString("tag_id").equals(tagId)) return true;
        }
        return false;
    }

    /** The shop's selling price of the product: its lowest SKU price. */
    private static double shopPrice(JSONObject b) {
        double min = -1;
        JSONArray skus = b.getJSONArray("sku_arr");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            double price = number(skus.getJSONObject(i), "price");
            if (min < 0 || price < min) min = price;
        }
        return Math.max(min, 0);
    }

    /** Whether the supplier now asks more for a SKU than the shop sells it for (the supplier changed its price). */
    private boolean priceChanged(JSONObject b) {
        JSONObject d = details.get(b.getString("product_id"));
        JSONArray known = d == null ? null : d.getJSONArray("sku_arr");
        JSONArray skus = b.getJSONArray("sku_arr");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            for (int j = 0; known != null && j < known.size(); j++) {
                if (known.getJSONObject(j).getString("sku_id").equals(skus.getJSONObject(i).getString("sku_id"))
                        && number(skus.getJSONObject(i), "price") < number(known.getJSONObject(j), "price")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One product the shop sells, as its lists show it: the product row with the shop's price, state and categories. */
    private JSONObject bRow(JSONObject b) {
        JSONObject row = row(st.productTable().get(b.getString("product_id")));
        row.put("bproduct_id", b.getString("bproduct_id"));
        row.put("shop_id", b.getString("shop_id"));
        row.put("team_id", b.getString("team_id") == null ? "" : b.getString("team_id"));
        row.put("published", b.getIntValue("published"));
        row.put("created_at", b.getLongValue("created_at"));
        row.put("price", String.format("%.2f", shopPrice(b)));
        boolean top = b.getLongValue("top_at") > 0;
        row.put("tp_is_top", top ? 1 : 0);
        JSONArray tags = new JSONArray();
        JSONArray names = new JSONArray();
        JSONArray have = b.getJSONArray("tag_arr");
        for (int i = 0; have != null && i < have.size(); i++) {
            JSONObject tag = shopTag(b.getString("shop_id"), have.getJSONObject(i).getString("tag_id"));
            if (tag != null) {
                JSONObject t = new JSONObject(true);
                t.put("tag_id", tag.getString("tag_id"));
                t.put("name", tag.getString("name"));
                tags.add(t);
                names.add(tag.getString("name"));
            }
        }
        row.put("tag_arr", tags);
        row.put("tags", names);
        JSONArray op = new JSONArray();
        op.add("edit");
        op.add(top ? "cancel_top" : "top");
        op.add(b.getIntValue("published") == 1 ? "down" : "up");
        op.add("share");
        op.add("delete");
        JSONObject opInfo = new JSONObject(true);
        opInfo.put("op", op);
        row.put("op_info", opInfo);
        return row;
    }

    /**
     * GET wfx/bproduct/list {shop_id, published, title, order_by, limit, is_price_change} with type=shop
     * (tag_id: the products of that category) or type=tag (tag_id "X": the products in category X, "X_not":
     * those not in it): the shop's products, pinned ones first, then by order_by (default newest); count1 is
     * the number of published products whose supplier price changed (is_price_change=1 lists only those).
     */
    JSONObject bproductList(String caller, BackendServer.Req r) {
        synchronized (st) {
            String shopId = st.checkOwnShop(caller, r.p("shop_id")).getString("shop_id");
            String published = r.p("published");
            String title = r.p("title");
            String tagId = r.p("tag_id");
            boolean not = tagId != null && tagId.endsWith("_not");
            if (not) tagId = tagId.substring(0, tagId.length() - 4);
            if (!isEmpty(tagId) && shopTag(shopId, tagId) == null) {
                throw new BackendState.ApiError("30004", "分类不存在: " + tagId);
            }
            List<JSONObject> rows = new ArrayList<>();
            int changed = 0;
            for (JSONObject b : bproductsOfShop(shopId)) {
                if (b.getIntValue("published") == 1 && priceChanged(b)) changed++;
                if (!isEmpty(published) && b.getIntValue("published") != Integer.parseInt(published)) continue;
                if ("1".equals(r.p("is_price_change")) && !priceChanged(b)) continue;
                if (!isEmpty(tagId) && hasTag(b, tagId) == not) continue;
                JSONObject row = bRow(b);
                if (!isEmpty(title) && !row.getString("title").contains(title.trim())) continue;
                row.put("top_at", b.getLongValue("top_at"));
                rows.add(row);
            }
            sort(rows, r.p("order_by"), "created_at");
            Collections.sort(rows, Collections.reverseOrder(new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(a.getLongValue("top_at"), b.getLongValue("top_at"));
                }
            }));
            JSONObject o = page(rows, limit(r), "product_arr");
            o.put("count1", changed);
            return o;
        }
    }

    /** The record whose idKey is the id, which must belong to the caller's shop (the record's shopKey). */
    private JSONObject ownRecord(String caller, List<JSONObject> records, String idKey, String shopKey, String id) {
        JSONObject shop = st.shopOfPassport(caller);
        for (JSONObject r : records) {
            if (r.getString(idKey).equals(id)) {
                if (shop == null || !shop.getString("shop_id").equals(r.getString(shopKey))) {
                    throw new BackendState.ApiError("10004", "不是自己店铺的: " + id);
                }
                return r;
            }
        }
        throw new BackendState.ApiError("30004", "不存在: " + id);
    }

    /** A product of the caller's shop by bproduct_id. */
    private JSONObject ownBProduct(String caller, String bproductId) {
        return ownRecord(caller, bproducts, "bproduct_id", "shop_id", bproductId);
    }

    /** GET wfx/bproduct/{id}: the shop's product with the supplier product's detail and the shop's SKU prices. */
    JSONObject bproductDetail(String caller, String bproductId) {
        synchronized (st) {
            JSONObject b = ownBProduct(caller, bproductId);
            JSONObject row = bRow(b);
            JSONObject product = productDetail(b.getString("product_id")).getJSONObject("product");
            // The product's SKUs come in sku_arr below, each with the shop's price.
            JSONArray known = (JSONArray) product.remove("sku_arr");
            row.put("product", product);
            JSONArray skus = new JSONArray();
            JSONArray mine = b.getJSONArray("sku_arr");
            for (int i = 0; mine != null && i < mine.size(); i++) {
                JSONObject sku = new JSONObject(true);
                sku.put("sku_id", mine.getJSONObject(i).getString("sku_id"));
                sku.put("price", mine.getJSONObject(i).getString("price"));
                sku.put("product_id", b.getString("product_id"));
                sku.put("bproduct_id", bproductId);
                for (int j = 0; j < known.size(); j++) {
                    if (known.getJSONObject(j).getString("sku_id").equals(sku.getString("sku_id"))) {
                        // The reseller buys at the supplier's price.
                        JSONObject inner = known.getJSONObject(j).clone();
                        inner.put("vip_price", inner.getString("price"));
                        sku.put("sku", inner);
                    }
                }
                skus.add(sku);
            }
            row.put("sku_arr", skus);
            JSONObject o = new JSONObject(true);
            o.put("b_product", row);
            return o;
        }
    }

    /** DELETE wfx/bproduct/{id}: takes the product out of the shop. */
    JSONObject deleteBProduct(String caller, String bproductId) {
        synchronized (st) {
            bproducts.remove(ownBProduct(caller, bproductId));
            return new JSONObject();
        }
    }

    /** POST wfx/bproduct/publish {shop_id, bproduct_ids (comma separated), publish 1|0}: puts the products on or off sale. */
    JSONObject publish(String caller, String shopId, String ids, String publish) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            if (!"1".equals(publish) && !"0".equals(publish)) {
                throw new BackendState.ApiError("10003", "publish 只能是 1 或 0");
            }
            List<JSONObject> list = new ArrayList<>();
            for (String id : (ids == null ? "" : ids).split(",")) {
                list.add(ownBProduct(caller, id.trim()));
            }
            for (JSONObject b : list) {
                b.put("published", Integer.parseInt(publish));
            }
            return new JSONObject();
        }
    }

    /** POST wfx/bproduct/top and top-cancel {bproduct_id}: pins the product to the top of the shop or unpins it. */
    JSONObject top(String caller, String bproductId, boolean top) {
        synchronized (st) {
            JSONObject b = ownBProduct(caller, bproductId);
            if (top) {
                b.put("top_at", System.currentTimeMillis());
            } else {
                b.remove("top_at");
            }
            return new JSONObject();
        }
    }

    /** GET fresh/webapi/shop/wechat_mini_shop_thumb {shop_id}: the picture a shared mini program card shows (the shop's cover). */
    JSONObject miniShopThumb(String shopId) {
        synchronized (st) {
            JSONObject items = st.shopItemTable().getJSONObject(isEmpty(shopId) ? "" : shopId);
            JSONObject info = items == null ? null : items.getJSONObject("info");
            if (info == null) {
                throw new BackendState.ApiError("30004", "店铺没有封面: " + shopId);
            }
            JSONObject o = new JSONObject(true);
            o.put("banner", info.getString("cover"));
            return o;
        }
    }

    /** POST wfx/bproduct-tag/list {shop_id}: the shop's categories with the number of its products in each. */
    JSONObject tagList(String caller, String shopId) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            JSONArray tags = new JSONArray();
            List<JSONObject> list = shopTags.get(shopId);
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject tag = new JSONObject(true);
                tag.putAll(list.get(i));
                int count = 0;
                for (JSONObject b : bproductsOfShop(shopId)) {
                    if (hasTag(b, tag.getString("tag_id"))) count++;
                }
                tag.put("bp_count", count);
                tags.add(tag);
            }
            JSONObject o = new JSONObject(true);
            o.put("tags", tags);
            return o;
        }
    }

    /** A category name: 1 to 10 characters, not one the shop already has. */
    private void checkTagName(String shopId, String name) {
        List<String> taken = new ArrayList<>();
        List<JSONObject> list = shopTags.get(shopId);
        for (int i = 0; list != null && i < list.size(); i++) {
            taken.add(list.get(i).getString("name"));
        }
        checkTagName(taken, name);
    }

    /** A category name: not empty, at most 10 characters, none of the taken names. */
    private static void checkTagName(List<String> taken, String name) {
        if (isEmpty(name)) {
            throw new BackendState.ApiError("10002", "分类名称不能为空");
        }
        if (name.trim().length() > 10) {
            throw new BackendState.ApiError("10008", "类别名称必须在1~10个字符之间");
        }
        if (taken.contains(name.trim())) {
            throw new BackendState.ApiError("10006", "分类已存在: " + name.trim());
        }
    }

    /** POST wfx/bproduct-tag {shop_id, name}: a new category of the shop, first in its list. */
    JSONObject addTag(String caller, String shopId, String name) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            checkTagName(shopId, name);
            JSONObject tag = new JSONObject(true);
            tag.put("tag_id", st.nextId());
            tag.put("name", name.trim());
            tag.put("default_tag", 0);
            if (!shopTags.containsKey(shopId)) shopTags.put(shopId, new ArrayList<JSONObject>());
            shopTags.get(shopId).add(0, tag);
            JSONObject o = new JSONObject(true);
            o.put("tag_id", tag.getString("tag_id"));
            return o;
        }
    }

    /** POST wfx/bproduct-tag/edit-name {tag_id, name}: renames one of the caller's categories. */
    JSONObject renameTag(String caller, String tagId, String name) {
        synchronized (st) {
            JSONObject shop = st.shopOfPassport(caller);
            String shopId = shop == null ? "" : shop.getString("shop_id");
            JSONObject tag = shopTag(shopId, tagId);
            if (tag == null) {
                throw new BackendState.ApiError("30004", "分类不存在: " + tagId);
            }
            if (!tag.getString("name").equals(name == null ? null : name.trim())) {
                checkTagName(shopId, name);
            }
            tag.put("name", name.trim());
            JSONObject o = new JSONObject(true);
            o.put("tag_id", tagId);
            o.put("name", tag.getString("name"));
            return o;
        }
    }

    /**
     * POST wfx/bproduct-tag/bulk-edit {shop_id, tags=[{tag_id, name}]}: the shop's categories become the given ones,
     * in that order and with those names; the products of a category left out are no longer in it.
     */
    JSONObject bulkEditTags(String caller, String shopId, String tags) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            JSONArray given = JSON.parseArray(isEmpty(tags) ? "[]" : tags);
            List<JSONObject> kept = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < given.size(); i++) {
                JSONObject tag = shopTag(shopId, given.getJSONObject(i).getString("tag_id"));
                String name = given.getJSONObject(i).getString("name");
                if (tag == null) {
                    throw new BackendState.ApiError("30004", "分类不存在: " + given.getJSONObject(i).getString("tag_id"));
                }
                checkTagName(names, name);
                kept.add(tag);
                ids.add(tag.getString("tag_id"));
                names.add(name.trim());
            }
            for (JSONObject b : bproductsOfShop(shopId)) {
                JSONArray have = b.getJSONArray("tag_arr");
                for (int i = have == null ? -1 : have.size() - 1; i >= 0; i--) {
                    if (!ids.contains(have.getJSONObject(i).getString("tag_id"))) have.remove(i);
                }
            }
            for (int i = 0; i < kept.size(); i++) {
                kept.get(i).put("name", names.get(i));
            }
            shopTags.put(shopId, kept);
            return tagList(caller, shopId);
        }
    }

    /**
     * POST wfx/bproduct/edit-tag {shop_id, bproduct_ids, tag_ids (comma separated), operator add|sub}: puts the
     * products into the categories or takes them out.
     */
    JSONObject editTag(String caller, String shopId, String bproductIds, String tagIds, String operator) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            if (!"add".equals(operator) && !"sub".equals(operator)) {
                throw new BackendState.ApiError("10003", "operator 只能是 add 或 sub");
            }
            List<String> tagList = new ArrayList<>();
            for (String id : (tagIds == null ? "" : tagIds).split(",")) {
                if (shopTag(shopId, id.trim()) == null) {
                    throw new BackendState.ApiError("30004", "分类不存在: " + id);
                }
                tagList.add(id.trim());
            }
            List<JSONObject> list = new ArrayList<>();
            for (String id : (bproductIds == null ? "" : bproductIds).split(",")) {
                list.add(ownBProduct(caller, id.trim()));
            }
            for (JSONObject b : list) {
                JSONArray have = b.getJSONArray("tag_arr");
                if (have == null) {
                    have = new JSONArray();
                    b.put("tag_arr", have);
                }
                for (String tagId : tagList) {
                    if ("add".equals(operator) && !hasTag(b, tagId)) {
                        JSONObject t = new JSONObject(true);
                        t.put("tag_id", tagId);
                        have.add(t);
                    }
                    for (int i = have.size() - 1; "sub".equals(operator) && i >= 0; i--) {
                        if (have.getJSONObject(i).getString("tag_id").equals(tagId)) have.remove(i);
                    }
                }
            }
            return new JSONObject();
        }
    }

    /**
     * GET wfx/vshop/list {shop_id, limit}: for each supplier the shop cooperates with that offers v-shops,
     * the shop's v-shop for it (vshop + supplier) or, when it has none yet, the supplier alone (to open one).
     */
    JSONObject vshopList(String caller, String shopId, BackendServer.Req r) {
        synchronized (st) {
            JSONObject shop = st.checkOwnShop(caller, shopId);
            List<JSONObject> rows = new ArrayList<>();
            for (String supplierId : vshopSuppliers) {
                JSONObject supplier = st.supplierTable().get(supplierId);
                if (supplier == null || follow(shop, supplierId) == null) continue;
                JSONObject row = new JSONObject(true);
                JSONObject su = new JSONObject(true);
                su.put("supplier_id", supplierId);
                su.put("supplier_title", supplier.getString("title"));
                su.put("pic_path", supplier.getString("logo"));
                row.put("supplier", su);
                for (JSONObject v : vshops) {
                    if (v.getString("b_id").equals(shopId) && v.getString("supplier_id").equals(supplierId)) {
                        JSONObject vshop = new JSONObject(true);
                        vshop.putAll(v);
                        vshop.put("passport_id", caller);
                        vshop.put("shop_url_rule", "https://" + st.host() + "/d/{SHOP_ID}");
                        row.put("vshop", vshop);
                    }
                }
                rows.add(row);
            }
            return page(rows, limit(r), "supplier_arr");
        }
    }

    private JSONObject ownVshop(String caller, String vshopId) {
        return ownRecord(caller, vshops, "v_shop_id", "b_id", vshopId);
    }

    /** GET wfx/vshop/{id}: one of the caller's v-shops (info as a JSON string). */
    JSONObject vshopInfo(String caller, String vshopId) {
        synchronized (st) {
            JSONObject v = ownVshop(caller, vshopId);
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"v_shop_id", "b_id", "supplier_id", "pic_path", "shop_banner"}) {
                o.put(k, v.getString(k));
            }
            o.put("title", v.getString("shop_title"));
            o.put("desc", v.getString("shop_desc"));
            o.put("passport_id", caller);
            o.put("is_closed", v.getIntValue("is_closed"));
            o.put("info", v.getJSONObject("info") == null ? "{}" : v.getJSONObject("info").toJSONString());
            o.put("shop_url_rule", "https://" + st.host() + "/d/{SHOP_ID}");
            o.put("product_url_rule", "https://" + st.host() + "/i/{B_PRODUCT_ID}");
            return o;
        }
    }

    /** POST wfx/vshop/{id} {title, desc, pic_path, shop_banner, product_list_style, info}: changes the fields given. */
    JSONObject updateVshop(String caller, String vshopId, BackendServer.Req r) {
        synchronized (st) {
            JSONObject v = ownVshop(caller, vshopId);
            if (r.p("title") != null && r.p("title").trim().length() > 20) {
                throw new BackendState.ApiError("10008", "店铺名称须为1~20个字符");
            }
            String[][] fields = {{"title", "shop_title"}, {"desc", "shop_desc"}, {"pic_path", "pic_path"}, {"shop_banner", "shop_banner"}};
            for (String[] f : fields) {
                if (!isEmpty(r.p(f[0]))) v.put(f[1], r.p(f[0]).trim());
            }
            if (!isEmpty(r.p("info"))) {
                if (v.getJSONObject("info") == null) v.put("info", new JSONObject(true));
                v.getJSONObject("info").putAll(parseData(r.p("info")));
            }
            return vshopInfo(caller, vshopId);
        }
    }

    /**
     * PUT nova-shop/admin/shop/{id} data={shop_title, desc, pic_path, shop_banner, info{...}}: changes the
     * caller's shop (the fields given) and its settings item info (the keys given).
     */
    JSONObject updateShop(String caller, String shopId, String data) {
        JSONObject d = parseData(data);
        synchronized (st) {
            JSONObject shop = st.checkOwnShop(caller, shopId);
            if (d.containsKey("shop_title") && (isEmpty(d.getString("shop_title")) || d.getString("shop_title").trim().length() > 20)) {
                throw new BackendState.ApiError("10008", "店铺名称须为1~20个字符");
            }
            String[][] fields = {{"shop_title", "shop_title"}, {"desc", "desc"}, {"pic_path", "shop_logo"}, {"shop_banner", "shop_banner"}};
            for (String[] f : fields) {
                if (d.containsKey(f[0])) shop.put(f[1], d.getString(f[0]).trim());
            }
            JSONObject info = d.getJSONObject("info");
            if (info != null) {
                JSONObject items = st.shopItemTable().getJSONObject(shopId);
                if (items == null) {
                    items = new JSONObject(true);
                    st.shopItemTable().put(shopId, items);
                }
                if (items.getJSONObject("info") == null) items.put("info", new JSONObject(true));
                items.getJSONObject("info").putAll(info);
            }
            JSONObject o = new JSONObject(true);
            o.put("shop_id", shopId);
            o.put("shop_title", shop.getString("shop_title"));
            return o;
        }
    }

    /** The SKU of the product with that id, from its details, or null. */
    private JSONObject skuOf(String productId, String skuId) {
        JSONObject d = details.get(productId);
        JSONArray known = d == null ? null : d.getJSONArray("sku_arr");
        for (int i = 0; known != null && i < known.size(); i++) {
            if (known.getJSONObject(i).getString("sku_id").equals(skuId)) return known.getJSONObject(i);
        }
        return null;
    }

    /**
     * POST wfx/tmp-product data={shop_id, product_id, supplier_id, team_id, desc, passport_id, sku_arr:[{sku_id,
     * c_price}]}: a temporary product -- the product at the reseller's own prices (each within the SKU's
     * retail range) -- to forward; answers its id and page.
     */
    JSONObject createTmpProduct(String caller, String data) {
        JSONObject d = parseData(data);
        synchronized (st) {
            String shopId = st.checkOwnShop(caller, d.getString("shop_id")).getString("shop_id");
            JSONObject p = st.productTable().get(d.getString("product_id"));
            if (p == null || p.getIntValue("published") != 1) {
                throw new BackendState.ApiError("30004", "商品不存在或已下架");
            }
            JSONArray skus = d.getJSONArray("sku_arr");
            if (skus == null || skus.isEmpty()) {
                throw new BackendState.ApiError("10002", "缺少参数 sku_arr");
            }
            for (int i = 0; i < skus.size(); i++) {
                JSONObject sku = skus.getJSONObject(i);
                JSONObject of = skuOf(p.getString("product_id"), sku.getString("sku_id"));
                if (of == null) {
                    throw new BackendState.ApiError("10003", "规格不属于该商品: " + sku.getString("sku_id"));
                }
                double price = number(sku, "c_price");
                if (price < number(of, "min_retail_price") || price > number(of, "max_retail_price")) {
                    throw new BackendState.ApiError("10003", "售价须在 " + of.getString("min_retail_price") + "~"
                            + of.getString("max_retail_price") + " 之间");
                }
            }
            JSONObject tmp = new JSONObject(true);
            tmp.put("tmp_id", st.nextId());
            tmp.put("shop_id", shopId);
            tmp.put("product_id", p.getString("product_id"));
            tmp.put("desc", d.getString("desc") == null ? "" : d.getString("desc"));
            tmp.put("sku_arr", skus);
            tmp.put("forwarded", 0);
            tmpProducts.add(tmp);
            JSONObject o = new JSONObject(true);
            o.put("tmp_id", tmp.getString("tmp_id"));
            o.put("url", "https://" + st.host() + "/apps/tmp/" + tmp.getString("tmp_id"));
            o.put("short_url", "https://" + st.host() + "/t/" + tmp.getString("tmp_id"));
            return o;
        }
    }

    /** POST wfx/forward data={..., tmp_product_id}: records that the caller forwards the temporary product. */
    JSONObject forward(String caller, String data) {
        JSONObject d = parseData(data);
        synchronized (st) {
            String shopId = st.checkOwnShop(caller, d.getString("shop_id")).getString("shop_id");
            for (JSONObject tmp : tmpProducts) {
                if (tmp.getString("tmp_id").equals(d.getString("tmp_product_id")) && tmp.getString("shop_id").equals(shopId)) {
                    tmp.put("forwarded", tmp.getIntValue("forwarded") + 1);
                    JSONObject o = new JSONObject(true);
                    o.put("tmp_product_id", tmp.getString("tmp_id"));
                    o.put("forward_count", tmp.getIntValue("forwarded"));
                    return o;
                }
            }
            throw new BackendState.ApiError("30004", "临时商品不存在: " + d.getString("tmp_product_id"));
        }
    }

    /** A group buy's status now: 1 not started, 2 running, 3 ended (its end passed or it was stopped). */
    private static int ptStatus(JSONObject pt) {
        long now = System.currentTimeMillis() / 1000L;
        if (pt.getIntValue("stopped") == 1 || pt.getLongValue("end_time") <= now) return 3;
        return pt.getLongValue("start_time") > now ? 1 : 2;
    }

    private JSONObject ownPt(String caller, String ptId) {
        return ownRecord(caller, ptProducts, "pt_product_id", "shop_id", ptId);
    }

    private JSONObject ptRow(JSONObject pt) {
        JSONObject p = st.productTable().get(pt.getString("product_id"));
        JSONObject d = details.get(pt.getString("product_id"));
        JSONArray photos = d == null ? null : d.getJSONArray("photo_arr");
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"pt_product_id", "shop_id", "supplier_id", "team_id", "product_id", "title"}) {
            o.put(k, pt.getString(k));
        }
        o.put("ori_product_id", pt.getString("product_id"));
        o.put("img", photos == null || photos.isEmpty() ? p.getString("img") : photos.getJSONObject(0).getString("url"));
        o.put("start_time", pt.getLongValue("start_time"));
        o.put("end_time", pt.getLongValue("end_time"));
        o.put("join_num", pt.getIntValue("join_num"));
        double min = -1;
        JSONArray skus = pt.getJSONArray("sku_arr");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            double price = number(skus.getJSONObject(i), "price");
            if (min < 0 || price < min) min = price;
        }
        o.put("price", String.format("%.2f", Math.max(min, 0)));
        o.put("status", ptStatus(pt));
        o.put("tuan_list_url", "https://" + st.host() + "/apps/pintuan/list/" + pt.getString("pt_product_id"));
        o.put("created_at", pt.getLongValue("created_at"));
        return o;
    }

    /** GET wfx/pt-product/list {shop_id, status (0 all, 1 not started, 2 running, 3 ended), limit}: the shop's group buys, newest first. */
    JSONObject ptList(String caller, String shopId, String status, BackendServer.Req r) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject pt : ptProducts) {
                if (!pt.getString("shop_id").equals(shopId)) continue;
                if (!isEmpty(status) && !"0".equals(status) && ptStatus(pt) != Integer.parseInt(status)) continue;
                rows.add(ptRow(pt));
            }
            sort(rows, null, "created_at");
            return page(rows, limit(r), "pt_product_arr");
        }
    }

    /** GET wfx/vshop/check-pt {shop_id, product_id}: status "yes" when the shop has a group buy of the product not ended yet, else "no". */
    JSONObject checkPt(String caller, String shopId, String productId) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            String status = "no";
            for (JSONObject pt : ptProducts) {
                if (pt.getString("shop_id").equals(shopId) && pt.getString("product_id").equals(productId) && ptStatus(pt) != 3) {
                    status = "yes";
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("status", status);
            return o;
        }
    }

    /**
     * POST wfx/pt-product data={shop_id, product_id, supplier_id, team_id, title, start_time, end_time, join_num
     * (3-100), buy_limit (0-20), first_discount, sku_arr:[{sku_id, price}], ...}: a group buy of a product the
     * shop sells; refused when one of the product is not ended yet, or the times or numbers are out of range.
     */
    JSONObject createPt(String caller, String data) {
        JSONObject d = parseData(data);
        synchronized (st) {
            String shopId = st.checkOwnShop(caller, d.getString("shop_id")).getString("shop_id");
            String productId = d.getString("product_id");
            JSONObject b = null;
            for (JSONObject x : bproductsOfShop(shopId)) {
                if (x.getString("product_id").equals(productId)) b = x;
            }
            if (b == null) {
                throw new BackendState.ApiError("30004", "店铺没有该商品: " + productId);
            }
            if ("yes".equals(checkPt(caller, shopId, productId).getString("status"))) {
                throw new BackendState.ApiError("20006", "此商品已加入拼团");
            }
            long start = d.getLongValue("start_time");
            long end = d.getLongValue("end_time");
            if (start <= 0 || end <= start || end - start > 30 * 24 * 3600L) {
                throw new BackendState.ApiError("10003", "结束时间必须在开始时间以后的30天内");
            }
            if (d.getIntValue("join_num") < 3 || d.getIntValue("join_num") > 100 || d.getIntValue("buy_limit") < 0
                    || d.getIntValue("buy_limit") > 20) {
                throw new BackendState.ApiError("10003", "成团人数仅限3-100人内, 限购数量仅限0-20内");
            }
            JSONArray skus = d.getJSONArray("sku_arr");
            for (int i = 0; skus != null && i < skus.size(); i++) {
                JSONObject of = skuOf(productId, skus.getJSONObject(i).getString("sku_id"));
                if (of == null || number(skus.getJSONObject(i), "price") <= 0) {
                    throw new BackendState.ApiError("10003", "拼团价不正确: " + skus.getJSONObject(i).getString("sku_id"));
                }
            }
            JSONObject pt = new JSONObject(true);
            pt.putAll(d);
            pt.put("pt_product_id", st.nextId());
            pt.put("shop_id", shopId);
            pt.put("bproduct_id", b.getString("bproduct_id"));
            pt.put("created_at", System.currentTimeMillis() / 1000L);
            ptProducts.add(pt);
            JSONObject o = new JSONObject(true);
            o.put("pt_product_id", pt.getString("pt_product_id"));
            return o;
        }
    }

    /** GET wfx/pt-product/{id}: the group buy with its product and its SKUs at the group price. */
    JSONObject ptDetail(String caller, String ptId) {
        synchronized (st) {
            JSONObject pt = ownPt(caller, ptId);
            JSONObject o = ptRow(pt);
            for (String k : new String[]{"buy_limit", "first_discount", "allow_collect", "shop_type", "succ_reminder", "succ_qr_code"}) {
                o.put(k, pt.get(k));
            }
            JSONObject product = productDetail(pt.getString("product_id")).getJSONObject("product");
            product.put("sku_arr", new JSONArray());
            o.put("product", product);
            JSONArray skus = new JSONArray();
            JSONArray given = pt.getJSONArray("sku_arr");
            for (int i = 0; given != null && i < given.size(); i++) {
                JSONObject sku = new JSONObject(true);
                sku.put("pt_product_id", ptId);
                sku.put("product_id", pt.getString("product_id"));
                sku.put("sku_id", given.getJSONObject(i).getString("sku_id"));
                sku.put("price", given.getJSONObject(i).getString("price"));
                sku.put("sku", skuOf(pt.getString("product_id"), given.getJSONObject(i).getString("sku_id")));
                skus.add(sku);
            }
            o.put("sku_arr", skus);
            JSONObject out = new JSONObject(true);
            out.put("pt_product", o);
            return out;
        }
    }

    /** POST wfx/pt-product/{id}/term: ends a running group buy now. */
    JSONObject stopPt(String caller, String ptId) {
        synchronized (st) {
            JSONObject pt = ownPt(caller, ptId);
            if (ptStatus(pt) == 3) {
                throw new BackendState.ApiError("20002", "拼团已结束");
            }
            pt.put("stopped", 1);
            return new JSONObject();
        }
    }

    /** POST wfx/pt-product/{id}/b-open: the page and words to share the group buy with. */
    JSONObject ptShare(String caller, String ptId) {
        synchronized (st) {
            JSONObject pt = ownPt(caller, ptId);
            JSONObject share = new JSONObject(true);
            share.put("title", pt.getString("join_num") + "人团 " + pt.getString("title"));
            share.put("content", st.shopOfPassport(caller).getString("shop_title") + " 拼团中");
            JSONObject o = new JSONObject(true);
            o.put("pt_share", share);
            o.put("pt_url", "https://" + st.host() + "/apps/pintuan/" + ptId);
            return o;
        }
    }

    /** POST nova-shop-cus/admin/shop/get-wxminicode {passport_id, shop_id, page, scene, width}: the mini program code picture for the page. */
    JSONObject wxMiniCode(String caller, String passportId, String shopId, String page, String scene, String width)
            throws java.io.UnsupportedEncodingException {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            if (!caller.equals(passportId) || isEmpty(page)) {
                throw new BackendState.ApiError("10003", "参数不正确");
            }
            JSONObject o = new JSONObject(true);
            o.put("url", "https://" + st.host() + "/wxacode/" + shopId + "?page=" + page + "&scene="
                    + java.net.URLEncoder.encode(scene == null ? "" : scene, "UTF-8") + "&width=" + width);
            return o;
        }
    }

    /** POST fresh/webapi/shop/gen_shorturl {page_url, page_title, type}: the page's short link (the same one each time). */
    JSONObject shortLink(String pageUrl) {
        synchronized (st) {
            if (isEmpty(pageUrl)) {
                throw new BackendState.ApiError("10003", "参数不正确");
            }
            if (!shortLinks.contains(pageUrl)) {
                shortLinks.add(pageUrl);
            }
            JSONObject o = new JSONObject(true);
            o.put("link", "https://" + st.host() + "/s/" + shortLinks.indexOf(pageUrl));
            return o;
        }
    }

    /** POST nova-shop-cus/admin/shop/set_dnt_profit {shop_id, profit}: the shop's profit rate (0-100 %). */
    JSONObject setProfit(String caller, String shopId, String profit) {
        synchronized (st) {
            JSONObject shop = st.checkOwnShop(caller, shopId);
            double rate;
            try {
                rate = Double.parseDouble(profit.trim());
            } catch (RuntimeException e) {
                throw new BackendState.ApiError("10003", "利润率须为数字");
            }
            if (rate < 0 || rate > 100) {
                throw new BackendState.ApiError("10003", "利润率须在0~100之间");
            }
            shop.put("dnt_profit", profit.trim());
            JSONObject o = new JSONObject(true);
            o.put("profit", profit.trim());
            return o;
        }
    }

    /** Gives the product another SKU like its first, under the id and title given (one sold in two sizes). */
    public void addSku(String productId, String skuId, String title) {
        synchronized (st) {
            JSONArray skus = details.get(productId).getJSONArray("sku_arr");
            JSONObject sku = skus.getJSONObject(0).clone();
            sku.put("sku_id", skuId);
            sku.put("title", title);
            skus.add(sku);
        }
    }

    /** Takes the product's photos away (a product listed without any). */
    public void dropPhotos(String productId) {
        synchronized (st) {
            details.get(productId).getJSONArray("photo_arr").clear();
        }
    }

    /** Drops the shop's product category (its owner deleted it on another phone). */
    public void dropTag(String shopId, String tagId) {
        synchronized (st) {
            shopTags.get(shopId).remove(shopTag(shopId, tagId));
        }
    }

    /** The products the shop sells (copies). */
    public List<JSONObject> bproductsOf(String shopId) {
        return copiesOf(bproducts, shopId);
    }

    private List<JSONObject> copiesOf(List<JSONObject> records, String shopId) {
        synchronized (st) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : records) {
                if (b.getString("shop_id").equals(shopId)) out.add(b.clone());
            }
            return out;
        }
    }

    /** The shop's product categories (copies). */
    public List<JSONObject> tagsOf(String shopId) {
        synchronized (st) {
            List<JSONObject> out = new ArrayList<>();
            List<JSONObject> tags = shopTags.get(shopId);
            for (int i = 0; tags != null && i < tags.size(); i++) {
                out.add(tags.get(i).clone());
            }
            return out;
        }
    }

    /** The temporary products the shop forwarded (copies). */
    public List<JSONObject> tmpProductsOf(String shopId) {
        return copiesOf(tmpProducts, shopId);
    }

    /** The shop's group buys (copies). */
    public List<JSONObject> ptProductsOf(String shopId) {
        return copiesOf(ptProducts, shopId);
    }

    /** Whether the shop of the passport still follows (cooperates with) the supplier. */
    public boolean follows(String passportId, String supplierId) {
        synchronized (st) {
            JSONObject shop = st.shopOfPassport(passportId);
            return shop != null && follow(shop, supplierId) != null;
        }
    }
}
