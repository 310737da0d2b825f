/*
 * Covers the material screens: stock-in against a purchase order, its confirmation, position
 * mapping, picking to a line, returns, and FS serial stock-in, mapping and stock-out. Earlier
 * steps are posted straight to the back end's handler actions, so each test starts from the state
 * its screen needs. The screens are then driven by scans and the save button. Results are read
 * from the back end's maps: materials by serial, mtrStockIns and pickings by UUID, and fsStock and
 * fsPos by FS serial. Serials that are never created here, such as SN0003 and FS0003, are expected
 * to exist in the back end already.
 */
package com.renrevel.minierp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonParser;
import com.renrevel.minierp.bean.MtrMgr.MtrStockInRec;
import com.renrevel.minierp.bean.MtrMgr.MtrStockOut;
import com.renrevel.minierp.view.activity.FSMtrMgr.FSMtrAddBill_Activity;
import com.renrevel.minierp.view.activity.FSMtrMgr.FSMtrStkPos_Activity;
import com.renrevel.minierp.view.activity.FSMtrMgr.FSMtrStockOut_Activity;
import com.renrevel.minierp.view.activity.MainActivity;
import com.renrevel.minierp.view.activity.MtrMgr.MtrAddBill_Activity;
import com.renrevel.minierp.view.activity.MtrMgr.MtrCheckBill_Activity;
import com.renrevel.minierp.view.activity.MtrMgr.MtrCheckPicking_Activity;
import com.renrevel.minierp.view.activity.MtrMgr.MtrPicking_Activity;
import com.renrevel.minierp.view.activity.MtrMgr.MtrReturn_Activity;
import com.renrevel.minierp.view.activity.MtrMgr.MtrStkPos_Activity;

import org.junit.Test;

import java.util.Arrays;
import java.util.UUID;

public class MaterialTest extends AppTestBase {

    /** Posts an action whose body is the given header fields and a DetailList of serial numbers. */
    private void postSerials(String handler, String action, String head, String... sns) throws Exception {
        // head is pasted in as-is and must be complete "key":"value" pairs without braces. For
        // example, head "StockCode":"S" with serials A and B gives
        // {"StockCode":"S","DetailList":[{"SN":"A"},{"SN":"B"}]}.
        StringBuilder list = new StringBuilder();
        // A comma precedes every entry except the first, detected by the builder still being
        // empty; with no serials, DetailList is [].
        for (String sn : sns) list.append(list.length() == 0 ? "" : ",").append("{\"SN\":\"").append(sn).append("\"}");
        post(handler, action, JsonParser.parseString("{" + head + ",\"DetailList\":[" + list + "]}"));
    }

    private MtrStockInRec mtrStockIn(String stock, String... sns) throws Exception {
        // The record ID is chosen here so that the record can be looked up in the back end's map
        // afterwards.
        UUID id = UUID.randomUUID();
        postSerials("MtrStockInRecHandler", "TryToAdd", "\"RecID\":\"" + id + "\",\"StockCode\":\"" + stock + "\"", sns);
        return backEnd.mtrStockIns.get(id);
    }

    private MtrStockOut pick(String line, String... sns) throws Exception {
        UUID id = UUID.randomUUID();
        // Picking goes through the stock-in handler's MtrMoveToLine action, and the chosen MSOID
        // keys the picking the back end stores.
        postSerials("MtrStockInRecHandler", "MtrMoveToLine", "\"MSOID\":\"" + id + "\",\"NewLineStock\":\"" + line + "\"", sns);
        return backEnd.pickings.get(id);
    }

    private void fsStockIn(String stock, String... sns) throws Exception {
        postSerials("FSMaterialStockInHandler", "TryToAdd", "\"StockCode\":\"" + stock + "\"", sns);
    }

    private <T extends android.app.Activity> T open(int entry, Class<T> cls) {
        // Logs in as admin on every call, then opens the given entry of the material module.
        return openEntry(login("admin", "123456"), R.string.Mode_MtrMgr, entry, cls);
    }

    @Test
    public void materialStockInListsThePurchaseOrderAndStoresTickedSerials() {
        MtrAddBill_Activity a = open(R.string.MtrMgr_AddBill, MtrAddBill_Activity.class);
        scan("STK-01");
        synchronized (backEnd) { // the second serial is read before the order list arrives
            scan("SN0001");
            scan("SN0002");
        }
        ListView list = a.findViewById(R.id.lvBoxInfo);
        waitUntil("purchase order listed", () -> rows(list).size() == 3);
        // A check mark shows a scanned serial. SN0003 appears only because it is on the purchase
        // order, and both early scans are ticked even though they arrived before the list.
        assertEquals(Arrays.asList("✔ - SN0001", "✔ - SN0002", "SN0003"), rows(list));
        click(a.findViewById(R.id.btnSave));
        waitUntil("stocked in", a::isFinishing);
        // Only ticked serials are stocked in, so SN0002 is in stock while SN0003 stays out.
        assertTrue(backEnd.materials.get("SN0002").inStock);
        assertEquals("STK-01", backEnd.materials.get("SN0001").stockCode);
        assertFalse(backEnd.materials.get("SN0003").inStock);
        MtrStockInRec rec = backEnd.mtrStockIns.values().iterator().next();
        // Detail rows carry each material's MtrID from the back end, not only its serial.
        assertEquals(backEnd.materials.get("SN0001").info.MtrID, rec.DetailList.get(0).MtrID);
    }

    @Test
    public void materialStockInIsConfirmedOnceAllAreTicked() throws Exception {
        MtrStockInRec rec = mtrStockIn("STK-01", "SN0001", "SN0002");
        MainActivity main = login("admin", "123456");
        MtrCheckBill_Activity a = openEntry(main, R.string.Mode_MtrMgr, R.string.MtrMgr_CheckBill, MtrCheckBill_Activity.class);
        // Scanning one serial loads the whole record as two rows; save stays disabled until every
        // row is ticked.
        scan("SN0002");
        ListView list = a.findViewById(R.id.lvBoxInfo);
        waitUntil("record loaded", () -> rows(list).size() == 2);
        assertFalse(a.findViewById(R.id.btnSave).isEnabled());
        scan("SN0001");
        assertTrue(a.findViewById(R.id.btnSave).isEnabled());
        // With the record removed, the save gets the server's not-found alert. Putting the record
        // back lets the same screen save.
        backEnd.mtrStockIns.remove(rec.RecID);
        click(a.findViewById(R.id.btnSave));
        waitUntil("declined", () -> "入库单不存在".equals(alert()));
        backEnd.mtrStockIns.put(rec.RecID, rec);
        click(a.findViewById(R.id.btnSave));
        waitUntil("confirmed", a::isFinishing);
        // rec is the object the back end holds, so its ConfirmStatus shows the server-side change.
        assertTrue(rec.ConfirmStatus);

        MtrCheckBill_Activity again = openEntry(main, R.string.Mode_MtrMgr, R.string.MtrMgr_CheckBill, MtrCheckBill_Activity.class);
        scan("SN0001");
        // Scanning a serial of a confirmed record brings the already-checked alert.
        waitUntil("already checked", () -> again.getString(R.string.StkIn_CheckBill_AlreadyChecked).equals(alert()));
    }

    @Test
    public void materialsAreMappedToAPosition() throws Exception {
        // The serials are stocked in first so the mapping screen has materials to place.
        mtrStockIn("STK-01", "SN0001", "SN0002");
        MtrStkPos_Activity a = open(R.string.MtrMgr_StockPosMapping, MtrStkPos_Activity.class);
        // The position is scanned before the serials it applies to.
        scan("POS-B-02");
        scan("SN0001");
        scan("SN0002");
        click(a.findViewById(R.id.btnSave));
        waitUntil("mapped", a::isFinishing);
        assertEquals("POS-B-02", backEnd.materials.get("SN0001").stkPos);
        assertEquals("POS-B-02", backEnd.materials.get("SN0002").stkPos);
    }

    @Test
    public void materialsArePickedToTheLine() throws Exception {
        mtrStockIn("STK-01", "SN0001", "SN0002");
        MtrPicking_Activity a = open(R.string.MtrMgr_Picking, MtrPicking_Activity.class);
        // The target line is scanned first; picking takes the serials out of stock and onto that
        // line.
        scan("STK-LINE1");
        scan("SN0001");
        scan("SN0002");
        click(a.findViewById(R.id.btnSave));
        waitUntil("picked", a::isFinishing);
        assertEquals("STK-LINE1", backEnd.materials.get("SN0002").line);
        assertFalse(backEnd.materials.get("SN0001").inStock);
    }

    @Test
    public void pickingIsConfirmedOnceAllAreTicked() throws Exception {
        mtrStockIn("STK-01", "SN0001", "SN0002");
        // The picking is created directly so that the check screen can load it by serial.
        MtrStockOut picking = pick("STK-LINE1", "SN0001", "SN0002");
        MtrCheckPicking_Activity a = open(R.string.MtrMgr_CheckPicking, MtrCheckPicking_Activity.class);
        scan("SN0001");
        waitUntil("picking loaded", () -> rows(a.findViewById(R.id.lvBoxInfo)).size() == 2);
        scan("SN0002");
        backEnd.pickings.remove(picking.MSOID);
        click(a.findViewById(R.id.btnSave));
        waitUntil("declined", () -> "取货单不存在".equals(alert()));
        backEnd.pickings.put(picking.MSOID, picking);
        click(a.findViewById(R.id.btnSave));
        waitUntil("confirmed", a::isFinishing);
        assertTrue(picking.ConfirmStatus);
        // The confirming user is the logged-in admin.
        assertEquals("admin", picking.ConfirmUserID);
    }

    @Test
    public void materialsReturnFromTheLineWithTheReason() throws Exception {
        mtrStockIn("STK-01", "SN0001", "SN0002");
        pick("STK-LINE1", "SN0001", "SN0002");
        MtrReturn_Activity a = open(R.string.MtrMgr_Return, MtrReturn_Activity.class);
        // The target stock is scanned first; the typed reason is stored on each returned serial.
        scan("STK-02");
        scan("SN0001");
        scan("SN0002");
        type(a.findViewById(R.id.etReason), "多领");
        click(a.findViewById(R.id.btnSave));
        waitUntil("returned", a::isFinishing);
        assertTrue(backEnd.materials.get("SN0001").inStock);
        assertEquals("STK-02", backEnd.materials.get("SN0002").stockCode);
        assertEquals("多领", backEnd.materials.get("SN0002").returnReason);
        // A returned serial is in stock again and on no line.
        assertNull(backEnd.materials.get("SN0001").line);
    }

    @Test
    public void fsSerialsGoIntoStock() {
        FSMtrAddBill_Activity a = open(R.string.FSMtrMgr_AddBill, FSMtrAddBill_Activity.class);
        scan("STK-FS");
        scan("SN0001");
        // An SN serial is refused on the FS screen, so only FS0001 and FS0002 get listed.
        assertEquals(a.getString(R.string.StkIn_AddBill_Msg_SNInvalid), alert());
        scan("FS0001");
        scan("FS0002");
        assertEquals(2, rows(a.findViewById(R.id.lvBoxInfo)).size());
        click(a.findViewById(R.id.btnSave));
        waitUntil("stocked in", a::isFinishing);
        assertEquals("STK-FS", backEnd.fsStock.get("FS0001"));
        // FS0003 was not scanned and keeps the empty stock code, which is also what stock-out
        // leaves.
        assertEquals("", backEnd.fsStock.get("FS0003"));
    }

    @Test
    public void fsSerialsInStockGetAPosition() throws Exception {
        fsStockIn("STK-FS", "FS0001", "FS0002");
        FSMtrStkPos_Activity a = open(R.string.FSMtrMgr_StockPosMapping, FSMtrStkPos_Activity.class);
        scan("POS-F-1");
        scan("FS0001");
        scan("FS0003");
        click(a.findViewById(R.id.btnSave));
        // The refusal names the serial that is not in stock, and nothing is mapped, not even
        // FS0001.
        waitUntil("refused", () -> "流水码不在库：FS0003".equals(alert()));
        assertNull(backEnd.fsPos.get("FS0001"));

        // A fresh login and screen repeat the mapping with stocked serials only.
        FSMtrStkPos_Activity b = openEntry(login("admin", "123456"), R.string.Mode_MtrMgr, R.string.FSMtrMgr_StockPosMapping, FSMtrStkPos_Activity.class);
        scan("POS-F-1");
        scan("FS0001");
        scan("FS0002");
        click(b.findViewById(R.id.btnSave));
        waitUntil("mapped", b::isFinishing);
        assertEquals("POS-F-1", backEnd.fsPos.get("FS0002"));
    }

    @Test
    public void fsSerialsLeaveTheirStock() throws Exception {
        fsStockIn("STK-FS", "FS0001", "FS0002");
        FSMtrStockOut_Activity a = open(R.string.FSMtrMgr_StockOut, FSMtrStockOut_Activity.class);
        scan("STK-FS");
        // An XS code is refused as invalid on the FS stock-out screen.
        scan("XS0001");
        assertEquals(a.getString(R.string.StkIn_AddBill_Msg_SNInvalid), alert());
        scan("FS0001");
        scan("FS0002");
        click(a.findViewById(R.id.btnSave));
        waitUntil("stocked out", a::isFinishing);
        // Stock-out clears each serial's stock code to the empty string.
        assertEquals("", backEnd.fsStock.get("FS0001"));
        assertEquals("", backEnd.fsStock.get("FS0002"));
    }
}
