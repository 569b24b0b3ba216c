/*
 * Defines shared constants as implicitly public static final interface fields: a flag set by
 * calling a static helper when the interface is initialized, and a compiled email pattern. The
 * helper builds two local arrays of endpoint names and returns true.
 */
package com.lorvilia.mobikul.constants;

import java.util.regex.Pattern;

public interface MobikulConstants {
    /**
     * Evaluated once, the first time this interface is initialized, so begin$() runs at that
     * point; the stored value is always true.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        final String[] ovveride_security = new String[]{
                "mobikulCheckoutGetcartDetails",
                "mobikulCustomerGetwishlistData",
                "mobikulCustomerGetorderDetail",
                "mobikulCustomerGetreviewDetail",
                "mobikulCustomerAddressformData",
                "mobikulCatalogGetcategoryList",
                "mobikulCatalogGetcatalogsearchResult",
                "mobikulCatalogGetadvancedsearchResult",
                "mobikulCatalogGetcategoryproductList",
                "mobikulCatalogGetadvancedsearchFields",
                "mobikulCatalogGetproductratingDetails",
                "mobikulExtrasGetsearchTerms",
                "mobikulExtrasGetnotificationList",
                "mobikulCatalogGetcustomcollection",
                "mobikulGetCMSPagesData",
                "mobikulmpMarketplaceGetsellerCollection",
                "mobikulmpMarketplaceGetsellerList",
                "mobikulmpMarketplaceGetsellerdashboardData",
                "mobikulmpMarketplaceGetsellerProfileData",
                "mobikulmpMarketplaceGetreviewData",
                "mobikulmpMarketplaceGetmysoldordersData",
                "mobikulmpMarketplaceGetorderDetails",
                "mobikulmpMarketplaceCreditmemoList",
                "mobikulmpMarketplaceViewInvoice",
                "mobikulmpMarketplaceViewShipment",
                "mobikulmpMarketplaceViewCreditmemo",
        };
        final String[] more_ovveride_security = new String[]{
                "mobikulCustomerGetdashboardData",
                "mobikulCustomerGetallOrders",
                "mobikulCustomerGetproReviews",
                "mobikulCustomerGetaccountinfoData",
                "mobikulCustomerGetmyDownloads",
                "mobikulCustomerDownloadProduct",
                "mobikulCustomerGetaddrbookData",
                "mobikulmpMarketplaceGetlandingpageData"
        };
        return true;
    }

    /**
     * Requires a local part of letters, digits, underscores, hyphens or plus signs, optionally
     * followed by dot-joined segments, then a domain ending in a dot and two or more letters; for
     * example first.last@mail-server.example.org matches, while user@host fails because it has no
     * final dotted suffix.
     */
    Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
}
