package com.brivilin.account;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.AccountServer;

/** Test fixture: the stand-in account API, linked through auth.json under the working dir. */
public final class LinkedAccount implements AutoCloseable {
    public static final Path AUTH = Path.of("config", "heroclient", "auth.json");
    public final AccountServer server;

    private LinkedAccount(AccountServer server) { this.server = server; }

    /** Starts the stand-in on a free port and writes auth.json for it with {@code token}. */
    public static LinkedAccount start(String token) throws Exception {
        unlink();
        AccountServer server = AccountServer.start(0);
        server.writeAuthFile(Path.of(""), token);
        return new LinkedAccount(server);
    }

    /** No auth.json, and a fresh account client (the mod keeps it, and its credentials, for the JVM). */
    public static void unlink() throws Exception {
        Files.deleteIfExists(AUTH);
        Field instance = HeroAccountClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public void awaitMilestone(String key) throws InterruptedException {
        for (int i = 0; i < 100 && !server.milestones().contains(key); i++) Thread.sleep(50);
    }

    /** Gives replies in flight time to reach the client. */
    public static void settle() throws InterruptedException { Thread.sleep(500); }

    @Override
    public void close() throws Exception {
        server.stop();
        unlink();
    }
}
