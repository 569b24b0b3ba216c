// A small stand-in for Facebook's Graph profile call, which can't be had here.
package shopserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Facebook's "me" call (facebook/me), for the catalogue's Facebook members: the profile of the
 * member an access token (access_token) belongs to, with the fields asked for (fields: id, name,
 * email, first_name, last_name, picture; a field's ".type(...)" modifier is ignored). The app's
 * Facebook SDK reaches it through stubs/robolectric/facebook/ShadowGraphRequest. Answers are
 * Graph's JSON, without the shop's common fields; an unknown token gets an "error" object.
 */
class FacebookCalls {

    private final ShopServer shop;

    FacebookCalls(ShopServer shop) {
        this.shop = shop;
        shop.handle("facebook/me", this::me);
    }

    private Object me(Map<String, String> params) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Catalogue.FacebookMember member : shop.catalogue.facebookMembers) {
            if (member.accessToken.equals(params.get("access_token"))) {
                Map<String, Object> profile = new LinkedHashMap<>();
                profile.put("id", member.id);
                profile.put("name", member.firstName + " " + member.lastName);
                profile.put("email", member.email);
                profile.put("first_name", member.firstName);
                profile.put("last_name", member.lastName);
                profile.put("picture", Map.of("data", Map.of("url", member.pictureUrl)));
                // When fields is absent, no field matches and the profile comes back empty, unlike
                // Graph, whose me call then gives the id and name.
                for (String field : params.getOrDefault("fields", "").split(",")) {
                    String name = field.replaceAll("\\..*", "");
                    if (profile.containsKey(name)) {
                        out.put(name, profile.get(name));
                    }
                }
                return out;
            }
        }
        out.put("error", Map.of("message", "No member holds this access token."));
        return out;
    }
}
