package server.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.AbortMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.ListPartsRequest;
import com.alibaba.sdk.android.oss.model.ListPartsResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Drives the real Aliyun OSS SDK client against OssServer, with the SDK's CRC-64 checks on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class OssServerTest {
    private static final int PART = 100 * 1024;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private OssServer server;
    private OSSClient client;

    @Before
    public void setUp() throws Exception {
        server = OssServer.start(0, tmp.newFolder("store"));
        ClientConfiguration conf = new ClientConfiguration();
        conf.setCheckCRC64(true);
        conf.setMaxErrorRetry(0);
        client = new OSSClient(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.port(),
                new OSSPlainTextAKSKCredentialProvider("test-ak", "test-sk"), conf);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }

    private byte[] get(String key, Range range) throws Exception {
        GetObjectRequest req = new GetObjectRequest("bucket", key);
        req.setRange(range);
        try (InputStream in = client.getObject(req).getObjectContent()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void putHeadAndRangedGets() throws Exception {
        byte[] data = random(10000);
        String key = "dir/a b+c.bin";
        PutObjectResult put = client.putObject(new PutObjectRequest("bucket", key, data));
        assertArrayEquals(data, server.get("bucket", key));
        ObjectMetadata meta = client.headObject(new HeadObjectRequest("bucket", key)).getMetadata();
        assertEquals(10000, meta.getContentLength());
        assertEquals(put.getETag(), meta.getETag());

        byte[] first = get(key, new Range(0, 3999));
        byte[] rest = get(key, new Range(4000, -1));
        assertEquals(4000, first.length);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        joined.write(first);
        joined.write(rest);
        assertArrayEquals(data, joined.toByteArray());
        assertArrayEquals(data, get(key, null));

        server.put("bucket", "from-backend.txt", "hello".getBytes());
        assertEquals("hello", new String(get("from-backend.txt", new Range(0, -1))));
        try {
            client.headObject(new HeadObjectRequest("bucket", "missing"));
            fail();
        } catch (ServiceException e) {
            assertEquals(404, e.getStatusCode());
        }
        try {
            get("missing", null);
            fail();
        } catch (ServiceException e) {
            assertEquals("NoSuchKey", e.getErrorCode());
        }
    }

    @Test
    public void resumableUploadInParts() throws Exception {
        File file = tmp.newFile("big.bin");
        Files.write(file.toPath(), random(3 * PART + 1234));
        ResumableUploadRequest req = new ResumableUploadRequest("bucket", "up/big.bin", file.getPath(),
                tmp.newFolder("records").getPath());
        req.setPartSize(PART);
        client.resumableUpload(req);
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.get("bucket", "up/big.bin"));
    }

    @Test
    public void interruptedResumableUploadResumesFromListedParts() throws Exception {
        File file = tmp.newFile("big.bin");
        Files.write(file.toPath(), random(4 * PART + 7));
        String records = tmp.newFolder("records").getPath();
        int port = server.port();
        ResumableUploadRequest req = new ResumableUploadRequest("bucket", "up/resumed.bin", file.getPath(), records);
        req.setPartSize(PART);
        req.setThreadNum(1);
        AtomicBoolean stopped = new AtomicBoolean();
        req.setProgressCallback((r, current, total) -> {
            if (current >= 2 * PART && !stopped.getAndSet(true)) server.stop();
        });
        try {
            client.resumableUpload(req);
            fail();
        } catch (ClientException expected) {
            // the store went away after two parts
        }
        assertNull(server.get("bucket", "up/resumed.bin"));

        server = OssServer.start(port, new File(tmp.getRoot(), "store"));
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            ResumableUploadRequest again = new ResumableUploadRequest("bucket", "up/resumed.bin", file.getPath(), records);
            again.setPartSize(PART);
            client.resumableUpload(again);
        } finally {
            System.setOut(out);
        }
        out.print(log);
        String l = log.toString();
        assertTrue(l.contains("OSS GET /bucket/up/resumed.bin?uploadId="));
        assertFalse(l.contains("?uploads"));
        assertFalse(l.contains("&partNumber=1" + System.lineSeparator()));
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.get("bucket", "up/resumed.bin"));
    }

    @Test
    public void listAndAbortMultipartUpload() throws Exception {
        String id = client.initMultipartUpload(new InitiateMultipartUploadRequest("bucket", "m.bin")).getUploadId();
        UploadPartRequest part = new UploadPartRequest("bucket", "m.bin", id, 1);
        part.setPartContent(random(PART));
        String etag = client.uploadPart(part).getETag();
        ListPartsResult parts = client.listParts(new ListPartsRequest("bucket", "m.bin", id));
        assertEquals(1, parts.getParts().size());
        assertEquals(PART, parts.getParts().get(0).getSize());
        assertEquals(etag, parts.getParts().get(0).getETag().replace("\"", ""));
        client.abortMultipartUpload(new AbortMultipartUploadRequest("bucket", "m.bin", id));
        try {
            client.listParts(new ListPartsRequest("bucket", "m.bin", id));
            fail();
        } catch (ServiceException e) {
            assertEquals("NoSuchUpload", e.getErrorCode());
        }
    }
}
