// Stand-in of Google's web translate endpoint (translate_a/single), on this machine: the same request
// (q, sl, tl) and answer format, a JSON array whose first element lists [translated, source] segments.
// It does not translate: the answer is the text marked with the target language, as "[tl] text".
package standin;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GoogleTranslateStandIn {
    static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = AppServerStandIn.query(exchange);
        JsonArray segment = new JsonArray();
        segment.add("[" + query.get("tl") + "] " + query.get("q"));
        segment.add(query.get("q"));
        JsonArray segments = new JsonArray();
        segments.add(segment);
        JsonArray answer = new JsonArray();
        answer.add(segments);
        answer.add(query.get("sl"));
        AppServerStandIn.send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
