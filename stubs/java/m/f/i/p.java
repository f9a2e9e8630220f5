/* Stand-in for RxHttp (not served): real GET requests with OkHttp, the JSON answer read into the class with Gson. */
package m.f.i;

public class p {
    private static String baseUrl = "";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** A GET request to the base address plus the relative url. */
    public static r n(String url) {
        return new r(url.startsWith("http") ? url : baseUrl + url);
    }
}
