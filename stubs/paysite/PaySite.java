// Stand-in for the pay site behind Constant's pages (login_url, web_url, ...), which can't be had here:
// an HTTP server on 127.0.0.1 that answers the form field jsons={"cli_id":...} with a page for that cli_id.
package paysite;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

public class PaySite {
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			int status = 400;
			String page = "no jsons";
			for (String field : form.split("&")) {
				if (field.startsWith("jsons=")) {
					try {
						JSONObject jsons = new JSONObject(URLDecoder.decode(field.substring(6), StandardCharsets.UTF_8));
						page = "<html><body>client " + jsons.getString("cli_id") + "</body></html>";
						status = 200;
					} catch (Exception e) {
						page = "bad jsons";
					}
				}
			}
			byte[] body = page.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
