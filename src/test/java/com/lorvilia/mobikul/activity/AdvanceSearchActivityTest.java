/*
 * Drives the advanced search screen against the stub shop, which is started fresh before each test
 * and stopped after it. The server supplies the form's fields. The test checks that an incomplete
 * form is refused with an alert, and it checks the JSON query handed to the product list once a
 * category is ticked.
 */
package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AdvanceSearchActivityTest {
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void formFromTheServerSubmitsWhatIsFilledIn() throws Exception {
        // Opened the way the customer dashboard's drawer entry opens it, so the screen gets the
        // same intent it gets in the app.
        AdvanceSearchActivity activity = CustomerDashboardActivityTest.openFromDrawer(AdvanceSearchActivity.class, "Advanced search");
        LinearLayout form = activity.binding.advanceSearchFormLayout;
        // fields: name, short description, price range, then one check box per category
        assertTrue(StubShop.await(() -> form.findViewWithTag("inputType/3/check/1") != null, 5000));
        assertEquals("Fruits", ((CheckBox) form.findViewWithTag("inputType/3/check/1")).getText().toString());

        // a price range with only its upper end is not a search yet
        LinearLayout price = form.findViewWithTag("inputType/2");
        ((EditText) price.findViewWithTag("priceTo")).setText("3");
        activity.findViewById(R.id.advance_search_button).performClick();
        SweetAlertDialog nothing = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.nothing_selected_from_Advance_search_form), nothing.getTitleText());
        // While the alert shows, no results screen may have started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((CheckBox) form.findViewWithTag("inputType/3/check/1")).setChecked(true);
        // Ticking one category makes the form count as filled in, so the same click now submits.
        activity.findViewById(R.id.advance_search_button).performClick();
        Intent results = StubShop.awaitStartedActivity(1000);
        assertEquals(CatalogProductActivity.class.getName(), results.getComponent().getClassName());
        JSONObject query = new JSONObject(results.getStringExtra("advanceSearchQueryJSON"));
        // The lower end of the range was left empty and is sent as "0", while the typed upper end
        // stays "3".
        assertEquals("0", query.getJSONObject("2").getJSONObject("value").getString("from"));
        assertEquals("3", query.getJSONObject("2").getJSONObject("value").getString("to"));
        assertEquals("category_ids", query.getJSONObject("3").getString("code"));
        // Each category box is sent under its own key: the ticked Fruits box as "true" and the
        // unticked one as "false".
        assertEquals("true", query.getJSONObject("3").getJSONObject("value").getString("4"));
        assertEquals("false", query.getJSONObject("3").getJSONObject("value").getString("5"));
    }
}
