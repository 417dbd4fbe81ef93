/*
 * Part of the stand-in for the app's own backend (see BackendServer): the routes of the cart, order,
 * address and customer screens. The customers and trades are BackendState's (its routes list them);
 * these routes show a customer with its addresses and store the addresses, complete the trades with
 * the details seeded from stubs/backendstub/order-seed.json (keyed by trade_id) and cancel them. Every answer is computed from that state and the request.
 */
package backendstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderRoutes {
    private static OrderRoutes current;

    private final BackendState st;
    private final List<JSONObject> trades;
    /** The catalogue's skus by sku_id, each with its product (seed.json products, shop-seed.json sku_arr); read only. */
    private final Map<String, JSONObject> skusById = new LinkedHashMap<>();
    private final Map<String, String> supplierTitles = new LinkedHashMap<>();
    private long nextId = 85000;

    private OrderRoutes(BackendState st, JSONObject seed) {
        this.st = st;
        trades = st.tradeRecords();
        JSONArray products = readJson("wfx.backend.seed", "seed.json").getJSONArray("products");
        JSONArray suppliers = readJson("wfx.backend.seed", "seed.json").getJSONArray("suppliers");
        JSONObject details = readJson("wfx.backend.shopseed", "shop-seed.json").getJSONObject("product_details");
        for (int i = 0; i < suppliers.size(); i++) {
            supplierTitles.put(suppliers.getJSONObject(i).getString("supplier_id"), suppliers.getJSONObject(i).getString("title"));
        }
        for (int i = 0; i < products.size(); i++) {
            JSONObject p = products.getJSONObject(i);
            JSONObject d = details.getJSONObject(p.getString("product_id"));
            JSONArray skus = d == null ? null : d.getJSONArray("sku_arr");
            for (int k = 0; skus != null && k < skus.size(); k++) {
                JSONObject sku = (JSONObject) skus.getJSONObject(k).clone();
                sku.put("product", p);
                skusById.put(sku.getString("sku_id"), sku);
            }
        }
        JSONObject service = seed.getJSONObject("supplier_customer_service");
        for (String supplierId : service.keySet()) {
            st.supplierTable().get(supplierId).put("customer_service_open", service.getIntValue(supplierId));
        }
        JSONObject tradeDetails = seed.getJSONObject("trade_details");
        for (JSONObject t : trades) {
            JSONObject d = tradeDetails.getJSONObject(t.getString("trade_id"));
            if (d != null) {
                complete(t, d);
            }
        }
    }

    static void add(BackendServer s, BackendState st) {
        final OrderRoutes o;
        try {
            String file = System.getProperty("wfx.backend.orderseed", "stubs/backendstub/order-seed.json");
            o = new OrderRoutes(st, JSON.parseObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8)));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("order-seed.json not readable", e);
        }
        current = o;
        String shop = "/api/nova-shop-cus/admin/shop/([0-9]+)";
        s.get(shop + "/shop-customer/([0-9]+)", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.customerView(o.customer(r.caller, m.group(1), m.group(2))))));
        s.put(shop + "/shop-customer/([0-9]+)", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.updateCustomer(o.customer(r.caller, m.group(1), m.group(2)), r.p("data")))));
        s.post(shop + "/shop-customer/([0-9]+)/address", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.saveAddress(o.customer(r.caller, m.group(1), m.group(2)), null, r.p("data")))));
        s.put(shop + "/shop-customer/([0-9]+)/address/([0-9]+)", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.saveAddress(o.customer(r.caller, m.group(1), m.group(2)), m.group(3), r.p("data")))));
        s.get("/api/nova-cart/cart/b", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(o.cart(r.caller, r.p("data")))));
        s.get("/api/manager/address/match", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(o.parseAddress(r.p("address")))));
        s.get("/api/s-trade/s-trade/v1/fullinfo/get", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(o.tradeView(o.trade(r.caller, r.p("tid"))))));
        s.post("/api/s-trade/s-trade/v1/cancel", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.cancel(r.caller, r.p("tid"), r.p("cancel_reason"), r.p("remark")))));
    }

    private static JSONObject readJson(String property, String name) {
        try {
            File f = new File(System.getProperty(property, "stubs/backendstub/" + name));
            return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(name + " not readable", e);
        }
    }

    /** The routes of the stand-in started last (tests read its state through it). */
    public static synchronized OrderRoutes current() {
        return current;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private String shopIdOf(String passportId) {
        JSONObject shop = st.shopOfPassport(passportId);
        return shop == null ? null : shop.getString("shop_id");
    }

    // ---- customers and their addresses --------------------------------------------------------------

    private synchronized JSONObject customer(String caller, String shopId, String customerId) {
        if (!shopId.equals(shopIdOf(caller))) throw new BackendState.ApiError("10004", "不是自己的店铺");
        JSONObject c = null;
        for (JSONObject x : st.customerRecords()) {
            if (customerId.equals(x.getString("customer_id"))) c = x;
        }
        if (c == null || !shopId.equals(c.getString("shop_id")) || c.getIntValue("deleted") == 1) {
            throw new BackendState.ApiError("20001", "客户不存在");
        }
        return c;
    }

    /** A customer as the detail answers it: its fields, address_arr (each with customer_id) and address_count. */
    private synchronized JSONObject customerView(JSONObject c) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : c.entrySet()) {
            if (!"addresses".equals(e.getKey())) o.put(e.getKey(), e.getValue());
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : addressList(c).toJavaList(JSONObject.class)) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(a);
            copy.put("customer_id", c.getString("customer_id"));
            list.add(copy);
        }
        o.put("address_arr", list);
        o.put("address_count", list.size());
        return o;
    }

    private static JSONArray addressList(JSONObject customer) {
        JSONArray list = customer.getJSONArray("addresses");
        if (list == null) {
            list = new JSONArray();
            customer.put("addresses", list);
        }
        return list;
    }

    /** PUT shop-customer/{id}: the customer's names, mobile and note from the JSON "data" (a field left out stays). */
    synchronized JSONObject updateCustomer(JSONObject customer, String data) {
        if (isEmpty(data)) throw new BackendState.ApiError("10002", "缺少参数 data");
        JSONObject in = JSON.parseObject(data);
        if (isEmpty(in.getString("mobile"))) throw new BackendState.ApiError("10002", "缺少参数 mobile");
        if (!in.getString("mobile").matches("1\\d{10}")) throw new BackendState.ApiError("10003", "手机号格式不对");
        for (String k : new String[]{"truename", "nickname", "mobile", "note"}) {
            if (in.containsKey(k)) customer.put(k, in.getString(k));
        }
        customer.put("updated_at", now());
        return customerView(customer);
    }

    /** A customer's current fields (read by tests). */
    public synchronized JSONObject customerOf(String customerId) {
        for (JSONObject c : st.customerRecords()) {
            if (customerId.equals(c.getString("customer_id"))) return customerView(c);
        }
        return null;
    }

    /** Creates (addrId null) or updates one of the customer's addresses from the JSON "data"; answers its ids. */
    synchronized JSONObject saveAddress(JSONObject customer, String addrId, String data) {
        if (isEmpty(data)) throw new BackendState.ApiError("10002", "缺少参数 data");
        JSONObject in = JSON.parseObject(data);
        for (String k : new String[]{"name", "mobile", "zip_code_path", "address1"}) {
            if (isEmpty(in.getString(k))) throw new BackendState.ApiError("10002", "缺少参数 " + k);
        }
        if (!in.getString("mobile").matches("1\\d{10}")) throw new BackendState.ApiError("10003", "手机号格式不对");
        JSONArray list = addressList(customer);
        JSONObject a = null;
        if (addrId == null) {
            a = new JSONObject(true);
            a.put("addr_id", String.valueOf(++nextId));
            a.put("created_at", now());
            a.put("default_tag", list.isEmpty() ? 1 : 0);
            list.add(a);
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (addrId.equals(list.getJSONObject(i).getString("addr_id"))) a = list.getJSONObject(i);
            }
            if (a == null) throw new BackendState.ApiError("20001", "地址不存在");
        }
        for (String k : new String[]{"name", "mobile", "province", "city", "district", "address1", "zip_code_path", "zipcode"}) {
            if (in.containsKey(k)) a.put(k, in.getString(k));
        }
        a.put("updated_at", now());
        customer.put("updated_at", now());
        JSONObject o = new JSONObject(true);
        o.put("addr_id", a.getString("addr_id"));
        o.put("customer_id", customer.getString("customer_id"));
        return o;
    }

    /** The addresses the app shows for a customer (read by tests). */
    public synchronized List<JSONObject> addressesOf(String customerId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray list = new JSONArray();
        for (JSONObject c : st.customerRecords()) {
            if (customerId.equals(c.getString("customer_id"))) list = addressList(c);
        }
        for (int i = 0; i < list.size(); i++) out.add((JSONObject) list.getJSONObject(i).clone());
        return out;
    }

    /**
     * GET address/match: finds the mobile number, the province, city and district (zones of the
     * zone table named in the text) and the rest as the street address; a name is the text before
     * the mobile number.
     */
    synchronized JSONObject parseAddress(String text) {
        if (isEmpty(text)) throw new BackendState.ApiError("10002", "缺少参数 address");
        String rest = text.trim();
        JSONObject o = new JSONObject(true);
        java.util.regex.Matcher mobile = java.util.regex.Pattern.compile("1\\d{10}").matcher(rest);
        if (mobile.find()) {
            o.put("mobile", mobile.group());
            String before = rest.substring(0, mobile.start()).replaceAll("[,，\\s]+$", "").trim();
            String after = rest.substring(mobile.end()).replaceAll("^[,，\\s]+", "").trim();
            if (!before.isEmpty() && before.length() <= 6) {
                o.put("name", before);
                rest = after;
            } else {
                rest = (before + " " + after).trim();
            }
        }
        JSONObject hash = st.zones("full", null).getJSONObject("zone_hash");
        List<String> names = new ArrayList<>();
        List<String> zips = new ArrayList<>();
        JSONArray level = hash.getJSONArray("provinces");
        while (level != null) {
            JSONObject found = null;
            for (int i = 0; i < level.size(); i++) {
                String name = level.getJSONObject(i).getString("name");
                if (rest.startsWith(name)) {
                    found = level.getJSONObject(i);
                    break;
                }
            }
            if (found == null) break;
            names.add(found.getString("name"));
            zips.add(found.getString("zip_code"));
            rest = rest.substring(found.getString("name").length()).trim();
            level = hash.getJSONArray(found.getString("zip_code"));
        }
        if (!names.isEmpty()) {
            JSONObject area = new JSONObject(true);
            area.put("text", String.join(",", names));
            area.put("zip_code", String.join(",", zips));
            area.put("code", zips.get(zips.size() - 1));
            o.put("area", area);
        }
        o.put("address", rest);
        return o;
    }

    // ---- cart -------------------------------------------------------------------------------------------

    /**
     * GET nova-cart/cart/b: the cart lines sent (JSON [{shop_id, supplier_id, cart:[{sku_id, team_id,
     * quantity}]}]) with today's product data and prices, per supplier; a line whose sku is not on sale
     * (unknown, unpublished, of another supplier) goes to data_error.
     */
    synchronized JSONObject cart(String caller, String data) {
        if (isEmpty(data)) throw new BackendState.ApiError("10002", "缺少参数 data");
        String shopId = shopIdOf(caller);
        JSONArray valid = new JSONArray();
        JSONArray invalid = new JSONArray();
        JSONArray shops = JSON.parseArray(data);
        for (int i = 0; i < shops.size(); i++) {
            JSONObject in = shops.getJSONObject(i);
            if (!in.getString("shop_id").equals(shopId)) throw new BackendState.ApiError("10004", "不是自己的店铺");
            String supplierId = in.getString("supplier_id");
            JSONArray orders = new JSONArray();
            JSONArray lines = in.getJSONArray("cart") == null ? new JSONArray() : in.getJSONArray("cart");
            for (int k = 0; k < lines.size(); k++) {
                JSONObject line = lines.getJSONObject(k);
                JSONObject sku = skusById.get(line.getString("sku_id"));
                JSONObject product = sku == null ? null : sku.getJSONObject("product");
                if (product == null || product.getIntValue("published") != 1 || !supplierId.equals(product.getString("supplier_id"))) {
                    JSONObject e = new JSONObject(true);
                    e.put("supplier_id", supplierId);
                    e.put("sku_id", line.getString("sku_id"));
                    invalid.add(e);
                    continue;
                }
                long quantity = line.getLongValue("quantity");
                JSONObject price = new JSONObject(true);
                price.put("price", sku.getString("price"));
                price.put("original_price", sku.getString("price"));
                price.put("suggested_price", sku.getString("retail_price"));
                price.put("total_price", new java.math.BigDecimal(sku.getString("price")).multiply(java.math.BigDecimal.valueOf(quantity)).toPlainString());
                JSONObject skuOut = new JSONObject(true);
                skuOut.put("sku_id", sku.getString("sku_id"));
                skuOut.put("product_id", product.getString("product_id"));
                skuOut.put("title", sku.getString("title"));
                skuOut.put("price", sku.getString("price"));
                skuOut.put("min_retail_price", sku.getString("min_retail_price"));
                skuOut.put("max_retail_price", sku.getString("max_retail_price"));
                skuOut.put("quantity", sku.getLongValue("quantity"));
                JSONObject order = new JSONObject(true);
                order.put("sku_id", sku.getString("sku_id"));
                order.put("team_id", line.getString("team_id"));
                order.put("product_id", product.getString("product_id"));
                order.put("product_title", product.getString("title"));
                order.put("img", product.getString("img"));
                order.put("stock", String.valueOf(sku.getLongValue("quantity")));
                order.put("quantity", quantity);
                order.put("published", 1);
                order.put("price", price);
                order.put("sku", skuOut);
                orders.add(order);
            }
            if (!orders.isEmpty()) {
                JSONObject shop = new JSONObject(true);
                shop.put("shop_id", shopId);
                shop.put("supplier_id", supplierId);
                shop.put("supplier_title", supplierTitles.get(supplierId));
                shop.put("orders", orders);
                valid.add(shop);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("data", valid);
        o.put("data_error", invalid);
        return o;
    }

    // ---- trades -----------------------------------------------------------------------------------------

    /** Adds what the list and detail screens read to a trade of BackendState. */
    private void complete(JSONObject t, JSONObject d) {
        t.put("id", t.getString("trade_id"));
        for (String k : new String[]{"recv_name", "recv_mobile", "show_status", "show_status_nr", "permit_actions", "supplier_id",
                "paid_price", "paid_at", "address"}) {
            if (d.containsKey(k)) t.put(k, d.get(k));
        }
        t.put("updated_at", t.getLongValue("created_at"));
        t.put("closed_at", t.getLongValue("created_at") + 86400);
        t.put("subtotal_price", t.getString("total_price"));
        t.put("share_total_price", t.getString("total_price"));
        JSONObject supplier = supplierInfo(d.getString("supplier_id"));
        JSONObject child = new JSONObject(true);
        child.put("id", t.getString("trade_id") + "1");
        child.put("trade_id", t.getString("trade_id") + "1");
        child.put("supplier_id", d.getString("supplier_id"));
        child.put("supplier_info", supplier);
        child.put("total_price", t.getString("total_price"));
        child.put("share_total_price", t.getString("total_price"));
        child.put("status", t.getString("status"));
        child.put("financial_status", t.getString("financial_status"));
        child.put("trade_item_arr", d.getJSONArray("items"));
        JSONArray children = new JSONArray();
        children.add(child);
        t.put("trade_arr", children);
    }

    /**
     * A trade's supplier_info from the supplier's record: its title, phone, whether its customer service
     * is open ("1"/"0", order-seed.json's supplier_customer_service) and its customer-service chat
     * account (SA_ and the supplier id, the id the app's chat reads the supplier from).
     */
    private JSONObject supplierInfo(String supplierId) {
        JSONObject s = st.supplierTable().get(supplierId);
        JSONObject o = new JSONObject(true);
        o.put("supplier_title", s.getString("title"));
        o.put("tel", "0571-88886666");
        o.put("customer_service_open", s.getIntValue("customer_service_open") == 1 ? "1" : "0");
        o.put("userId", "SA_" + supplierId);
        return o;
    }

    private synchronized JSONObject trade(String caller, String tid) {
        if (isEmpty(tid)) throw new BackendState.ApiError("10002", "缺少参数 tid");
        String shopId = shopIdOf(caller);
        for (JSONObject t : trades) {
            if (tid.equals(t.getString("trade_id")) && t.getString("shop_id").equals(shopId)) return t;
        }
        throw new BackendState.ApiError("20001", "订单不存在: " + tid);
    }

    private synchronized JSONObject tradeView(JSONObject t) {
        return (JSONObject) t.clone();
    }

    /** POST s-trade/v1/cancel: an open unpaid trade of the caller's shop is cancelled with the reason given. */
    synchronized JSONObject cancel(String caller, String tid, String reason, String remark) {
        JSONObject t = trade(caller, tid);
        if (!"open".equals(t.getString("status")) || !"pending".equals(t.getString("financial_status"))) {
            throw new BackendState.ApiError("20002", "订单当前状态不能取消");
        }
        if (isEmpty(reason)) throw new BackendState.ApiError("10002", "缺少参数 cancel_reason");
        t.put("status", "cancelled");
        t.put("cancel_reason", reason);
        t.put("note", remark);
        t.put("cancelled_at", now());
        t.put("show_status", "已取消");
        t.put("show_status_nr", "订单已取消");
        t.put("permit_actions", new JSONArray());
        JSONArray children = t.getJSONArray("trade_arr");
        for (int i = 0; children != null && i < children.size(); i++) children.getJSONObject(i).put("status", "cancelled");
        JSONObject o = new JSONObject(true);
        o.put("tid", tid);
        o.put("status", "cancelled");
        return o;
    }

    /** A trade's current fields (read by tests). */
    public synchronized JSONObject tradeOf(String tid) {
        for (JSONObject t : trades) {
            if (tid.equals(t.getString("trade_id"))) return (JSONObject) t.clone();
        }
        return null;
    }
}
