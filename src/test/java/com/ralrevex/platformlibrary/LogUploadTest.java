/*
 * Checks how the release log is uploaded after init, using what StubServer records for task
 * "task-1": its task_state and log_url. Log lines are written before started() so they already
 * exist when init uploads.
 */
package com.ralrevex.platformlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mgame.onesdk.utils.LogUtils;
import com.baidu.mgame.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

/** The release log goes to storage once the server's log config says so. */
public class LogUploadTest extends AppTest {

    /**
     * Waits for StubServer to record task-1 and fails if it never does.
     */
    private JSONObject task() throws Exception {
        assertTrue(game.await(() -> StubServer.logTask("task-1") != null));
        return StubServer.logTask("task-1");
    }

    @Test
    public void initUploadsTheReleaseLogAndRecordsItsUrl() throws Exception {
        LogUtils.log_release("test", "line");
        started();
        JSONObject task = task();
        assertEquals("1", task.getString("task_state"));
        String url = task.getString("log_url");
        // The URL itself is the failure message, so a wrong scheme shows what came back.
        assertTrue(url, url.startsWith("file:"));
        assertTrue(new String(Files.readAllBytes(new File(new URI(url)).toPath()), "UTF-8").contains("test line"));
    }

    @Test
    public void missingLogRecordsFailure() throws Exception {
        started();
        // With no log line written, the task is recorded as "-1" with an empty URL.
        assertEquals("-1", task().getString("task_state"));
        assertEquals("", task().getString("log_url"));
    }

    @Test
    public void statusZeroUploadsNothing() throws Exception {
        StubServer.data().getJSONObject("logConfig").put("status", 0);
        LogUtils.log_release("test", "line");
        started();
        assertTrue(game.await(() -> StubServer.received("querySdkLogConfig").size() == 1));
        // Waits one more step after the config query so that any upload would already have been
        // recorded.
        game.pause(1);
        assertTrue(StubServer.received("recordSdkLog").isEmpty());
    }
}
