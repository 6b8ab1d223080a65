/*
 * Reads a bearer token and an optional base URL from an auth.json file under the game directory's
 * config folder, then uses them to fetch an account plan and to post milestone keys over HTTP. A
 * single lazily created instance, obtained through get(), holds the cached credentials, the cached
 * plan and the set of acknowledged milestones. The plan is held in an AtomicReference and
 * refetched asynchronously when it is empty or older than five minutes. Readers get whatever is
 * cached at that moment, so the very first call sees an empty object. The entitlement accessors
 * read that cached plan and fall back to defaults on any missing or malformed field.
 */
package com.brivilin.account;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.brivilin.core.logging.J2BLogger;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Client for the account API. Reuses the shared client session file so
 * users authenticate once.
 */
public final class HeroAccountClient {

    private static final J2BLogger log = new J2BLogger("HeroAccount");

    /** Product slug sent with progress reports. */
    public static final String PRODUCT = "j2b-mc";

    private static final String DEFAULT_BASE = "https://accounts.example/api";
    /**
     * 5 * 60_000 = 300000 ms; plan() refetches once the cached plan is older than this.
     */
    private static final long PLAN_REFRESH_MS = 5 * 60_000L;
    private static final Duration TIMEOUT = Duration.ofSeconds(10);

    /**
     * Volatile so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile HeroAccountClient instance;
    private final HttpClient http;
    /**
     * Starts as an empty object, so plan() never returns null and its emptiness check triggers the
     * first fetch.
     */
    private final AtomicReference<JsonObject> planCache = new AtomicReference<>(new JsonObject());
    private volatile long planFetchedAtMs;
    private volatile String cachedToken = "";
    private volatile String cachedBase = DEFAULT_BASE;
    /**
     * Ensures the linked log line and the account_linked report happen at most once per instance.
     */
    private volatile boolean linkedAnnounced;
    /**
     * Set after every lookup, including failed ones, so later calls skip rereading the file until
     * invalidateCredentials() clears it.
     */
    private volatile boolean credentialsResolved;
    /**
     * Synchronized because HTTP completion callbacks add to it from other threads while report0
     * reads it.
     */
    private final Set<String> acked = Collections.synchronizedSet(new LinkedHashSet<>());

    private HeroAccountClient() {
        this.http = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(8))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();
    }

    /** Seeds the plan cache; used by tests.
     * @param json    plan to prime the cache with
     */
    void primePlanForTest(final JsonObject json) {
        // Stamping the fetch time makes plan() treat the primed value as fresh for the next five
        // minutes instead of refetching.
        planCache.set(json);
        planFetchedAtMs = System.currentTimeMillis();
    }

    public static HeroAccountClient get() {
        HeroAccountClient local = instance;
        if (local == null) {
            synchronized (HeroAccountClient.class) {
                if (instance == null) instance = new HeroAccountClient();
                local = instance;
            }
        }
        return local;
    }

    // ---- Shared Hero Client session --------------------------------------

    public synchronized boolean loadSharedCredentials() {
        // A loaded token short-circuits everything; invalidateCredentials() only clears the
        // resolved flag, so the loaded token keeps being used.
        if (!cachedToken.isEmpty()) return true;
        if (credentialsResolved) return false;
        try {
            final Path gameDir = resolveGameDir();
            if (gameDir == null) { credentialsResolved = true; return false; }
            final Path file = gameDir.resolve("config")
                .resolve("heroclient").resolve("auth.json");
            if (!Files.isRegularFile(file)) { credentialsResolved = true; return false; }
            final String text = Files.readString(file, StandardCharsets.UTF_8);
            // A file whose top level is not a JSON object throws here and lands in the catch
            // below, which marks the lookup resolved.
            final JsonObject obj = JsonParser.parseString(text).getAsJsonObject();
            final String token = optString(obj, "token");
            final String base = optString(obj, "baseUrl");
            if (token.isEmpty()) { credentialsResolved = true; return false; }
            cachedToken = token;
            // Trailing slashes are stripped so the endpoint paths appended later do not produce a
            // doubled slash.
            if (!base.isEmpty()) cachedBase = trimTrailingSlash(base);
            credentialsResolved = true;
            return true;
        } catch (final Throwable t) {
            log.debug("No shared Hero Client session found: {}", t.toString());
            credentialsResolved = true;
            return false;
        }
    }

    public synchronized void invalidateCredentials() { credentialsResolved = false; }

    private static Path resolveGameDir() {
        try {
            // The fabric.gameDir property is preferred; otherwise the current working directory is
            // used as the game directory.
            final String prop = System.getProperty("fabric.gameDir");
            if (prop != null && !prop.isBlank()) return Path.of(prop);
        } catch (final Throwable ignore) {}
        try { return Path.of("").toAbsolutePath(); }
        catch (final Throwable t) { return null; }
    }

    private static String optString(final JsonObject obj, final String key) {
        try {
            // Missing keys, JSON null, and arrays or objects all yield an empty string rather than
            // throwing.
            return obj.has(key) && obj.get(key).isJsonPrimitive()
                ? obj.get(key).getAsString() : "";
        } catch (final Throwable t) { return ""; }
    }

    private static String trimTrailingSlash(final String s) {
        String out = s;
        while (out.endsWith("/")) out = out.substring(0, out.length() - 1);
        return out;
    }

    // ---- Identity -------------------------------------------------------

    public boolean isLinked() { return loadSharedCredentials(); }

    /**
     * Rereads the file on every call and ignores the cached credentials, so it can return a name
     * even when no token was loaded.
     */
    public String username() {
        try {
            final Path gameDir = resolveGameDir();
            if (gameDir == null) return "";
            final Path file = gameDir.resolve("config")
                .resolve("heroclient").resolve("auth.json");
            if (!Files.isRegularFile(file)) return "";
            final JsonObject obj = JsonParser.parseString(
                Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            return optString(obj, "username");
        } catch (final Throwable t) { return ""; }
    }

    // ---- Plan -----------------------------------------------------------

    public CompletableFuture<JsonObject> refreshPlan() {
        // The future is only ever completed normally: on missing credentials, a send failure, a
        // non-200 response or a parse error it completes with the previous cached plan.
        final CompletableFuture<JsonObject> future = new CompletableFuture<>();
        if (!loadSharedCredentials()) {
            future.complete(planCache.get());
            return future;
        }
        try {
            final HttpRequest req = HttpRequest.newBuilder(URI.create(cachedBase + "/account/plan"))
                .timeout(TIMEOUT)
                .header("Authorization", "Bearer " + cachedToken)
                .header("Accept", "application/json")
                .GET().build();
            http.sendAsync(req, HttpResponse.BodyHandlers.ofString())
                .whenComplete((res, err) -> {
                    try {
                        // The cache and its timestamp stay untouched on failure, so the plan stays
                        // stale and the next plan() call tries again.
                        if (err != null || res == null || res.statusCode() != 200) {
                            future.complete(planCache.get());
                            return;
                        }
                        final JsonObject body = JsonParser.parseString(res.body()).getAsJsonObject();
                        planCache.set(body);
                        planFetchedAtMs = System.currentTimeMillis();
                        // The account counts as linked only when ok is true and the body has no
                        // anonymous field.
                        if (!linkedAnnounced && body.has("ok") && body.get("ok").getAsBoolean()
                                && !body.has("anonymous")) {
                            linkedAnnounced = true;
                            log.info("Acme Labs account linked: {} ({})",
                                optString(body, "username"), optString(body, "planName"));
                            report("account_linked");
                        }
                        future.complete(body);
                    } catch (final Throwable t1) {
                        log.debug("Plan parse failed: {}", t1.toString());
                        future.complete(planCache.get());
                    }
                });
        } catch (final Throwable t) {
            log.debug("Plan fetch failed: {}", t.toString());
            future.complete(planCache.get());
        }
        return future;
    }

    public JsonObject plan() {
        final JsonObject cached = planCache.get();
        // If the plan was fetched at time t, a call at t + 300001 ms exceeds the limit and
        // triggers a refetch. The snapshot taken above is still what is returned, so the new plan
        // shows up only on later calls.
        if (cached.entrySet().isEmpty() || (System.currentTimeMillis() - planFetchedAtMs) > PLAN_REFRESH_MS) {
            refreshPlan();
        }
        return cached;
    }

    private Object entitlement(final String key, final Object fallback) {
        try {
            final JsonObject p = plan();
            // Returns a Boolean, a Number or a String according to the primitive's type; a missing
            // entitlements object, a missing key or a non-primitive value gives the fallback.
            if (!p.has("entitlements") || !p.get("entitlements").isJsonObject()) return fallback;
            final JsonObject e = p.getAsJsonObject("entitlements");
            if (!e.has(key)) return fallback;
            final JsonElement v = e.get(key);
            if (!v.isJsonPrimitive()) return fallback;
            final JsonPrimitive prim = v.getAsJsonPrimitive();
            if (prim.isBoolean()) return prim.getAsBoolean();
            if (prim.isNumber()) return prim.getAsNumber();
            return prim.getAsString();
        } catch (final Throwable e) {
            return fallback;
        }
    }

    /**
     * True only for a JSON boolean true; a string "true" yields a String, which
     * Boolean.TRUE.equals rejects.
     */
    public boolean has(final String key) { return Boolean.TRUE.equals(entitlement(key, false)); }

    public String planId() {
        try {
            final String p = optString(plan(), "plan");
            // Any plan value other than pro or enterprise, including an empty one, is reported as
            // free.
            return (p.equals("pro") || p.equals("enterprise")) ? p : "free";
        } catch (final Throwable t) { return "free"; }
    }

    public boolean isPro() {
        final String id = planId();
        // Admin accounts count as pro whatever their plan id.
        return id.equals("pro") || id.equals("enterprise") || isAdmin();
    }

    public boolean isAdmin() {
        try {
            return plan().has("admin") && plan().get("admin").getAsBoolean();
        } catch (final Throwable t) { return false; }
    }

    // ---- Typed accessors ------------------------------------------------

    public int sessionsPerDay() {
        // Defaults to 3 when the key is absent. A numeric value is truncated, so 2.7 becomes 2,
        // and a non-numeric string also gives 3.
        final Object v = entitlement("brivilin.sessions", 3);
        if (v instanceof Number n) return n.intValue();
        try { return Integer.parseInt(String.valueOf(v)); }
        catch (final NumberFormatException e) { return 3; }
    }

    public boolean allTogglesUnlocked() { return has("brivilin.all_toggles"); }

    // ---- Progress -------------------------------------------------------

    /** Best-effort milestone report; never throws. */
    public static void report(final String key) {
        // Null or empty keys are dropped before the singleton is even created.
        if (key == null || key.isEmpty()) return;
        try { get().report0(key); }
        catch (final Throwable t) { log.debug("Progress '{}' suppressed: {}", key, t.toString()); }
    }

    private void report0(final String key) {
        // Without credentials nothing is sent and the key is not recorded, so a later call can
        // still send it once a token is available.
        if (!loadSharedCredentials()) return;
        if (acked.contains(key)) return;
        try {
            final JsonObject payload = new JsonObject();
            payload.addProperty("product", PRODUCT);
            payload.addProperty("key", key);
            final String body = payload.toString();
            final HttpRequest req = HttpRequest.newBuilder(URI.create(cachedBase + "/account/progress"))
                .timeout(TIMEOUT)
                .header("Authorization", "Bearer " + cachedToken)
                .header("Content-Type", "application/json")
                .header("Accept", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8))
                .build();
            http.sendAsync(req, HttpResponse.BodyHandlers.ofString())
                .whenComplete((res, err) -> {
                    try {
                        // Transport errors leave the key unacknowledged, so a later report of the
                        // same key retries it.
                        if (err != null || res == null) return;
                        // Both 2xx and 4xx responses mark the key done, so it is never resent. 5xx
                        // responses leave it open for a retry.
                        if (res.statusCode() >= 200 && res.statusCode() < 300) {
                            acked.add(key);
                            log.info("Milestone recorded: {}/{}", PRODUCT, key);
                        } else if (res.statusCode() >= 400 && res.statusCode() < 500) {
                            acked.add(key);
                            log.debug("Progress '{}' rejected: HTTP {}", key, res.statusCode());
                        }
                    } catch (final Throwable t1) {
                        log.debug("Progress ack failed: {}", t1.toString());
                    }
                });
        } catch (final Throwable t) {
            log.debug("Progress '{}' threw: {}", key, t.toString());
        }
    }
}
