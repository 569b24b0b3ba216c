// A small stand-in for the shop server that can't be had here: its CMS page call.
package shopserver;

import java.util.Map;

/**
 * A CMS page with its content (mobikulhttp/extra/cmsData), from the catalogue's pages.
 */
class CmsCalls {

    private final ShopServer shop;

    CmsCalls(ShopServer shop) {
        this.shop = shop;
        shop.handle("mobikulhttp/extra/cmsData", this::cmsData);
    }

    /** The page with the requested id; an unknown id answers unsuccessfully. */
    private Object cmsData(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        int id = ShopServer.intParam(params, "id");
        for (Catalogue.CmsPage page : shop.catalogue.cmsPages) {
            if (page.id == id) {
                out.put("title", page.title);
                out.put("content", page.content);
                return out;
            }
        }
        out.put("success", false);
        out.put("message", "No such page.");
        return out;
    }
}
