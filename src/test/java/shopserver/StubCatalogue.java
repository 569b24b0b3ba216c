/*
 * Writes the new name straight into the running server's catalogue entry for that product id, with
 * no request.
 */
package shopserver;

/** Changes the catalogue of a running stub shop server. */
public final class StubCatalogue {
    private StubCatalogue() {
    }

    public static void renameProduct(ShopServer server, int productId, String name) {
        server.catalogue.product(productId).name = name;
    }
}
