/*
 * Static helpers built around GameApplication.instance: dialogs, random numbers, delayed
 * runnables, URL opening, a string-hash registry and, most involved, error reporting over blocking
 * HTTP. reportError puts error records on a shared queue. A daemon thread started in the static
 * initializer drains that queue once a second into a single form-encoded POST through
 * fetchServerResponse. fetchServerResponse runs one request at a time: it sends through Gdx.net
 * and polls the shared requestDone and lastResponse fields every 200 ms until a listener callback
 * ends the wait. reset() must run before registerHash or lookupString, because it is what creates
 * hashLookup.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.ChoiceMenu;
import com.taltavik.newgameproject.GameMain;

public class PlatformService {
    /**
     * Maps each value returned by registerHash back to the string it was computed from. It is null
     * until reset() creates it. If two strings hash to the same value, the later one overwrites
     * the earlier.
     */
    public static ObjectCache<Integer, String> hashLookup;
    /**
     * Set false before each request and set true by whichever listener callback ends it; the
     * sending thread polls it.
     */
    private static boolean requestDone;
    private static Bitmap2 pendingListener;
    /**
     * Body of the last reply with status 200. It is null after a failure, a cancel or any other
     * status.
     */
    private static String lastResponse;
    private static boolean unusedFlag;
    /**
     * True while fetchServerResponse is running a request, and cleared before it returns.
     */
    private static boolean requestBusy;
    /**
     * The render thread, which GameApplication.create runs on. A level is never loaded on it.
     */
    public static long uiThreadId;
    public static final PlatformService instance = new PlatformService();
    public final DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * What the device can carry: fewer than two cores is a low-end device, a heap limit under
     * 128 MB a low-memory one.
     */
    public static class DeviceInfo {
        public boolean isLowEndDevice() {
            return Runtime.getRuntime().availableProcessors() < 2;
        }

        public boolean isLowMemoryDevice() {
            return Runtime.getRuntime().maxMemory() < 128L * 1024 * 1024;
        }
    }

    public static boolean isSupported() {
        return true;
    }

    // Errors queued for the reporting thread
    public static GenericList<ErrorRecord> errorQueue = new GenericList<ErrorRecord>();
    private static final Object errorQueueLock = new Object();

    /**
     * A record that matches one already queued (by ErrorRecord.matches) is dropped. That scan runs
     * outside the lock, and if it throws, the error is logged and the record is still queued. The
     * size check lets the queue reach 11 entries: at size 10 the record is added, at 11 it is
     * dropped.
     */
    public static void reportError(String title, Throwable ex) {
        ErrorRecord record = new ErrorRecord(title, ex);

        try {
            for (int i = 0; i < errorQueue.size(); i++) {
                if (record.matches(errorQueue.get(i)))
                    return;
            }
        } catch(Exception e) {
            Debug.logException("PlatformService->reportError", e);
        }

        synchronized (errorQueueLock) {
            if (errorQueue.size() <= 10)
                errorQueue.add(record);
        }
    }

    /**
     * String.valueOf turns null into "null" and a Throwable into its toString text before
     * encoding. UTF-8 is a charset every Java runtime must support.
     */
    private static String urlEncode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String getStackTraceText(ErrorRecord record) {
        return formatStackTrace(record.throwable.getStackTrace());
    }

    /**
     * Each frame is followed by a newline, so an empty trace gives "" and two frames give
     * "a\nb\n".
     */
    private static String formatStackTrace(StackTraceElement[] trace) {
        String traceMsg = "";
        for (int i = 0; i < trace.length; i++)
            traceMsg += trace[i] + "\n";
        return traceMsg;
    }

    /**
     * Where the reporter thread posts the reports: the setting errorReportUrl (a system property).
     * Without it they go to this machine, never to the studio's server
     * (http://www.game-studio.example/misc/reporterror2.php).
     */
    public static String errorReportUrl = System.getProperty("errorReportUrl", "http://localhost/misc/reporterror2.php");

    static {
        // The reporter thread is created and started once, when the class is first initialized. If
        // starting it throws, that is only logged.
        try {
            Thread errorThread = new Thread() {
                public void run() {
                    while(true) {
                        try {
                            if (errorQueue.size() > 0) {
                                String message = "name=" + GameApplication.instance.getPlatformName() + "&platform=android&version=" + GameApplication.instance.getDeviceId() + "&device=" + getDeviceName() + "&";
                                int errorCount = 0;

                                // sentCount is fixed before the body is built, so records queued
                                // during the post wait for the next round. The removal below takes
                                // exactly that many entries off the front.
                                int sentCount = errorQueue.size();
                                for (int i = 0; i < sentCount; i++) {
                                    ErrorRecord record = errorQueue.get(i);
                                    // Records that are null or have no throwable add no fields and
                                    // do not advance errorCount, but they still count in sentCount
                                    // and are removed. Fields are numbered by errorCount: two
                                    // valid records give title0… and title1…, then reportCount=2.
                                    if (record != null && record.throwable != null) {
                                        message += ("title" + errorCount + "=" + urlEncode(record.key) + "&exception" + errorCount + "=" + urlEncode(record.throwable) + "&stacktrace" + errorCount + "=" + urlEncode(getStackTraceText(record)) + "&innerexception" + errorCount + "=" + urlEncode(record.throwable.getLocalizedMessage()) + "&data" + errorCount + "=&");
                                        errorCount++;
                                    }
                                }

                                fetchServerResponse(errorReportUrl, message + "reportCount=" + errorCount);
                                // Removal uses the same lock reportError adds under, and adds go
                                // to the end, so the first sentCount entries are the ones just
                                // posted.
                                synchronized (errorQueueLock) {
                                    for (int i = 0; i < sentCount; i++)
                                        errorQueue.removeAt(0);
                                }
                            }
                        } catch(Exception e) {
                            // If building or posting fails, the queue is left as it was, so the
                            // same records are sent again next round. One extra report describing
                            // this failure is also posted.
                            Debug.logException("ReportError Thread", e);
                            if(e !=null)
                                fetchServerResponse(errorReportUrl, "name=" + GameApplication.instance.getPlatformName() + "&platform=android&version=" + GameApplication.instance.getDeviceId() + "&device=" + getDeviceName() + "&title=ErrorReporting&exception=" + urlEncode(e) + "&stacktrace=" + urlEncode(formatStackTrace(e.getStackTrace())) + "&innerexception=" + urlEncode(e.getLocalizedMessage()) + "&data=");
                        }
                        sleepThread(1000);
                    }
                }
            };
            // A daemon, so it does not keep the program alive once the game has exited.
            errorThread.setDaemon(true);
            errorThread.start();
        } catch (Exception e) {
            Debug.logException("ReportErrorStart", e);
        }
    }

    public static void pauseGame() {
        GameApplication.instance.notifyPlatformEvent();
    }

    public static void clearErrorQueue() {
        GameApplication.instance.flushProgress();
    }

    public static boolean checkRateApp() {
        return GameApplication.instance.checkRateApp();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Creates a new, empty hashLookup and clears the request state, so any strings registered
     * before are no longer found.
     */
    public static void reset() {
        hashLookup = new ObjectCache<Integer, String>();
        requestDone = unusedFlag = requestBusy = false;
        pendingListener = null;
        lastResponse = null;
    }


    public static void startRepaintThread() {
        GameApplication.instance.startRepaintThread();
    }

    public static void showAlert(String title, String message) {
        ChoiceMenu dialog = new ChoiceMenu(1, title, message,  new String[] { "Ok" }, null, null);
        dialog.open();
    }

    public static void showDialog(String title, String message, String[] options) {
        ChoiceMenu dialog = new ChoiceMenu(1, title, message,  options, null, null);
        dialog.open();
    }

    /**
     * The actions are placed on GameApplication.instance.pendingRunnables before the dialog opens,
     * and replace any set by an earlier call.
     */
    public static void showDialogWithActions(String title, String message, String[] options, Runnable[] actions) {
        ChoiceMenu dialog = new ChoiceMenu(1, title, message,  options, null, null);
        GameApplication.instance.pendingRunnables = actions;
        dialog.open();
    }

    public static void trackEvent(String name) {
        GameApplication.instance.notifyPlatformString(name);
    }

    /**
     * A failure to open is logged and queued for the reporter thread, not thrown to the caller.
     */
    public static void openURL(String url) {
        try {
            Gdx.net.openURI(url);
        } catch(Exception e) {
            Debug.logException("platformService->openURL", e);
            reportError("platformService->openURL", e);
        }
    }

    public static void flushProgress() {
        GameApplication.instance.notifyPlatformResume();
    }

    /**
     * Blocking GET, called only from fetchServerResponse while it holds the lock. Any status other
     * than 200 ends the wait with lastResponse still null, so the caller gets null. failed and
     * cancelled do the same.
     */
    private static String getStringFromServer(String url) {
        try {
            requestDone = false;
            lastResponse = null;

            Net.HttpRequest request = new Net.HttpRequest("GET");
            request.setUrl(url);

            //make the synchronous call
            Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    int status = -1;

                    try {
                        status = httpResponse.getStatus().getStatusCode();

                        if ((status == 200)) {
                            lastResponse = httpResponse.getResultAsString();
                            requestDone = true;
                        } else {
                            requestDone = true;
                        }
                    } catch(Exception e) {
                        Debug.logException("PlatformService->GetStringFromServerIN:" + status, e);
                        reportError("PlatformService->GetStringFromServerIN:" + status, e);
                        lastResponse = null;
                        requestDone = true;
                    }
                }

                @Override
                public void failed(Throwable throwable) {
                    requestDone = true;
                }

                @Override
                public void cancelled() {
                    requestDone = true;
                }
            });

            // No time limit applies: the wait lasts until one of the three callbacks sets
            // requestDone.
            while (!requestDone)
                sleepThread(200);
        } catch(Exception e) {
            Debug.logException("PlatformService->GetStringFromServer", e);
            reportError("PlatformService->GetStringFromServer", e);
            requestDone = true;
        }

        Debug.log("Server response: " + lastResponse, (short) 64);

        return lastResponse;
    }

    /**
     * Sends a GET when data is null, otherwise a POST with data as the body, and blocks until
     * done. requestDone and lastResponse are shared statics, so the method is synchronized and
     * only one request runs at a time. Other callers wait for the lock.
     */
    public static synchronized String fetchServerResponse(String url, String data) {
        while (requestBusy)
            sleepThread(200);

        requestBusy = true;

        Debug.log("Connecting server: " + url, (short) 64);

        if (data == null) {
            Debug.log("Doing HTTP_GET............", (short) 64);

            String response = getStringFromServer(url);

            requestBusy = false;

            Debug.log("Server response: " + response, (short) 64);

            return response;
        } else {
            try {
                requestDone = false;
                lastResponse = null;

                Net.HttpRequest request = new Net.HttpRequest("POST");
                request.setUrl(url);
                request.setContent(data);

                //make the synchronous call
                Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        int status = -1;

                        try {
                            status = httpResponse.getStatus().getStatusCode();

                            // Unlike the GET path, a reply other than 200 here is also queued
                            // through reportError with a new exception. When this is the
                            // reporter's own post, that queues a further report.
                            if (status == 200) {
                                lastResponse = httpResponse.getResultAsString();
                                requestDone = true;
                            } else {
                                // Unexpected status code
                                Debug.logException("PlatformService->Invalid Status code:" + status, new Exception());
                                reportError("PlatformService->Invalid Status code:" + status, new Exception());

                                lastResponse = null;
                                requestDone = true;
                            }
                        } catch (Exception e) {
                            Debug.logException("PlatformService->GetStringFromServerPostIN:" + status, e);
                            reportError("PlatformService->GetStringFromServerPostIN:" + status, e);

                            lastResponse = null;
                            requestDone = true;
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        requestDone = true;
                    }

                    @Override
                    public void cancelled() {
                        requestDone = true;
                    }
                });

                while (!requestDone)
                    sleepThread(200);
            } catch (Exception e) {
                Debug.logException("PlatformService->GetStringFromServerPost", e);
                reportError("PlatformService->GetStringFromServerPost", e);
                requestDone = true;
            }

            // Cleared on every path, including the failures caught above. The method then returns
            // whatever lastResponse holds: the body on 200, otherwise null.
            requestBusy = false;

            Debug.log("Server response: " + lastResponse, (short) 64);

            return lastResponse;
        }
    }

    /**
     * Replaces the tracker with a new one, dropping every tracked pointer and sample. The new
     * tracker reads the design width again to set its swipe threshold.
     */
    public static void resetGestureTracker() {
        GameApplication.instance.touchListener = new TouchGestureTracker();
    }

    public static String getDeviceName() {
        return GameApplication.instance.platform.getDeviceName();
    }

    public static void stopRepaintThread() {
        GameApplication.instance.repaintRunning = false;
        GameApplication.instance.stopRepaintThread();
    }

    /**
     * Appends a three-number random token to the message before hashing. The same message gives
     * different values across calls, and each value is recorded in hashLookup. The result is the
     * hash in decimal.
     */
    public static String makeHashedToken(String message) {
        return "" + registerHash(message + randomToken(100));
    }

    public static void sleepThread(int ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
            Debug.logException("platformservice->sleepthread", e);
        }
    }

    /**
     * Does nothing until GameMain.isReady. A failure is logged only, not reported.
     */
    public static void vibrate(int duration) {
        if (GameMain.isReady) {
            try {
                Gdx.input.vibrate(duration);
            } catch (Exception e) {
                Debug.log("exception in PlatformService.vibrate:" + e, (short) 2);
            }
        }
    }

    /**
     * Returns 0..maxVal-1. maxVal must be positive, or nextInt throws IllegalArgumentException.
     */
    public static int randomInt(int maxVal) {
        return GameApplication.instance.random.nextInt(maxVal);
    }

    public static float randomFloat(float maxVal) {
        return (float) (GameApplication.instance.random.nextDouble() * maxVal);
    }

    /**
     * The upper bound is exclusive: (3, 7) draws nextInt(4), giving 0..3, then adds 3 for 3..6.
     * maxVal must be greater than minVal.
     */
    public static int randomIntRange(int minVal, int maxVal) {
        return GameApplication.instance.random.nextInt(maxVal - minVal) + minVal;
    }

    public static float randomFloatRange(float minVal, float maxVal) {
        return (float) (minVal + (GameApplication.instance.random.nextDouble() * (maxVal - minVal)));
    }

    public static boolean randomBoolean() {
        return GameApplication.instance.random.nextBoolean();
    }

    /**
     * Joins three draws as decimal text, so the length varies: draws 5, 42 and 7 give "5427".
     */
    public static String randomToken(int maxVal) {
        String temp = "";
        for (int i = 0; i < 3; i++) {
            temp += randomInt(maxVal);
        }
        return temp;
    }

    /**
     * Polynomial hash seeded with 17 and multiplied by 31 per character; a one-character
     * substring's hashCode is that character's code. Example: "A" gives 31*17 + 65 = 592. A
     * negative result is negated, and the message is stored under the final value.
     */
    public static int registerHash(String message) {
        int val = 17;

        for (int i = 0; i < message.length(); i++) {
            val = 31 * val + message.substring(i, i + 1).hashCode();
        }

        // Make sure it is non-negative
        if (val < 0)
            val = -val;

        PlatformService.hashLookup.put(val, message);

        return val;
    }

    public static boolean isAndroid() {
        return Gdx.app.getType() == Application.ApplicationType.Android;
    }

    public static boolean isIOS() {
        return Gdx.app.getType() == Application.ApplicationType.iOS;
    }

    public static boolean isOnline() {
        return GameApplication.instance.platform.hasPendingData();
    }

    // Hash-related methods
    public static String lookupString(int hash) {
        return PlatformService.hashLookup.get(hash);
    }

    /**
     * Each call starts a new thread that sleeps, then hands the runnable to Gdx.app.postRunnable,
     * which runs it on the application's render thread.
     */
    public static void runAfterDelay(final Runnable runnable, final int delayMs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sleepThread(delayMs);
                Gdx.app.postRunnable(runnable);
            }
        }).start();
    }
}
