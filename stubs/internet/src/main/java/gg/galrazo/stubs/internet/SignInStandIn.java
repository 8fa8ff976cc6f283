// Stand-in for the Microsoft, Xbox and Minecraft sign-in services (not rebuilt here): filled in
// with the sign-in work.
package gg.galrazo.stubs.internet;

final class SignInStandIn {
    InternetStandIn.Response route(String host, String path, String query, String body) {
        return null;
    }
}
