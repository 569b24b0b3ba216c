/*
 * Static helpers that push data into Android views: they load images, pick drawables and colors
 * from resources by order status or list position, style text, resize views, and render HTML in a
 * TextView or WebView. Each method takes the target view as its first argument, and resources are
 * looked up through that view's own context. No state is kept between calls. setBackgroundImage
 * sets its image later, when Glide calls back.
 */
package com.lorvilia.mobikul.helper;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.textfield.TextInputLayout;
import com.lorvilia.mobikulGrocery.R;

import java.util.Locale;

public class BindingAdapterUtils {

    /**
     * Hands all four arguments to ImageLoaderHelper unchanged, so placeholder handling is decided
     * there.
     */
    public static void loadImage(ImageView view, String imageUrl, Drawable placeHolderDrawable, String placeHolderUrl) {
        ImageLoaderHelper.loadImage(view, imageUrl, placeHolderDrawable, placeHolderUrl);
    }

    public static void setImageResource(ImageView view, int imageResId) {
        view.setImageResource(imageResId);
    }

    /**
     * Only the exact lowercase string "bold" gives bold; "Bold", "italic" or any other value gives
     * normal. A null typeface makes the view use the default family. The style must not be null,
     * since a switch on a null String throws NullPointerException.
     */
    public static void setTextStyle(TextView textView, String style) {
        switch (style) {
            case "bold":
                textView.setTypeface(null, Typeface.BOLD);
                break;
            default:
                textView.setTypeface(null, Typeface.NORMAL);
        }
    }

    public static void setImageDrawableFromResource(ImageView view, int resource) {
        view.setImageDrawable(ContextCompat.getDrawable(view.getContext(), resource));
    }

    public static void setOrderStatusBackground(TextView view, String status) {
        // A null status leaves the current background untouched.
        if (status == null) {
            return;
        }

        // Starts from the default style so that a status not listed below, such as "shipped",
        // still gets a background.
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), com.lorvilia.mobikulGrocery.R.drawable.btn_style_order_default);
        // Matching ignores case: "Complete" lowers to "complete" and picks btn_style_complete.
        switch (status.toLowerCase()) {
            case "pending":
                drawable = ContextCompat.getDrawable(view.getContext(), com.lorvilia.mobikulGrocery.R.drawable.btn_style_pending);
                break;
            case "processing":
                drawable = ContextCompat.getDrawable(view.getContext(), com.lorvilia.mobikulGrocery.R.drawable.btn_style_processing);
                break;
            case "complete":
                drawable = ContextCompat.getDrawable(view.getContext(), com.lorvilia.mobikulGrocery.R.drawable.btn_style_complete);
                break;
            case "canceled":
                drawable = ContextCompat.getDrawable(view.getContext(), com.lorvilia.mobikulGrocery.R.drawable.btn_style_canceled);
                break;
            case "closed":
                drawable = ContextCompat.getDrawable(view.getContext(), com.lorvilia.mobikulGrocery.R.drawable.btn_style_closed);
                break;
            case "holded":
                drawable = ContextCompat.getDrawable(view.getContext(), com.lorvilia.mobikulGrocery.R.drawable.btn_style_hold);
                break;
            case "new":
                drawable = ContextCompat.getDrawable(view.getContext(), com.lorvilia.mobikulGrocery.R.drawable.btn_style_new);
                break;
        }

        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Draws the uppercased first character of the name in bold black on a white rounded rectangle
     * with corner radius 10 and border width 2, so "kiwi" shows "K". The name must hold at least
     * one character, because charAt(0) throws on an empty string.
     */
    public static void loadLetterAvatar(ImageView view, String userName) {
        TextDrawable.IConfigBuilder config = TextDrawable.builder().beginConfig();
        config.textColor(Color.BLACK);
        config.bold();
        config.toUpperCase();
        config.withBorder(2);
        view.setImageDrawable(config.endConfig()
                .buildRoundRect(String.valueOf(userName.charAt(0)).toUpperCase(Locale.getDefault()), Color.WHITE, 10));
    }


    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    /**
     * The current typeface's family is kept and only the weight changes; the normal weight is made
     * from it anew, since a bold typeface passed back with NORMAL stays bold.
     */
    public static void setAccentStyle(TextView view, boolean accentStyle) {
        if (accentStyle) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorAccent));
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
        } else {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.text_color_primary));
            view.setTypeface(Typeface.create(view.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
        }
    }

    /**
     * Writes the width into the view's existing layout params and sets them back so the view is
     * laid out again. The view must already have layout params. Constants such as
     * ViewGroup.LayoutParams.MATCH_PARENT work as well as pixel values.
     */
    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * When showError is false nothing changes, so an error shown earlier stays. A whitespace-only
     * text such as "  " is set and then disabled, which hides the error line. errorText must not
     * be null when showError is true.
     */
    public static void setErrorText(TextInputLayout view, String errorText, boolean showError) {
        if (showError) {
            view.setError(errorText);
            if (errorText.trim().isEmpty()) {
                view.setErrorEnabled(false);
            } else {
                view.setErrorEnabled(true);
            }
        }
    }

    public static void loadHtmlContent(WebView webview, String htmlContent) {
        // A null content leaves the WebView showing what it had.
        if (htmlContent == null) {
            return;
        }

        // Wraps the fragment in a full XHTML page that pulls in two stylesheets and places it
        // inside a div of class std, so that CSS styles it, with 5px of body padding.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");
        stringBuilder.append("<html lang=\"en\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
        stringBuilder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"http://store.example/grocery/skin/frontend/rwd/default/css/styles.css\" media=\"all\">");
        stringBuilder.append("\n");
        stringBuilder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"http://store.example/grocery/skin/frontend/rwd/default/css/madisonisland.css\" media=\"all\"></head>");
        stringBuilder.append("<body class=\"cms-index-index cms-page-view\" style=\"padding:5px;\"><div class=\"std\">");
        stringBuilder.append(htmlContent);
        stringBuilder.append("</div></body></html>");
        // Given as it is, not as a URL, so a '#' or '%' in the content is kept.
        webview.loadDataWithBaseURL(null, stringBuilder.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Works like setWidth, but for the height.
     */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setBottomMargin(ViewGroup view, float margin) {
        // The view's layout params must be MarginLayoutParams, or the cast throws
        // ClassCastException. The float is cast to int, so 12.7 becomes 12 pixels.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = (int) margin;
    }

    public static void setHtmlText(TextView view, String html) {
        // A null string leaves the text unchanged.
        if (html == null) {
            return;
        }

        // FROM_HTML_MODE_LEGACY keeps the old single-argument parsing on API 24 and up, where that
        // overload is deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            //noinspection deprecation
            view.setText(Html.fromHtml(html));
        }
    }

    public static void setCategoryBackgroundColor(TextView view, int position) {
        // Cycles through six colors by position: 0 and 6 give the first, and 7 gives the second. A
        // negative position leaves a negative remainder, such as -1, which matches no case and
        // keeps colorAccent.
        int selector = position % 6;
        int color = view.getContext().getResources().getColor(R.color.colorAccent);
        switch (selector) {
            case 0:
                color = view.getContext().getResources().getColor(R.color.featured_category_text_backgroud1);
                break;

            case 1:
                color = view.getContext().getResources().getColor(R.color.featured_category_text_backgroud2);
                break;

            case 2:
                color = view.getContext().getResources().getColor(R.color.featured_category_text_backgroud3);
                break;

            case 3:
                color = view.getContext().getResources().getColor(R.color.featured_category_text_backgroud4);
                break;

            case 4:
                color = view.getContext().getResources().getColor(R.color.featured_category_text_backgroud5);
                break;

            case 5:
                color = view.getContext().getResources().getColor(R.color.featured_category_text_backgroud6);
                break;
        }

        view.setBackgroundColor(color);
    }

    /**
     * Keeps that many banner pages alive in the pager, so swiping back does not reload them. A
     * count below 1 leaves the pager's default.
     */
    public static void applyCategoryCount(View view, int count) {
        // Any view that is not a ViewPager is left as it is.
        if (view instanceof ViewPager && count > 0) {
            ((ViewPager) view).setOffscreenPageLimit(count);
        }
    }

    public static void setBackgroundImage(final ViewGroup container, String url, Drawable placeholder) {
        // A null container means there is nothing to style.
        if (container == null) return;

        // An empty URL is treated like a missing one.
        if (url != null && url.isEmpty()) {
            url = null;
        }

        // Without a URL the placeholder is shown, or colorPrimaryDark when there is no placeholder
        // either.
        if (url == null) {
            if (placeholder == null) {
                // getColor with a theme argument exists only from API 23; older devices use the
                // deprecated one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    container.setBackgroundColor(container.getContext().getResources().getColor(R.color.colorPrimaryDark, null));
                } else {
                    container.setBackgroundColor(container.getContext().getResources().getColor(R.color.colorPrimaryDark));
                }
            } else {
                container.setBackground(placeholder);
            }
            return;
        }

        // Glide loads asynchronously, so the background changes only when onResourceReady or
        // onLoadFailed runs.
        Glide.with(container.getContext())
                .load(url)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        container.setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // A failed load falls back just as a missing URL does.
                        if (placeholder != null) {
                            container.setBackground(placeholder);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                container.setBackgroundColor(container.getContext().getResources().getColor(R.color.colorPrimaryDark, null));
                            } else {
                                container.setBackgroundColor(container.getContext().getResources().getColor(R.color.colorPrimaryDark));
                            }
                        }
                    }
                });
    }
}
