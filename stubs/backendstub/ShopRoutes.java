/*
 * Part of the stand-in for the app's own backend (see BackendServer): the product and shop routes --
 * a supplier's catalogue (list with title/tag filter, sort and paging; its product tags), a product's
 * detail, the shop's follow info with a supplier, ending the cooperation with a supplier, and putting
 * a supplier product on sale in the shop (+ its share statistics). Products, suppliers and shops are
 * BackendState's; the product details (photos, SKUs, tags), the suppliers' tags, the follow status and
 * the shop products live here. Extra seed data: stubs/backendstub/shop-seed.json.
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
        String name = System.getProperty("wfx.backend.shopseed", "stubs/backendstub/shop-seed.json");
        File f = new File(name);
        if (!f.exists()) {
            return;
        }
        JSONObject seed;
        try {
            seed = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
                    .replace("{host}", st.host()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject parseData(String data) {
        if (isEmpty(data)) throw new BackendState.ApiError("10002", "缺少参数 data");
        try {
            return JSON.parseObject(data);
        } catch (Exception e) {
            throw new BackendState.ApiError("20003", "data 不是 json: " + data);
        }
    }

    private JSONObject ownShop(String caller, String shopId) {
        JSONObject shop = st.shopOfPassport(caller);
        if (shop == null || !shop.getString("shop_id").equals(shopId)) {
            throw new BackendState.ApiError("10004", "不是自己的店铺");
        }
        return shop;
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
     */
    JSONObject productList(String caller, BackendServer.Req r) {
        synchronized (st) {
            String supplierId = r.p("supplier_id");
            List<String> supplierIds = new ArrayList<>();
            if (!isEmpty(supplierId)) {
                supplierIds.add(supplierId);
            } else if (!isEmpty(r.p("team_id"))) {
                // A team's goods: its suppliers' (TeamRoutes keeps their ids on the team).
                JSONObject team = st.teamTable().get(r.p("team_id"));
                JSONArray ids = team == null ? null : team.getJSONArray("supplier_ids");
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    supplierIds.add(ids.getString(i));
                }
            } else {
                JSONObject shop = ownShop(caller, r.p("shop_id"));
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
            List<JSONObject> matched = new ArrayList<>();
            for (JSONObject p : st.productTable().values()) {
                if (!supplierIds.contains(p.getString("supplier_id")) || p.getIntValue("published") != 1) continue;
                if (!isEmpty(title) && !p.getString("title").contains(title.trim())) continue;
                if (!wantTags.isEmpty()) {
                    List<String> have = tagsWithParents(p.getString("supplier_id"), tagIdsOf(p.getString("product_id")));
                    have.retainAll(wantTags);
                    if (have.isEmpty()) continue;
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
            if (matched.isEmpty()) {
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
                arr.add(row(matched.get(i)));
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
                throw new BackendState.ApiError("20001", "商品不存在");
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
                skus.add(sku);
            }
            product.put("sku_arr", skus);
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
            JSONObject shop = ownShop(caller, shopId);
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
            JSONObject shop = ownShop(caller, d.getString("shop_id"));
            JSONObject f = follow(shop, d.getString("supplier_id"));
            if (f == null) {
                throw new BackendState.ApiError("20001", "未与该供应商合作");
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
            JSONObject shop = ownShop(caller, d.getString("shop_id"));
            String shopId = shop.getString("shop_id");
            JSONObject p = st.productTable().get(d.getString("product_id"));
            if (p == null) {
                throw new BackendState.ApiError("20001", "商品不存在");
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
            ownShop(caller, shopId);
            if (st.productTable().get(productId) == null) {
                throw new BackendState.ApiError("20001", "商品不存在");
            }
            Integer n = shareCounts.get(productId);
            shareCounts.put(productId, n == null ? 1 : n + 1);
            JSONObject o = new JSONObject(true);
            o.put("product_id", productId);
            o.put("count", shareCounts.get(productId));
            return o;
        }
    }

    /** The products the shop sells (copies). */
    public List<JSONObject> bproductsOf(String shopId) {
        synchronized (st) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : bproducts) {
                if (b.getString("shop_id").equals(shopId)) out.add((JSONObject) b.clone());
            }
            return out;
        }
    }

    /** Whether the shop of the passport still follows (cooperates with) the supplier. */
    public boolean follows(String passportId, String supplierId) {
        synchronized (st) {
            JSONObject shop = st.shopOfPassport(passportId);
            return shop != null && follow(shop, supplierId) != null;
        }
    }
}
