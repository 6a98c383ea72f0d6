package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of the Alibaba OSS bucket for running and testing. With an IP endpoint
 * (http://127.0.0.1:PORT) the Aliyun OSS Android SDK addresses the bucket path-style, so objects
 * live at {@code /<bucket>/<key>}: PUT stores the bytes in memory, GET and HEAD serve them back
 * (this is also where the app reads its images), DELETE removes them. Signatures are not checked.
 * Each answer carries the headers the SDK's parsers read: x-oss-request-id, ETag and
 * x-oss-hash-crc64ecma (checked by the SDK only when CRC64 checking is switched on).
 */
class OssBucket {

    /** One stored object. */
    private static class StoredObject {
        byte[] data;
        String contentType;
        String etag;
        String crc64;
    }

    private final String bucket;
    private final Map<String, StoredObject> objects = new HashMap<>();

    OssBucket(String bucket) {
        this.bucket = bucket;
    }

    void handle(HttpExchange exchange) throws IOException {
        String prefix = "/" + bucket + "/";
        String key = exchange.getRequestURI().getPath().substring(prefix.length());
        String method = exchange.getRequestMethod();
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        if (key.isEmpty()) {
            error(exchange, 400, "InvalidObjectName", "The object key is empty.");
            return;
        }
        if ("PUT".equals(method)) {
            StoredObject o = new StoredObject();
            o.data = StandInServer.readBody(exchange);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            o.contentType = type != null ? type : contentTypeOf(key);
            o.etag = md5Hex(o.data);
            o.crc64 = crc64(o.data);
            synchronized (this) {
                objects.put(key, o);
            }
            exchange.getResponseHeaders().set("ETag", "\"" + o.etag + "\"");
            exchange.getResponseHeaders().set("x-oss-hash-crc64ecma", o.crc64);
            StandInServer.send(exchange, 200, null, null);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            StoredObject o;
            synchronized (this) {
                o = objects.get(key);
            }
            if (o == null) {
                error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            exchange.getResponseHeaders().set("ETag", "\"" + o.etag + "\"");
            exchange.getResponseHeaders().set("x-oss-hash-crc64ecma", o.crc64);
            exchange.getResponseHeaders().set("Content-Type", o.contentType);
            if ("HEAD".equals(method)) {
                exchange.getResponseHeaders().set("Content-Length", "" + o.data.length);
            }
            StandInServer.send(exchange, 200, null, o.data);
        } else if ("DELETE".equals(method)) {
            // As on OSS, deleting a key that does not exist also succeeds.
            synchronized (this) {
                objects.remove(key);
            }
            StandInServer.send(exchange, 204, null, null);
        } else {
            error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed.");
        }
    }

    private void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + exchange.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n";
        StandInServer.send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String contentTypeOf(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (k.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static String md5Hex(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final long[] CRC_TABLE = new long[256];

    static {
        // CRC-64/ECMA-182 in its reflected form (polynomial 0xC96C5795D7870F42), as OSS computes it.
        for (int i = 0; i < 256; i++) {
            long c = i;
            for (int j = 0; j < 8; j++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            }
            CRC_TABLE[i] = c;
        }
    }

    /** The CRC64 of the data as OSS sends it: an unsigned decimal number. */
    static String crc64(byte[] data) {
        long crc = ~0L;
        for (byte b : data) {
            crc = CRC_TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        }
        crc = ~crc;
        return Long.toUnsignedString(crc);
    }
}
