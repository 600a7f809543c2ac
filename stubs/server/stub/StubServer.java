// Stand-in for the servers the app calls and that can't be had here: the app's own server
// (IConstants.WAS_URL), DeepL's translate API and the Naver TTS API. One HTTPS server on
// 127.0.0.1:443; stubs/hosts and the trust store stubs/keystore.p12 point those hosts at it.
// The translation and the speech are plain stand-ins: a word list, and a tone as long as the text.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
	/** The data files: ad.json (ad settings), banners.json (Coupang banners), intro.txt, words.txt. */
	public static Path data = Paths.get("stubs/data");
	/** Push tokens received, by device key. */
	public static final Map<String, String> pushTokens = new ConcurrentHashMap<>();
	private static HttpsServer server;

	public static synchronized void start() throws Exception {
		if (server != null) return;
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get("stubs/keystore.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(factory.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", StubServer::handle);
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = parse(Objects.toString(exchange.getRequestURI().getRawQuery(), "") + "&" + body);
		String text = form.getOrDefault("text", "");
		int status = 200;
		byte[] answer = null;
		switch (exchange.getRequestURI().getPath()) {
			case "/ad": answer = read("ad.json"); break;
			case "/banners": answer = read("banners.json"); break;
			case "/intro": answer = read("intro.txt"); break;
			case "/push":
				pushTokens.put(form.get("deviceKey"), form.get("pushKey"));
				answer = "OK".getBytes();
				break;
			case "/trans":
				String result = translate(form.getOrDefault("kw", "")).replace("&", "&amp;").replace("<", "&lt;");
				answer = ("<html><body><div class=\"trans_result\">" + result + "</div></body></html>")
						.getBytes(StandardCharsets.UTF_8);
				break;
			case "/v2/translate":
				if (!form.containsKey("auth_key") || text.isEmpty()) {
					status = 400;
					answer = "{\"message\":\"auth_key and text are required\"}".getBytes();
				} else {
					// Unlike DeepL, which detects the source language and translates into the
					// requested target_lang, this stub ignores target_lang, always reports EN as
					// the detected language, and only swaps words found in words.txt.
					answer = ("{\"translations\":[{\"detected_source_language\":\"EN\",\"text\":"
							+ JSONObject.quote(translate(text)) + "}]}").getBytes(StandardCharsets.UTF_8);
				}
				break;
			case "/voice/v1/tts":
				if (exchange.getRequestHeaders().getFirst("X-NCP-APIGW-API-KEY-ID") == null
						|| exchange.getRequestHeaders().getFirst("X-NCP-APIGW-API-KEY") == null || text.isEmpty()) {
					status = 400;
					answer = "{\"error\":\"API key headers and text are required\"}".getBytes();
				} else {
					// The real Naver TTS API returns synthesized speech in the requested format
					// and voice; this stub returns a WAV tone instead, ignores any format or speed
					// fields, and maps the speaker only to a pitch: 440 Hz for clara, 220 Hz for
					// matt, 330 Hz otherwise.
					answer = speech(form.getOrDefault("speaker", ""), text);
				}
				break;
		}
		if (answer == null) {
			status = 404;
			answer = "not found".getBytes();
		}
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static byte[] read(String name) throws IOException {
		Path file = data.resolve(name);
		return Files.exists(file) ? Files.readAllBytes(file) : null;
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> form = new HashMap<>();
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return form;
	}

	/** Word by word through words.txt, both ways; words it doesn't hold pass through. */
	static String translate(String text) throws IOException {
		Map<String, String> words = new HashMap<>();
		for (String line : Files.readAllLines(data.resolve("words.txt"))) {
			String[] pair = line.split("\t");
			words.put(pair[0], pair[1]);
			words.put(pair[1], pair[0]);
		}
		return Stream.of(text.trim().split("\\s+"))
				.map(word -> words.getOrDefault(word.toLowerCase(), word)).collect(Collectors.joining(" "));
	}

	/** An 8 kHz 8-bit mono WAV: a tone for the speaker, 80 ms a character of the text. */
	public static byte[] speech(String speaker, String text) {
		int samples = 640 * text.length();
		double hertz = speaker.equals("clara") ? 440 : speaker.equals("matt") ? 220 : 330;
		ByteArrayOutputStream wav = new ByteArrayOutputStream();
		wav.writeBytes("RIFF".getBytes());
		writeInt(wav, 36 + samples, 4);
		wav.writeBytes("WAVEfmt ".getBytes());
		writeInt(wav, 16, 4);
		writeInt(wav, 1, 2); // PCM
		writeInt(wav, 1, 2); // mono
		writeInt(wav, 8000, 4);
		writeInt(wav, 8000, 4);
		writeInt(wav, 1, 2);
		writeInt(wav, 8, 2);
		wav.writeBytes("data".getBytes());
		writeInt(wav, samples, 4);
		for (int i = 0; i < samples; i++) wav.write((int) (128 + 100 * Math.sin(2 * Math.PI * hertz * i / 8000)));
		return wav.toByteArray();
	}

	private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
		for (int i = 0; i < bytes; i++) out.write(value >> (8 * i));
	}
}
