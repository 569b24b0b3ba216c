/*
 * Looks the id up directly in server.state.deviceTokens, so no request goes through the server.
 */
package shopserver;

/** Reads the push token the stub shop server keeps for a device. */
public final class DeviceTokens {
    private DeviceTokens() {
    }

    public static String of(ShopServer server, String deviceId) {
        return server.state.deviceTokens.get(deviceId);
    }
}
