/*
 * Checks that a review saved through the shop API appears in the review list fragment laid over
 * the product page. A stub shop server is started before the test and stopped after it, so every
 * API call here goes to that server. The test saves one review with three ratings and fetches the
 * product page data that now carries it. It then hands that review list to the fragment and reads
 * the first row's title, author line and number of ratings.
 */
package com.lorvilia.mobikul.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.model.catalog.CatalogSingleProductData;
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
public class ProductReviewsFragmentTest {
    /**
     * Stub shop server for the running test; startServer creates it and stopServer ends it, so no
     * server outlives a test.
     */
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
    public void productPageReviewsAreListed() throws Exception {
        ApiInterface api = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class);
        // a guest's review of Fresh Apple, saved by the app's call
        assertTrue(api.saveReview("", "YOUR_API_USERNAME", "YOUR_API_PASSWORD", 0, 1, 1,
                "Crisp", "Very fresh apples.", "Ann", new JSONObject("{\"1\":\"5\",\"2\":\"9\",\"3\":\"13\"}")).execute().body().isSuccess());
        CatalogSingleProductData product = api.getProductPageData("", "mobikul", "mobikul123", 1, 1, 0, 480).execute().body();

        // the review list over the product page, as its openReviewList adds it
        NewProductActivity activity = Robolectric.buildActivity(NewProductActivity.class,
                new Intent().putExtra("productId", 1).putExtra("productName", "Fresh Apple")).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProductReviewsFragment.newInstance(product.getReviewList()))
                .addToBackStack(NewProductActivity.class.getSimpleName() + "backstack")
                .commit();
        // The condition never holds, so this is only a 100 ms wait. commit() is asynchronous, and
        // the fragment's views exist only once the main looper has run the transaction.
        StubShop.await(() -> false, 100);

        assertEquals(activity.getString(R.string.product_reviews), activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.review_list);
        View row = list.getChildAt(0);
        assertEquals("Crisp", ((TextView) row.findViewById(R.id.review_title)).getText().toString());
        // The expected author line is built from the same format string the screen uses. Its date
        // comes from the fetched review, so the assertion does not depend on when the review was
        // saved.
        assertEquals(activity.getString(R.string.review_by_x_on_y, "Ann", product.getReviewList().get(0).getReviewOn()),
                ((TextView) row.findViewById(R.id.review_author)).getText().toString());
        // Three ratings were sent with the review, so the row's nested ratings list must hold
        // exactly three items.
        assertEquals(3, ((RecyclerView) row.findViewById(R.id.review_ratings)).getAdapter().getItemCount());
    }
}
