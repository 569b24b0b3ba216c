package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ReviewListItemBinding;
import com.lorvilia.mobikul.handlers.ReviewOpenHandler;
import com.lorvilia.mobikul.model.customer.review.ReviewListData;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
        StubShop.demoCustomerSignedIn().commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The customer's review of Fresh Apple, saved by the app's call. */
    private static void saveReview() throws Exception {
        assertTrue(RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).saveReview("", "YOUR_API_USERNAME", "YOUR_API_PASSWORD",
                1, 1, 1, "Crisp", "Very fresh apples.", "Demo", new JSONObject("{\"1\":\"5\",\"2\":\"9\",\"3\":\"13\"}")).execute().body().isSuccess());
    }

    /** The customer's review list row opens the review. */
    private static ReviewActivity openReview() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReviewListItemBinding row = DataBindingUtil.inflate(LayoutInflater.from(host), R.layout.item_review_list, null, false);
        row.setReviewItem(new Gson().fromJson("{\"id\":1,\"productName\":\"Fresh Apple\"}", ReviewListData.class));
        row.setHandler(new ReviewOpenHandler());
        row.getRoot().performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ReviewActivity.class, opened).setup().get();
    }

    private static boolean showsTheReview(ReviewActivity review) {
        TextView title = review.findViewById(R.id.review_title);
        return StubShop.await(() -> "Crisp".equals(title.getText().toString()), 5000);
    }

    @Test
    public void reviewRowOpensTheReviewAndItsProduct() throws Exception {
        saveReview();
        ReviewActivity review = openReview();

        TextView title = review.findViewById(R.id.review_title);
        assertTrue(StubShop.await(() -> "Crisp".equals(title.getText().toString()), 5000));
        assertEquals("Very fresh apples.", ((TextView) review.findViewById(R.id.review_details)).getText().toString());
        RecyclerView ratings = review.findViewById(R.id.review_list);
        assertEquals(3, ratings.getAdapter().getItemCount());

        // its product opens from the product's name
        review.findViewById(R.id.review_product_name).performClick();
        Intent product = shadowOf(review).getNextStartedActivity();
        assertEquals(NewProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1, product.getIntExtra("productId", 0));
        assertEquals("Fresh Apple", product.getStringExtra("productName"));
    }

    @Test
    public void anExpiredKeyIsRenewedAndTheReviewStillShows() throws Exception {
        saveReview();
        assertTrue(showsTheReview(openReview()));
        server.expireAuthKeys();
        ReviewActivity review = openReview();
        assertTrue(showsTheReview(review));
        assertFalse(review.progressDialog.isShowing());
    }

    @Test
    public void aShopThatIsDownShowsTheErrorAndClosesTheWait() {
        server.setDown(true);
        ReviewActivity review = openReview();
        assertTrue(StubShop.await(() -> StubShop.shows(review.getWindow().getDecorView(), review.getString(R.string.error_request_timeout)), 5000));
        assertFalse(review.progressDialog.isShowing());
    }
}
