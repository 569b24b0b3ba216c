// A small stand-in for LinkedIn's OAuth and people endpoints, which can't be had here.
package shopserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * LinkedIn's two calls after its sign-in page, for the catalogue's LinkedIn members: the token
 * call (linkedin/oauth/v2/accessToken) trades a member's authorization code for an access token,
 * and the people call (linkedin/v1/people/~:(…)) gives the profile of the member a token belongs
 * to. The app's LinkedIn clients reach them through the settings linkedin.oauth.url and
 * linkedin.people.url. Answers are LinkedIn's JSON, without the shop's common fields.
 */
class LinkedinCalls {

    /** Token lifetime in seconds (60 days), as LinkedIn gives. */
    private static final int EXPIRES_IN = 5184000;

    private final ShopServer shop;
    private final ShopState state;

    LinkedinCalls(ShopServer shop) {
        this.shop = shop;
        this.state = shop.state;
        shop.handle("linkedin/oauth/v2/accessToken", this::accessToken);
        shop.handle("linkedin/v1/people/~:(firstName,lastName,emailAddress,picture-url)", this::profile);
    }

    /** A known code gives a new token for its member; anything else an OAuth error. */
    private Object accessToken(Map<String, String> params) {
        Map<String, Object> out = new LinkedHashMap<>();
        String code = params.getOrDefault("code", "");
        for (Catalogue.LinkedinMember member : shop.catalogue.linkedinMembers) {
            // Only the code and grant_type are checked, and a code can be traded again and again,
            // unlike LinkedIn, which also requires client_id, client_secret and redirect_uri and
            // accepts each code only once.
            if (member.code.equals(code) && "authorization_code".equals(params.get("grant_type"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                state.linkedinTokens.put(token, member);
                out.put("access_token", token);
                out.put("expires_in", EXPIRES_IN);
                return out;
            }
        }
        out.put("error", "invalid_request");
        out.put("error_description", "Unable to retrieve access token: authorization code not found");
        return out;
    }

    private Object profile(Map<String, String> params) {
        Map<String, Object> out = new LinkedHashMap<>();
        Catalogue.LinkedinMember member = state.linkedinTokens.get(params.getOrDefault("oauth2_access_token", ""));
        if (member == null) {
            out.put("errorCode", 0);
            out.put("message", "Invalid access token.");
            out.put("status", 401);
            return out;
        }
        out.put("firstName", member.firstName);
        out.put("lastName", member.lastName);
        out.put("emailAddress", member.emailAddress);
        out.put("pictureUrl", member.pictureUrl);
        return out;
    }
}
