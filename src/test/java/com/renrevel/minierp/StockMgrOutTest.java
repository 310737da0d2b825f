/*
 * Covers the stock-management and stock-out screens: mapping boxes to positions, counting stock
 * against a check plan, scrapping, preparing goods for a line and returning prepared boxes. Each
 * test first stocks boxes in through stockIn, then logs in and drives one screen with scans and
 * saves. Box state is read back from the back end's boxes map. prepare bundles loading plan
 * CK-0001 and choosing its first category and line, and two tests start from it.
 */
package com.renrevel.minierp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.renrevel.minierp.view.activity.MainActivity;
import com.renrevel.minierp.view.activity.StkIn.BoxStkPos_Mapping_Activity;
import com.renrevel.minierp.view.activity.StkMgr.StockCheck_Activity;
import com.renrevel.minierp.view.activity.StkMgr.Stk_Scrap_Activity;
import com.renrevel.minierp.view.activity.StkOut.PrepareGoods_Activity;
import com.renrevel.minierp.view.activity.StkOut.PrepareGoods_Return_Activity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

public class StockMgrOutTest extends AppTestBase {

    @Test
    public void boxesAreMappedToAPosition() throws Exception {
        stockIn("P1001", "B-40000001", "B-40000002");
        MainActivity main = login("admin", "123456");
        BoxStkPos_Mapping_Activity a = openEntry(main, R.string.Mode_StkMgr, R.string.StkIn_StockPosMapping, BoxStkPos_Mapping_Activity.class);
        scan("A-01");
        // A-01 is refused as a position code, while POS-A-01 below is accepted.
        assertEquals(a.getString(R.string.StkIn_AddBill_Msg_SNInvalid), alert());
        scan("POS-A-01");
        scan("B-40000001");
        scan("B-40000002");
        // Both boxes are listed on screen before anything is sent.
        assertEquals(2, rows(a.findViewById(R.id.lvBoxInfo)).size());
        click(a.findViewById(R.id.btnSave));
        waitUntil("mapped", a::isFinishing);
        assertEquals("POS-A-01", backEnd.boxes.get("B-40000001").detail.CurrentStockPos);
        assertEquals("POS-A-01", backEnd.boxes.get("B-40000002").detail.CurrentStockPos);
    }

    @Test
    public void stockCheckCountsBoxesInStock() throws Exception {
        stockIn("P1001", "B-50000001", "B-50000002");
        MainActivity main = login("admin", "123456");
        StockCheck_Activity a = openEntry(main, R.string.Mode_StkMgr, R.string.StkMgr_StockCheck, StockCheck_Activity.class);
        scan("PD-0001");
        // The bill field is disabled once the plan has loaded, which is the point where counting
        // can start.
        waitUntil("plan loaded", () -> !a.findViewById(R.id.etBillNo).isEnabled());
        ListView list = a.findViewById(R.id.lvBoxInfo);
        synchronized (backEnd) { // the second box is read before the first one's reply
            scan("B-50000001");
            scan("B-50000002");
        }
        // Both boxes must be listed whatever order their replies arrive in.
        waitUntil("both counted", () -> rows(list).size() == 2);
        scan("B-59999999");
        // A box that is not in stock is refused by the server and is not counted.
        waitUntil("refusal", () -> "箱号不在库：B-59999999".equals(alert()));
        UUID plan = backEnd.checkPlans.get("PD-0001").RecID;
        assertEquals(Arrays.asList("B-50000001", "B-50000002"), rows(list));
        // counted is keyed by the plan's RecID, looked up from the plan number.
        assertEquals(2, backEnd.counted.get(plan).size());
    }

    @Test
    public void scrapNeedsTheSameBoxScannedTwice() throws Exception {
        stockIn("P2002", "B-60000001", "B-60000002");
        MainActivity main = login("admin", "123456");
        Stk_Scrap_Activity a = openEntry(main, R.string.Mode_StkMgr, R.string.StkMgr_StockScrap, Stk_Scrap_Activity.class);
        EditText confirm = a.findViewById(R.id.etBoxNoConfirm);
        // The confirm field takes no scan before the box field is filled: it stays empty, shows no
        // alert and sends nothing.
        assertSendsNothing(a, () -> scanInto(confirm, "B-60000001"));
        assertEquals("", confirm.getText().toString());
        assertEquals(null, alert());

        scanInto(a.findViewById(R.id.etBoxNo), "B-60000001");
        // Focus moves to the confirm field once the box's detail has been found.
        waitUntil("detail found", () -> a.findViewById(R.id.etBoxNoConfirm).hasFocus());
        scan("B-60000002");
        // A different box in the confirm field is refused with this message.
        assertEquals("Barcode Not Match!", alert());
        scan("B-60000001");
        ListView list = a.findViewById(R.id.lvBoxInfo);
        waitUntil("scrapped", () -> rows(list).size() == 1);
        // The row shows the scrapped box with its quantity of 5; the unscanned box stays in stock.
        assertEquals("B-60000001 5", rows(list).get(0));
        assertEquals("scrapped", backEnd.boxes.get("B-60000001").outReason);
        assertFalse(backEnd.boxes.get("B-60000002").detail.IsOut);
    }

    @Test
    public void goodsArePreparedUpToTheLineQuantity() throws Exception {
        stockIn("P1001", "B-70000001", "B-70000002", "B-70000003");
        stockIn("P2002", "B-70000009");
        MainActivity main = login("admin", "123456");
        PrepareGoods_Activity a = prepare(main);
        scan("B-70000009");
        // A P2002 box is refused for this P1001 line.
        waitUntil("other product refused", () -> a.getString(R.string.StkOut_PrepareGoods_PrdCodeNotMatch).equals(alert()));
        scan("B-70000001");
        scan("B-70000002");
        ListView list = a.findViewById(R.id.lvBoxInfo);
        waitUntil("two boxes", () -> rows(list).size() == 2);
        scan("B-70000003");
        // The line needs 24, and two boxes of 12 already give 24, so a third box is refused.
        waitUntil("too many refused", () -> a.getString(R.string.StkOut_PrepareGoods_QtyNotEqualToReq).equals(alert()));

        // another line: what it lists is what the save sends
        ((Spinner) a.findViewById(R.id.spnCatDt)).setSelection(1);
        // The idle lets the line change clear the list and reset the box count to 0.
        idleFor(100);
        assertEquals(Collections.emptyList(), rows(list));
        assertEquals(a.getString(R.string.StkIn_AddBill_BoxCountCtrlTxt) + "0", text(a, R.id.tvSummaryInfo));
        scan("B-70000009");
        waitUntil("box of the line", () -> rows(list).size() == 1);
        click(a.findViewById(R.id.btnSave));
        waitUntil("prepared", a::isFinishing);
        // Only what the second line lists is saved: B-70000009 is prepared by admin, and the first
        // line's boxes stay in stock.
        assertEquals("prepared", backEnd.boxes.get("B-70000009").outReason);
        assertEquals("admin", backEnd.boxes.get("B-70000009").preparedBy);
        assertFalse(backEnd.boxes.get("B-70000001").detail.IsOut);
        assertFalse(backEnd.boxes.get("B-70000003").detail.IsOut);
    }

    @Test
    public void preparedBoxReturnsToStock() throws Exception {
        stockIn("P1001", "B-80000001", "B-80000002");
        MainActivity main = login("admin", "123456");
        PrepareGoods_Activity p = prepare(main);
        scan("B-80000001");
        scan("B-80000002");
        waitUntil("two boxes", () -> rows(p.findViewById(R.id.lvBoxInfo)).size() == 2);
        click(p.findViewById(R.id.btnSave));
        waitUntil("prepared", p::isFinishing);

        PrepareGoods_Return_Activity r = openEntry(main, R.string.Mode_StkOut, R.string.StkOut_PrepareGoods_Return, PrepareGoods_Return_Activity.class);
        // Before a bill is scanned, a box scan sends nothing and raises an alert.
        assertSendsNothing(r, () -> scanInto(r.findViewById(R.id.etBoxNo), "B-80000002"));
        assertEquals("请扫描单号！", alert());

        scanInto(r.findViewById(R.id.etBillNo), "CK-0001");
        // The list getting an adapter marks that the plan has loaded.
        waitUntil("plan loaded", () -> r.findViewById(R.id.lvBoxInfo) != null && ((ListView) r.findViewById(R.id.lvBoxInfo)).getAdapter() != null);
        scanInto(r.findViewById(R.id.etBoxNo), "B-80000002");
        ListView list = r.findViewById(R.id.lvBoxInfo);
        waitUntil("returned", () -> rows(list).size() == 1);
        assertEquals(Collections.singletonList("B-80000002 12"), rows(list));
        // Only the box scanned here returns to stock; the other prepared box stays out.
        assertFalse(backEnd.boxes.get("B-80000002").detail.IsOut);
        assertTrue(backEnd.boxes.get("B-80000001").detail.IsOut);
    }

    /** Opens goods preparation, loads plan CK-0001 and chooses its first category and line (P1001, 24). */
    private PrepareGoods_Activity prepare(MainActivity main) {
        PrepareGoods_Activity a = openEntry(main, R.string.Mode_StkOut, R.string.StkOut_PrepareGoods, PrepareGoods_Activity.class);
        scan("CK-0001");
        Spinner cat = a.findViewById(R.id.spnCat);
        // The plan's categories fill the spinner asynchronously, so selecting waits for its
        // adapter, and each selection is followed by an idle so its handler runs.
        waitUntil("plan loaded", () -> cat.getAdapter() != null);
        cat.setSelection(0);
        idleFor(100);
        Spinner line = a.findViewById(R.id.spnCatDt);
        line.setSelection(0);
        idleFor(100);
        // The first line must be product P1001, and focus must already be in the box field, ready
        // for scans.
        assertEquals("P1001", line.getSelectedItem().toString());
        assertTrue(a.findViewById(R.id.etBoxNo).hasFocus());
        return a;
    }
}
