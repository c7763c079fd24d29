/*
 * Defines the pair of calls HttpRequest reports to. Using a DownloadListener makes HttpRequest
 * stream the body into a file instead of a string, and onResult then receives that File.
 */
package joke.http;

/**
 * HttpRequest 的回调，结果在主线程回调
 */
public class HttpCallback {

    public interface ResponseListener {
        /** 2xx：响应内容 String（DownloadListener 为保存的 File） */
        void onResult(Object result);

        /** 其他状态码或网络异常（-1） */
        void onFailure(int statusCode, String error);
    }

    /**
     * 下载：响应内容保存为 dir/fileName
     */
    public abstract static class DownloadListener implements ResponseListener {
        public final String dir;
        public final String fileName;

        public DownloadListener(String dir, String fileName) {
            this.dir = dir;
            this.fileName = fileName;
        }
    }
}
