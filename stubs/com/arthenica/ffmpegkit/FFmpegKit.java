/*
 * Stand-in for FFmpegKit, which no registry here serves: it hands the command on to this
 * machine's ffmpeg, runs it on a thread, passes each line of its log to the log callback and
 * the time it has reached to the statistics callback, and calls the completion callback with
 * the real return code; cancel stops the process.
 */
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FFmpegKit {
    private static final AtomicLong ids = new AtomicLong();
    private static final Map<Long, AbstractSession> sessions = new ConcurrentHashMap<>();
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");

    private FFmpegKit() {
    }

    public static AbstractSession executeAsync(String command, FFmpegSessionCompleteCallback complete,
            LogCallback log, StatisticsCallback statistics) {
        AbstractSession session = new AbstractSession(ids.incrementAndGet());
        sessions.put(session.getSessionId(), session);
        List<String> args = new ArrayList<>(List.of("ffmpeg", "-nostdin"));
        Matcher arg = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command);
        while (arg.find()) {
            args.add(arg.group(1) != null ? arg.group(1) : arg.group(2));
        }
        Thread thread = new Thread(() -> {
            StringBuilder output = new StringBuilder();
            try {
                session.process = new ProcessBuilder(args).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(session.process.getInputStream()));
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                    log.apply(line);
                    Matcher time = TIME.matcher(line);
                    if (time.find()) {
                        statistics.apply(((Long.parseLong(time.group(1)) * 60 + Long.parseLong(time.group(2))) * 60
                                + Long.parseLong(time.group(3))) * 1000 + Long.parseLong(time.group(4)) * 10);
                    }
                }
                session.returnCode = session.process.waitFor();
            } catch (Exception e) {
                output.append(e);
                session.returnCode = -1;
            }
            session.output = output.toString();
            sessions.remove(session.getSessionId());
            complete.apply(session);
        });
        thread.start();
        return session;
    }

    public static void cancel(long sessionId) {
        AbstractSession session = sessions.get(sessionId);
        if (session != null && session.process != null) {
            session.process.destroy();
        }
    }
}
