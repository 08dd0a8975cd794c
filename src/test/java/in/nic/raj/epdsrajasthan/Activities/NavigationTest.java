package in.nic.raj.epdsrajasthan.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import in.nic.raj.epdsrajasthan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.hdodenhof.circleimageview.CircleImageView;

/** The tiles, the two search screens and the menu: which screen each tap opens, and with what. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private static final int[] TILES = {R.id.rl_familydetails, R.id.rl_rcdetails, R.id.rl_postransaction,
            R.id.rl_rcstatus, R.id.rl_fpsdetails, R.id.rl_fpsdrc, R.id.rl_fpsallotment, R.id.rl_fpsdistribution};
    private static final int[] LABELS = {R.string.fd, R.string.pd, R.string.post, R.string.rcsts,
            R.string.fdls, R.string.fdrc, R.string.falt, R.string.fdis};
    private static final Class<?>[] SCREENS = {rationdetails.class, rationdata.class, postransactiondetails.class,
            rcapplicationstatus.class, fpsdetails.class, fpsdrcdetails.class, fpsallotment.class, fpsdistribution.class};

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens a search screen with the intent, types text and taps its button. */
    private static Activity search(Class<? extends Activity> screen, Intent intent, String text) {
        Activity search = Robolectric.buildActivity(screen, intent).setup().get();
        boolean ration = search instanceof searchrationdetails;
        ((EditText) search.findViewById(ration ? R.id.txtRationCard : R.id.txtFPSNumber)).setText(text);
        search.findViewById(ration ? R.id.btnSearchDetails : R.id.btnSearchFPS).performClick();
        return search;
    }

    private static Intent flag(int label) {
        return new Intent().putExtra("flag", RuntimeEnvironment.getApplication().getString(label));
    }

    @Test
    public void mainShowsEightLabelledTiles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.getSupportActionBar());
        for (int i = 0; i < TILES.length; i++) {
            ViewGroup tile = main.findViewById(TILES[i]);
            assertNotNull(((CircleImageView) tile.getChildAt(0)).getDrawable());
            assertEquals(main.getString(LABELS[i]), ((TextView) tile.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void eachTileSearchOpensItsScreenWithTheNumber() {
        for (int i = 0; i < TILES.length; i++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(TILES[i]).performClick();
            Class<? extends Activity> searchScreen = i < 4 ? searchrationdetails.class : searchFPSdetails.class;
            Intent toSearch = next(main, searchScreen);
            assertEquals(main.getString(LABELS[i]), toSearch.getStringExtra("flag"));

            Intent toScreen = next(search(searchScreen, toSearch, "2000000001"), SCREENS[i]);
            String key = i == 0 ? main.getString(R.string.PTDLstr) : i < 4 ? main.getString(R.string.RCASstr) : "FPS_Num";
            assertEquals("2000000001", toScreen.getStringExtra(key));
        }
    }

    @Test
    public void homeButtonSearchOpensRationCardDetails() {
        home entry = Robolectric.buildActivity(home.class).setup().get();
        entry.findViewById(R.id.btnSearchRationDetails).performClick();
        next(search(searchrationdetails.class, next(entry, searchrationdetails.class), "200000000002"), rationdata.class);
    }

    @Test
    public void menuActionOpensTheTiles() {
        Activity search = Robolectric.buildActivity(searchFPSdetails.class, flag(R.string.fdls)).setup().get();
        shadowOf(search).clickMenuItem(R.id.action_favorite);
        next(search, MainActivity.class);
    }

    @Test
    public void emptyEntriesAreRefused() {
        Activity ration = search(searchrationdetails.class, flag(R.string.pd), "");
        assertEquals("You did not enter Ration Card Number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ration).getNextStartedActivity());

        Activity fps = search(searchFPSdetails.class, flag(R.string.fdls), "");
        assertEquals("You did not enter FPS Code.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fps).getNextStartedActivity());
    }

    @Test
    public void longNumberIsAnErrorButForFamilyDetails() {
        Activity details = search(searchrationdetails.class, flag(R.string.pd), "20000000000001");
        assertEquals("Invalid Ration card number", ((EditText) details.findViewById(R.id.txtRationCard)).getError().toString());
        assertNull(shadowOf(details).getNextStartedActivity());

        Activity family = search(searchrationdetails.class, flag(R.string.fd), "20000000000001");
        next(family, rationdetails.class);
    }
}
