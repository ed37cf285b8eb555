/*
 * Answers, over one HTTPS listener, the requests the app sends to its music, setlist, MusicBrainz
 * and Firebase services, and builds every answer from one in-memory JSON state. The route method
 * picks the service from the Host header. The handle method un-gzips the body and parses the
 * query, then calls route while holding the server's lock, so concurrent requests read and change
 * the state one at a time. An exception thrown while routing becomes a 500 plain-text reply.
 * Sign-ins and writes (new tokens, playlists, Amazon library entries, the Amazon session) change
 * that state in place until the control host loads a new one, which also raises the Remote Config
 * template version. The obj and arr readers hand back detached empties, and list is the one that
 * attaches a missing array for writing.
 */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.Normalizer;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for every web service the app calls, on 127.0.0.1:443 with one certificate; the Host
 * header tells the services apart. State is one JSON object in memory, seeded from the data file
 * named by the only argument, replaced by {@code POST https://control.stubs/load} and dumped by
 * {@code GET https://control.stubs/state}. Keystore: {@code -Dstubs.keystore} (default
 * stubs/server.p12, password "playsync"). Data file:
 * <pre>
 * { "apps": {"spotify": client_id, "deezer": app_id, "apple": developer token, "setlistfm": x-api-key},
 *   "remoteConfig": {key: value},     // values sent as strings; arrays/objects as their JSON text; null: service down
 *   "songs": [{"title","artist","album","spotify": track id,"deezer": id,"apple": id,"amazon": asin}],
 *   "users": {                        // playlists: {"id","name","image"?,"tracks":[that service's song ids]}
 *     "spotify": [{"id","tokens":[..],"playlists":[..]}],
 *     "deezer":  [{"id","name","tokens":[..],"playlists":[..]}],
 *     "apple":   [{"storefront":{"id","attributes":{..}},"tokens":[music user tokens],"playlists":[..]}],
 *     "amazon":  [{"appConfig":{"customerId","deviceId","deviceType","musicTerritory","marketplaceId",
 *                  "siteRegion","sessionId","csrf":{"token","rnd","ts"}},"library":{asin: objectId},
 *                  "playlists":[{.., "version", "tracks":[objectIds]}]}]},
 *   "sessions": {"spotify": id, "deezer": id, "amazon": customerId},  // signed in on the sign-in pages; null: nobody
 *   "expiredTokens": [..],            // answered as expired by every API
 *   "setlists": [setlist.fm setlists], "artists": [MusicBrainz artists with "aliases"],
 *   "recordings": [MusicBrainz recordings with "artist-credit" and "releases"] }
 * </pre>
 */
public class ReplacementServer {
    private JsonObject state;
    private int templateVersion = 1;

    record Reply(int code, String type, String body, String location) {}

    record Req(String host, String method, String path, Map<String, String> query, Headers headers, String body) {
        String header(String name) { return headers.getFirst(name); }
        String q(String name) { return query.get(name); }
        boolean post() { return method.equals("POST"); }
        JsonObject json() { return JsonParser.parseString(body).getAsJsonObject(); }
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer server = new ReplacementServer();
        server.state = JsonParser.parseString(Files.readString(Path.of(args[0]))).getAsJsonObject();
        char[] password = "playsync".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stubs.keystore", "stubs/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("stubs.address", "127.0.0.1"), 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(Executors.newCachedThreadPool());
        https.createContext("/", server::handle);
        https.start();
        System.out.println("ReplacementServer ready");
    }

    private void handle(HttpExchange ex) {
        try {
            Headers h = ex.getRequestHeaders();
            byte[] raw = ex.getRequestBody().readAllBytes();
            // Firebase Installations gzips its bodies; Amazon's "amz-1.0" bodies are plain JSON.
            if (raw.length > 0 && "gzip".equalsIgnoreCase(h.getFirst("Content-Encoding"))) {
                raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
            }
            Req req = new Req(String.valueOf(h.getFirst("Host")).replaceAll(":\\d+$", ""), ex.getRequestMethod(),
                    ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), h,
                    new String(raw, StandardCharsets.UTF_8));
            Reply reply;
            try {
                synchronized (this) { reply = route(req); }
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain", String.valueOf(e), null);
            }
            if (reply.location() != null) ex.getResponseHeaders().set("Location", reply.location());
            if (reply.body() == null) {
                ex.sendResponseHeaders(reply.code(), -1);
                return;
            }
            byte[] out = reply.body().getBytes(StandardCharsets.UTF_8);
            // Compressed only when asked, as the real hosts do; the app's Amazon client asks and unzips.
            if (String.valueOf(h.getFirst("Accept-Encoding")).contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) { gz.write(out); }
                out = zipped.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            ex.getResponseHeaders().set("Content-Type", reply.type() + "; charset=utf-8");
            ex.sendResponseHeaders(reply.code(), out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private Reply route(Req r) {
        switch (r.host()) {
            case "control.stubs":
                if (r.path().equals("/load") && r.post()) {
                    state = r.json();
                    templateVersion++;
                    return new Reply(204, null, null, null);
                }
                if (r.path().equals("/state")) return json(200, state);
                break;
            case "accounts.spotify.com": if (r.path().equals("/authorize")) return authorize(r, "spotify"); break;
            case "connect.deezer.com": if (r.path().equals("/oauth/auth.php")) return authorize(r, "deezer"); break;
            case "api.spotify.com": return spotify(r);
            case "api.deezer.com": return deezer(r);
            case "api.music.apple.com": return apple(r);
            case "music.amazon.com": return amazon(r);
            case "api.setlist.fm": if (r.path().equals("/rest/1.0/search/setlists")) return setlists(r); break;
            case "musicbrainz.org": return musicBrainz(r);
            case "firebaseinstallations.googleapis.com": return installations(r);
            case "firebaseremoteconfig.googleapis.com":
                if (state.get("remoteConfig") instanceof JsonNull) return json(503, o("error", o("code", 503, "status", "UNAVAILABLE")));
                if (r.path().endsWith(":fetch")) {
                    JsonObject entries = new JsonObject();
                    obj(state, "remoteConfig").entrySet().forEach(e -> entries.addProperty(e.getKey(),
                            e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                    // The Remote Config fetch API can answer states such as NO_CHANGE or
                    // NO_TEMPLATE, but this stub answers UPDATE with every entry on each fetch.
                    // The version it reports only moves when state is loaded through the control
                    // host.
                    return json(200, o("entries", entries, "state", "UPDATE", "templateVersion", String.valueOf(templateVersion)));
                }
                break;
            default:
        }
        return new Reply(404, "text/plain", "Not found: " + r.host() + r.path(), null);
    }

    /** Sign-in pages: a new token for the session user, handed back in the redirect's fragment. */
    private Reply authorize(Req r, String service) {
        if (!app(service).equals(r.q(service.equals("spotify") ? "client_id" : "app_id"))) {
            return new Reply(400, "text/html", "<html><body>INVALID_CLIENT: Invalid client</body></html>", null);
        }
        JsonObject user = find(users(service), "id", str(obj(state, "sessions"), service));
        if (user == null) return new Reply(200, "text/html", "<html><body><h1>Log in</h1></body></html>", null);
        String token = service + "-" + UUID.randomUUID();
        list(user, "tokens").add(token);
        String fragment = service.equals("spotify")
                ? "access_token=" + token + "&token_type=Bearer&expires_in=3600&state="
                        + URLEncoder.encode(String.valueOf(r.q("state")), StandardCharsets.UTF_8)
                // Deezer writes a token that never expires (offline_access) as expires=0.
                : "access_token=" + token + "&expires=" + (String.valueOf(r.q("perms")).contains("offline_access") ? 0 : 3600);
        // Spotify and Deezer check redirect_uri against the app's registered addresses, but this
        // stub checks only the client or app id. It redirects to whatever redirect_uri the request
        // names, or to "null#..." when there is none.
        return new Reply(302, null, null, r.q("redirect_uri") + "#" + fragment);
    }

    private Reply spotify(Req r) {
        String auth = String.valueOf(r.header("Authorization"));
        String token = auth.substring(auth.indexOf(' ') + 1);
        JsonObject user = userByToken("spotify", token);
        if (user == null) return spotifyError(401, expired(token) ? "The access token expired" : "Invalid access token");
        String[] p = r.path().split("/");
        String id = str(user, "id");
        if (r.path().equals("/v1/me")) return json(200, o("id", id, "type", "user", "uri", "spotify:user:" + id));
        // Spotify pages this list by its limit and offset parameters, but this stub ignores them
        // and returns every playlist of the user in one answer.
        if (r.path().equals("/v1/me/playlists")) return json(200, total("items", map(arr(user, "playlists"), this::spotifyPlaylist)));
        // Spotify's search honours its type, limit and offset parameters, but this stub ignores
        // all three. It always searches tracks and stops after 20 hits.
        if (r.path().equals("/v1/search")) return json(200, o("tracks", total("items", map(search(r.q("q"), "spotify", 20), this::spotifyTrack))));
        if (p.length == 5 && p[2].equals("users") && r.post()) {
            if (!p[3].equals(id)) return spotifyError(403, "You cannot create a playlist for another user");
            return json(201, spotifyPlaylist(newPlaylist(user, "spotify", str(r.json(), "name"))));
        }
        JsonObject pl = p.length == 5 && p[2].equals("playlists") ? find(arr(user, "playlists"), "id", p[3]) : null;
        if (pl == null) return spotifyError(404, "Not found.");
        if (!r.post()) return json(200, total("items", songs(pl, "spotify", s -> o("track", spotifyTrack(s)))));
        List<String> ids = new ArrayList<>();
        // Spotify also accepts the uris in a JSON body, but this stub reads only the uris query
        // parameter.
        for (String uri : String.valueOf(r.q("uris")).split(",")) ids.add(uri.replaceFirst("^spotify:track:", ""));
        if (!addSongs(pl, "spotify", ids)) return spotifyError(400, "Invalid track uri");
        return json(201, o("snapshot_id", UUID.randomUUID().toString()));
    }

    private Reply deezer(Req r) {
        JsonObject user = userByToken("deezer", r.q("access_token"));
        // Deezer answers its errors with HTTP 200 and an "error" object.
        if (user == null) return deezerError("OAuthException", "Invalid OAuth access token.", 300);
        String[] p = r.path().split("/");
        if (r.path().equals("/user/me")) return json(200, o("id", str(user, "id"), "name", str(user, "name"), "type", "user"));
        if (r.path().equals("/user/me/playlists") && r.post()) return json(200, o("id", str(newPlaylist(user, "deezer", r.q("title")), "id")));
        if (r.path().equals("/user/me/playlists")) return json(200, total("data", map(arr(user, "playlists"), this::deezerPlaylist)));
        if (r.path().equals("/search")) return json(200, total("data", map(search(r.q("q"), "deezer", 25), this::deezerTrack)));
        JsonObject pl = p.length >= 3 && p[1].equals("playlist") ? find(arr(user, "playlists"), "id", p[2]) : null;
        if (pl == null) return deezerError("DataException", "no data", 800);
        if (r.post()) {
            List<String> ids = Arrays.asList(String.valueOf(r.q("songs")).split(","));
            if (!addSongs(pl, "deezer", ids)) return deezerError("DataException", "no data", 800);
            return new Reply(200, "application/json", "true", null);
        }
        JsonObject body = deezerPlaylist(pl);
        body.add("tracks", total("data", songs(pl, "deezer", this::deezerTrack)));
        return json(200, body);
    }

    private Reply apple(Req r) {
        if (!("Bearer " + app("apple")).equals(r.header("Authorization"))) return appleError(401, "Unauthorized", "Authentication required");
        JsonObject user = userByToken("apple", r.header("Music-User-Token"));
        if (user == null) return appleError(403, "Forbidden", "Invalid authentication");
        String[] p = r.path().split("/");
        if (r.path().equals("/v1/me/storefront")) {
            JsonObject storefront = obj(user, "storefront").deepCopy();
            storefront.addProperty("type", "storefronts");
            storefront.addProperty("href", "/v1/storefronts/" + str(storefront, "id"));
            return json(200, o("data", a(storefront)));
        }
        if (p.length == 5 && p[2].equals("catalog")) {
            // Apple's catalog search requires a types parameter and caps limit at 25. This stub
            // ignores types, always answers songs, and accepts any number for limit.
            JsonArray found = map(search(r.q("term"), "apple", Integer.parseInt(r.query().getOrDefault("limit", "20"))), this::appleTrack);
            // Apple leaves the songs group out when nothing matched.
            return json(200, o("results", found.isEmpty() ? o() : o("songs", o("data", found))));
        }
        if (r.path().equals("/v1/me/library/playlists") && r.post()) {
            return json(201, o("data", a(applePlaylist(newPlaylist(user, "apple", str(obj(r.json(), "attributes"), "name"))))));
        }
        if (r.path().equals("/v1/me/library/playlists")) return json(200, o("data", map(arr(user, "playlists"), this::applePlaylist)));
        JsonObject pl = p.length == 7 ? find(arr(user, "playlists"), "id", p[5]) : null;
        if (pl != null && r.post()) {
            List<String> ids = new ArrayList<>();
            arr(r.json(), "data").forEach(e -> ids.add(str(e.getAsJsonObject(), "id")));
            if (!addSongs(pl, "apple", ids)) return appleError(400, "Invalid Parameter Value", "Unknown song id");
            return new Reply(204, null, null, null);
        }
        JsonArray tracks = pl == null ? new JsonArray() : songs(pl, "apple", this::appleTrack);
        // An empty library playlist has no tracks resource either: Apple answers 404.
        if (tracks.isEmpty()) return appleError(404, "Resource Not Found", "Resource with requested id was not found");
        return json(200, o("data", tracks));
    }

    private Reply amazon(Req r) {
        JsonObject user = amazonUser(str(obj(state, "sessions"), "amazon"));
        // Signed out, the page's appConfig has an empty customerId.
        JsonObject appConfig = user == null ? o("customerId", "") : obj(user, "appConfig");
        if (r.method().equals("GET")) {
            if (r.path().equals("/appConfig")) return json(200, appConfig);
            // The app rewrites this check in the player script so the old-browser warning stays off.
            if (r.path().contains("WebPlayer.main")) {
                return new Reply(200, "application/javascript",
                        "if (window.amznMusic.shouldShowDeprecatedBrowserDialog) { document.title = 'Unsupported browser'; }", null);
            }
            if (r.path().startsWith("/forceSignIn")) return new Reply(302, null, null, "https://music.amazon.com/ap/signin");
            if (r.path().equals("/ap/signin")) {
                return new Reply(200, "text/html", "<html><body><form method=\"post\" action=\"/ap/signin\">"
                        + "<input name=\"customerId\"><button>Sign in</button></form></body></html>", null);
            }
            return new Reply(200, "text/html", "<html><head><script>window.amznMusic = {appConfig: " + appConfig
                    + "};</script><script src=\"/js/WebPlayer.main.js\"></script></head><body></body></html>", null);
        }
        if (r.path().equals("/ap/signin")) {
            String customerId = query(r.body()).get("customerId");
            if (amazonUser(customerId) == null) return new Reply(302, null, null, "https://music.amazon.com/ap/signin");
            JsonObject sessions = obj(state, "sessions");
            sessions.addProperty("amazon", customerId);
            state.add("sessions", sessions);
            return new Reply(302, null, null, "https://music.amazon.com/home");
        }
        JsonObject in = r.json();
        JsonObject csrf = obj(appConfig, "csrf");
        // Calls are taken for the signed-in customer only, carrying the csrf values of that session.
        String customerId = str(in.has("customerIdentity") ? obj(in, "customerIdentity") : in, "customerId");
        if (user == null || !Objects.equals(str(appConfig, "customerId"), customerId)
                || !Objects.equals(r.header("csrf-token"), str(csrf, "token"))
                || !Objects.equals(r.header("csrf-rnd"), str(csrf, "rnd"))
                || !Objects.equals(r.header("csrf-ts"), str(csrf, "ts"))) {
            return amazonError(401, "UnauthorizedException", "Request is not authenticated");
        }
        JsonObject library = obj(user, "library");
        user.add("library", library);
        JsonArray playlists = arr(user, "playlists");
        String target = String.valueOf(r.header("X-Amz-Target"));
        switch (target.substring(target.lastIndexOf('.') + 1)) {
            case "createPlaylist": {
                JsonObject pl = newPlaylist(user, "amazon", str(in, "title"));
                pl.addProperty("version", "1");
                return json(200, o("playlistId", str(pl, "id"), "version", "1"));
            }
            case "getOwnedPlaylistsInLibrary": return json(200, o("playlists", map(playlists, this::amazonPlaylist)));
            case "getPlaylistsByIdV2": {
                JsonArray lists = new JsonArray();
                for (JsonElement id : arr(in, "playlistIds")) {
                    JsonObject pl = find(playlists, "id", id.isJsonNull() ? null : id.getAsString());
                    if (pl == null) continue;
                    JsonArray tracks = new JsonArray();
                    for (JsonElement objectId : arr(pl, "tracks")) {
                        JsonObject s = song("amazon", asinOf(library, objectId.getAsString()));
                        if (s != null) {
                            tracks.add(o("entryId", str(pl, "id") + ":" + tracks.size(),
                                    "metadata", o("requestedMetadata", amazonDocument(s, objectId.getAsString()))));
                        }
                    }
                    JsonObject list = amazonPlaylist(pl);
                    list.add("tracks", tracks);
                    lists.add(list);
                }
                return json(200, o("playlists", lists));
            }
            case "appendTracksToPlaylist": {
                JsonObject pl = find(playlists, "id", str(in, "playlistId"));
                if (pl == null) return amazonError(404, "ResourceNotFoundException", "Playlist not found");
                JsonArray tracks = list(pl, "tracks");
                for (JsonElement t : arr(in, "tracks")) {
                    JsonElement objectId = t.getAsJsonObject().get("objectId");
                    if (asinOf(library, objectId.getAsString()) == null) {
                        return amazonError(400, "ValidationException", "Unknown objectId " + objectId);
                    }
                    boolean rejectDuplicates = in.has("rejectDuplicateTracks") && in.get("rejectDuplicateTracks").getAsBoolean();
                    if (!(rejectDuplicates && tracks.contains(objectId))) tracks.add(objectId);
                }
                pl.addProperty("version", String.valueOf((pl.has("version") ? pl.get("version").getAsInt() : 0) + 1));
                return json(200, o("playlistId", str(pl, "id"), "version", str(pl, "version")));
            }
            case "search": {
                JsonArray specs = arr(in, "resultSpecs");
                JsonObject spec = specs.isEmpty() ? o() : specs.get(0).getAsJsonObject();
                int max = spec.has("maxResults") ? spec.get("maxResults").getAsInt() : 30;
                // The search body's other fields are ignored. Only the first result spec's
                // maxResults limits the hits, and 30 is used when there is no spec.
                JsonArray hits = map(search(str(in, "query"), "amazon", max), s -> o("document", amazonDocument(s, str(library, str(s, "amazon")))));
                return json(200, o("results", a(o("label", "tracks", "hits", hits))));
            }
            case "insertTracksByAsin":
            case "getTrackIdsByAsin": {
                JsonObject map = new JsonObject();
                for (JsonElement asin : arr(in, "asinList")) {
                    String a = asin.getAsString();
                    if (target.endsWith("insertTracksByAsin") && !library.has(a) && song("amazon", a) != null) {
                        library.addProperty(a, UUID.randomUUID().toString());
                    }
                    map.add(a, library.has(a) ? a(library.get(a)) : new JsonArray());
                }
                return json(200, o("asinTrackIdsMap", map));
            }
            default:
                return amazonError(400, "UnknownOperationException", "Unknown operation " + target);
        }
    }

    private Reply setlists(Req r) {
        Map<String, String> q = r.query();
        if (!app("setlistfm").equals(r.header("x-api-key"))) return setlistError(403, "Forbidden", "invalid api key");
        // Search parameter -> the setlist field it matches by words.
        String[][] fields = {{"artistName", "artist.name"}, {"cityName", "venue.city.name"},
                {"countryCode", "venue.city.country.code"}, {"state", "venue.city.state"}, {"tourName", "tour.name"},
                {"venueName", "venue.name"}};
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : arr(state, "setlists")) {
            JsonObject s = e.getAsJsonObject();
            String date = String.valueOf(str(s, "eventDate"));
            boolean ok = (!q.containsKey("year") || date.endsWith("-" + q.get("year")))
                    && (!q.containsKey("date") || date.equals(q.get("date")));
            for (String[] f : fields) ok &= !q.containsKey(f[0]) || matches(q.get(f[0]), path(s, f[1]));
            if (ok) found.add(s);
        }
        // Newest first, as setlist.fm lists them; eventDate is dd-MM-yyyy.
        found.sort(Comparator.comparing((JsonObject s) ->
                String.valueOf(str(s, "eventDate")).replaceAll("(\\d+)-(\\d+)-(\\d+)", "$3$2$1")).reversed());
        int page = Integer.parseInt(q.getOrDefault("p", "1"));
        JsonArray slice = new JsonArray();
        // The page size is fixed at 20, as on setlist.fm. A page number of 0 or below makes skip
        // get a negative count and throw, which is answered with 500.
        found.stream().skip((page - 1) * 20L).limit(20).forEach(slice::add);
        if (slice.isEmpty()) return setlistError(404, "Not Found", "not found");
        return json(200, o("type", "setlists", "itemsPerPage", 20, "page", page, "total", found.size(), "setlist", slice));
    }

    private Reply musicBrainz(Req r) {
        String[] p = r.path().split("/");
        if (p.length == 5 && p[3].equals("artist")) {
            JsonObject artist = find(arr(state, "artists"), "id", p[4]);
            return artist == null ? json(404, o("error", "Not Found")) : json(200, artist);
        }
        if (p.length != 4 || !p[3].equals("recording")) return json(404, o("error", "Not Found"));
        // The repository asks: <name> AND arid:"<mbid>" AND status:Official AND primarytype:"Album" AND -secondarytype:Live
        StringBuilder name = new StringBuilder();
        Map<String, String> terms = new HashMap<>();
        for (String term : String.valueOf(r.q("query")).split(" AND ")) {
            // MusicBrainz parses a full Lucene query with fuzzy ranking, but this stub splits only
            // on " AND " with a plain word match. Every word left outside a field term must appear
            // in the recording's title.
            Matcher m = Pattern.compile("^(-?\\w+):\"?(.*?)\"?$").matcher(term.trim());
            if (m.matches()) terms.put(m.group(1).toLowerCase(Locale.ROOT), m.group(2));
            else name.append(' ').append(term);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : arr(state, "recordings")) {
            JsonObject rec = e.getAsJsonObject();
            boolean ok = matches(name.toString(), str(rec, "title")) && (!terms.containsKey("arid") || arr(rec, "artist-credit")
                    .asList().stream().anyMatch(c -> terms.get("arid").equals(path(c.getAsJsonObject(), "artist.id"))));
            ok &= arr(rec, "releases").asList().stream().map(JsonElement::getAsJsonObject).anyMatch(rel -> {
                JsonObject group = obj(rel, "release-group");
                return (!terms.containsKey("status") || terms.get("status").equalsIgnoreCase(str(rel, "status")))
                        && (!terms.containsKey("primarytype") || terms.get("primarytype").equalsIgnoreCase(str(group, "primary-type")))
                        && arr(group, "secondary-types").asList().stream()
                                .noneMatch(t -> t.getAsString().equalsIgnoreCase(terms.get("-secondarytype")));
            });
            if (ok) found.add(rec);
        }
        JsonArray recordings = new JsonArray();
        found.stream().limit(Long.parseLong(r.query().getOrDefault("limit", "25"))).forEach(recordings::add);
        // MusicBrainz ranks search results and puts a score on each recording, and it honours
        // offset. This stub keeps the order of the state, adds no score, always reports offset 0,
        // and ignores offset.
        return json(200, o("created", Instant.now().toString(), "count", found.size(), "offset", 0, "recordings", recordings));
    }

    /** Firebase Installations: a new installation, or a fresh auth token, for whichever app asks. */
    private Reply installations(Req r) {
        // Firebase Installations requires the app's API key and only issues tokens for
        // installations it has created. This stub checks no key or refresh token and stores
        // nothing, so any path ending in authTokens:generate gets a fresh token.
        JsonObject token = o("token", "fis-" + UUID.randomUUID(), "expiresIn", "604800s");
        if (r.path().endsWith("authTokens:generate")) return json(200, token);
        if (!r.path().endsWith("/installations") || !r.post()) return json(404, o());
        String fid = Objects.requireNonNullElse(str(r.json(), "fid"), UUID.randomUUID().toString());
        return json(200, o("name", r.path().substring("/v1/".length()) + "/" + fid, "fid", fid,
                "refreshToken", "fis-refresh-" + UUID.randomUUID(), "authToken", token));
    }

    // ---- answer shapes (the keys of the app's DTOs) ----

    private JsonObject spotifyPlaylist(JsonObject pl) {
        return o("id", str(pl, "id"), "name", str(pl, "name"), "uri", "spotify:playlist:" + str(pl, "id"),
                "images", pl.has("image") ? a(o("url", pl.get("image"))) : new JsonArray());
    }

    private JsonObject spotifyTrack(JsonObject s) {
        return o("id", str(s, "spotify"), "name", str(s, "title"), "uri", "spotify:track:" + str(s, "spotify"),
                "album", o("name", str(s, "album")), "artists", a(o("name", str(s, "artist"))));
    }

    private JsonObject deezerPlaylist(JsonObject pl) {
        return o("id", str(pl, "id"), "title", str(pl, "name"), "description", "", "picture", str(pl, "image"),
                "link", "https://www.deezer.com/playlist/" + str(pl, "id"), "type", "playlist");
    }

    private JsonObject deezerTrack(JsonObject s) {
        return o("id", str(s, "deezer"), "title", str(s, "title"), "title_short", str(s, "title"), "type", "track",
                "artist", o("name", str(s, "artist"), "type", "artist"), "album", o("title", str(s, "album"), "type", "album"));
    }

    private JsonObject applePlaylist(JsonObject pl) {
        return o("id", str(pl, "id"), "type", "library-playlists", "href", "/v1/me/library/playlists/" + str(pl, "id"),
                "attributes", o("name", str(pl, "name"), "canEdit", true, "artWork", pl.has("image") ? o("url", pl.get("image")) : null));
    }

    private JsonObject appleTrack(JsonObject s) {
        return o("id", str(s, "apple"), "type", "songs",
                "attributes", o("name", str(s, "title"), "artistName", str(s, "artist"), "albumName", str(s, "album")));
    }

    private JsonObject amazonPlaylist(JsonObject pl) {
        return o("playlistId", str(pl, "id"), "title", str(pl, "name"), "version", str(pl, "version"), "sharedPlaylistId", str(pl, "id"),
                "trackCount", arr(pl, "tracks").size(), "fourSquareImage", pl.has("image") ? o("url", pl.get("image")) : null);
    }

    private JsonObject amazonDocument(JsonObject s, String objectId) {
        return o("asin", str(s, "amazon"), "title", str(s, "title"), "artistName", str(s, "artist"), "albumName", str(s, "album"),
                "objectId", objectId);
    }

    private static Reply spotifyError(int code, String message) { return json(code, o("error", o("status", code, "message", message))); }

    private static Reply deezerError(String type, String message, int code) {
        return json(200, o("error", o("type", type, "message", message, "code", code)));
    }

    private static Reply appleError(int status, String title, String detail) {
        return json(status, o("errors", a(o("id", UUID.randomUUID().toString(), "title", title, "detail", detail,
                "status", String.valueOf(status), "code", status + "00"))));
    }

    private static Reply amazonError(int code, String type, String message) {
        return json(code, o("__type", "com.amazon.coral.service#" + type, "message", message));
    }

    private static Reply setlistError(int code, String status, String message) {
        return json(code, o("code", code, "status", status, "message", message, "timestamp", Instant.now().toString()));
    }

    // ---- state ----

    private String app(String service) { return String.valueOf(str(obj(state, "apps"), service)); }

    private JsonArray users(String service) { return arr(obj(state, "users"), service); }

    private JsonObject amazonUser(String customerId) {
        for (JsonElement u : users("amazon")) {
            if (customerId != null && customerId.equals(str(obj(u.getAsJsonObject(), "appConfig"), "customerId"))) return u.getAsJsonObject();
        }
        return null;
    }

    private boolean expired(String token) { return arr(state, "expiredTokens").contains(new JsonPrimitive(token)); }

    /** The user holding this token, unless it is unknown or listed as expired. */
    private JsonObject userByToken(String service, String token) {
        if (token == null || expired(token)) return null;
        for (JsonElement u : users(service)) {
            if (arr(u.getAsJsonObject(), "tokens").contains(new JsonPrimitive(token))) return u.getAsJsonObject();
        }
        return null;
    }

    private JsonObject newPlaylist(JsonObject user, String service, String name) {
        String id = UUID.randomUUID().toString().replace("-", "");
        if (service.equals("apple")) id = "p." + id;
        if (service.equals("deezer")) id = String.valueOf(1_000_000_000L + new Random().nextInt(1_000_000_000));
        JsonObject pl = o("id", id, "name", name, "tracks", new JsonArray());
        list(user, "playlists").add(pl);
        return pl;
    }

    private JsonObject song(String service, String id) { return find(arr(state, "songs"), service, id); }

    /** The playlist's songs (ids of the service) in its order, shaped by f; ids not in the catalogue are left out. */
    private JsonArray songs(JsonObject pl, String service, Function<JsonObject, JsonElement> f) {
        JsonArray out = new JsonArray();
        arr(pl, "tracks").forEach(id -> Optional.ofNullable(song(service, id.getAsString())).map(f).ifPresent(out::add));
        return out;
    }

    /** Appends the songs unless one of them is not in the catalogue. */
    private boolean addSongs(JsonObject pl, String service, List<String> ids) {
        if (ids.stream().anyMatch(id -> song(service, id) == null)) return false;
        ids.forEach(list(pl, "tracks")::add);
        return true;
    }

    private static String asinOf(JsonObject library, String objectId) {
        return library.entrySet().stream().filter(e -> e.getValue().getAsString().equals(objectId)).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    /** Catalogue songs on the service whose title, artist and album hold every word of the query. */
    private JsonArray search(String query, String service, int max) {
        JsonArray found = new JsonArray();
        for (JsonElement e : arr(state, "songs")) {
            JsonObject s = e.getAsJsonObject();
            if (s.has(service) && found.size() < max && matches(query, str(s, "title") + " " + str(s, "artist") + " " + str(s, "album"))) found.add(s);
        }
        return found;
    }

    private static boolean matches(String query, String text) { return words(text).containsAll(words(query)); }

    /** Lower-case words without accents, so "Beyoncé" finds "beyonce". */
    private static Set<String> words(String s) {
        String plain = Normalizer.normalize(String.valueOf(s).toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return Arrays.stream(plain.split("[^\\p{L}\\p{N}]+")).filter(w -> !w.isEmpty()).collect(Collectors.toSet());
    }

    // ---- JSON ----

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static String path(JsonObject o, String dotted) {
        String[] keys = dotted.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) o = obj(o, keys[i]);
        return str(o, keys[keys.length - 1]);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * The object or array under key, or a detached empty one: reads never add keys, since the app
     * tells some absent keys from empty ones (a release group's secondary-types).
     */
    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The array under key, put in place when missing, for writing. */
    private static JsonArray list(JsonObject o, String key) {
        JsonArray a = arr(o, key);
        o.add(key, a);
        return a;
    }

    /** An object from key/value pairs; null values are left out. */
    private static JsonObject o(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v != null) {
                o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                        : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
            }
        }
        return o;
    }

    private static JsonArray a(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static JsonArray map(JsonArray items, Function<JsonObject, JsonElement> f) {
        JsonArray out = new JsonArray();
        items.forEach(e -> out.add(f.apply(e.getAsJsonObject())));
        return out;
    }

    private static JsonObject total(String key, JsonArray items) { return o(key, items, "total", items.size()); }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json", new GsonBuilder().disableHtmlEscaping().create().toJson(body), null);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : String.valueOf(raw).split("&")) {
            int eq = pair.indexOf('=');
            if (raw != null && eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
