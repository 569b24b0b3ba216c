/*
 * Drives the review form fragment on the product page against a stub shop server, with the demo
 * customer signed in before each test. openForm adds the fragment and finds it again by its
 * class-name tag; the tests later use that same tag to tell whether the form has closed.
 * ratingForm fetches the rating rows the server defines, and rate and filledForm set the text
 * fields and stars. The tests cover a saved review, refused input, an expired key that must be
 * renewed, and a server that answers with an error.
 */
package com.lorvilia.mobikul.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.model.product.RatingFormData;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ReviewFormFragmentTest {
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
        // commit() writes the signed-in state before any activity is built. That is why the first
        // test expects the nickname field to be filled with this customer's name.
        StubShop.demoCustomerSignedIn().commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The review form over the product page, as the product page's openReviewForm adds it. */
    private ReviewFormFragment openForm(NewProductActivity activity, ArrayList<RatingFormData> ratingForm) {
        // Uses the tag and back-stack name the product page uses, so the form sits on the same
        // back stack as a form the customer opened.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ReviewFormFragment.newInstance(ratingForm, 1, false, false, null), ReviewFormFragment.class.getSimpleName())
                .addToBackStack(NewProductActivity.class.getSimpleName() + "backstack")
                .commit();
        // commit() is asynchronous; this never-true condition is a plain wait so the transaction
        // has run before the fragment is looked up by its tag.
        StubShop.await(() -> false, 100);
        return (ReviewFormFragment) activity.getSupportFragmentManager().findFragmentByTag(ReviewFormFragment.class.getSimpleName());
    }

    /** The product page's review form of Fresh Apple, as the server sends it. */
    private static ArrayList<RatingFormData> ratingForm() throws Exception {
        // Each call makes a new request, so the rating rows reflect the server's form at the time
        // the test opens it.
        return RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                .getProductPageData("", "mobikul", "mobikul123", 1, 1, 1, 480).execute().body().getRatingFormData();
    }

    /**
     * Rows are reached by child index in the form's rating list, so only rows the list has laid
     * out can be rated; the tests use rows 0 to 2.
     */
    private static void rate(ReviewFormFragment form, int row, int stars) {
        RecyclerView list = form.getBinding().ratingList;
        ((RatingBar) list.getChildAt(row).findViewById(R.id.rating_bar)).setRating(stars);
    }

    @Test
    public void filledFormIsSavedAndClosed() throws Exception {
        NewProductActivity activity = Robolectric.buildActivity(NewProductActivity.class,
                new Intent().putExtra("productId", 1).putExtra("productName", "Fresh Apple")).setup().get();
        ReviewFormFragment form = openForm(activity, ratingForm());
        View root = form.getView();
        assertEquals("Demo Customer", ((EditText) root.findViewById(R.id.nickname_edit_text)).getText().toString());
        ((EditText) root.findViewById(R.id.summary_edit_text)).setText("Crisp");
        ((EditText) root.findViewById(R.id.comment_edit_text)).setText("Very fresh apples.");
        rate(form, 0, 5);
        rate(form, 1, 4);
        rate(form, 2, 3);
        // Submitting starts a request to the stub server, so the outcome is checked by waiting
        // rather than right after the click.
        root.findViewById(R.id.submit_review_button).performClick();
        // The form leaves the fragment manager once the save succeeds; up to 5 seconds is allowed
        // for the request to finish.
        assertTrue(StubShop.await(() -> activity.getSupportFragmentManager().findFragmentByTag(ReviewFormFragment.class.getSimpleName()) == null, 5000));
        assertEquals("Your review has been submitted.", ShadowToast.getTextOfLatestToast());
        // and the product page now lists it
        assertEquals("Crisp", RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                .getProductPageData("", "mobikul", "mobikul123", 1, 1, 1, 480).execute().body().getReviewList().get(0).getTitle());
    }

    @Test
    public void emptyFieldOrMissingRatingIsRefused() throws Exception {
        NewProductActivity activity = Robolectric.buildActivity(NewProductActivity.class,
                new Intent().putExtra("productId", 1).putExtra("productName", "Fresh Apple")).setup().get();
        ReviewFormFragment form = openForm(activity, ratingForm());
        View root = form.getView();
        ((EditText) root.findViewById(R.id.summary_edit_text)).setText("Crisp");
        ((EditText) root.findViewById(R.id.comment_edit_text)).setText("Very fresh apples.");
        // a rating left out is named
        rate(form, 0, 5);
        root.findViewById(R.id.submit_review_button).performClick();
        // Only row 0 was rated, so submitting is refused with a message naming the first unrated
        // rating, row 1, whose label in this form is Price.
        assertEquals(activity.getString(R.string.please_rate_x, "Price"), ShadowToast.getTextOfLatestToast());
        // a field left empty (spaces only) is refused with the required-field message
        rate(form, 1, 4);
        rate(form, 2, 3);
        ((EditText) root.findViewById(R.id.comment_edit_text)).setText("  ");
        root.findViewById(R.id.submit_review_button).performClick();
        assertTrue(StubShop.await(() -> StubShop.shows(activity.getWindow().getDecorView(), activity.getString(R.string.msg_fill_req_field)), 2000));
        // The refused form is still attached under its tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ReviewFormFragment.class.getSimpleName()));
    }

    /** The product page's form of Fresh Apple, filled and rated. */
    private ReviewFormFragment filledForm(NewProductActivity activity) throws Exception {
        ReviewFormFragment form = openForm(activity, ratingForm());
        ((EditText) form.getView().findViewById(R.id.summary_edit_text)).setText("Crisp");
        ((EditText) form.getView().findViewById(R.id.comment_edit_text)).setText("Very fresh apples.");
        rate(form, 0, 5);
        rate(form, 1, 4);
        rate(form, 2, 3);
        return form;
    }

    @Test
    public void anExpiredKeyIsRenewedAndTheReviewSaved() throws Exception {
        NewProductActivity activity = Robolectric.buildActivity(NewProductActivity.class,
                new Intent().putExtra("productId", 1).putExtra("productName", "Fresh Apple")).setup().get();
        // Fills every field and rating, so the only thing that can stop the save is the expired
        // key.
        ReviewFormFragment form = filledForm(activity);
        // Lets the opened form settle for 500 ms before the server drops its keys.
        StubShop.await(() -> false, 500);
        // Every key the app holds is now rejected. The form still has to close just as in a normal
        // save, which needs a fresh key to be obtained on the submit path.
        server.expireAuthKeys();
        form.getView().findViewById(R.id.submit_review_button).performClick();
        assertTrue(StubShop.await(() -> activity.getSupportFragmentManager().findFragmentByTag(ReviewFormFragment.class.getSimpleName()) == null, 5000));
    }

    @Test
    public void aShopAnsweringWithAnErrorClosesTheWait() throws Exception {
        NewProductActivity activity = Robolectric.buildActivity(NewProductActivity.class,
                new Intent().putExtra("productId", 1).putExtra("productName", "Fresh Apple")).setup().get();
        ReviewFormFragment form = filledForm(activity);
        // With the server down the request fails. The test expects the timeout message, the
        // activity's progress dialog dismissed and the form still open.
        server.setDown(true);
        form.getView().findViewById(R.id.submit_review_button).performClick();
        assertTrue(StubShop.await(() -> StubShop.shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_request_timeout)), 5000));
        assertFalse(activity.progressDialog.isShowing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ReviewFormFragment.class.getSimpleName()));
    }
}
