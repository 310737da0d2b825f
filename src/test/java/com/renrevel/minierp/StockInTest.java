/*
 * Covers the stock-in module: regular bills of boxes, the check that confirms them, box returns,
 * reservation bills with per-row quantities, and empty boxes in and out. addBill drives the
 * regular bill screen and is reused to set up later tests, so the other screens work on bills
 * stored the way the app stores them. Results come from the back end's stockInRecs, boxes and
 * emptyBoxStock maps, and from screen fields read through the text and rows helpers.
 */
package com.renrevel.minierp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.bean.StkIn.StockInRec;
import com.renrevel.minierp.view.activity.MainActivity;
import com.renrevel.minierp.view.activity.StkIn.AddBill_Activity;
import com.renrevel.minierp.view.activity.StkIn.AddBill_Return_Activity;
import com.renrevel.minierp.view.activity.StkIn.AddReservationBill_Activity;
import com.renrevel.minierp.view.activity.StkIn.CheckBill_Activity;
import com.renrevel.minierp.view.activity.StkIn.EmptyBox_In_Activity;
import com.renrevel.minierp.view.activity.StkIn.EmptyBox_Out_Activity;

import org.junit.Test;

import java.util.Arrays;

public class StockInTest extends AppTestBase {

    /** Stores a regular stock-in bill through AddBill_Activity and returns it as the back end holds it. */
    protected StockInRec addBill(MainActivity main, String product, String model, String... boxes) {
        // Scans must come in order: product, then model once the product lookup has moved focus,
        // then the boxes.
        AddBill_Activity a = openEntry(main, R.string.Mode_StkIn, R.string.StkIn_AddBill, AddBill_Activity.class);
        scan(product);
        EditText model_ = a.findViewById(R.id.etModelNo);
        // The lookup is asynchronous, and a model scanned before focus moves would land in the
        // wrong field.
        waitUntil("product lookup", () -> model_.hasFocus());
        scan(model);
        for (String box : boxes) scan(box);
        click(a.findViewById(R.id.btnSave));
        waitUntil("bill saved", a::isFinishing);
        // Finds the stored bill by its first box, so boxes must be non-empty and that box must
        // belong to one bill only.
        return backEnd.stockInRecs.values().stream().filter(r -> r.DetailList.stream()
                .anyMatch(d -> d.BoxNo.equals(boxes[0]))).findFirst().get();
    }

    @Test
    public void addBillStoresBoxesWithTheStandardQuantity() {
        MainActivity main = login("admin", "123456");
        AddBill_Activity a = openEntry(main, R.string.Mode_StkIn, R.string.StkIn_AddBill, AddBill_Activity.class);
        scanInto(a.findViewById(R.id.etBoxNo), "B-10000001");
        // A box scanned before any product is refused locally.
        assertEquals(a.getString(R.string.StkIn_AddBill_ScanPrdFirst), alert());

        scanInto(a.findViewById(R.id.etPrdType), "P1001");
        // P1001's standard quantity of 12 appears once the product lookup replies.
        waitUntil("product lookup", () -> "12".equals(text(a, R.id.etStdQty)));
        scan("V02");
        scan("X-1");
        // X-1 is not a valid box number and is refused.
        assertEquals(a.getString(R.string.StkIn_AddBill_Msg_BoxNoInvalid), alert());
        scan("B-10000001");
        scan("B-10000002");
        // The repeated B-10000001 is refused, so the scanned quantity stays at 2 boxes × 12 = 24.
        scan("B-10000001");
        assertEquals(a.getString(R.string.StkIn_AddBill_Msg_BoxNoExists), alert());
        assertEquals("24", text(a, R.id.etScanQty));
        assertEquals(Arrays.asList("(1) B-10000001", "(2) B-10000002"), rows(a.findViewById(R.id.lvBoxInfo)));

        click(a.findViewById(R.id.btnSave));
        waitUntil("bill saved", a::isFinishing);
        StockInRec rec = backEnd.stockInRecs.values().iterator().next();
        assertEquals("P1001", rec.PrdCode);
        assertEquals("V02", rec.ModelNo);
        // The bill total is the same 24, and each box is stored with quantity 12 and not yet out.
        assertEquals(24, rec.TotalQty);
        assertEquals(12, backEnd.boxes.get("B-10000002").detail.Qty);
        assertFalse(backEnd.boxes.get("B-10000001").detail.IsOut);
    }

    @Test
    public void checkBillTicksEveryBoxAndConfirmsTheBill() {
        MainActivity main = login("admin", "123456");
        StockInRec rec = addBill(main, "P2002", "V9", "B-20000001", "B-20000002");
        CheckBill_Activity c = openEntry(main, R.string.Mode_StkIn, R.string.StkIn_CheckBill, CheckBill_Activity.class);
        // Scanning a box into the one-box field loads that box's whole bill, two rows here.
        scanInto(c.findViewById(R.id.etOneBox), "B-20000002");
        ListView list = c.findViewById(R.id.lvBoxInfo);
        waitUntil("bill loaded", () -> rows(list).size() == 2);
        // Each box must be scanned again to be ticked; ticking the last one confirms the bill and
        // closes the screen.
        scan("B-20000002");
        assertEquals(Arrays.asList("B-20000001", "✔ - B-20000002"), rows(list));
        scan("B-20000001");
        waitUntil("bill confirmed", c::isFinishing);
        assertTrue(rec.ConfirmStatus);
        assertEquals("admin", rec.ConfirmUserID);

        CheckBill_Activity again = openEntry(main, R.string.Mode_StkIn, R.string.StkIn_CheckBill, CheckBill_Activity.class);
        scanInto(again.findViewById(R.id.etOneBox), "B-20000001");
        // A box of a confirmed bill brings the already-checked alert.
        waitUntil("already checked", () -> again.getString(R.string.StkIn_CheckBill_AlreadyChecked).equals(alert()));
    }

    @Test
    public void returnedBoxIsListedWithItsQuantityAndLeavesStock() throws Exception {
        MainActivity main = login("admin", "123456");
        addBill(main, "P1001", "V01", "B-30000001", "B-30000002");
        addBill(main, "P2002", "V9", "B-30000003");
        AddBill_Return_Activity r = openEntry(main, R.string.Mode_StkIn, R.string.StkIn_BoxReturn, AddBill_Return_Activity.class);
        EditText box = r.findViewById(R.id.etBoxNo);
        // A box scanned before any bill sends no request and only raises an alert.
        assertSendsNothing(r, () -> scanInto(box, "B-30000002"));
        assertEquals("请扫描箱号进行单号调用！", alert());

        // The bill is called up by scanning one of its boxes into the bill field.
        scanInto(r.findViewById(R.id.etBillNo), "B-30000001");
        waitUntil("bill found", box::hasFocus);
        scan("B-30000002");
        ListView list = r.findViewById(R.id.lvBoxInfo);
        waitUntil("box returned", () -> rows(list).size() == 1);
        // The row shows the box with its quantity, and the box is marked out with reason
        // "returned".
        assertEquals("B-30000002 12", rows(list).get(0));
        assertEquals("returned", backEnd.boxes.get("B-30000002").outReason);
        assertTrue(backEnd.boxes.get("B-30000002").detail.IsOut);

        scan("B-30000003");
        // B-30000003 belongs to the second bill, so the server refuses it and the box stays in
        // stock.
        waitUntil("refusal", () -> "箱号不属于该入库单：B-30000003".equals(alert()));
        assertFalse(backEnd.boxes.get("B-30000003").detail.IsOut);
    }

    @Test
    public void reservationBillNeedsAQuantityOnEveryRow() {
        MainActivity main = login("admin", "123456");
        AddReservationBill_Activity a = openEntry(main, R.string.Mode_StkIn, R.string.StkIn_AddReserBill, AddReservationBill_Activity.class);
        // Scans fill product, model and stock BL-01 in turn, then list boxes C-0001 and C-0002.
        scan("P2002");
        scan("V01");
        scan("BL-01");
        scan("C-0001");
        scan("C-0002");
        ListView list = a.findViewById(R.id.lvBoxInfo);
        // The rows are laid out after a looper idle; each quantity field is reached through its
        // row view.
        idleFor(100);
        assertEquals(2, list.getChildCount());
        ((EditText) list.getChildAt(0).findViewById(R.id.et_qty)).setText("7");
        click(a.findViewById(R.id.btnSave));
        // The second row still has no quantity, so the save is refused locally and nothing is
        // stored.
        assertEquals(a.getString(R.string.StkIn_AddReservationBill_Msg_Qty), alert());
        assertTrue(backEnd.stockInRecs.isEmpty());

        ((EditText) list.getChildAt(1).findViewById(R.id.et_qty)).setText("3");
        click(a.findViewById(R.id.btnSave));
        waitUntil("reservation saved", a::isFinishing);
        StockInRec rec = backEnd.stockInRecs.values().iterator().next();
        // The scanned stock becomes the bill's Stock, and each box keeps its own typed quantity.
        assertEquals("BL-01", rec.Stock);
        assertEquals(7, backEnd.boxes.get("C-0001").detail.Qty);
        assertEquals(3, backEnd.boxes.get("C-0002").detail.Qty);
    }

    @Test
    public void emptyBoxesGoInAndOutOfStock() throws Exception {
        Constant.DEBUG = true; // a debug build: the screens open without the scanner set up
        MainActivity main = login("admin", "123456");
        EmptyBox_In_Activity in = openEntry(main, R.string.Mode_BoxMgr, R.string.BoxMgr_In, EmptyBox_In_Activity.class);
        scan("B-99999999");
        // The server refuses a box that is not registered and names it in the message.
        waitUntil("unregistered box refused", () -> "器具未登记：B-99999999".equals(alert()));
        scan("B-00000001");
        waitUntil("model shown", () -> "BX-A".equals(text(in, R.id.etModel)));
        // Saving without a box count sends nothing and raises an alert.
        assertSendsNothing(in, () -> click(in.findViewById(R.id.btnSave)));
        assertEquals(in.getString(R.string.BoxMgr_Msg_BoxCountInvalid), alert());
        type(in.findViewById(R.id.etBoxCount), "4");
        click(in.findViewById(R.id.btnSave));
        waitUntil("stocked in", in::isFinishing);
        // Adding 4 gives 7, so BX-A started with 3 in the back end.
        assertEquals(7, (int) backEnd.emptyBoxStock.get("BX-A"));

        EmptyBox_Out_Activity out = openEntry(main, R.string.Mode_BoxMgr, R.string.BoxMgr_Out, EmptyBox_Out_Activity.class);
        scan("B-00000001");
        waitUntil("model shown", () -> "BX-A".equals(text(out, R.id.etModel)));
        assertSendsNothing(out, () -> click(out.findViewById(R.id.btnSave)));
        assertEquals(out.getString(R.string.BoxMgr_Msg_BoxCountInvalid), alert());
        type(out.findViewById(R.id.etBoxCount), "8");
        click(out.findViewById(R.id.btnSave));
        // Asking for 8 of the 7 in stock is refused with the stock named; asking for 5 then leaves
        // 7 − 5 = 2.
        waitUntil("too many refused", () -> "库存不足：BX-A 只有 7".equals(alert()));
        type(out.findViewById(R.id.etBoxCount), "5");
        click(out.findViewById(R.id.btnSave));
        waitUntil("stocked out", out::isFinishing);
        assertEquals(2, (int) backEnd.emptyBoxStock.get("BX-A"));
    }
}
