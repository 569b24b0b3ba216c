/*
 * Search bar that opens over the screen, fetches suggestions as the user types and opens the
 * product catalog on submit. Each change of at least the minimum length cancels the pending
 * request and starts a new one on the IO thread; its reply fills the tag and product lists on the
 * main thread and replaces the stored auth key. showSearch and closeSearch toggle isSearchOpen,
 * animate the layout and tell a HomeActivity or CatalogProductActivity host to show or hide
 * loading. Fetching casts the context to BaseActivity through ContextObserver.
 */
package com.lorvilia.mobikul.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.lorvilia.mobikul.activity.CatalogProductActivity;
import com.lorvilia.mobikul.activity.HomeActivity;
import com.lorvilia.mobikul.adapter.SearchProductSuggestionAdapter;
import com.lorvilia.mobikul.adapter.SearchTagSuggestionAdapter;
import com.lorvilia.mobikul.connection.ContextObserver;
import com.lorvilia.mobikul.connection.SearchSuggestions;
import com.lorvilia.mobikul.databinding.MaterialSearchViewBinding;
import com.lorvilia.mobikul.handlers.SearchViewPresenter;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.BindingAdapterUtils;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.helper.RevealAnimations;
import com.lorvilia.mobikul.model.extra.SearchSuggestionResponse;
import com.lorvilia.mobikulGrocery.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MaterialSearchView extends FrameLayout {
	public MaterialSearchViewBinding binding;
	/**
	 * True between showSearch and closeSearch; both return early when already in that state, so
	 * repeated calls don't rerun animations.
	 */
	private boolean isSearchOpen;
	/**
	 * Last text seen, refreshed by onQueryChanged and setQuery.
	 */
	private CharSequence query;

	/**
	 * Created on the first suggestion reply; later replies call updateData on the adapter already
	 * set on each list.
	 */
	private SearchTagSuggestionAdapter tagAdapter;
	private SearchProductSuggestionAdapter productAdapter;
	private Context context;
	/** The suggestion request still awaited; a newer query cancels it. */
	private Disposable suggestionRequest;

	public MaterialSearchView(Context context) {
		this(context, null);
	}

	public MaterialSearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor chains here; the binding is inflated before anything else runs, since
	 * every method reads it.
	 */
	public MaterialSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initBinding();
	}

	/**
	 * The voice button shows only for an empty query with voice input available; for example,
	 * typing "a" hides it.
	 */
	private void updateVoiceButton(boolean emptyQuery) {
		if (!emptyQuery || !MessageHelper.isVoiceAvailable(context)) {
			binding.voiceSearchButton.setVisibility(View.GONE);
		} else {
			binding.voiceSearchButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the field's current text rather than the argument; empty text shows voice and hides
	 * clear, any text does the reverse.
	 */
	private void onQueryChanged(CharSequence newText) {
		query = binding.searchEditText.getText();
		boolean hasText = !TextUtils.isEmpty(query);
		if (hasText) {
			updateVoiceButton(false);
			setClearButtonVisible(true);
		} else {
			updateVoiceButton(true);
			setClearButtonVisible(false);
		}
	}

	/**
	 * Whitespace-only input such as "  " has trimmed length 0 and is ignored; otherwise the
	 * untrimmed text goes in the search intent.
	 */
	private void submitQuery() {
		CharSequence query = binding.searchEditText.getText();
		if (query != null && TextUtils.getTrimmedLength(query) > 0) {
			final Intent intent = new Intent(context, CatalogProductActivity.class);
			intent.setAction(Intent.ACTION_SEARCH);
			intent.putExtra(SearchManager.QUERY, query.toString());
			context.startActivity(intent);
			// closeSearch clears the text only when the search is open, so the following setText
			// also covers a submit while closed.
			closeSearch();
			binding.searchEditText.setText("");
		}
	}

	private void hideSuggestions() {
		binding.tagSuggestionsRecyclerView.setVisibility(GONE);
		binding.productSuggestionsRecyclerView.setVisibility(GONE);
	}

	private void showSuggestions() {
		binding.tagSuggestionsRecyclerView.setVisibility(VISIBLE);
		binding.productSuggestionsRecyclerView.setVisibility(VISIBLE);
	}

	private void setClearButtonVisible(boolean visible) {
		binding.clearSearchButton.setVisibility(visible ? VISIBLE : GONE);
	}

	private void initBinding() {
		// Attaches the inflated layout directly to this FrameLayout.
		binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.material_search_view, this, true);
		binding.setHandler(new SearchViewPresenter(this));
		setupListeners();
	}

	public Context getmContext() {
		return context;
	}

	private void setupListeners() {
		// Any editor action, including Enter, submits, and returning true consumes it.
		binding.searchEditText.setOnEditorActionListener((v, actionId, event) -> {
			submitQuery();
			return true;
		});
		binding.searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Empty text skips fetching but still updates the buttons below.
					if (!s.toString().isEmpty()) {
						// For example, with a minimum of 3, "ab" sends nothing and "abc" sends a
						// request; any exception here falls to the catch below.
						int minQueryLength = context instanceof HomeActivity ? ((HomeActivity) context).homePageData.getMinQueryLength() : 1;
						if (s.length() >= minQueryLength) {
							// An older query's request is cancelled, so its reply can't replace
							// the newer suggestions or the stored key.
							if (suggestionRequest != null) {
								suggestionRequest.dispose();
							}
							// The network call runs on the IO scheduler, and the reply is
							// delivered on the main thread, where the binding can be touched.
							SearchSuggestions
									.fetchSearchSuggestions(s.toString(), context)
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new ContextObserver<SearchSuggestionResponse>(context) {
										@Override
										public void onSubscribe(Disposable d) {
											// super adds the Disposable to the activity's
											// disposables; keeping it here lets the next keystroke
											// cancel this request.
											super.onSubscribe(d);
											suggestionRequest = d;
										}

										@Override
										public void onNext(SearchSuggestionResponse searchSuggestionResponse) {
											// super dismisses the progress dialog for this
											// context.
											super.onNext(searchSuggestionResponse);
											// The next suggestion request sends the key from this
											// reply.
											AuthKeyStore.getInstance().setAuthKey(searchSuggestionResponse.getAuthKey());
											binding.setData(searchSuggestionResponse);

											//Tag Adapter
											if (binding.tagSuggestionsRecyclerView.getAdapter() == null) {
												// The divider is added only when the adapter is
												// first created, since adding it on each reply would
												// stack dividers.
												binding.tagSuggestionsRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
												tagAdapter = new SearchTagSuggestionAdapter(context, searchSuggestionResponse.getSuggestProductArray().getTags());
												binding.tagSuggestionsRecyclerView.setAdapter(tagAdapter);
											} else {
												((SearchTagSuggestionAdapter) binding.tagSuggestionsRecyclerView.getAdapter()).updateData(searchSuggestionResponse.getSuggestProductArray().getTags());
											}

											// NoSearchResultFound
											if (searchSuggestionResponse.getSuggestProductArray().getProducts().size() > 0) {
												// The no-result view depends only on products; tags
												// may still show with it.
												binding.noResultView.setVisibility(GONE);
											} else {
												binding.noResultView.setVisibility(VISIBLE);
											}


											//Product Adapter
											if (binding.productSuggestionsRecyclerView.getAdapter() == null) {
												productAdapter = new SearchProductSuggestionAdapter(context, searchSuggestionResponse.getSuggestProductArray().getProducts());
												binding.productSuggestionsRecyclerView.setAdapter(productAdapter);

											} else {
												((SearchProductSuggestionAdapter) binding.productSuggestionsRecyclerView.getAdapter()).updateData(searchSuggestionResponse.getSuggestProductArray().getProducts());
											}
										}

										// Failures are swallowed, so earlier suggestions stay on
										// screen.
										@Override
										public void onError(Throwable e) {

										}
									});
						}


					}

					// Runs on every change, including empty text, to keep the voice and clear
					// buttons in step.
					onQueryChanged(s);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Gaining focus shows the keyboard and suggestions; losing focus hides nothing here, as
		// closeSearch does that.
		binding.searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				MessageHelper.showKeyboard(binding.searchEditText);
				showSuggestions();
			}
		});

	}

	public boolean isSearchOpen() {
		return isSearchOpen;
	}

	public void showSearch() {
		if (isSearchOpen) {
			return;
		}
		// Clearing fires the text watcher with empty text, which only updates the buttons.
		binding.searchEditText.setText("");
		binding.searchEditText.requestFocus();
		// if SDK >= 21 reveal animation, else fade in
		if (Build.VERSION.SDK_INT >= 21) {
			binding.searchLayout.setVisibility(VISIBLE);
			RevealAnimations.reveal(binding.searchBar);
		} else {
			RevealAnimations.fadeIn(binding.searchLayout);
		}
		if (context instanceof HomeActivity) {
			((HomeActivity) context).showLoading();
		} else if (context instanceof CatalogProductActivity) {
			((CatalogProductActivity) context).showProgress();
		}
		// The flag is set after the reveal starts; a second call before this returns still
		// proceeds.
		isSearchOpen = true;

	}

	/**
	 * A null query leaves the field unchanged and isn't submitted, since TextUtils.isEmpty(null)
	 * is true; setting text fires the watcher and may fetch suggestions.
	 */
	public void setQuery(CharSequence query, boolean submit) {
		if (query != null) {
			BindingAdapterUtils.setHtmlText(binding.searchEditText, query.toString());
			binding.searchEditText.setSelection(binding.searchEditText.length());
			this.query = query;
		}
		// If the query is not empty and submit is requested, submit the query
		if (submit && !TextUtils.isEmpty(query)) {
			// submitQuery rereads the field, so it submits the text as setHtmlText rendered it,
			// not the raw argument.
			submitQuery();
		}
	}

	/**
	 * Text is cleared first, then suggestions are hidden and focus dropped before the layout
	 * animates away.
	 */
	public void closeSearch() {
		if (!isSearchOpen) {
			return;
		}
		binding.searchEditText.setText("");
		hideSuggestions();
		clearFocus();
		// Hide search with reveal animation if SDK >= 21, else fade out
		AnimatorListenerAdapter hideOnEnd = new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(@NonNull Animator animation) {
				super.onAnimationEnd(animation);
				binding.searchLayout.setVisibility(View.GONE);
			}
		};
		if (Build.VERSION.SDK_INT >= 21) {
			RevealAnimations.revealWithListener(binding.searchBar, hideOnEnd);
		} else {
			RevealAnimations.fadeOut(binding.searchLayout);
		}
		// Cleared right away, before any animation finishes, so showSearch can run during a close
		// animation.
		isSearchOpen = false;
		if (context instanceof HomeActivity) {
			((HomeActivity) context).showContentDelayed();
		} else if (context instanceof CatalogProductActivity) {
			((CatalogProductActivity) context).hideProgress();
		}
	}

	/**
	 * Asks for a single best match; the result returns to the host's onActivityResult with request
	 * code 42, and other contexts start nothing.
	 */
	public void startVoiceSearch() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, context.getString(R.string.hint_prompt));
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		if (context instanceof HomeActivity) {
			((HomeActivity) context).startActivityForResult(intent, 42);
		} else if (context instanceof CatalogProductActivity) {
			((CatalogProductActivity) context).startActivityForResult(intent, 42);
		}
	}
}
