/*
 * Tests the search view on the home screen against the stub shop. Before each test the splash
 * screen is set up, the intent it starts is taken and used to build HomeActivity, and the search
 * view is opened by clicking its button. After each test the server is stopped and the RxJava
 * hooks are reset, because one test swaps the io scheduler. The cases cover tag and product
 * suggestions, submitting a query, a blank query, and replies that arrive out of order.
 */
package com.lorvilia.mobikul.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.activity.CatalogProductActivity;
import com.lorvilia.mobikul.activity.HomeActivity;
import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.activity.SplashScreenActivity;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MaterialSearchViewTest {
    private ShopServer server;
    private MaterialSearchView search;

    @Before
    public void openHomeSearch() {
        server = StubShop.start();
        // The splash screen starts the home screen; awaitStartedActivity hands back that intent,
        // so HomeActivity is built with what the app itself would give it.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StubShop.awaitStartedActivity(5000)).setup().get();
        search = home.binding.searchView;
        home.findViewById(R.id.open_search_view).performClick();
    }

    @After
    public void stopServer() {
        server.stop();
        // Undoes setIoSchedulerHandler from
        // anOlderQuerysLateReplyDoesNotReplaceTheNewerSuggestions. Without it, later tests' io
        // work would be queued in a list that nothing runs.
        io.reactivex.plugins.RxJavaPlugins.reset();
    }

    /**
     * Suggestions arrive asynchronously after the text changes, so this waits up to 15 s for an
     * adapter and a laid-out row 0 before returning it.
     */
    private RecyclerView.ViewHolder firstRow(RecyclerView list) {
        assertTrue(StubShop.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null, 15000));
        return list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void typedQuerySuggestsTagsAndSubmitOpensItsResults() {
        search.binding.searchEditText.setText("app");
        // the tag "apple" fills the field; submitting searches for it
        firstRow(search.binding.tagSuggestionsRecyclerView).itemView.performClick();
        assertEquals("apple", search.binding.searchEditText.getText().toString());
        // Acts as the keyboard's search key.
        search.binding.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = StubShop.awaitStartedActivity(1000);
        assertEquals(CatalogProductActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, results.getAction());
        assertEquals("apple", results.getStringExtra(SearchManager.QUERY));
        // A submit also clears the field.
        assertEquals("", search.binding.searchEditText.getText().toString());
    }

    @Test
    public void productSuggestionOpensTheProductAndBlankQueryNothing() {
        search.binding.searchEditText.setText("juice");
        firstRow(search.binding.productSuggestionsRecyclerView).itemView.performClick();
        Intent product = StubShop.awaitStartedActivity(1000);
        assertEquals(NewProductActivity.class.getName(), product.getComponent().getClassName());
        // Id 11 and the name are the stub catalogue's "Orange Juice", the first match for "juice".
        assertEquals(11, product.getIntExtra("productId", 0));
        assertEquals("Orange Juice", product.getStringExtra("productName"));

        // A query of only spaces is treated as blank. The product intent above was already taken
        // by awaitStartedActivity, so a null next activity means this submit started nothing.
        search.binding.searchEditText.setText("   ");
        search.binding.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anOlderQuerysLateReplyDoesNotReplaceTheNewerSuggestions() {
        // the requests leave when the network lets them: here the newer one first
        java.util.List<Runnable> requests = new java.util.ArrayList<>();
        // Schedulers.from wraps requests::add as the executor, so each io task is stored in the
        // list instead of run. The "juice" request is queued first and the "apple" request second.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.from(requests::add));
        search.binding.searchEditText.setText("juice");
        search.binding.searchEditText.setText("apple");
        // Running the list from the end sends "apple" first and the older "juice" last, so the
        // older reply arrives after the newer one.
        for (int i = requests.size() - 1; i >= 0; i--) {
            requests.get(i).run();
        }
        // The first product row must still be the "apple" one; a row from the late "juice" reply
        // would open "Orange Juice" instead.
        firstRow(search.binding.productSuggestionsRecyclerView).itemView.performClick();
        assertEquals("Fresh Apple", StubShop.awaitStartedActivity(1000).getStringExtra("productName"));
    }
}
