package in.nic.raj.epdsrajasthan.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import in.nic.raj.epdsrajasthan.R;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The fetching screens, against the stand-in of stubs/ started on the port the URL strings name. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private PausedExecutorService tasks;

    @Before
    public void startStandIn() throws Exception {
        int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.fpsdetails)).getPort();
        if (!listening(port)) {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            final Process server = new ProcessBuilder(java, "stubs/EpdsStandIn.java", String.valueOf(port))
                    .inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            for (int i = 0; i < 300 && !listening(port); i++) {
                Thread.sleep(100);
            }
        }
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private <T extends Activity> T open(Class<T> screen, String key, String value) {
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra(key, value)).setup().get();
        finishFetch();
        return activity;
    }

    private void finishFetch() {
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view in a row of a list, as the list's adapter binds it. */
    private static String cell(Activity activity, int list, int row, int id) {
        ListView lv = activity.findViewById(list);
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity, int list) {
        return ((ListView) activity.findViewById(list)).getAdapter().getCount();
    }

    private static void assertProgressDismissed() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                assertFalse(dialog.isShowing());
            }
        }
    }

    @Test
    public void fpsDetailsShowsTheShopWithNagarpalikaForAnEmptyBlock() {
        fpsdetails shop = open(fpsdetails.class, "FPS_Num", "110100102");
        assertEquals("110100102", text(shop, R.id.txtFPSdetailHeader));
        assertEquals(1, rows(shop, R.id.listFPSDetails));
        assertEquals("Sita Devi", cell(shop, R.id.listFPSDetails, 0, R.id.txtFPSOwner));
        assertEquals("Jaipur Nagar Nigam", cell(shop, R.id.listFPSDetails, 0, R.id.txtBlockCode));
        assertEquals("Jaipur", cell(shop, R.id.listFPSDetails, 0, R.id.txtDivisionName));
    }

    @Test
    public void fpsDrcDetailsCountsTheShopsCards() {
        fpsdrcdetails shop = open(fpsdrcdetails.class, "FPS_Num", "110100101");
        assertEquals("110100101", text(shop, R.id.txtFPSdetailHeader));
        assertEquals("4", cell(shop, R.id.listFPSDRCDetails, 0, R.id.txttotaldrc));
        assertEquals("3", cell(shop, R.id.listFPSDRCDetails, 0, R.id.txtnfsadrc));
        assertEquals("2", cell(shop, R.id.listFPSDRCDetails, 0, R.id.txtphhdrc));
    }

    @Test
    public void fpsAllotmentShowsOwnAndAttachedRows() {
        fpsallotment shop = open(fpsallotment.class, "FPS_Num", "110100101");
        assertEquals(2, rows(shop, R.id.listFPSAllotment));
        assertEquals("Sugar", cell(shop, R.id.listFPSAllotment, 1, R.id.txtCommodityName));
        assertEquals("Nov", cell(shop, R.id.listFPSAllotment, 1, R.id.txtAllotmentMonth));
        assertEquals("75", cell(shop, R.id.listFPSAllotment, 1, R.id.txtAllotmentQty));
        assertEquals(1, rows(shop, R.id.listAttachFPSAllotment));
        assertEquals("Wheat", cell(shop, R.id.listAttachFPSAllotment, 0, R.id.txtCommodityName));
        assertEquals("590", cell(shop, R.id.listAttachFPSAllotment, 0, R.id.txtAllotmentQty));
    }

    @Test
    public void fpsDistributionShowsOwnAndAttachedRows() {
        fpsdistribution shop = open(fpsdistribution.class, "FPS_Num", "110100101");
        assertEquals("110100101", text(shop, R.id.txtFPSHeader));
        assertEquals(2, rows(shop, R.id.listFPSDistribution));
        assertEquals("Oct", cell(shop, R.id.listFPSDistribution, 1, R.id.txtDistMonth));
        assertEquals("1160", cell(shop, R.id.listFPSDistribution, 1, R.id.txtWheat));
        assertEquals("580", cell(shop, R.id.listAttachFPSDistribution, 0, R.id.txtWheat));
    }

    @Test
    public void posTransactionsShowTheCardAndItsBills() {
        postransactiondetails card = open(postransactiondetails.class, "ration_id", "200000000001");
        assertEquals("200000000001", text(card, R.id.txtRationUID));
        assertEquals("Gopal Sharma", text(card, R.id.txtRCMemberName));
        assertEquals(2, rows(card, R.id.listPoSTransaction));
        assertEquals("B1002", cell(card, R.id.listPoSTransaction, 1, R.id.txtBillNumber));
        assertEquals("Sugar", cell(card, R.id.listPoSTransaction, 1, R.id.txtCommodityType));
    }

    @Test
    public void familyDetailsShowTheMembers() {
        rationdetails card = open(rationdetails.class, "rc_number", "200000000001");
        assertEquals("Gopal Sharma", text(card, R.id.txtRCMemberName));
        assertEquals(3, rows(card, R.id.listFamilyDetails));
        assertEquals("Savitri Sharma", cell(card, R.id.listFamilyDetails, 1, R.id.txtMemberName));
        assertEquals("Wife", cell(card, R.id.listFamilyDetails, 1, R.id.txtRelation));
    }

    @Test
    public void rationCardDetailsShowTheCard() {
        rationdata card = open(rationdata.class, "ration_id", "200000000002");
        assertEquals("Kamla Devi", text(card, R.id.txtRCMemberName));
        assertEquals("110100101", text(card, R.id.txtFPSCode));
        assertEquals("PHH", text(card, R.id.txtCategory));
    }

    @Test
    public void applicationStatusShowsTheApplication() {
        rcapplicationstatus application = open(rcapplicationstatus.class, "ration_id", "RJ2026000124");
        assertEquals("Hari Singh", text(application, R.id.txtApplicantName));
        assertEquals("Pending at DSO", text(application, R.id.txtApplicationStatus));
    }

    @Test
    public void unknownCodeShowsDataNotFoundAndEmptyLists() {
        fpsdistribution shop = open(fpsdistribution.class, "FPS_Num", "999");
        assertEquals("Data not Found .", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, rows(shop, R.id.listFPSDistribution));
        assertEquals(0, rows(shop, R.id.listAttachFPSDistribution));
        assertProgressDismissed();
    }

    @Test
    public void unexpectedJsonShowsTheParsingErrorToast() throws Exception {
        fpsdetails shop = Robolectric.buildActivity(fpsdetails.class,
                new Intent().putExtra("FPS_Num", "110100101")).setup().get();
        // The task has not run yet: point it at an answer of another kind, a card's details.
        Field url = fpsdetails.class.getDeclaredField("url");
        url.setAccessible(true);
        url.set(null, shop.getString(R.string.rationdata) + "200000000002");
        finishFetch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error"));
        assertEquals(0, rows(shop, R.id.listFPSDetails));
        assertProgressDismissed();
    }
}
