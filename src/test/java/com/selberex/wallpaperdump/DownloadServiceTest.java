/*
 * Runs DownloadService against local HTTP servers: serve zips the named entries in memory and
 * returns a link to a fresh loopback server, start hands a name and link to the service, and await
 * polls until the service stops itself or files appear. The checks then read the pack folder under
 * external storage, the toasts, the broadcasts and the posted notifications. The fields gate and
 * dropMidway are read when serve is called, so setting them shapes only the servers made
 * afterwards.
 */
package com.selberex.wallpaperdump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.selberex.wallpaperdump.Services.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The packs' host can't be had here: an HTTP server on loopback serves a zip made per test. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * Every server started by serve, so stopServers can shut them all after the test or on demand.
     */
    private final List<HttpServer> servers = new ArrayList<>();
    /** Held requests wait for this latch; a dropped request breaks off halfway through the zip. */
    private CountDownLatch gate = new CountDownLatch(0);
    private boolean dropMidway;

    @After
    public void stopServers() {
        // A delay of 0 closes each server at once; a link to a stopped server then refuses
        // connections.
        for (HttpServer server : servers) server.stop(0);
    }

    private String serve(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                // Entries ending in "/" are directories and get no data; each file holds "bytes
                // of" plus its own name, so the tests can check which entry landed where.
                if (!entry.endsWith("/")) zip.write(("bytes of " + entry).getBytes(StandardCharsets.UTF_8));
            }
        }
        // Copies both settings now, so a later change to the fields leaves this server as it was
        // made.
        CountDownLatch held = gate;
        boolean drop = dropMidway;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // The default latch has count 0, so servers made outside the held test answer at
                // once.
                held.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // On a drop the length 0 makes the response chunked, so sending half the bytes and
            // then throwing ends the stream early instead of with a full body.
            exchange.sendResponseHeaders(200, drop ? 0 : bytes.size());
            exchange.getResponseBody().write(bytes.toByteArray(), 0, drop ? bytes.size() / 2 : bytes.size());
            if (drop) {
                exchange.getResponseBody().flush();
                throw new IOException("connection dropped midway");
            }
            exchange.close();
        });
        server.start();
        servers.add(server);
        // The context "/" covers every path, so the "/pack.zip" in the link reaches the same
        // handler.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pack.zip";
    }

    private DownloadService start(String name, String link) {
        Intent intent = new Intent().putExtra("name", name).putExtra("link", link);
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls every 50 ms and fails once 20 seconds pass without the condition holding.
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), "wallpaperdump/" + name);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static boolean posted(String title) {
        for (Notification notification : shadowOf(notifications()).getAllNotifications()) {
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void downloadsAndUnzipsPackIntoItsFolder() throws Exception {
        // The zip holds two top-level files, a directory entry and a file inside it, so both
        // nesting and directory entries are covered.
        DownloadService service = start("Low Poly", serve("one.jpg", "two.png", "art/", "art/three.jpg"));
        assertEquals("Your download has started", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);

        await(() -> shadowOf(service).isStoppedBySelf());
        File folder = folder("Low Poly");
        assertArrayEquals("bytes of one.jpg".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(folder, "one.jpg").toPath()));
        assertArrayEquals("bytes of two.png".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(folder, "two.png").toPath()));
        assertArrayEquals("bytes of art/three.jpg".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(folder, "art/three.jpg").toPath()));
        // The downloaded zip must be gone from the parent folder once extraction is done.
        assertFalse(new File(folder.getParentFile(), "Low Poly.zip").exists());
        // The first broadcast asks the media scanner to scan the pack folder.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(folder), scan.getData());
        assertTrue(posted("Download Complete"));
        // The foreground notification under num, and the lasting notice under num + 1.
        assertEquals(2, shadowOf(notifications()).size());
    }

    @Test
    public void failedDownloadsAndEscapingEntriesExtractNothing() throws Exception {
        String deadLink = serve("unused");
        stopServers();
        DownloadService dead = start("Space", deadLink);
        await(() -> shadowOf(dead).isStoppedBySelf());
        assertFalse(ShadowLog.getLogsForTag("Download Error: ").isEmpty());
        // An empty list, not null, means the folder was created but nothing was extracted into it.
        assertEquals(0, folder("Space").list().length);
        assertTrue(posted("Download Failed"));
        assertFalse(posted("Download Complete"));

        // The entry "../outside.jpg" would resolve outside the pack folder; it must not be
        // written, while inside.jpg still is.
        DownloadService service = start("Docks", serve("../outside.jpg", "inside.jpg"));
        await(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(new File(folder("Docks"), "inside.jpg").exists());
        assertFalse(new File(folder("Docks").getParentFile(), "outside.jpg").exists());

        // Set only now, so just the Comet server drops its response halfway.
        dropMidway = true;
        DownloadService dropped = start("Comet", serve("one.jpg", "two.jpg"));
        await(() -> shadowOf(dropped).isStoppedBySelf());
        assertFalse(new File(folder("Comet").getParentFile(), "Comet.zip").exists());
        assertEquals(0, folder("Comet").list().length);
    }

    @Test
    public void packStartedDuringAnotherLandsInItsOwnFolder() throws Exception {
        // A held latch keeps the Forest server from answering until the countDown below.
        CountDownLatch first = gate = new CountDownLatch(1);
        DownloadService service = start("Forest", serve("forest.jpg"));
        gate = new CountDownLatch(0);
        // The second pack arrives on the same service with start id 2 while the first is still
        // waiting.
        service.onStartCommand(new Intent().putExtra("name", "Desert").putExtra("link", serve("desert.jpg")), 0, 2);
        first.countDown();
        await(() -> new File(folder("Forest"), "forest.jpg").exists() && new File(folder("Desert"), "desert.jpg").exists());
        // The Desert folder must hold only its own file, none of Forest's.
        assertArrayEquals(new String[] {"desert.jpg"}, folder("Desert").list());
    }
}
