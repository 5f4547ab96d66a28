package com.norvator.backend;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvator.messenger.model.ApiStatus;
import com.norvator.messenger.model.SmsStatus;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stands in for the app's backend, the server behind the api_base_url setting: an HTTP server in
 * this JVM (on this machine only) that keeps its state in memory for the life of the JVM.
 * It registers phones (only with the code the Firebase phone-auth stand-in sent for them), keeps
 * salted password hashes, logs in with tokens, changes passwords after a confirmation code it
 * "sends" (prints, and tells getLastCode), writes each chat message and SMS as a document of the
 * Firestore stand-in's messages collection, reports SMS delivery, marks deleted threads and finds
 * which numbers belong to users. Answers carry the app's ApiStatus codes.
 */
public final class BackendServer {

    /**
     * SMS a user may send per day.
     */
    public static final int SMS_DAILY_LIMIT = 10;

    /**
     * The states an SMS passes through; each status query finds it one step further, as the
     * carrier's reports would arrive.
     */
    private static final SmsStatus[] SMS_STATES = {SmsStatus.PENDING, SmsStatus.RECEIVED, SmsStatus.DELIVERED};

    private static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();
    private static final HttpHandler handler = BackendServer::handle;

    /** phone -> "salt:hash" */
    private static final Map<String, String> passwords = new HashMap<>();
    /** token -> phone */
    private static final Map<String, String> tokens = new HashMap<>();
    /** phone -> {code, new password} */
    private static final Map<String, String[]> pendingPasswords = new HashMap<>();
    private static final Map<String, String> lastCodes = new HashMap<>();
    /** smsId -> status queries so far */
    private static final Map<String, Integer> smsPolls = new HashMap<>();
    /** phone + day -> SMS sent */
    private static final Map<String, Integer> smsCounts = new HashMap<>();
    private static final List<Object[]> sentMessages = new ArrayList<>();
    private static long lastTimestamp;

    private BackendServer() {
    }

    /**
     * Starts the server on localhost:port, or leaves it running. Robolectric may load this class
     * once per sandbox; the one HTTP server is shared through the system properties and always
     * answers with the state of the sandbox that called start last.
     */
    public static void start(int port) {
        Properties shared = System.getProperties();
        String key = BackendServer.class.getName() + ":" + port;
        synchronized (shared) {
            HttpServer server = (HttpServer) shared.get(key);
            if (server == null) {
                try {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                server.start();
                shared.put(key, server);
            }
            if (shared.get(key + ":handler") != handler) {
                if (shared.containsKey(key + ":handler")) {
                    server.removeContext("/api/");
                }
                server.createContext("/api/", handler);
                shared.put(key + ":handler", handler);
            }
        }
    }

    /**
     * The last password-change code sent to the phone, or null.
     */
    public static synchronized String getLastCode(String phone) {
        return lastCodes.get(phone);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int httpStatus = 200;
        Map<String, Object> answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = body.isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
            synchronized (BackendServer.class) {
                answer = answer(exchange.getRequestURI().getPath(), request, exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (ApiError e) {
            httpStatus = e.httpStatus;
            answer = new HashMap<>();
            answer.put("status", e.status);
        } catch (RuntimeException e) {
            e.printStackTrace();
            httpStatus = 500;
            answer = new HashMap<>();
            answer.put("status", ApiStatus.UNEXPECTED_ERROR.getCode());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> answer(String path, JsonObject request, String token) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", ApiStatus.SUCCESS.getCode());
        if (path.startsWith("/api/sms/") && path.endsWith("/status")) {
            String smsId = path.substring("/api/sms/".length(), path.length() - "/status".length());
            Integer polls = smsPolls.get(smsId);
            if (polls == null) {
                throw new ApiError(ApiStatus.UNEXPECTED_ERROR, 404);
            }
            smsPolls.put(smsId, polls + 1);
            answer.put("status", SMS_STATES[Math.min(polls, SMS_STATES.length - 1)].getServerStatus());
            return answer;
        }
        switch (path) {
            case "/api/checkPhone":
                if (passwords.containsKey(field(request, "phone"))) {
                    throw new ApiError(ApiStatus.USER_ALREADY_EXISTS, 409);
                }
                break;
            case "/api/register": {
                String phone = field(request, "phone");
                String password = field(request, "password");
                if (passwords.containsKey(phone)) {
                    throw new ApiError(ApiStatus.USER_ALREADY_EXISTS, 409);
                }
                String verificationId = optionalField(request, "verificationId");
                String code = verificationId == null ? null : PhoneAuthProvider.getIssuedCode(verificationId);
                if (code == null || !code.equals(optionalField(request, "smsCode"))
                        || !phone.equals(PhoneAuthProvider.getIssuedPhone(verificationId))) {
                    throw new ApiError(ApiStatus.INVALID_REGISTER_CODE, 403);
                }
                passwords.put(phone, hash(password, newSalt()));
                break;
            }
            case "/api/login": {
                String phone = field(request, "phone");
                String stored = passwords.get(phone);
                if (stored == null || !stored.equals(hash(field(request, "password"), stored.split(":")[0]))) {
                    throw new ApiError(ApiStatus.INVALID_PHONE_OR_PASSWORD, 401);
                }
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, phone);
                answer.put("token", newToken);
                break;
            }
            case "/api/changePassword": {
                String phone = field(request, "phone");
                String password = field(request, "password");
                if (!passwords.containsKey(phone)) {
                    throw new ApiError(ApiStatus.NORVATOR_USER_NOT_FOUND, 404);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                pendingPasswords.put(phone, new String[]{code, password});
                lastCodes.put(phone, code);
                System.out.println("Norvator backend: password change code for " + phone + " is " + code);
                break;
            }
            case "/api/changePasswordConfirm": {
                String phone = field(request, "phone");
                String[] pending = pendingPasswords.get(phone);
                if (pending == null || !pending[0].equals(optionalField(request, "code"))) {
                    throw new ApiError(ApiStatus.INVALID_REGISTER_CODE, 403);
                }
                pendingPasswords.remove(phone);
                passwords.put(phone, hash(pending[1], newSalt()));
                break;
            }
            case "/api/sendMessage": {
                String from = authorize(token, field(request, "phoneFrom"));
                String to = field(request, "phoneTo");
                if (!passwords.containsKey(to)) {
                    throw new ApiError(ApiStatus.NORVATOR_USER_NOT_FOUND, 404);
                }
                answer.put("id", writeMessage(from, to, field(request, "message"), 1L, null));
                break;
            }
            case "/api/sendSms": {
                String from = authorize(token, field(request, "phoneFrom"));
                String to = field(request, "phoneTo");
                String message = field(request, "message");
                String countKey = from + " " + LocalDate.now();
                int sent = smsCounts.getOrDefault(countKey, 0);
                if (sent >= SMS_DAILY_LIMIT) {
                    throw new ApiError(ApiStatus.SMS_DAILY_LIMIT_EXCEEDED, 429);
                }
                smsCounts.put(countKey, sent + 1);
                String smsId = UUID.randomUUID().toString();
                smsPolls.put(smsId, 0);
                answer.put("id", writeMessage(from, to, message, 2L, smsId));
                answer.put("smsId", smsId);
                break;
            }
            case "/api/deleteThread": {
                String user = authorize(token, field(request, "phoneFrom"));
                String other = field(request, "phoneTo");
                // The user's side only: as sender of a document, or as its recipient.
                for (Object[] sent : sentMessages) {
                    if (user.equals(sent[1]) && other.equals(sent[2])) {
                        ((DocumentReference) sent[0]).update("phoneFromDeleted", true);
                    } else if (other.equals(sent[1]) && user.equals(sent[2])) {
                        ((DocumentReference) sent[0]).update("phoneToDeleted", true);
                    }
                }
                break;
            }
            case "/api/searchContacts": {
                authorize(token, null);
                List<String> found = new ArrayList<>();
                JsonElement phones = request.get("phones");
                if (phones instanceof JsonArray) {
                    for (JsonElement phone : (JsonArray) phones) {
                        // Numbers come as the address book holds them: "+48 500-100-200" is +48500100200.
                        if (!phone.isJsonNull() && passwords.containsKey(phone.getAsString().replaceAll("[^+0-9]", ""))) {
                            found.add(phone.getAsString());
                        }
                    }
                }
                answer.put("phones", found);
                break;
            }
            default:
                throw new ApiError(ApiStatus.UNEXPECTED_ERROR, 404);
        }
        return answer;
    }

    /**
     * The phone the token was given to; it must be phone when phone is not null.
     */
    private static String authorize(String token, String phone) {
        String owner = token == null ? null : tokens.get(token);
        if (owner == null || (phone != null && !phone.equals(owner))) {
            throw new ApiError(ApiStatus.INVALID_TOKEN, 401);
        }
        return owner;
    }

    /**
     * Writes the message document and answers its id. Timestamps only grow, so that listeners
     * reading "after the last timestamp seen" miss no message sent in the same millisecond.
     */
    private static String writeMessage(String from, String to, String message, long type, String smsId) {
        lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        Map<String, Object> document = new HashMap<>();
        document.put("message", message);
        document.put("phoneFrom", from);
        document.put("phoneTo", to);
        document.put("timestamp", new Date(lastTimestamp));
        document.put("type", type);
        if (smsId != null) {
            document.put("smsId", smsId);
        }
        DocumentReference reference = FirebaseFirestore.getInstance().collection("messages").document();
        reference.set(document);
        sentMessages.add(new Object[]{reference, from, to});
        return reference.getId();
    }

    private static String field(JsonObject request, String name) {
        String value = optionalField(request, name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(ApiStatus.UNEXPECTED_ERROR, 400);
        }
        return value;
    }

    private static String optionalField(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String newSalt() {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return toHex(salt);
    }

    private static String hash(String password, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return salt + ":" + toHex(digest.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * A refusal: the ApiStatus code for the body and the HTTP status of the answer.
     */
    private static class ApiError extends RuntimeException {
        final int status;
        final int httpStatus;

        ApiError(ApiStatus status, int httpStatus) {
            this.status = status.getCode();
            this.httpStatus = httpStatus;
        }
    }
}
