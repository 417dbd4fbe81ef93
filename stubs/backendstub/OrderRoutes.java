/*
 * Part of the stand-in for the app's own backend (see BackendServer): the routes of the cart, order,
 * address and customer screens. The customers and trades are BackendState's (its routes list them);
 * these routes show a customer with its addresses and store, delete and make default the addresses, delete a
 * customer and list its trades (the seed's trades are linked to customers by order-seed.json's trade_customers),
 * keep the account's own address book alike (seeded from order-seed.json's passport_addresses), complete the trades with
 * the details seeded from stubs/backendstub/order-seed.json (keyed by trade_id, with its own trades) and cancel them;
 * they price the cart, create (temporary) trades, ship and confirm them, take payments (balance, vouchers,
 * charity money; the payment apps' prepay orders), finish and extend received trades and list the items'
 * refunds. Every answer is computed from that state and the request.
 */
package backendstub;

import static backendstub.BackendState.amountOf;
import static backendstub.BackendState.isEmpty;
import static backendstub.BackendState.money;
import static backendstub.BackendState.now;
import static backendstub.BackendState.parseData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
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
    /** The temporary trades (created, not yet confirmed) by trade_id. */
    private final Map<String, JSONObject> tmpTrades = new LinkedHashMap<>();
    /** The trades of each batch order by batch_pay_id. */
    private final Map<String, List<String>> batches = new LinkedHashMap<>();
    /** order-seed.json: supplier_id -> shipping way {label, price, free_over}; shop_id -> supplier_id -> voucher money; shop_id -> charity money. */
    private final JSONObject shipping;
    private final JSONObject vouchers;
    private final JSONObject encourage;
    private long nextTradeId = 76000;

    private OrderRoutes(BackendState st, JSONObject seed) {
        this.st = st;
        trades = st.tradeRecords();
        JSONArray products = st.seedFile("wfx.backend.seed", "seed.json").getJSONArray("products");
        JSONArray suppliers = st.seedFile("wfx.backend.seed", "seed.json").getJSONArray("suppliers");
        JSONObject details = st.seedFile("wfx.backend.shopseed", "shop-seed.json").getJSONObject("product_details");
        for (int i = 0; i < suppliers.size(); i++) {
            supplierTitles.put(suppliers.getJSONObject(i).getString("supplier_id"), suppliers.getJSONObject(i).getString("title"));
        }
        for (int i = 0; i < products.size(); i++) {
            JSONObject p = products.getJSONObject(i);
            JSONObject d = details.getJSONObject(p.getString("product_id"));
            JSONArray skus = d == null ? null : d.getJSONArray("sku_arr");
            for (int k = 0; skus != null && k < skus.size(); k++) {
                JSONObject sku = skus.getJSONObject(k).clone();
                sku.put("product", p);
                skusById.put(sku.getString("sku_id"), sku);
            }
        }
        JSONObject service = seed.getJSONObject("supplier_customer_service");
        for (String supplierId : service.keySet()) {
            st.supplierTable().get(supplierId).put("customer_service_open", service.getIntValue(supplierId));
        }
        shipping = seed.getJSONObject("shipping");
        vouchers = seed.getJSONObject("vouchers");
        encourage = seed.getJSONObject("encourage");
        customerSeed = seed;
        for (int i = 0; i < seed.getJSONArray("trades").size(); i++) trades.add(seed.getJSONArray("trades").getJSONObject(i));
        JSONObject tradeDetails = seed.getJSONObject("trade_details");
        for (JSONObject t : trades) {
            JSONObject d = tradeDetails.getJSONObject(t.getString("trade_id"));
            if (d != null) {
                complete(t, d);
            }
        }
    }

    static void add(BackendServer s, BackendState st) {
        final OrderRoutes o = new OrderRoutes(st, st.seedFile("wfx.backend.orderseed", "order-seed.json"));
        current = o;
        String shop = "/api/nova-shop-cus/admin/shop/([0-9]+)";
        s.post(shop + "/shop-customer", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.createCustomer(r.caller, m.group(1), r.p("data")))));
        s.get(shop + "/shop-customer/([0-9]+)", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.customerView(o.customer(r.caller, m.group(1), m.group(2))))));
        s.put(shop + "/shop-customer/([0-9]+)", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.updateCustomer(o.customer(r.caller, m.group(1), m.group(2)), r.p("data")))));
        s.post(shop + "/shop-customer/([0-9]+)/address", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.saveAddress(o.customer(r.caller, m.group(1), m.group(2)), null, r.p("data")))));
        s.put(shop + "/shop-customer/([0-9]+)/address/([0-9]+)", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.saveAddress(o.customer(r.caller, m.group(1), m.group(2)), m.group(3), r.p("data")))));
        s.post(shop + "/shop-customer/([0-9]+)/address/([0-9]+)", true, (r, m) -> ok(
                o.makeDefault(o.customer(r.caller, m.group(1), m.group(2)), m.group(3))));
        s.delete(shop + "/shop-customer/([0-9]+)/address/([0-9]+)", true, (r, m) -> ok(
                o.deleteAddress(o.customer(r.caller, m.group(1), m.group(2)), m.group(3))));
        s.delete(shop + "/shop-customer/([0-9]+)", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.deleteCustomer(o.customer(r.caller, m.group(1), m.group(2))))));
        o.linkSeedTrades();
        s.get("/api/nova-trade/trade/v1/customer-trade", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.customerTrades(r.caller, r.p("shop_id"), r.p("shop_customer_id"), r.p("limit")))));
        String passport = "/api/nova-passport/passport/([0-9]+)/address";
        s.get(passport, true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(o.passportAddresses(r.caller, m.group(1)))));
        s.post(passport, true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.saveAddress(o.passportBook(r.caller, m.group(1)), null, r.p("data")).getString("addr_id"))));
        s.put(passport + "/([0-9]+)", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.saveAddress(o.passportBook(r.caller, m.group(1)), m.group(2), r.p("data")))));
        s.post(passport + "/([0-9]+)", true, (r, m) -> ok(o.makeDefault(o.passportBook(r.caller, m.group(1)), m.group(2))));
        s.delete(passport + "/([0-9]+)", true, (r, m) -> ok(o.deleteAddress(o.passportBook(r.caller, m.group(1)), m.group(2))));
        s.get("/api/nova-cart/cart/b", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(o.cart(r.caller, r.p("data")))));
        s.get("/api/manager/address/match", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(o.parseAddress(r.p("address")))));
        s.get("/api/s-trade/s-trade/v1/fullinfo/get", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(o.tradeView(
                o.tmpTrades.containsKey(r.p("tid")) ? o.tmpTrade(r.caller, r.p("tid")) : o.trade(r.caller, r.p("tid"))))));
        s.post("/api/s-trade/s-trade/v1/cancel", true, (r, m) -> BackendServer.Reply.json(BackendServer.ok(
                o.cancel(r.caller, r.p("tid"), r.p("cancel_reason"), r.p("remark")))));
        s.post("/api/s-trade/s-trade/v1/create", true, (r, m) -> ok(o.createTrade(r.caller, r.p("data"))));
        s.get("/api/nova-cart/cart/v1/s-trade/shipping-price", true, (r, m) -> ok(o.tradeShipping(r.caller, r.p("data"))));
        s.post("/api/s-trade/s-trade/v1/tmp-trade/to-trade", true, (r, m) -> ok(o.toTrade(r.caller, r)));
        s.post("/api/nova-cart/cart/share/shipping-price", true, (r, m) -> ok(o.shareShipping(r.caller, r.p("data"))));
        s.post("/api/s-trade/s-trade/v1/batch-create", true, (r, m) -> ok(o.batchCreate(r.caller, r.p("data"))));
        s.get("/api/manager/capital/voucher", true, (r, m) -> ok(o.voucher(r.caller, r.p("shop_id"), r.p("supplier_id"))));
        s.get("/api/manager/capital/encourage", true, (r, m) -> ok(o.encourage(r.caller, r.p("shop_id"))));
        s.get("/api/nova-cashier/checkout/pay/weixin/app", true, (r, m) -> ok(o.wechatPay(r.caller, r.p("trade_id"))));
        s.post("/api/nova-cashier/checkout/pay/weixin/app", true, (r, m) -> ok(o.wechatPay(r.caller, r.p("trade_id"))));
        s.get("/api/nova-cashier/checkout/pay/alipay_mobile", true, (r, m) -> BackendServer.Reply.json(
                o.alipay(r.caller, r.p("trade_id"), r.p("app_id"))));
        s.post("/api/nova-cashier/checkout/pay/deposit/pay", true, (r, m) -> ok(o.depositPay(r.caller, r.p("trade_id"))));
        s.get("/api/s-trade/s-trade/v1/payment/get", true, (r, m) -> ok(o.payment(r.caller, r.p("tid"))));
        s.post("/api/s-trade/s-trade/v1/finish", true, (r, m) -> ok(o.finish(r.caller, r.p("tid"))));
        s.post("/api/s-trade/s-trade/v1/delayed_receipt", true, (r, m) -> ok(o.delayReceipt(r.caller, r.p("trade_id"))));
        s.get("/api/s-trade/s-trade/v1/refund-trade/list", true, (r, m) -> ok(o.refunds(r.caller, r.p("shop_id"), r.p("limit"), r.p("status"))));
    }

    private static BackendServer.Reply ok(Object data) {
        return BackendServer.Reply.json(BackendServer.ok(data));
    }

    /** The routes of the stand-in started last (tests read its state through it). */
    public static synchronized OrderRoutes current() {
        return current;
    }

    private String shopIdOf(String passportId) {
        JSONObject shop = st.shopOfPassport(passportId);
        return shop == null ? null : shop.getString("shop_id");
    }

    // ---- customers and their addresses --------------------------------------------------------------

    private synchronized JSONObject customer(String caller, String shopId, String customerId) {
        st.checkOwnShop(caller, shopId);
        JSONObject c = null;
        for (JSONObject x : st.customerRecords()) {
            if (customerId.equals(x.getString("customer_id"))) c = x;
        }
        if (c == null || !shopId.equals(c.getString("shop_id")) || c.getIntValue("deleted") == 1) {
            throw new BackendState.ApiError("30004", "客户不存在");
        }
        return c;
    }

    /** A customer as the detail answers it: its fields, address_arr (each with customer_id, the default first) and address_count. */
    private synchronized JSONObject customerView(JSONObject c) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : c.entrySet()) {
            if (!"addresses".equals(e.getKey())) o.put(e.getKey(), e.getValue());
        }
        JSONArray list = new JSONArray();
        List<JSONObject> stored = addressList(c).toJavaList(JSONObject.class);
        stored.sort((a, b) -> b.getIntValue("default_tag") - a.getIntValue("default_tag"));
        for (JSONObject a : stored) {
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
        JSONObject in = customerData(data);
        for (String k : new String[]{"truename", "nickname", "mobile", "note"}) {
            if (in.containsKey(k)) customer.put(k, in.getString(k));
        }
        customer.put("updated_at", now());
        return customerView(customer);
    }

    /**
     * POST shop-customer: a new customer of the shop from the JSON "data" (names, mobile, note) with the
     * addresses of its address_arr; a mobile one of the shop's customers has is refused.
     */
    synchronized JSONObject createCustomer(String caller, String shopId, String data) {
        st.checkOwnShop(caller, shopId);
        JSONObject in = customerData(data);
        for (JSONObject x : st.customerRecords()) {
            if (shopId.equals(x.getString("shop_id")) && x.getIntValue("deleted") != 1 && in.getString("mobile").equals(x.getString("mobile"))) {
                throw new BackendState.ApiError("10006", "手机号已被使用");
            }
        }
        JSONObject c = new JSONObject(true);
        c.put("customer_id", String.valueOf(++nextId));
        c.put("shop_id", shopId);
        for (String k : new String[]{"nickname", "truename", "mobile", "note"}) c.put(k, in.getString(k));
        c.put("created_at", now());
        c.put("updated_at", now());
        JSONArray addresses = in.getJSONArray("address_arr");
        for (int i = 0; addresses != null && i < addresses.size(); i++) saveAddress(c, null, addresses.getString(i));
        synchronized (st) {
            st.customerRecords().add(c);
        }
        return customerView(c);
    }

    /** A customer's fields from the JSON "data" of a new or edited customer: refused without a mobile number. */
    private static JSONObject customerData(String data) {
        if (isEmpty(data)) throw new BackendState.ApiError("10002", "缺少参数 data");
        JSONObject in = JSON.parseObject(data);
        if (isEmpty(in.getString("mobile"))) throw new BackendState.ApiError("10002", "缺少参数 mobile");
        if (!in.getString("mobile").matches("1\\d{10}")) throw new BackendState.ApiError("10003", "手机号格式不对");
        return in;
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
            a = address(list, addrId);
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

    private static JSONObject address(JSONArray list, String addrId) {
        for (int i = 0; i < list.size(); i++) {
            if (addrId.equals(list.getJSONObject(i).getString("addr_id"))) return list.getJSONObject(i);
        }
        throw new BackendState.ApiError("30004", "地址不存在");
    }

    /** POST .../address/{id} (a customer's book or the account's own): the address is the default, the others not. */
    synchronized JSONObject makeDefault(JSONObject book, String addrId) {
        JSONArray list = addressList(book);
        JSONObject a = address(list, addrId);
        for (int i = 0; i < list.size(); i++) list.getJSONObject(i).put("default_tag", list.getJSONObject(i) == a ? 1 : 0);
        a.put("updated_at", now());
        book.put("updated_at", now());
        JSONObject o = new JSONObject(true);
        o.put("addr_id", addrId);
        o.put("default_tag", 1);
        return o;
    }

    /** DELETE .../address/{id} (a customer's book or the account's own): the address is taken out of the book. */
    synchronized JSONObject deleteAddress(JSONObject book, String addrId) {
        addressList(book).remove(address(addressList(book), addrId));
        book.put("updated_at", now());
        JSONObject o = new JSONObject(true);
        o.put("addr_id", addrId);
        return o;
    }

    /** The addresses the app shows for a customer (read by tests). */
    public synchronized List<JSONObject> addressesOf(String customerId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray list = new JSONArray();
        for (JSONObject c : st.customerRecords()) {
            if (customerId.equals(c.getString("customer_id"))) list = addressList(c);
        }
        for (int i = 0; i < list.size(); i++) out.add(list.getJSONObject(i).clone());
        return out;
    }

    /**
     * GET address/match: finds the mobile number, the province, city and district (zones of the
     * zone table named in the text; a province's only city when the text names none) and the rest
     * as the street address; a name is the text before the mobile number. The area is answered only
     * whole (all three levels found); else it is left out, for the user to choose.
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
            // A municipality's one city (北京市 in 北京市), seldom named in the text, is stepped into.
            if (found == null && names.size() == 1 && level.size() == 1) {
                names.add(level.getJSONObject(0).getString("name"));
                zips.add(level.getJSONObject(0).getString("zip_code"));
                level = hash.getJSONArray(level.getJSONObject(0).getString("zip_code"));
                continue;
            }
            if (found == null) break;
            names.add(found.getString("name"));
            zips.add(found.getString("zip_code"));
            rest = rest.substring(found.getString("name").length()).trim();
            level = hash.getJSONArray(found.getString("zip_code"));
        }
        if (names.size() == 3) {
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
            st.checkOwnShop(caller, in.getString("shop_id"));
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
                price.put("vip_price", sku.getString("price"));
                price.put("original_price", sku.getString("price"));
                price.put("suggested_price", sku.getString("retail_price"));
                price.put("total_price", new java.math.BigDecimal(sku.getString("price")).multiply(java.math.BigDecimal.valueOf(quantity)).toPlainString());
                JSONObject skuOut = new JSONObject(true);
                skuOut.put("sku_id", sku.getString("sku_id"));
                skuOut.put("product_id", product.getString("product_id"));
                skuOut.put("title", sku.getString("title"));
                skuOut.put("price", sku.getString("price"));
                skuOut.put("vip_price", sku.getString("price"));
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
        t.put("prt_trade_id", "share".equals(t.getString("create_type")) ? "P" + t.getString("trade_id") : t.getString("trade_id"));
        for (String k : new String[]{"recv_name", "recv_mobile", "show_status", "show_status_nr", "permit_actions", "supplier_id",
                "paid_price", "paid_at", "address", "fulfillment_status"}) {
            if (d.containsKey(k)) t.put(k, d.get(k));
        }
        // A paid trade not yet shipped is late to ship a day after payment, overdue after two.
        long waited = "paid".equals(t.getString("financial_status")) && "open".equals(t.getString("status"))
                && isEmpty(t.getString("fulfillment_status")) ? now() - t.getLongValue("paid_at") : 0;
        t.put("delivery_time_out", waited >= 2 * 86400 ? 2 : waited >= 86400 ? 1 : 0);
        JSONArray items = d.getJSONArray("items");
        for (int i = 0; i < items.size(); i++) {
            items.getJSONObject(i).put("delivery_time_out", t.getIntValue("delivery_time_out"));
            JSONObject refund = items.getJSONObject(i).getJSONObject("refund");
            items.getJSONObject(i).put("refund_status", refund == null ? "" : refund.getString("status"));
            if (refund != null) t.put("refund_status", refund.getString("status"));
        }
        JSONArray fulfils = d.getJSONArray("fulfill_arr") == null ? new JSONArray() : d.getJSONArray("fulfill_arr");
        if (!fulfils.isEmpty()) t.put("auto_finish_at", fulfils.getJSONObject(0).getLongValue("updated_at") + 10 * 86400);
        t.put("updated_at", t.getLongValue("created_at"));
        t.put("closed_at", t.getLongValue("created_at") + 86400);
        t.put("subtotal_price", t.getString("total_price"));
        t.put("share_total_price", t.getString("total_price"));
        JSONObject supplier = supplierInfo(d.getString("supplier_id"));
        JSONObject child = new JSONObject(true);
        child.put("id", t.getString("trade_id") + "1");
        child.put("trade_id", t.getString("trade_id") + "1");
        child.put("prt_trade_id", t.getString("trade_id"));
        child.put("supplier_id", d.getString("supplier_id"));
        child.put("supplier_info", supplier);
        child.put("total_price", t.getString("total_price"));
        child.put("share_total_price", t.getString("total_price"));
        child.put("status", t.getString("status"));
        child.put("financial_status", t.getString("financial_status"));
        child.put("trade_item_arr", items);
        child.put("fulfill_arr", fulfils);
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
        throw new BackendState.ApiError("30004", "订单不存在: " + tid);
    }

    private synchronized JSONObject tradeView(JSONObject t) {
        return t.clone();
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

    // ---- new trades: create, shipping, to-trade, batch create -------------------------------------------

    private String newTradeId() {
        return String.valueOf(++nextTradeId);
    }

    /** One trade item of a sku of the catalogue: refused when the sku is not on sale, the quantity is 0 or above the stock. */
    private JSONObject tradeItem(String supplierId, JSONObject in) {
        JSONObject sku = skusById.get(in.getString("sku_id"));
        JSONObject p = sku == null ? null : sku.getJSONObject("product");
        if (p == null || p.getIntValue("published") != 1 || !p.getString("supplier_id").equals(supplierId)) {
            throw new BackendState.ApiError("30004", "商品已下架: " + in.getString("sku_id"));
        }
        long quantity = in.getLongValue("quantity");
        if (quantity <= 0) throw new BackendState.ApiError("10003", "商品数量不能为0");
        if (quantity > sku.getLongValue("quantity")) throw new BackendState.ApiError("20002", "库存不足: " + p.getString("title"));
        JSONObject props = new JSONObject(true);
        props.put("label", "规格");
        props.put("name", sku.getString("title"));
        JSONObject it = new JSONObject(true);
        it.put("item_id", newTradeId());
        it.put("product_id", p.getString("product_id"));
        it.put("sku_id", sku.getString("sku_id"));
        it.put("team_id", in.getString("team_id"));
        it.put("supplier_id", supplierId);
        it.put("title", p.getString("title"));
        it.put("img", p.getString("img"));
        it.put("sku", sku.getString("title"));
        it.put("variant_title", sku.getString("title"));
        it.put("props_arr", new JSONArray(java.util.Collections.singletonList(props)));
        it.put("price", sku.getString("retail_price"));
        it.put("sale_price", sku.getString("price"));
        it.put("settle_price", sku.getString("price"));
        it.put("quantity", quantity);
        it.put("refund_status", "");
        return it;
    }

    private BigDecimal voucherOf(String shopId, String supplierId) {
        JSONObject mine = vouchers.getJSONObject(shopId);
        return mine == null ? BigDecimal.ZERO : amountOf(mine, supplierId);
    }

    /** A new open unpaid trade of the shop (no children yet). */
    private JSONObject newTrade(String shopId, String caller, JSONObject in) {
        String id = newTradeId();
        boolean share = "share".equals(in.getString("create_type"));
        JSONObject t = new JSONObject(true);
        t.put("trade_id", id);
        t.put("id", id);
        t.put("prt_trade_id", share ? "P" + id : id);
        t.put("shop_id", shopId);
        t.put("passport_id", caller);
        t.put("create_type", in.getString("create_type") == null ? "" : in.getString("create_type"));
        t.put("create_info", in.getString("create_info"));
        t.put("trade_type", in.getString("trade_type"));
        t.put("source", in.getString("source"));
        t.put("status", "open");
        t.put("financial_status", "pending");
        t.put("fulfillment_status", "");
        t.put("rate_status", "none");
        t.put("refund_status", "");
        t.put("paid_price", "0.00");
        t.put("created_at", now());
        t.put("updated_at", now());
        t.put("closed_at", now() + 86400);
        t.put("show_status", "待付款");
        t.put("show_status_nr", "等待买家付款");
        t.put("permit_actions", JSON.parseArray("[\"cancel\", \"pay\"]"));
        t.put("encourage_avilable", amountOf(encourage, shopId).signum() > 0 ? 1 : 0);
        t.put("trade_arr", new JSONArray());
        return t;
    }

    /** Adds the supplier's part (its items) to the trade and sums the trade up again. */
    private JSONObject addChild(JSONObject t, String supplierId, JSONArray items) {
        if (!st.supplierTable().containsKey(supplierId)) throw new BackendState.ApiError("30004", "供应商不存在: " + supplierId);
        if (items.isEmpty()) throw new BackendState.ApiError("10003", "商品数量不能为0");
        BigDecimal goods = BigDecimal.ZERO;
        for (int i = 0; i < items.size(); i++) {
            goods = goods.add(amountOf(items.getJSONObject(i), "sale_price").multiply(BigDecimal.valueOf(items.getJSONObject(i).getLongValue("quantity"))));
        }
        String id = newTradeId();
        JSONObject c = new JSONObject(true);
        c.put("id", id);
        c.put("trade_id", id);
        c.put("prt_trade_id", t.getString("trade_id"));
        c.put("supplier_id", supplierId);
        c.put("supplier_info", supplierInfo(supplierId));
        c.put("status", "open");
        c.put("financial_status", "pending");
        c.put("create_type", t.getString("create_type"));
        c.put("create_info", t.getString("create_info"));
        c.put("trade_item_arr", items);
        c.put("total_price", money(goods));
        c.put("share_total_price", money(goods));
        JSONObject info = new JSONObject(true);
        info.put("total_price", money(goods));
        c.put("trade_info", info);
        c.put("shipping_price", "0.00");
        c.put("voucher_avilable", voucherOf(t.getString("shop_id"), supplierId).signum() > 0 ? 1 : 0);
        c.put("fulfill_arr", new JSONArray());
        t.getJSONArray("trade_arr").add(c);
        sumUp(t);
        return c;
    }

    /** The trade's totals from its children: goods, shipping, what the vouchers and charity money took off. */
    private void sumUp(JSONObject t) {
        BigDecimal goods = BigDecimal.ZERO;
        BigDecimal ship = BigDecimal.ZERO;
        BigDecimal off = amountOf(t, "encourage_price");
        JSONArray children = t.getJSONArray("trade_arr");
        for (int i = 0; i < children.size(); i++) {
            JSONObject c = children.getJSONObject(i);
            goods = goods.add(amountOf(c.getJSONObject("trade_info"), "total_price"));
            ship = ship.add(amountOf(c, "shipping_price"));
            off = off.add(amountOf(c, "voucher_price"));
        }
        String total = money(goods.add(ship).subtract(off));
        t.put("title", children.getJSONObject(0).getJSONArray("trade_item_arr").getJSONObject(0).getString("title"));
        t.put("supplier_id", children.getJSONObject(0).getString("supplier_id"));
        t.put("subtotal_price", money(goods));
        t.put("total_items_price", money(goods));
        t.put("shipping_price", money(ship));
        t.put("discount_price", money(off));
        t.put("total_price", total);
        t.put("share_total_price", total);
        JSONObject info = new JSONObject(true);
        info.put("total_price", money(goods));
        t.put("trade_info", info);
    }

    /**
     * POST s-trade/v1/create: a temporary trade of the caller's shop from the JSON "data" (trade_arr of
     * {supplier_id, trade_item_arr:[{sku_id, team_id, quantity}]}, create_type, create_info, shop_id);
     * the confirm screen turns it into a trade (to-trade).
     */
    synchronized JSONObject createTrade(String caller, String data) {
        JSONObject in = parseData(data);
        String shopId = st.checkOwnShop(caller, in.getString("shop_id")).getString("shop_id");
        JSONArray given = in.getJSONArray("trade_arr");
        if (given == null || given.isEmpty()) throw new BackendState.ApiError("10002", "缺少参数 trade_arr");
        JSONObject t = newTrade(shopId, caller, in);
        for (int i = 0; i < given.size(); i++) {
            JSONObject g = given.getJSONObject(i);
            JSONArray lines = g.getJSONArray("trade_item_arr");
            JSONArray items = new JSONArray();
            for (int k = 0; lines != null && k < lines.size(); k++) {
                items.add(tradeItem(g.getString("supplier_id"), lines.getJSONObject(k)));
            }
            addChild(t, g.getString("supplier_id"), items);
        }
        tmpTrades.put(t.getString("trade_id"), t);
        JSONObject o = new JSONObject(true);
        o.put("trade_id", t.getString("trade_id"));
        return o;
    }

    /** The address's province code when it is a province of the zone table; else the address is refused. */
    private String provinceOf(JSONObject address) {
        String path = address == null ? null : address.getString("zip_code_path");
        if (isEmpty(path)) throw new BackendState.ApiError("20003", "收货地址无效");
        String code = path.split(";")[0].trim();
        JSONArray provinces = st.zones("full", null).getJSONObject("zone_hash").getJSONArray("provinces");
        for (int i = 0; i < provinces.size(); i++) {
            if (code.equals(provinces.getJSONObject(i).getString("zip_code"))) return code;
        }
        throw new BackendState.ApiError("20003", "收货地址无效");
    }

    /** The supplier's shipping way (order-seed.json's shipping) for goods of the amount: free above its limit. */
    private JSONObject shipWay(String supplierId, BigDecimal goods) {
        JSONObject rule = shipping.getJSONObject(supplierId);
        BigDecimal price = goods.compareTo(amountOf(rule, "free_over")) >= 0 ? BigDecimal.ZERO : amountOf(rule, "price");
        JSONObject w = new JSONObject(true);
        w.put("label", rule.getString("label"));
        w.put("detail", "满" + rule.getString("free_over") + "包邮");
        w.put("value", rule.getString("label") + (price.signum() == 0 ? " 包邮" : " ￥" + money(price)));
        w.put("shipping_type", "express");
        w.put("shipping_price", money(price));
        w.put("is_default", 1);
        return w;
    }

    private JSONObject tmpTrade(String caller, String tid) {
        JSONObject t = tmpTrades.get(tid);
        if (t == null || !t.getString("shop_id").equals(shopIdOf(caller))) throw new BackendState.ApiError("30004", "订单不存在: " + tid);
        return t;
    }

    /** GET cart/v1/s-trade/shipping-price: each part of the temporary trade with its shipping ways to the address. */
    synchronized JSONObject tradeShipping(String caller, String data) {
        JSONObject in = parseData(data);
        JSONObject t = tmpTrade(caller, in.getString("trade_id"));
        provinceOf(in.getJSONObject("address"));
        JSONArray postage = new JSONArray();
        JSONArray children = t.getJSONArray("trade_arr");
        for (int i = 0; i < children.size(); i++) {
            JSONObject c = children.getJSONObject(i);
            JSONObject p = new JSONObject(true);
            p.put("trade_id", c.getString("id"));
            p.put("postage_items", new JSONArray(java.util.Collections.singletonList(
                    shipWay(c.getString("supplier_id"), amountOf(c.getJSONObject("trade_info"), "total_price")))));
            postage.add(p);
        }
        JSONObject o = new JSONObject(true);
        o.put("postage", postage);
        return o;
    }

    /** The address a trade ships to, from the app's address JSON: refused without name, mobile or a known area. */
    private JSONObject shipTo(JSONObject t, JSONObject address) {
        if (address == null || isEmpty(address.getString("name")) || isEmpty(address.getString("mobile"))) {
            throw new BackendState.ApiError("10002", "收货地址不能为空");
        }
        provinceOf(address);
        JSONObject a = new JSONObject(true);
        for (String k : new String[]{"name", "mobile", "province", "city", "district", "address1", "zip_code_path"}) {
            a.put(k, address.getString(k));
        }
        t.put("address", a);
        t.put("recv_name", a.getString("name"));
        t.put("recv_mobile", a.getString("mobile"));
        return a;
    }

    /** Ships the part the way asked (it must be the supplier's), takes its voucher if asked, then its stock. */
    private void confirmChild(String shopId, JSONObject c, String shippingType, String note, int useVoucher) {
        BigDecimal goods = amountOf(c.getJSONObject("trade_info"), "total_price");
        JSONObject way = shipWay(c.getString("supplier_id"), goods);
        if (!way.getString("shipping_type").equals(shippingType)) throw new BackendState.ApiError("20003", "配送方式无效");
        c.put("shipping_type", shippingType);
        c.put("shipping_type_label", way.getString("label"));
        c.put("shipping_price", way.getString("shipping_price"));
        c.put("note", note);
        if (useVoucher == 1) {
            BigDecimal left = voucherOf(shopId, c.getString("supplier_id"));
            BigDecimal used = left.min(goods.add(amountOf(way, "shipping_price")));
            vouchers.getJSONObject(shopId).put(c.getString("supplier_id"), money(left.subtract(used)));
            c.put("voucher_price", money(used));
            c.put("is_used_voucher", 1);
        }
        JSONArray items = c.getJSONArray("trade_item_arr");
        for (int i = 0; i < items.size(); i++) {
            JSONObject sku = skusById.get(items.getJSONObject(i).getString("sku_id"));
            long left = sku.getLongValue("quantity") - items.getJSONObject(i).getLongValue("quantity");
            if (left < 0) throw new BackendState.ApiError("20002", "库存不足: " + items.getJSONObject(i).getString("title"));
            sku.put("quantity", left);
        }
    }

    /** Takes the shop's charity money off what the trade still costs (is_used_encourage). */
    private void useEncourage(JSONObject t, int use) {
        if (use != 1 || t.getIntValue("encourage_avilable") != 1) return;
        sumUp(t);
        BigDecimal left = amountOf(encourage, t.getString("shop_id"));
        BigDecimal used = left.min(amountOf(t, "total_price"));
        encourage.put(t.getString("shop_id"), money(left.subtract(used)));
        t.put("encourage_price", money(used));
        t.put("is_used_encourage", 1);
    }

    /**
     * POST s-trade/v1/tmp-trade/to-trade: the temporary trade becomes a trade of the shop, shipped to the
     * address given, each part the way asked (trade_info_arr), with the vouchers and charity money asked for.
     */
    synchronized JSONObject toTrade(String caller, BackendServer.Req r) {
        JSONObject t = tmpTrade(caller, r.p("trade_id"));
        shipTo(t, isEmpty(r.p("address")) ? null : JSON.parseObject(r.p("address")));
        JSONArray infos = JSON.parseArray(r.p("trade_info_arr"));
        JSONArray children = t.getJSONArray("trade_arr");
        for (int i = 0; i < children.size(); i++) {
            JSONObject c = children.getJSONObject(i);
            JSONObject info = null;
            for (int k = 0; infos != null && k < infos.size(); k++) {
                if (c.getString("id").equals(infos.getJSONObject(k).getString("trade_id"))) info = infos.getJSONObject(k);
            }
            if (info == null) throw new BackendState.ApiError("10002", "缺少配送信息: " + c.getString("id"));
            confirmChild(t.getString("shop_id"), c, info.getString("shipping_type"), info.getString("note"), info.getIntValue("is_used_voucher"));
        }
        useEncourage(t, Integer.parseInt(isEmpty(r.p("is_used_encourage")) ? "0" : r.p("is_used_encourage")));
        sumUp(t);
        t.put("shop_customer_id", r.p("shop_customer_id"));
        tmpTrades.remove(t.getString("trade_id"));
        trades.add(t);
        JSONObject o = new JSONObject(true);
        o.put("trade_id", t.getString("trade_id"));
        o.put("prt_trade_id", t.getString("prt_trade_id"));
        return o;
    }

    /** POST cart/share/shipping-price: the supplier's shipping ways for the products' amount to the address. */
    synchronized JSONObject shareShipping(String caller, String data) {
        JSONObject in = parseData(data);
        st.checkOwnShop(caller, in.getString("shop_id"));
        provinceOf(in.getJSONObject("address"));
        if (!shipping.containsKey(in.getString("supplier_id"))) throw new BackendState.ApiError("30004", "供应商不存在");
        BigDecimal goods = BigDecimal.ZERO;
        JSONArray products = in.getJSONArray("product_arr");
        for (int i = 0; products != null && i < products.size(); i++) goods = goods.add(amountOf(products.getJSONObject(i), "amount"));
        JSONObject o = new JSONObject(true);
        o.put("postage_items", new JSONArray(java.util.Collections.singletonList(shipWay(in.getString("supplier_id"), goods))));
        return o;
    }

    /**
     * POST s-trade/v1/batch-create: one trade per receiver of the JSON "data" (trade_arr of {supplier_id,
     * address, shipping_type, note, is_used_voucher, trade_item_arr}), paid together under the batch id answered.
     */
    synchronized JSONObject batchCreate(String caller, String data) {
        JSONObject in = parseData(data);
        String shopId = st.checkOwnShop(caller, in.getString("shop_id")).getString("shop_id");
        JSONArray given = in.getJSONArray("trade_arr");
        if (given == null || given.isEmpty()) throw new BackendState.ApiError("10002", "缺少参数 trade_arr");
        List<JSONObject> made = new ArrayList<>();
        for (int i = 0; i < given.size(); i++) {
            JSONObject g = given.getJSONObject(i);
            JSONObject t = newTrade(shopId, caller, in);
            shipTo(t, g.getJSONObject("address"));
            JSONArray lines = g.getJSONArray("trade_item_arr");
            JSONArray items = new JSONArray();
            for (int k = 0; lines != null && k < lines.size(); k++) items.add(tradeItem(g.getString("supplier_id"), lines.getJSONObject(k)));
            JSONObject c = addChild(t, g.getString("supplier_id"), items);
            c.put("is_express", g.getIntValue("is_express"));
            made.add(t);
        }
        for (int i = 0; i < made.size(); i++) {
            JSONObject g = given.getJSONObject(i);
            JSONObject t = made.get(i);
            confirmChild(shopId, t.getJSONArray("trade_arr").getJSONObject(0), g.getString("shipping_type"), g.getString("note"), g.getIntValue("is_used_voucher"));
            useEncourage(t, in.getIntValue("is_used_encourage"));
            sumUp(t);
        }
        trades.addAll(made);
        String batchId = "B" + newTradeId();
        List<String> ids = new ArrayList<>();
        for (JSONObject t : made) ids.add(t.getString("trade_id"));
        batches.put(batchId, ids);
        JSONObject o = new JSONObject(true);
        o.put("batch_pay_id", batchId);
        return o;
    }

    /** GET capital/voucher: the shop's voucher money for the supplier. */
    synchronized JSONObject voucher(String caller, String shopId, String supplierId) {
        JSONObject o = new JSONObject(true);
        o.put("amount", money(voucherOf(st.checkOwnShop(caller, shopId).getString("shop_id"), supplierId)));
        return o;
    }

    /** GET capital/encourage: the shop's charity money. */
    synchronized JSONObject encourage(String caller, String shopId) {
        JSONObject o = new JSONObject(true);
        o.put("amount", money(amountOf(encourage, st.checkOwnShop(caller, shopId).getString("shop_id"))));
        return o;
    }

    // ---- pay ----------------------------------------------------------------------------------------------

    /** The open unpaid trades a pay id stands for: a trade id, a shared trade's P id or a batch's B id. */
    private List<JSONObject> payTargets(String caller, String payId) {
        if (isEmpty(payId)) throw new BackendState.ApiError("10002", "缺少参数 trade_id");
        List<JSONObject> found = new ArrayList<>();
        List<String> batch = batches.get(payId);
        for (JSONObject t : trades) {
            if (batch != null ? batch.contains(t.getString("trade_id")) : payId.equals(t.getString("trade_id")) || payId.equals(t.getString("prt_trade_id"))) {
                found.add(t);
            }
        }
        String shopId = shopIdOf(caller);
        if (found.isEmpty() || !found.get(0).getString("shop_id").equals(shopId)) throw new BackendState.ApiError("30004", "订单不存在: " + payId);
        for (JSONObject t : found) {
            if (!"open".equals(t.getString("status")) || !"pending".equals(t.getString("financial_status"))) {
                throw new BackendState.ApiError("20002", "订单当前状态不能支付");
            }
        }
        return found;
    }

    private static BigDecimal due(List<JSONObject> ts) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject t : ts) sum = sum.add(amountOf(t, "total_price").subtract(amountOf(t, "paid_price")));
        return sum;
    }

    /** The trades are paid: the payment is kept with them; they wait for the supplier to ship. */
    private void markPaid(List<JSONObject> ts, String paymentType, String transId) {
        for (JSONObject t : ts) {
            JSONObject payment = new JSONObject(true);
            payment.put("trade_id", t.getString("trade_id"));
            payment.put("title", t.getString("title"));
            payment.put("paid_price", money(amountOf(t, "total_price")));
            payment.put("paid_at", now());
            payment.put("payment_type", paymentType);
            payment.put("trans_id", transId);
            payment.put("financial_status", "paid");
            t.put("payment", payment);
            t.put("financial_status", "paid");
            t.put("paid_price", money(amountOf(t, "total_price")));
            t.put("paid_at", now());
            t.put("updated_at", now());
            t.put("show_status", "待发货");
            t.put("show_status_nr", "买家已付款，等待卖家发货");
            t.put("permit_actions", new JSONArray());
            JSONArray children = t.getJSONArray("trade_arr");
            for (int i = 0; i < children.size(); i++) children.getJSONObject(i).put("financial_status", "paid");
        }
    }

    /** GET/POST pay/weixin/app: WeChat's prepay order for what is due; nothing due pays the trades at once. */
    synchronized JSONObject wechatPay(String caller, String payId) {
        List<JSONObject> ts = payTargets(caller, payId);
        BigDecimal due = due(ts);
        String transId = "T" + newTradeId();
        JSONObject o = new JSONObject(true);
        if (due.signum() == 0) {
            markPaid(ts, "voucher", transId);
        } else {
            // The prepay id below is made up here from the local transaction id, and no WeChat Pay
            // order is placed. With the real service, a prepay id comes from WeChat Pay's unified
            // order call.
            o.put("partnerid", "1900000109");
            o.put("prepayid", "wx" + transId);
            o.put("noncestr", BackendState.sha1(transId.getBytes(StandardCharsets.UTF_8)).substring(0, 16));
            o.put("timestamp", String.valueOf(now()));
            // This sign is a SHA-1 of the pay id, transaction id and amount. WeChat Pay signs the
            // sorted request parameters with the merchant's API key, so this value would not pass
            // WeChat Pay's check.
            o.put("sign", BackendState.sha1((payId + transId + money(due)).getBytes(StandardCharsets.UTF_8)));
        }
        o.put("trans_id", transId);
        o.put("paid_price", money(due));
        return o;
    }

    /** GET pay/alipay_mobile: Alipay's order string for what is due (data) and the amount (paid_price, beside data). */
    synchronized JSONObject alipay(String caller, String payId, String appId) {
        List<JSONObject> ts = payTargets(caller, payId);
        BigDecimal due = due(ts);
        String transId = "T" + newTradeId();
        if (due.signum() == 0) markPaid(ts, "voucher", transId);
        // The order string is plain, unsigned query parameters: app_id, out_trade_no, subject,
        // total_amount and trade_id. Alipay's app payment string carries out_trade_no, subject and
        // total_amount inside biz_content, together with method, charset, timestamp, version,
        // sign_type and a sign. Alipay would refuse this string.
        JSONObject o = BackendServer.ok(due.signum() == 0 ? "" : "app_id=" + appId + "&out_trade_no=" + transId
                + "&subject=" + ts.get(0).getString("title") + "&total_amount=" + money(due) + "&trade_id=" + payId);
        o.put("paid_price", money(due));
        return o;
    }

    /** POST pay/deposit/pay: pays what is due from the shop's balance (refused when it is too small). */
    synchronized JSONObject depositPay(String caller, String payId) {
        List<JSONObject> ts = payTargets(caller, payId);
        BigDecimal due = due(ts);
        MineRoutes.current().payFromDeposit(ts.get(0).getString("shop_id"), due, payId);
        markPaid(ts, "deposit", "D" + newTradeId());
        JSONObject o = new JSONObject(true);
        o.put("trade_id", payId);
        o.put("paid_price", money(due));
        return o;
    }

    /** GET s-trade/v1/payment/get: the payment of a trade (or batch): what was paid how, and the vouchers taken off. */
    synchronized JSONObject payment(String caller, String tid) {
        List<JSONObject> ts = new ArrayList<>();
        for (JSONObject t : trades) {
            List<String> batch = batches.get(tid);
            if (batch != null ? batch.contains(t.getString("trade_id")) : tid.equals(t.getString("trade_id")) || tid.equals(t.getString("prt_trade_id"))) {
                ts.add(t);
            }
        }
        if (ts.isEmpty() || !ts.get(0).getString("shop_id").equals(shopIdOf(caller))) throw new BackendState.ApiError("30004", "订单不存在: " + tid);
        JSONObject first = ts.get(0);
        JSONObject p = new JSONObject(true);
        p.put("trade_id", tid);
        p.put("title", first.getString("title"));
        p.put("financial_status", first.getString("financial_status"));
        p.put("paid_price", money("paid".equals(first.getString("financial_status")) ? amountOf(first, "paid_price") : due(ts)));
        p.put("paid_at", first.getLongValue("paid_at"));
        p.put("payment_type", first.getJSONObject("payment") == null ? "" : first.getJSONObject("payment").getString("payment_type"));
        JSONArray coupons = new JSONArray();
        BigDecimal off = BigDecimal.ZERO;
        for (JSONObject t : ts) off = off.add(amountOf(t, "discount_price"));
        if (off.signum() > 0) {
            JSONObject c = new JSONObject(true);
            c.put("amount", money(off));
            c.put("desc", "代金券抵扣");
            c.put("type", "money");
            coupons.add(c);
            p.put("coupon_arr", coupons);
        }
        JSONObject o = new JSONObject(true);
        o.put("payment", p);
        return o;
    }

    // ---- receipt ---------------------------------------------------------------------------------------

    private JSONObject shippedTrade(String caller, String tid, String refusal) {
        JSONObject t = trade(caller, tid);
        if (!"open".equals(t.getString("status")) || !"paid".equals(t.getString("financial_status"))
                || !"fulfilled".equals(t.getString("fulfillment_status"))) {
            throw new BackendState.ApiError("20002", refusal);
        }
        return t;
    }

    /** POST s-trade/v1/finish: a shipped trade is received; it is finished. */
    synchronized JSONObject finish(String caller, String tid) {
        JSONObject t = shippedTrade(caller, tid, "订单当前状态不能确认收货");
        t.put("status", "finished");
        t.put("success_at", now());
        t.put("updated_at", now());
        t.put("show_status", "已完成");
        t.put("show_status_nr", "交易完成");
        t.put("permit_actions", JSON.parseArray("[\"refund\"]"));
        JSONArray children = t.getJSONArray("trade_arr");
        for (int i = 0; i < children.size(); i++) children.getJSONObject(i).put("status", "finished");
        JSONObject o = new JSONObject(true);
        o.put("tid", tid);
        o.put("status", "finished");
        return o;
    }

    /** POST s-trade/v1/delayed_receipt: a shipped trade's receipt time is extended once (three days). */
    synchronized JSONObject delayReceipt(String caller, String tid) {
        JSONObject t = shippedTrade(caller, tid, "订单当前状态不能延长收货");
        if (t.getIntValue("is_delayed_receipt") == 1) throw new BackendState.ApiError("20002", "已延长过收货时间");
        t.put("is_delayed_receipt", 1);
        t.put("auto_finish_at", t.getLongValue("auto_finish_at") + 3 * 86400);
        t.put("updated_at", now());
        JSONObject o = new JSONObject(true);
        o.put("trade_id", tid);
        o.put("auto_finish_at", t.getLongValue("auto_finish_at"));
        return o;
    }

    // ---- refunds ---------------------------------------------------------------------------------------

    /**
     * GET s-trade/v1/refund-trade/list: the refunds of the shop's trade items (an item's "refund"), with the
     * status asked (none: all), newest first, paged by the JSON limit.
     */
    synchronized JSONObject refunds(String caller, String shopId, String limit, String status) {
        String own = st.checkOwnShop(caller, shopId).getString("shop_id");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject t : trades) {
            if (!own.equals(t.getString("shop_id"))) continue;
            JSONArray children = t.getJSONArray("trade_arr");
            for (int i = 0; children != null && i < children.size(); i++) {
                JSONArray items = children.getJSONObject(i).getJSONArray("trade_item_arr");
                for (int k = 0; k < items.size(); k++) {
                    JSONObject it = items.getJSONObject(k);
                    JSONObject refund = it.getJSONObject("refund");
                    if (refund == null || !isEmpty(status) && !status.equals(refund.getString("status"))) continue;
                    JSONObject o = new JSONObject(true);
                    o.put("prt_trade_id", t.getString("trade_id"));
                    o.put("item_id", it.getString("item_id"));
                    o.put("sku_id", it.getString("sku_id"));
                    o.put("title", it.getString("title"));
                    o.put("img", it.getString("img"));
                    o.put("props", JSON.toJSONString(it.getJSONArray("props_arr")));
                    o.put("receiver_name", t.getString("recv_name"));
                    o.put("quantity", it.getIntValue("quantity"));
                    o.put("item_price", it.getString("sale_price"));
                    o.put("total_price", amountOf(it, "sale_price").multiply(BigDecimal.valueOf(it.getLongValue("quantity"))).doubleValue());
                    o.put("refund_price", amountOf(refund, "refund_price").doubleValue());
                    o.put("status", refund.getString("status"));
                    o.put("created_at", refund.getLongValue("created_at"));
                    all.add(o);
                }
            }
        }
        all.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
        JSONObject l = isEmpty(limit) ? new JSONObject() : JSON.parseObject(limit);
        int offset = l.containsKey("offset") ? l.getIntValue("offset") : 0;
        int size = l.containsKey("limit") ? l.getIntValue("limit") : 10;
        JSONObject o = new JSONObject(true);
        o.put("count", all.size());
        o.put("trade_arr", new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size()))));
        return o;
    }

    /** A trade's current fields, temporary or not (read by tests). */
    public synchronized JSONObject tradeOf(String tid) {
        for (JSONObject t : trades) {
            if (tid.equals(t.getString("trade_id"))) return t.clone();
        }
        return tmpTrades.containsKey(tid) ? tmpTrades.get(tid).clone() : null;
    }

    /** The stock left of a SKU (set by tests: the goods sold out meanwhile). */
    public synchronized void setStock(String skuId, long quantity) {
        skusById.get(skuId).put("quantity", quantity);
    }

    /** The trades of a batch order (read by tests). */
    public synchronized List<JSONObject> batchOf(String batchId) {
        List<JSONObject> out = new ArrayList<>();
        for (String tid : batches.get(batchId)) out.add(tradeOf(tid));
        return out;
    }

    // ---- a customer's deletion and trades, the account's own address book ------------------------------

    /** order-seed.json: trade_customers (trade_id -> shop_customer_id) and passport_addresses (passport_id -> addresses). */
    private final JSONObject customerSeed;
    /** passport_id -> the account's address book ({"passport_id", "addresses"}). */
    private final Map<String, JSONObject> passportBooks = new LinkedHashMap<>();

    /** Puts each seed trade's customer on it as shop_customer_id (as the trades made for a customer carry it). */
    synchronized void linkSeedTrades() {
        JSONObject links = customerSeed.getJSONObject("trade_customers");
        for (JSONObject t : trades) {
            if (links.containsKey(t.getString("trade_id"))) t.put("shop_customer_id", links.getString(t.getString("trade_id")));
        }
    }

    /** DELETE shop-customer/{id}: the customer is marked deleted (the customer sync hands the deletion on). */
    synchronized JSONObject deleteCustomer(JSONObject customer) {
        customer.put("deleted", 1);
        customer.put("updated_at", now());
        JSONObject o = new JSONObject(true);
        o.put("customer_id", customer.getString("customer_id"));
        return o;
    }

    /** GET nova-trade/trade/v1/customer-trade: one customer's trades in the caller's shop, newest first, paged. */
    synchronized JSONObject customerTrades(String caller, String shopId, String customerId, String limit) {
        if (isEmpty(shopId) || isEmpty(customerId)) throw new BackendState.ApiError("10002", "缺少参数 shop_id/shop_customer_id");
        customer(caller, shopId, customerId);
        Map<String, String> filter = new LinkedHashMap<>();
        filter.put("shop_customer_id", customerId);
        return st.trades(caller, shopId, limit, filter);
    }

    /** The caller's own address book (another account's is refused). */
    synchronized JSONObject passportBook(String caller, String passportId) {
        if (!passportId.equals(caller)) throw new BackendState.ApiError("10004", "只能管理自己的地址");
        JSONObject book = passportBooks.get(passportId);
        if (book == null) {
            book = new JSONObject(true);
            book.put("passport_id", passportId);
            JSONArray seeded = customerSeed.getJSONObject("passport_addresses").getJSONArray(passportId);
            book.put("addresses", seeded == null ? new JSONArray() : seeded.clone());
            passportBooks.put(passportId, book);
        }
        return book;
    }

    /** GET passport/{id}/address: the account's addresses, the default first. */
    synchronized JSONArray passportAddresses(String caller, String passportId) {
        List<JSONObject> list = addressList(passportBook(caller, passportId)).toJavaList(JSONObject.class);
        list.sort((a, b) -> b.getIntValue("default_tag") - a.getIntValue("default_tag"));
        return new JSONArray(new ArrayList<Object>(list));
    }

    /** The account's own addresses as stored (read by tests). */
    public synchronized List<JSONObject> passportAddressesOf(String passportId) {
        return addressList(passportBook(passportId, passportId)).toJavaList(JSONObject.class);
    }
}
