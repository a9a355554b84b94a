/*
 * Stand-in for the shop's web service, which cannot be had here: a small SOAP 1.1 server on
 * 127.0.0.1 that answers every method the app calls through WebserviceCall from a seed of its own
 * and from what earlier calls changed, in memory. It also answers the app's version check and
 * serves the solid placeholder images its data names.
 *
 * Start: java stubs/server/shopstub/ShopServer.java [port] [version]
 */
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Requests enter through handle, which routes image, version and service paths. For service calls,
 * soap turns the first element in the SOAP Body into a name-to-text parameter map, and answer
 * dispatches on that element's name to a handler. Each handler reads and changes the shared lists
 * of members, products and orders, then returns JSON text that reply wraps in a SOAP response. A
 * member's cart is their one order with status Open: openOrder finds or makes it, AddToCart fills
 * it, and PlaceOrder turns it into a placed order by changing that status, so the next AddToCart
 * starts a fresh cart.
 */
public class ShopServer {
    // The shop's rules, kept in one place.
    /** Flat shipping charge; the app adds it below a subtotal of 999. */
    static final double SHIP_AMT = 40;
    /**
     * Subtotals of exactly 999 or more ship free, because placeOrder charges SHIP_AMT only when
     * the subtotal is below FREE_SHIPPING_FROM.
     */
    static final double FREE_SHIPPING_FROM = 999;
    /** What a member earns when someone registers with their referral code. */
    static final double REFERRAL_BONUS = 100;
    /** An order may be paid from the wallet up to this share of its subtotal. */
    static final double WALLET_SHARE = 0.10;

    /**
     * A catalogue entry: id counts up from 101 in seed order, image is the URL of its placeholder,
     * and stock is cut only when an order is placed, not when it is carted.
     */
    static class Product {
        String id, title, collection, category, item, brand, pack, size, image;
        double mrp, sale;
        int stock;
        boolean featured;
    }

    /**
     * id is the member's 1-based position in members, and custCode is BTX plus 1000 plus that
     * position, so the second member gets id 2 and BTX1002; earned and used hold the rows MyWallet
     * reports.
     */
    static class Member {
        String id, first, last, mobile, email, password, custCode;
        double wallet;
        List<Map<String, Object>> earned = new ArrayList<>(), used = new ArrayList<>();
    }

    /**
     * One cart row; price is the product's sale price when the row was first added, and it is what
     * subtotal and the Amount columns use.
     */
    static class Line {
        Product product;
        int qty;
        double price;
    }

    /**
     * status is Open while the order serves as a cart and Order Placed after placeOrder; the money
     * fields, date, orderType and ship are all filled only there.
     */
    static class Order {
        String no, memberId, date, orderType, status = "Open";
        List<Line> lines = new ArrayList<>();
        Map<String, String> ship = new LinkedHashMap<>();
        double subtotal, shipping, walletUsed, roundOff, grandTotal;
    }

    private final HttpServer http;
    private final String base;
    private final String version;
    /**
     * Maps a pincode to the area names CheckPincode lists; a pincode that is not a key gets a
     * delivery-not-available message.
     */
    private final Map<String, List<String>> pincodes = new LinkedHashMap<>();
    /**
     * Maps a collection name to its categories; insertion order sets the order of the menu, the
     * sliders and the collection numbers in homeData.
     */
    private final Map<String, List<String>> categories = new LinkedHashMap<>();
    private final List<Product> products = new ArrayList<>();
    private final List<Member> members = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Map<String, String>> enquiries = new ArrayList<>();
    /**
     * Order numbers come from this counter and are never reused, so a cart that is never placed
     * still uses one up.
     */
    private int nextOrder = 5001;

    public static void main(String[] args) throws IOException {
        // The port defaults to 8089 and the reported app version to 1.22; a port that is not a
        // number throws NumberFormatException before any server starts.
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : "1.22");
        System.out.println("Shop service on " + server.base + "webservice.asmx");
    }

    /** Starts a server on 127.0.0.1 at the port given (0: any free port). */
    public static ShopServer start(int port, String version) throws IOException {
        return new ShopServer(port, version);
    }

    private ShopServer(int port, String version) throws IOException {
        this.version = version;
        // Port 0 lets the system pick a port, which is why base reads the bound port back instead
        // of using the argument.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // seed runs before the context is made and the server started, so no request can see
        // half-filled lists.
        seed();
        http.createContext("/", this::handle);
        http.start();
    }

    public String serviceUrl() {
        return base + "webservice.asmx";
    }

    public String versionUrl() {
        // The trailing ? lets a caller append a query; handle matches on the path alone and never
        // looks at the query.
        return base + "updateversion.aspx?";
    }

    public void stop() {
        http.stop(0);
    }

    private String image(String name) {
        return base + "images/" + name + ".png";
    }

    /**
     * Fixes the catalogue as product ids 101 to 107, in the order written, and one demo member
     * with id 1 and code BTX1001, whose 150 wallet matches its one earned row. Gold Jhumka has
     * stock 0, so any order holding it is refused.
     */
    private void seed() {
        pincodes.put("302001", Arrays.asList("C-Scheme", "MI Road", "Bani Park"));
        pincodes.put("302017", Arrays.asList("Malviya Nagar"));
        categories.put("Bridal Wear", Arrays.asList("Lehenga", "Saree"));
        categories.put("Jewellery", Arrays.asList("Necklace", "Earrings"));
        categories.put("Footwear", Arrays.asList("Juttis"));
        product("Red Bridal Lehenga", "Bridal Wear", "Lehenga", "Lehenga Choli", "Rangoli", "1 set", "M", 4999, 4499, 5, true);
        product("Pink Net Lehenga", "Bridal Wear", "Lehenga", "Lehenga Choli", "Rangoli", "1 set", "S", 3200, 3200, 3, false);
        product("Banarasi Silk Saree", "Bridal Wear", "Saree", "Silk Saree", "Kashi Looms", "1 piece", "Free", 2599, 2299, 2, true);
        product("Kundan Necklace Set", "Jewellery", "Necklace", "Necklace Set", "Kundan House", "1 set", "Free", 1800, 1500, 4, true);
        product("Pearl Drop Earrings", "Jewellery", "Earrings", "Earrings", "Kundan House", "1 pair", "Free", 450, 399, 10, true);
        product("Gold Jhumka Earrings", "Jewellery", "Earrings", "Earrings", "Meenakari", "1 pair", "Free", 650, 650, 0, false);
        product("Embroidered Juttis", "Footwear", "Juttis", "Juttis", "Mojari Co", "1 pair", "7", 899, 799, 6, true);
        Member demo = member("Asha", "Verma", "9876543210", "asha@example.com", "asha123");
        demo.wallet = 150;
        demo.earned.add(walletEntry(150, "Welcome bonus"));
    }

    private void product(String title, String collection, String category, String item, String brand, String pack,
                         String size, double mrp, double sale, int stock, boolean featured) {
        Product p = new Product();
        // id is 101 plus the count already added, so the first product is 101 and the seventh is
        // 107.
        p.id = String.valueOf(101 + products.size());
        p.title = title;
        p.collection = collection;
        p.category = category;
        p.item = item;
        p.brand = brand;
        p.pack = pack;
        p.size = size;
        p.image = image("product" + p.id);
        p.mrp = mrp;
        p.sale = sale;
        p.stock = stock;
        p.featured = featured;
        products.add(p);
    }

    private Member member(String first, String last, String mobile, String email, String password) {
        Member m = new Member();
        // Both values come from the count before the add, so the first member is id 1 with code
        // BTX1001.
        m.id = String.valueOf(members.size() + 1);
        m.custCode = "BTX" + (1000 + members.size() + 1);
        m.first = first;
        m.last = last;
        m.mobile = mobile;
        m.email = email;
        m.password = password;
        members.add(m);
        return m;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // The method is synchronized, so exchanges are handled one at a time and the shared lists
        // and counter need no other locking.
        String path = exchange.getRequestURI().getPath();
        try {
            // Images are matched by prefix, and the version and service paths by suffix; a GET to
            // webservice.asmx falls through to the 404 branch.
            if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", png(path));
            } else if (path.endsWith("updateversion.aspx")) {
                send(exchange, 200, "application/json", json(map("Version", version)).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("webservice.asmx") && "POST".equals(exchange.getRequestMethod())) {
                soap(exchange);
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any exception becomes a SOAP fault with status 500, including an unknown method, a
            // missing Body or a quantity that is not a number; the transport stub hands that reply
            // to the envelope, which throws it as an IOException.
            String fault = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + xml(String.valueOf(e)) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
            send(exchange, 500, "text/xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void soap(HttpExchange exchange) throws Exception {
        // Namespace awareness is needed for getElementsByTagNameNS to find Body and for
        // getLocalName to give the element names used as keys.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
        // If Body is missing, item(0) is null and firstElement throws NullPointerException; handle
        // reports that as a fault.
        Element call = firstElement(body);
        Map<String, String> p = new HashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                // A child marked xsi:nil="true" maps to null rather than an empty string. Keys are
                // local names, so a repeated name keeps the last value.
                boolean nil = "true".equals(((Element) n).getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
                p.put(n.getLocalName(), nil ? null : n.getTextContent());
            }
        }
        String method = call.getLocalName();
        // Every answered call gets 200, even when the answer is an error message; only exceptions
        // lead to the 500 fault.
        send(exchange, 200, "text/xml; charset=utf-8", reply(method, answer(method, p)).getBytes(StandardCharsets.UTF_8));
    }

    /** The SOAP envelope that carries `result` as the answer to a call of `method`. */
    public static String reply(String method, String result) {
        // The result is escaped as text inside <method>Result, inside <method>Response in the
        // tempuri namespace; for Login that gives LoginResponse holding LoginResult. The method
        // name itself goes in unescaped.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + xml(result) + "</" + method
                + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        // Reached when the Body has no element child; handle turns the exception into a fault.
        throw new IllegalArgumentException("no SOAP call in the request body");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The exact length is declared before writing, so body must already be complete.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small solid image whose colour follows its name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        // The low 8 bits of the path's hash pick one of 256 hues at fixed saturation and
        // brightness, so a given name always gets the same colour.
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- the service's methods ----

    String answer(String method, Map<String, String> p) {
        // Each case reads parameters under the exact names the app sends, case included (userid,
        // but ItemEntryId), and a missing one is null. userid goes through member, so an unknown
        // or absent id gives a null member, which each handler deals with in its own way.
        switch (method) {
            case "CheckPincode": return checkPincode(p.get("pincode"));
            case "MenuItem": return json(menu());
            case "HomeData": return json(homeData(member(p.get("userid"))));
            case "SearchList": return json(search(p.get("Searchword")));
            case "ProductList": return json(productList(p));
            case "ProductDetail": return json(productDetail(p.get("itementryid"), member(p.get("userid"))));
            case "AddToCart": return addToCart(member(p.get("userid")), p.get("itementryid"), p.get("qty"), p.get("saleprice"));
            case "CartList": return cartList(member(p.get("userid")));
            case "UpdateCartItem": return updateCartItem(member(p.get("userid")), p.get("ItemEntryId"), p.get("Qty"));
            case "DeleteCartItem": return deleteCartItem(member(p.get("userid")), p.get("ItemEntryId"));
            // Reports the flat SHIP_AMT whatever the cart holds; the free-shipping threshold is
            // applied only in placeOrder.
            case "ShippIngChargeDetail": return json(list(map("ShipAmt", money(SHIP_AMT))));
            case "BindWallet": return json(bindWallet(member(p.get("userid"))));
            case "PlaceOrder": return placeOrder(member(p.get("userid")), p);
            case "MyOrderList": return json(myOrders(member(p.get("userid"))));
            case "MyWallet": return json(myWallet(member(p.get("userid"))));
            case "Login": return login(p.get("mobno"), p.get("password"));
            case "Register": return register(p);
            case "UpdateProfile": return updateProfile(member(p.get("userid")), p);
            case "Enquiry": return enquiry(p);
            default: throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private String checkPincode(String pincode) {
        List<String> areas = pincodes.get(pincode);
        if (areas == null) {
            return message("Delivery not available at this pincode");
        }
        List<Object> area = new ArrayList<>();
        for (String a : areas) {
            area.add(map("AreaName", a));
        }
        // Pincode and ViewPincode both echo the pincode asked for; 302017 gives a one-row Area
        // list.
        return json(map("Message", "Success", "Pincode", pincode, "ViewPincode", pincode, "Area", area));
    }

    private List<Object> menu() {
        List<Object> menu = new ArrayList<>();
        for (Map.Entry<String, List<String>> collection : categories.entrySet()) {
            // Each collection's list opens with an All row at id 0, and the rest are numbered by
            // the list size at the time, so Bridal Wear gives All Bridal Wear 0, Lehenga 1 and
            // Saree 2.
            List<Object> children = list(map("CategoryId", "0", "CategoryName", "All " + collection.getKey()));
            for (String category : collection.getValue()) {
                children.add(map("CategoryId", String.valueOf(children.size()), "CategoryName", category));
            }
            menu.add(map("MainCollection", collection.getKey(), "MenuIconImgPath", image("menu-" + collection.getKey().replace(' ', '-')), "Category", children));
        }
        // Account and navigation rows follow the collections, each with an empty Category list and
        // an icon named after it, with spaces turned into hyphens.
        for (String group : Arrays.asList("Login", "Register", "My Account", "Change Location", "Contact Us", "Logout")) {
            menu.add(map("MainCollection", group, "MenuIconImgPath", image("menu-" + group.replace(' ', '-')), "Category", new ArrayList<>()));
        }
        return menu;
    }

    private List<Object> homeData(Member m) {
        List<Object> sliders = new ArrayList<>();
        List<Object> collectionBanners = new ArrayList<>();
        List<Object> collections = new ArrayList<>();
        int id = 1;
        // Collections are numbered from 1 in categories order. Each gets a slider with that id,
        // and only the first two also get a collection banner, with ids 11 and 12.
        for (String collection : categories.keySet()) {
            sliders.add(banner(id, collection, "slider" + id));
            collections.add(map("MainCollectionId", String.valueOf(id), "MainCollectionName", collection, "MainCollectionImgPath", image("collection" + id)));
            if (id <= 2) {
                collectionBanners.add(banner(10 + id, collection, "banner" + id));
            }
            id++;
        }
        List<Object> featured = new ArrayList<>();
        // Only featured products are listed, each with a footer naming its collection; with the
        // seed that is five of the seven.
        for (Product p : products) {
            if (p.featured) {
                Map<String, Object> row = product(p, m);
                row.put("FooterText", "See all " + p.collection);
                row.put("FooterCategory", p.category);
                row.put("FooterCollection", p.collection);
                featured.add(row);
            }
        }
        // CartCount counts lines in the open order, not units; a null member gives 0.
        return list(map("SliderBanner", sliders, "HomeCollectionData", collections, "CollectionBanner", collectionBanners,
                "ProductData", featured, "CartCount", openLines(m).size(), "PopData", list(map("Status", "1", "URL", image("popup")))));
    }

    private Map<String, Object> banner(int id, String collection, String imageName) {
        return map("BannerId", String.valueOf(id), "Title", collection, "ImageName", image(imageName), "CollectionId", collection,
                "CategoryId", "", "ItemEntryId", "", "Pincode", "", "Area", "", "AddDate", today(), "Status", "1", "DeviceType", "Android");
    }

    private List<Object> search(String word) {
        List<Object> titles = new ArrayList<>();
        for (Product p : products) {
            // Matches a substring of the title, ignoring case; a null word gives an empty list.
            if (word != null && p.title.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT))) {
                titles.add(map("Title", p.title));
            }
        }
        return titles;
    }

    private Map<String, Object> productList(Map<String, String> p) {
        Member m = member(p.get("userid"));
        // A missing search becomes the empty string, which every title contains, so all products
        // pass.
        String search = p.get("search") == null ? "" : p.get("search").toLowerCase(Locale.ROOT);
        List<Product> found = new ArrayList<>();
        List<Object> collections = new ArrayList<>(), cats = new ArrayList<>(), items = new ArrayList<>(), brands = new ArrayList<>();
        for (Product pr : products) {
            if (!pr.title.toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            // The filter lists offer every name among the products the search finds.
            addOnce(collections, "CollectionName", pr.collection);
            addOnce(cats, "CategoryName", pr.category);
            addOnce(items, "ItemName", pr.item);
            addOnce(brands, "BrandName", pr.brand);
            // A product must pass all four filters, but the filter lists above are built before
            // this test, so they still offer names the current filters hide.
            if (matches(p.get("collections"), pr.collection) && matches(p.get("categories"), pr.category)
                    && matches(p.get("items"), pr.item) && matches(p.get("brands"), pr.brand)) {
                found.add(pr);
            }
        }
        // L sorts by sale price from low to high, H from high to low, and any other value keeps
        // catalogue order. List.sort is stable, so equal prices keep that order too.
        if ("L".equals(p.get("sort"))) {
            found.sort(Comparator.comparingDouble(pr -> pr.sale));
        } else if ("H".equals(p.get("sort"))) {
            found.sort(Comparator.comparingDouble((Product pr) -> pr.sale).reversed());
        }
        List<Object> rows = new ArrayList<>();
        for (Product pr : found) {
            rows.add(product(pr, m));
        }
        // Table5's cnt is the number of lines in the member's open order, sent as a string.
        return map("Table", collections, "Table1", cats, "Table2", items, "Table3", brands, "Table4", rows,
                "Table5", list(map("cnt", String.valueOf(openLines(m).size()))));
    }

    /** A comma-separated filter; an empty one lets everything through. */
    private static boolean matches(String filter, String value) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        // Names are trimmed and compared ignoring case, so "lehenga, SAREE" matches both Lehenga
        // and Saree.
        for (String name : filter.split(",")) {
            if (name.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rows are maps, so contains compares them by key and value, and a name already listed is
     * skipped.
     */
    private static void addOnce(List<Object> rows, String key, String name) {
        Map<String, Object> row = map(key, name);
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    private Map<String, Object> productDetail(String id, Member m) {
        Product pr = find(id);
        // An unknown id gives an empty Table1 rather than an error.
        return map("Table1", pr == null ? list() : list(product(pr, m)), "Table2", list(map("cnt", String.valueOf(openLines(m).size()))));
    }

    private Map<String, Object> product(Product p, Member m) {
        // selected is 1 when the product already has a line in the member's open order; a null
        // member has no order, so it is 0.
        boolean inCart = line(m, p.id) != null;
        // Discount is the percent off MRP, rounded to a whole number: 4999 down to 4499 gives 500
        // * 100 / 4999 = 10.002, which rounds to 10.
        return map("itementryid", p.id, "title", p.title, "MainCollection", p.collection, "Category", p.category, "Item", p.item,
                "Brand", p.brand, "PackName", p.pack, "ProductSize", p.size, "imagename", p.image, "MRP", money(p.mrp),
                "SalePrice", money(p.sale), "Discount", String.valueOf(Math.round((p.mrp - p.sale) * 100 / p.mrp)),
                "selected", inCart ? "1" : "0", "BalQty", String.valueOf(p.stock));
    }

    private String addToCart(Member m, String id, String qty, String price) {
        Product pr = find(id);
        if (m == null) {
            return message("Please login");
        }
        if (pr == null) {
            return message("Product not found");
        }
        // A product already in the cart has its quantity raised by qty and keeps its first price.
        // Stock is not checked here; placeOrder does that.
        Line existing = line(m, id);
        if (existing != null) {
            existing.qty += Integer.parseInt(qty);
            return message("Success");
        }
        // Only a new product starts a line, and the open order is created here if the member has
        // none.
        Order order = openOrder(m, true);
        Line line = new Line();
        line.product = pr;
        line.qty = Integer.parseInt(qty);
        line.price = pr.sale;
        order.lines.add(line);
        return message("Success");
    }

    private String cartList(Member m) {
        Order order = openOrder(m, false);
        // An empty cart, or a null member, gets plain text rather than JSON.
        if (order == null || order.lines.isEmpty()) {
            return "No Record(s) Found";
        }
        List<Object> rows = new ArrayList<>();
        for (Line l : order.lines) {
            Product p = l.product;
            // GrandTotal repeats the cart subtotal on every row, without shipping or wallet.
            rows.add(map("ItemEntryId", p.id, "orderno", order.no, "BrandName", p.brand, "Title", p.title, "CollectionName", p.collection,
                    "CategoryName", p.category, "ItemName", p.item, "ImageName", p.image, "Qty", String.valueOf(l.qty),
                    "ProductSize", p.size, "Amount", money(l.qty * l.price), "Packing", p.pack, "SalePrice", money(l.price),
                    "GrandTotal", money(subtotal(order)), "BalQty", String.valueOf(p.stock)));
        }
        return json(rows);
    }

    private String updateCartItem(Member m, String id, String qty) {
        Line line = line(m, id);
        int q = Integer.parseInt(qty);
        // The quantity is parsed before the lookup, so a missing or non-numeric Qty throws and
        // becomes a fault. A quantity below 1 is refused, so items leave the cart only through
        // DeleteCartItem.
        if (line == null || q < 1) {
            return message("Item not found");
        }
        line.qty = q;
        return message("Success");
    }

    private String deleteCartItem(Member m, String id) {
        Line line = line(m, id);
        if (line == null) {
            return message("Item not found");
        }
        // openLines returns the open order's own list, so removing from it changes the cart; the
        // order stays Open even when emptied.
        openLines(m).remove(line);
        return message("Success");
    }

    private Map<String, Object> bindWallet(Member m) {
        if (m == null) {
            return map("WalletAmount", money(0), "UsableWalletAmt", money(0));
        }
        Order order = openOrder(m, false);
        // With no open order the usable amount is worked out on a subtotal of 0, which gives 0.
        return map("WalletAmount", money(m.wallet), "UsableWalletAmt", money(usableWallet(m, order == null ? 0 : subtotal(order))));
    }

    static double usableWallet(Member m, double subtotal) {
        // Ten percent of the subtotal, rounded down to a whole unit and capped by the balance: a
        // subtotal of 4499 gives floor(449.9) = 449, so a 150 balance allows 150.
        return Math.min(m.wallet, Math.floor(subtotal * WALLET_SHARE));
    }

    private String placeOrder(Member m, Map<String, String> p) {
        Order order = m == null ? null : openOrder(m, false);
        if (order == null || order.lines.isEmpty()) {
            return message("No items in cart");
        }
        // Every line is checked before any stock is taken, so a refused order changes nothing.
        for (Line l : order.lines) {
            if (l.qty > l.product.stock) {
                return message(l.product.title + " is out of stock");
            }
        }
        for (Line l : order.lines) {
            l.product.stock -= l.qty;
        }
        order.subtotal = subtotal(order);
        order.shipping = order.subtotal < FREE_SHIPPING_FROM ? SHIP_AMT : 0;
        order.walletUsed = usableWallet(m, order.subtotal);
        // For one Red Bridal Lehenga and the demo member: subtotal 4499, no shipping, wallet 150,
        // total 4349, round-off 0. For a subtotal of 799 with 150 in the wallet: shipping 40,
        // wallet floor(79.9) = 79, total 760. roundOff is positive when rounding went up.
        double total = order.subtotal + order.shipping - order.walletUsed;
        order.grandTotal = Math.round(total);
        order.roundOff = order.grandTotal - total;
        // The wallet is debited only when something is used, and the used row carries the order
        // number as its bill number.
        if (order.walletUsed > 0) {
            m.wallet -= order.walletUsed;
            m.used.add(walletEntry(order.walletUsed, order.no));
        }
        // Shipping fields missing from the call are stored as empty strings, not null.
        for (String key : Arrays.asList("ShipFirstName", "ShipLastName", "ShipContactno", "ShipEmail", "ShipAddress", "ShipCity", "ShipState", "ShipCountry", "ShipPincode")) {
            order.ship.put(key, p.get(key) == null ? "" : p.get(key));
        }
        order.orderType = p.get("OrderType");
        order.date = today();
        // This status change closes the cart: openOrder no longer finds the order, so the next
        // AddToCart creates a new one.
        order.status = "Order Placed";
        return message("Success");
    }

    private List<Object> myOrders(Member m) {
        List<Object> rows = new ArrayList<>();
        for (Order o : orders) {
            // Lists only this member's placed orders; the open cart is skipped, and a null member
            // gets an empty list.
            if (m == null || !o.memberId.equals(m.id) || o.status.equals("Open")) {
                continue;
            }
            List<Object> items = new ArrayList<>();
            for (Line l : o.lines) {
                Product p = l.product;
                items.add(map("ItemEntryId", p.id, "Title", p.title, "CollectionName", p.collection, "CategryName", p.category,
                        "ItemName", p.item, "Packing", p.pack, "BrandName", p.brand, "ImageName", p.image,
                        "Qty", String.valueOf(l.qty), "Amount", money(l.qty * l.price)));
            }
            // Any OrderType other than COD, including a missing one, is reported as Online;
            // DiscountAmt is the wallet amount used.
            boolean cod = "COD".equals(o.orderType);
            rows.add(map("UserId", m.id, "OrderNo", o.no, "OrderTotal", money(o.subtotal), "OrderDate", o.date,
                    "GrandTotal", money(o.grandTotal), "ShippingAmt", money(o.shipping), "RoundOff", money(o.roundOff),
                    "PaymentStatus", "Pending", "ShipFirstName", o.ship.get("ShipFirstName"), "ShipLastName", o.ship.get("ShipLastName"),
                    "ShipAddress", o.ship.get("ShipAddress"), "ShipCity", o.ship.get("ShipCity"), "ShipState", o.ship.get("ShipState"),
                    "ShipCountry", o.ship.get("ShipCountry"), "ShipPinCode", o.ship.get("ShipPincode"), "OrderType", o.orderType,
                    "ShipEmail", o.ship.get("ShipEmail"), "ShipContactNo", o.ship.get("ShipContactno"),
                    "PaymentBy", cod ? "Cash on delivery" : "Online", "DeliveryStatus", o.status,
                    "DiscountAmt", money(o.walletUsed), "OrderData", items));
        }
        return rows;
    }

    private List<Object> myWallet(Member m) {
        if (m == null) {
            return list();
        }
        // The history lists are copied into new lists before being serialised.
        return list(map("WalletBalanceAmt", money(m.wallet), "WalletEarn", new ArrayList<Object>(m.earned), "WalletUsed", new ArrayList<Object>(m.used)));
    }

    private String login(String mobile, String password) {
        for (Member m : members) {
            // Mobile and password must both match exactly, and the first member that matches is
            // returned.
            if (m.mobile.equals(mobile) && m.password.equals(password)) {
                return json(map("Message", "Success", "user", list(user(m))));
            }
        }
        return message("Invalid mobile no or password");
    }

    private String register(Map<String, String> p) {
        for (Member m : members) {
            // Registration is refused when any member already has this contact number.
            if (m.mobile.equals(p.get("contactno"))) {
                return message("This mobile no is already registered");
            }
        }
        Member referrer = null;
        // The code counts only when haverefcode is Y, in any case. An unknown code then refuses
        // the whole registration before the member is made, and if several members match, the last
        // one wins.
        if ("Y".equalsIgnoreCase(p.get("haverefcode"))) {
            for (Member m : members) {
                if (m.custCode.equalsIgnoreCase(p.get("RefCode"))) {
                    referrer = m;
                }
            }
            if (referrer == null) {
                return message("Invalid referral code");
            }
        }
        Member m = member(p.get("FirstName"), p.get("LastName"), p.get("contactno"), p.get("emailid"), p.get("password"));
        if (referrer != null) {
            // The referrer earns the bonus, not the new member, with the new member's code as the
            // bill number.
            referrer.wallet += REFERRAL_BONUS;
            referrer.earned.add(walletEntry(REFERRAL_BONUS, "Referral " + m.custCode));
        }
        return json(map("Message", "Success", "user", list(user(m))));
    }

    private String updateProfile(Member m, Map<String, String> p) {
        if (m == null) {
            return message("Please login");
        }
        // Every field is replaced, so one the call omits becomes null. Unlike Register, the new
        // mobile is not checked against other members.
        m.first = p.get("FirstName");
        m.last = p.get("LastName");
        m.mobile = p.get("UserLoginMobileNo");
        m.email = p.get("EmailId");
        m.password = p.get("password");
        return json(map("Message", "Success", "user", list(user(m))));
    }

    private String enquiry(Map<String, String> p) {
        // Keeps the whole parameter map, with a Date added.
        Map<String, String> e = new LinkedHashMap<>(p);
        e.put("Date", today());
        enquiries.add(e);
        return message("Success");
    }

    private static Map<String, Object> user(Member m) {
        // MemberName is the first and last names joined with a space.
        return map("Id", m.id, "MemberFirstName", m.first, "MemberLastName", m.last, "MemberName", m.first + " " + m.last,
                "ContactNo", m.mobile, "EmailId", m.email, "Password", m.password, "CustCode", m.custCode);
    }

    // ---- state helpers ----

    private Member member(String id) {
        // A null or unknown id matches no member and gives null rather than throwing.
        for (Member m : members) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    private Product find(String id) {
        for (Product p : products) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns the first Open order of the member, so at most one is ever created for them while it
     * stays open. With create false this is a pure lookup.
     */
    private Order openOrder(Member m, boolean create) {
        if (m == null) {
            return null;
        }
        for (Order o : orders) {
            if (o.memberId.equals(m.id) && o.status.equals("Open")) {
                return o;
            }
        }
        if (!create) {
            return null;
        }
        Order o = new Order();
        // The number is taken when the cart is made, not when it is placed.
        o.no = "ORD" + nextOrder++;
        o.memberId = m.id;
        orders.add(o);
        return o;
    }

    private List<Line> openLines(Member m) {
        Order o = openOrder(m, false);
        // With no open order a fresh empty list is returned, so changing it changes nothing.
        return o == null ? new ArrayList<>() : o.lines;
    }

    private Line line(Member m, String id) {
        for (Line l : openLines(m)) {
            if (l.product.id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    private static double subtotal(Order o) {
        double total = 0;
        for (Line l : o.lines) {
            // Uses each line's stored price, not the product's current sale price.
            total += l.qty * l.price;
        }
        return total;
    }

    private static Map<String, Object> walletEntry(double amount, String billNo) {
        return map("Date", today(), "Amount", money(amount), "BillNo", billNo);
    }

    /** Money as the service's money columns give it, with four decimals. */
    static String money(double amount) {
        // Locale.ROOT keeps a point as the decimal separator; 40 gives 40.0000.
        return String.format(Locale.ROOT, "%.4f", amount);
    }

    private static String today() {
        // Formats the current day as two-digit day, two-digit month and four-digit year, in the
        // JVM's default time zone.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date());
    }

    private static String message(String text) {
        // Errors and successes alike come back as a single Message field, and the HTTP status is
        // still 200.
        return json(map("Message", text));
    }

    // ---- JSON and XML text ----

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Arguments alternate key and value, and keys must be strings; an odd count throws
            // ArrayIndexOutOfBoundsException. The LinkedHashMap keeps the JSON fields in the order
            // given.
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<Object> list(Object... values) {
        // Copied into an ArrayList so callers can add to it, which the fixed-size Arrays.asList
        // view would not allow.
        return new ArrayList<>(Arrays.asList(values));
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        // Maps become objects with each key written as a string, and lists become arrays. Numbers
        // and booleans are written bare, null as null, and anything else as an escaped string of
        // its toString.
        if (value instanceof Map) {
            out.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(sep);
                write(out, e.getKey());
                out.append(':');
                write(out, e.getValue());
                sep = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String sep = "";
            for (Object o : (List<?>) value) {
                out.append(sep);
                write(out, o);
                sep = ",";
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            // Numbers print through toString, so a double such as 1.0E10 would appear in that
            // form; money goes out as strings from money instead.
            out.append(value);
        } else if (value == null) {
            out.append("null");
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }

    private static String xml(String text) {
        // The ampersand is replaced first, so the entities added for < and > are not escaped
        // again; quotes are left as they are, since this text only goes between tags.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
