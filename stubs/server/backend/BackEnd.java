/*
 * Stand-in for the app's warehouse server (the *.ashx handlers that the app posts to), which is
 * not part of this project. A small working replacement on the JDK's HTTP server: state lives in
 * memory, seeded from stubs/server/seed.json, and every reply is computed from that state and
 * from what the app sent. Wire shapes are the app's own beans, serialised by Gson.
 *
 * Start alone: java -cp <test class path> backend.BackEnd <port> [seed.json]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrevel.minierp.bean.BoxInRec;
import com.renrevel.minierp.bean.BoxSNLabelPrintRec;
import com.renrevel.minierp.bean.FSMtrMgr.FSMaterialInStockRec;
import com.renrevel.minierp.bean.LoginInfoListBean;
import com.renrevel.minierp.bean.MtrMgr.MtrReturn;
import com.renrevel.minierp.bean.MtrMgr.MtrReturnDetail;
import com.renrevel.minierp.bean.MtrMgr.MtrStockInRec;
import com.renrevel.minierp.bean.MtrMgr.MtrStockInRecDetail;
import com.renrevel.minierp.bean.MtrMgr.MtrStockOut;
import com.renrevel.minierp.bean.MtrMgr.MtrStockOutDetail;
import com.renrevel.minierp.bean.MtrMgr.MtrStockPosMappingWrapper;
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.bean.StkIn.PrdStdInfo;
import com.renrevel.minierp.bean.StkIn.StockInRec;
import com.renrevel.minierp.bean.StkIn.StockInRecBoxDetail;
import com.renrevel.minierp.bean.StkIn.StockInRecBoxDetailReturn;
import com.renrevel.minierp.bean.StkMgr.BoxStockPosMappingWrapper;
import com.renrevel.minierp.bean.StkMgr.StkCheckBoxScanInfo;
import com.renrevel.minierp.bean.StkMgr.StkCheckPlan;
import com.renrevel.minierp.bean.StkMgr.StkScrapReqWrapper;
import com.renrevel.minierp.bean.StkOut.GoodsPrepareDetail;
import com.renrevel.minierp.bean.StkOut.ReturnPrepareWrapper;
import com.renrevel.minierp.bean.StkOut.StockOutPlan;
import com.renrevel.minierp.bean.StkOut.StockOutPlanCat;
import com.renrevel.minierp.bean.StkOut.StockOutPlanCatDetail;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackEnd {

    /** A refusal: the reply gets IsOK false and this message. */
    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    /** A box that went into stock through a stock-in bill. */
    public static class Box {
        public StockInRecBoxDetail detail;
        /** Why it left stock: returned, scrapped or prepared; null while in stock. */
        public String outReason;
        public UUID preparedPlan;
        public String preparedBy;
    }

    /** A material serial number and where it is. */
    public static class Material {
        public MtrStockInRecDetail info;
        public String po;
        public String stockCode;
        public String stkPos;
        public String line;
        public String returnReason;
        public boolean inStock;
    }

    public static class User {
        public String password;
        public String name;
        public List<String> keys;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Path dir;
    private int seq;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, PrdStdInfo> products = new LinkedHashMap<>();
    public final Map<String, String> boxLabels = new LinkedHashMap<>();
    public final Map<String, Integer> emptyBoxStock = new LinkedHashMap<>();
    public final Map<UUID, StockInRec> stockInRecs = new LinkedHashMap<>();
    public final Map<String, Box> boxes = new LinkedHashMap<>();
    public final Map<String, StkCheckPlan> checkPlans = new LinkedHashMap<>();
    public final Map<UUID, Set<String>> counted = new LinkedHashMap<>();
    public final Map<String, StockOutPlan> outPlans = new LinkedHashMap<>();
    public final Map<String, Material> materials = new LinkedHashMap<>();
    public final Map<UUID, MtrStockInRec> mtrStockIns = new LinkedHashMap<>();
    public final Map<UUID, MtrStockOut> pickings = new LinkedHashMap<>();
    public final Map<UUID, MtrReturn> mtrReturns = new LinkedHashMap<>();
    /** FS serial number to the stock it is in ("" when not in stock). */
    public final Map<String, String> fsStock = new LinkedHashMap<>();
    public final Map<String, String> fsPos = new LinkedHashMap<>();
    public String newestVersion;
    public String packageFile;
    /** Every request received: its path and form fields, newest last. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    public static JsonObject loadSeed(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public BackEnd(int port, JsonObject seed, Path dir) throws IOException {
        this.dir = dir;
        load(seed);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        BackEnd b = new BackEnd(Integer.parseInt(args[0]), loadSeed(seed), seed.toAbsolutePath().getParent());
        System.out.println("back end listening on 127.0.0.1:" + b.port());
    }

    private static UUID id(String kind, String key) {
        return UUID.nameUUIDFromBytes((kind + ":" + key).getBytes(StandardCharsets.UTF_8));
    }

    private void load(JsonObject seed) {
        JsonObject v = seed.getAsJsonObject("version");
        newestVersion = v.get("newest").getAsString();
        packageFile = v.get("file").getAsString();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("account").getAsString(), gson.fromJson(e, User.class));
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            PrdStdInfo p = gson.fromJson(e, PrdStdInfo.class);
            products.put(p.PrdCode, p);
        }
        for (JsonElement e : seed.getAsJsonArray("boxLabels")) {
            boxLabels.put(e.getAsJsonObject().get("SN").getAsString(), e.getAsJsonObject().get("Model").getAsString());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("emptyBoxStock").entrySet()) {
            emptyBoxStock.put(e.getKey(), e.getValue().getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("stockCheckPlans")) {
            StkCheckPlan p = new StkCheckPlan();
            p.BillNo = e.getAsString();
            p.RecID = id("check", p.BillNo);
            checkPlans.put(p.BillNo, p);
            counted.put(p.RecID, new LinkedHashSet<>());
        }
        for (JsonElement e : seed.getAsJsonArray("stockOutPlans")) {
            StockOutPlan p = gson.fromJson(e, StockOutPlan.class);
            p.RecID = id("out", p.BillNo);
            for (StockOutPlanCat c : p.CatList) {
                c.RecID = p.RecID;
                c.CatID = id("cat", p.BillNo + c.CatName);
                for (StockOutPlanCatDetail d : c.DetailList) {
                    d.CatID = c.CatID;
                    d.RowID = id("line", p.BillNo + c.CatName + d.PrdCode);
                }
            }
            outPlans.put(p.BillNo, p);
        }
        for (JsonElement e : seed.getAsJsonArray("materials")) {
            JsonObject o = e.getAsJsonObject();
            Material m = new Material();
            m.info = gson.fromJson(o, MtrStockInRecDetail.class);
            m.info.SNID = id("sn", m.info.SN);
            m.info.MtrID = id("mtr", m.info.MtrCode);
            m.po = o.get("PO").getAsString();
            materials.put(m.info.SN, m);
        }
        for (JsonElement e : seed.getAsJsonArray("fsSerials")) {
            fsStock.put(e.getAsString(), "");
        }
    }

    // ------------------------------------------------------------------ transport

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/" + packageFile) && "GET".equals(ex.getRequestMethod())) {
            send(ex, Files.readAllBytes(dir.resolve(packageFile)), "application/vnd.android.package-archive");
            return;
        }
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> logged = new LinkedHashMap<>(form);
        logged.put("path", path);
        requests.add(logged);
        Object reply;
        synchronized (this) {
            reply = dispatch(path, ex.getRequestHeaders().getFirst("Host"), form);
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        send(ex, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private Object dispatch(String path, String host, Map<String, String> f) {
        String action = f.getOrDefault("action", "");
        String data = f.getOrDefault("data", "");
        switch (path) {
            case "/LoginHandler.ashx":
                return login(f.get("useraccount"), f.get("password"));
            case "/UpdateLoad.ashx":
                return update(f.get("Ver"), host);
            case "/StockInRecHandler.ashx":
            case "/StockMgrHandler.ashx":
            case "/StockOutHandler.ashx":
            case "/BoxMgrHandler.ashx":
            case "/MtrStockInRecHandler.ashx":
            case "/FSMaterialStockInHandler.ashx":
                OperationRsp<Object> rsp = new OperationRsp<>();
                try {
                    rsp.DataInstance = operation(path.substring(1, path.indexOf('.')) + "." + action, data, f);
                    rsp.IsOK = true;
                    rsp.Msg = "";
                } catch (Refused r) {
                    rsp.IsOK = false;
                    rsp.Msg = r.getMessage();
                }
                return rsp;
            default:
                return null;
        }
    }

    private Object login(String account, String password) {
        JsonObject o = new JsonObject();
        User u = account == null ? null : users.get(account);
        if (u == null || !(u.password.equals(password) || "------".equals(password))) {
            o.addProperty("OK", "false");
            o.addProperty("Msg", "用户名或密码错误！");
            return o;
        }
        o.addProperty("OK", "true");
        o.addProperty("Msg", "登录成功");
        JsonObject user = new JsonObject();
        user.addProperty("UserID", account);
        user.addProperty("UserName", u.name);
        o.add("User", user);
        List<LoginInfoListBean> rows = new ArrayList<>();
        for (String key : u.keys) {
            LoginInfoListBean b = new LoginInfoListBean();
            b.ID = rows.size() + 1;
            b.ResourceID = rows.size() + 1;
            b.UserID = account;
            b.ResourceNo = key;
            rows.add(b);
        }
        o.add("list", gson.toJsonTree(rows));
        return o;
    }

    private Object update(String ver, String host) {
        JsonObject o = new JsonObject();
        boolean newer = ver != null && compareVersions(newestVersion, ver) > 0;
        o.addProperty("Result", newer ? "true" : "false");
        o.addProperty("Msg", newer ? "有新版本" : "已是最新版本");
        o.addProperty("Data", newer ? "http://" + host + "/" + packageFile : "");
        return o;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private <T> T parse(String data, Class<T> type) {
        T t;
        try {
            t = gson.fromJson(data, type);
        } catch (RuntimeException e) {
            throw new Refused("数据格式错误：" + e.getMessage());
        }
        if (t == null) throw new Refused("没有数据");
        return t;
    }

    private static void check(boolean ok, String msg) {
        if (!ok) throw new Refused(msg);
    }

    private String billNo(String prefix) {
        return String.format("%s%05d", prefix, ++seq);
    }

    private Object operation(String op, String data, Map<String, String> f) {
        switch (op) {
            // ---------------------------------------------------------- stock in
            case "StockInRecHandler.GetPrdCode": {
                PrdStdInfo p = products.get(data);
                check(p != null, "产品不存在：" + data);
                return p;
            }
            case "StockInRecHandler.TryToAdd":
                return addStockIn(parse(data, StockInRec.class));
            case "StockInRecHandler.GetBillInfoByOneBox": {
                Box b = boxes.get(data);
                check(b != null, "箱号不存在：" + data);
                return stockInRecs.get(b.detail.RecID);
            }
            case "StockInRecHandler.TryToComfirm": {
                StockInRec sent = parse(data, StockInRec.class);
                StockInRec rec = sent.RecID == null ? null : stockInRecs.get(sent.RecID);
                check(rec != null, "入库单不存在");
                check(!rec.ConfirmStatus, "入库单已审核：" + rec.BillNo);
                rec.ConfirmStatus = true;
                rec.ConfirmUserID = sent.ConfirmUserID;
                return true;
            }
            case "StockInRecHandler.ReturnBox": {
                StockInRecBoxDetailReturn r = parse(data, StockInRecBoxDetailReturn.class);
                Box b = boxes.get(r.BoxNo);
                check(b != null && b.detail.RecID.equals(r.RecID), "箱号不属于该入库单：" + r.BoxNo);
                check(!"returned".equals(b.outReason), "箱号已返还：" + r.BoxNo);
                takeOut(b, "returned");
                r.Qty = b.detail.Qty;
                return r;
            }
            case "StockInRecHandler.GetStkInRecDetail": {
                Box b = boxes.get(data);
                check(b != null, "箱号不存在：" + data);
                check(!"1".equals(f.get("validate")) || !b.detail.IsOut, "箱号不在库：" + data);
                return b.detail;
            }
            // ---------------------------------------------------------- stock management
            case "StockMgrHandler.TryToMapStkPos": {
                BoxStockPosMappingWrapper w = parse(data, BoxStockPosMappingWrapper.class);
                check(w.StockPos != null && !w.StockPos.isEmpty() && w.BoxList != null && !w.BoxList.isEmpty(), "货位或箱号为空");
                for (String box : w.BoxList) inStock(box);
                for (String box : w.BoxList) boxes.get(box).detail.CurrentStockPos = w.StockPos;
                return true;
            }
            case "StockMgrHandler.StkScrapProcess": {
                StkScrapReqWrapper w = parse(data, StkScrapReqWrapper.class);
                check(w.DetailObj != null, "没有报废明细");
                takeOut(inStock(w.DetailObj.BoxNo), "scrapped");
                return true;
            }
            case "StockMgrHandler.GetStkCheckPlanByBillNo": {
                StkCheckPlan p = checkPlans.get(data);
                check(p != null, "盘点单不存在：" + data);
                return p;
            }
            case "StockMgrHandler.ReportStockCheckBoxScanInfo": {
                StkCheckBoxScanInfo s = parse(data, StkCheckBoxScanInfo.class);
                Set<String> c = s.RecID == null ? null : counted.get(s.RecID);
                check(c != null, "盘点单不存在");
                inStock(s.BoxNo);
                c.add(s.BoxNo);
                return true;
            }
            // ---------------------------------------------------------- stock out
            case "StockOutHandler.GetStockOutPlanByBillNo": {
                StockOutPlan p = outPlans.get(data);
                check(p != null, "出货计划不存在：" + data);
                return p;
            }
            case "StockOutHandler.GetBoxInfo": {
                Box b = inStock(data);
                GoodsPrepareDetail d = new GoodsPrepareDetail();
                d.StkInRowID = b.detail.RowID;
                d.PrdCode = b.detail.PrdCode;
                d.BoxNo = b.detail.BoxNo;
                d.Qty = b.detail.Qty;
                return d;
            }
            case "StockOutHandler.TryToAdd":
                return prepare(parse(data, StockOutPlanCatDetail.class));
            case "StockOutHandler.ReturnPrepare": {
                ReturnPrepareWrapper r = parse(data, ReturnPrepareWrapper.class);
                Box b = boxes.get(r.BoxNo);
                check(b != null && "prepared".equals(b.outReason) && b.preparedPlan.equals(r.RecID), "该箱没有在此计划下备货：" + r.BoxNo);
                b.outReason = null;
                b.preparedPlan = null;
                b.preparedBy = null;
                b.detail.IsOut = false;
                r.Qty = b.detail.Qty;
                return r;
            }
            // ---------------------------------------------------------- empty boxes
            case "BoxMgrHandler.GetBoxInfo": {
                String box = f.get("boxno");
                check(boxLabels.containsKey(box), "器具未登记：" + box);
                BoxSNLabelPrintRec r = new BoxSNLabelPrintRec();
                r.SN = box;
                r.Model = boxLabels.get(box);
                return r;
            }
            case "BoxMgrHandler.SaveStkInData":
            case "BoxMgrHandler.SaveStkOutData": {
                BoxInRec r = parse(data, BoxInRec.class);
                check(r.Model != null && emptyBoxStock.containsKey(r.Model), "型号不存在：" + r.Model);
                check(r.BoxCount > 0, "数量必须大于0");
                int held = emptyBoxStock.get(r.Model);
                int change = op.endsWith("SaveStkInData") ? r.BoxCount : -r.BoxCount;
                check(held + change >= 0, "库存不足：" + r.Model + " 只有 " + held);
                emptyBoxStock.put(r.Model, held + change);
                return true;
            }
            // ---------------------------------------------------------- materials
            case "MtrStockInRecHandler.GetListBySN": {
                Material m = material(data);
                MtrStockInRec r = new MtrStockInRec();
                r.SN = m.info.SN;
                r.SNID = m.info.SNID;
                r.DetailList = new ArrayList<>();
                for (Material o : materials.values()) {
                    if (o.po.equals(m.po) && !o.inStock && o.line == null) {
                        MtrStockInRecDetail d = gson.fromJson(gson.toJson(o.info), MtrStockInRecDetail.class);
                        d.DetailID = UUID.randomUUID();
                        r.DetailList.add(d);
                    }
                }
                return r;
            }
            case "MtrStockInRecHandler.TryToAdd": {
                MtrStockInRec r = parse(data, MtrStockInRec.class);
                if (r.RecID != null && mtrStockIns.containsKey(r.RecID)) return true;
                check(r.StockCode != null && !r.StockCode.isEmpty(), "仓库为空");
                check(r.DetailList != null && !r.DetailList.isEmpty(), "没有流水码");
                for (MtrStockInRecDetail d : r.DetailList) {
                    Material m = material(d.SN);
                    check(!m.inStock && m.line == null, "流水码已入库：" + d.SN);
                }
                for (MtrStockInRecDetail d : r.DetailList) {
                    Material m = materials.get(d.SN);
                    m.inStock = true;
                    m.stockCode = r.StockCode;
                    d.SNID = m.info.SNID;
                    d.MtrCode = m.info.MtrCode;
                    d.MtrName = m.info.MtrName;
                    d.MtrSpec = m.info.MtrSpec;
                }
                r.BillNo = billNo("WL");
                r.ConfirmStatus = false;
                mtrStockIns.put(r.RecID, r);
                return true;
            }
            case "MtrStockInRecHandler.GetSNByOneMtr": {
                for (MtrStockInRec r : mtrStockIns.values()) {
                    for (MtrStockInRecDetail d : r.DetailList) {
                        if (d.SN.equals(data)) return r;
                    }
                }
                throw new Refused("流水码没有入库单：" + data);
            }
            case "MtrStockInRecHandler.TryToComfirm": {
                MtrStockInRec sent = parse(data, MtrStockInRec.class);
                MtrStockInRec r = sent.RecID == null ? null : mtrStockIns.get(sent.RecID);
                check(r != null, "入库单不存在");
                check(!r.ConfirmStatus, "入库单已审核：" + r.BillNo);
                r.ConfirmStatus = true;
                r.ConfirmUserID = sent.ConfirmUserID;
                return true;
            }
            case "MtrStockInRecHandler.UpdateMtrStock": {
                MtrStockPosMappingWrapper w = parse(data, MtrStockPosMappingWrapper.class);
                check(w.DetailObj != null && w.DetailObj.NewStkPos != null && w.SNList != null && !w.SNList.isEmpty(), "货位或流水码为空");
                for (String sn : w.SNList) check(material(sn).inStock, "流水码不在库：" + sn);
                for (String sn : w.SNList) materials.get(sn).stkPos = w.DetailObj.NewStkPos;
                return true;
            }
            case "MtrStockInRecHandler.MtrMoveToLine": {
                MtrStockOut o = parse(data, MtrStockOut.class);
                if (o.MSOID != null && pickings.containsKey(o.MSOID)) return true;
                check(o.NewLineStock != null && !o.NewLineStock.isEmpty(), "线边库为空");
                check(o.DetailList != null && !o.DetailList.isEmpty(), "没有流水码");
                for (MtrStockOutDetail d : o.DetailList) check(material(d.SN).inStock, "流水码不在库：" + d.SN);
                for (MtrStockOutDetail d : o.DetailList) {
                    Material m = materials.get(d.SN);
                    m.inStock = false;
                    m.line = o.NewLineStock;
                    d.SNID = m.info.SNID;
                }
                o.ConfirmStatus = false;
                pickings.put(o.MSOID, o);
                return true;
            }
            case "MtrStockInRecHandler.GetSNByOut": {
                for (MtrStockOut o : pickings.values()) {
                    for (MtrStockOutDetail d : o.DetailList) {
                        if (d.SN.equals(data)) return o;
                    }
                }
                throw new Refused("流水码没有取货单：" + data);
            }
            case "MtrStockInRecHandler.ConfirmMtrOut": {
                MtrStockOut sent = parse(data, MtrStockOut.class);
                MtrStockOut o = sent.MSOID == null ? null : pickings.get(sent.MSOID);
                check(o != null, "取货单不存在");
                check(!o.ConfirmStatus, "取货单已审核");
                o.ConfirmStatus = true;
                o.ConfirmUserID = sent.ConfirmUserID;
                return true;
            }
            case "MtrStockInRecHandler.ReturnMtr": {
                MtrReturn r = parse(data, MtrReturn.class);
                if (r.RecID != null && mtrReturns.containsKey(r.RecID)) return true;
                check(r.StockCode != null && !r.StockCode.isEmpty(), "仓库为空");
                check(r.DetailList != null && !r.DetailList.isEmpty(), "没有流水码");
                for (MtrReturnDetail d : r.DetailList) check(material(d.SN).line != null, "流水码不在线边：" + d.SN);
                for (MtrReturnDetail d : r.DetailList) {
                    Material m = materials.get(d.SN);
                    m.line = null;
                    m.inStock = true;
                    m.stockCode = r.StockCode;
                    m.returnReason = r.ReturnReson;
                }
                mtrReturns.put(r.RecID, r);
                return true;
            }
            // ---------------------------------------------------------- FS materials
            case "FSMaterialStockInHandler.TryToAdd":
            case "FSMaterialStockInHandler.AddStkPos":
            case "FSMaterialStockInHandler.FSMtrOut":
                return fs(op.substring(op.indexOf('.') + 1), parse(data, FSMaterialInStockRec.class));
            default:
                throw new Refused("未知操作：" + op);
        }
    }

    private Box inStock(String box) {
        Box b = boxes.get(box);
        check(b != null && !b.detail.IsOut, "箱号不在库：" + box);
        return b;
    }

    private static void takeOut(Box b, String reason) {
        b.outReason = reason;
        b.detail.IsOut = true;
    }

    private Material material(String sn) {
        Material m = sn == null ? null : materials.get(sn);
        check(m != null, "流水码不存在：" + sn);
        return m;
    }

    private Object addStockIn(StockInRec r) {
        if (r.RecID != null && stockInRecs.containsKey(r.RecID)) return true;
        PrdStdInfo p = products.get(r.PrdCode);
        check(p != null, "产品不存在：" + r.PrdCode);
        check(r.DetailList != null && !r.DetailList.isEmpty(), "没有箱号");
        for (StockInRecBoxDetail d : r.DetailList) {
            Box b = boxes.get(d.BoxNo);
            check(b == null || b.detail.IsOut, "箱号已在库：" + d.BoxNo);
            check(!d.BoxNo.startsWith("C-") || d.Qty > 0, "数量必须大于0：" + d.BoxNo);
        }
        r.BillNo = billNo("RK");
        r.ConfirmStatus = false;
        r.TotalQty = 0;
        for (StockInRecBoxDetail d : r.DetailList) {
            d.RecID = r.RecID;
            d.PrdCode = r.PrdCode;
            d.Qty = d.BoxNo.startsWith("C-") ? d.Qty : p.BoxStdQty;
            d.IsOut = false;
            r.TotalQty += d.Qty;
            Box b = new Box();
            b.detail = d;
            boxes.put(d.BoxNo, b);
        }
        r.BoxCount = r.DetailList.size();
        stockInRecs.put(r.RecID, r);
        return true;
    }

    private Object prepare(StockOutPlanCatDetail sent) {
        StockOutPlanCatDetail line = null;
        StockOutPlan plan = null;
        for (StockOutPlan p : outPlans.values()) {
            for (StockOutPlanCat c : p.CatList) {
                for (StockOutPlanCatDetail d : c.DetailList) {
                    if (d.RowID.equals(sent.RowID)) {
                        line = d;
                        plan = p;
                    }
                }
            }
        }
        check(line != null, "出货明细不存在");
        check(sent.DetailList != null && !sent.DetailList.isEmpty(), "没有箱号");
        int total = 0;
        for (GoodsPrepareDetail g : sent.DetailList) {
            Box b = inStock(g.BoxNo);
            check(line.PrdCode.equals(b.detail.PrdCode), "产品不匹配：" + g.BoxNo);
            total += b.detail.Qty;
        }
        check(total == line.Qty, "数量与需求不符：" + total + " / " + line.Qty);
        for (GoodsPrepareDetail g : sent.DetailList) {
            Box b = boxes.get(g.BoxNo);
            takeOut(b, "prepared");
            b.preparedPlan = plan.RecID;
            b.preparedBy = sent.PrepareUserID;
        }
        return true;
    }

    private Object fs(String action, FSMaterialInStockRec r) {
        check(r.DetailList != null && !r.DetailList.isEmpty(), "没有流水码");
        for (FSMaterialInStockRec d : r.DetailList) {
            String stock = fsStock.get(d.SN);
            check(stock != null, "流水码不存在：" + d.SN);
            switch (action) {
                case "TryToAdd":
                    check(stock.isEmpty(), "流水码已入库：" + d.SN);
                    break;
                case "AddStkPos":
                    check(!stock.isEmpty(), "流水码不在库：" + d.SN);
                    break;
                default:
                    check(!stock.isEmpty() && stock.equals(r.StockCode), "流水码不在仓库 " + r.StockCode + "：" + d.SN);
            }
        }
        check(!"TryToAdd".equals(action) || (r.StockCode != null && !r.StockCode.isEmpty()), "仓库为空");
        for (FSMaterialInStockRec d : r.DetailList) {
            if ("TryToAdd".equals(action)) {
                fsStock.put(d.SN, r.StockCode);
            } else if ("AddStkPos".equals(action)) {
                fsPos.put(d.SN, r.StkPos);
            } else {
                fsStock.put(d.SN, "");
                fsPos.remove(d.SN);
            }
        }
        return true;
    }
}
