package example;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import abcbank.AbcBankStandIn;

/**
 * Test support: the bank stand-in on free loopback ports, and jobs run through the example with
 * example/settings.properties pointed at it.
 */
public class BankJobs implements AutoCloseable {

    public final AbcBankStandIn bank;
    private final Properties settings = new Properties();

    public BankJobs() throws IOException {
        try (InputStream in = new FileInputStream("example/settings.properties")) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        settings.setProperty("exchangePort", "0");
        settings.setProperty("frontProxy_Port", "0");
        bank = new AbcBankStandIn(settings);
        settings.setProperty("exchangePort", String.valueOf(bank.getExchangePort()));
        settings.setProperty("frontProxy_Port", String.valueOf(bank.getFrontProxyPort()));
    }

    /** Runs one job, given as "key=value" lines, and returns what the example printed. */
    public List<String> run(String... lines) throws Exception {
        Properties job = new Properties();
        for (String line : lines) {
            int at = line.indexOf('=');
            job.setProperty(line.substring(0, at), line.substring(at + 1));
        }
        return new AbcDcExample(settings, job).run();
    }

    /** Sets this thread's request context (login parameters, account) as the example does for a job. */
    public void enterContext() {
        new AbcDcExample(settings, new Properties());
    }

    /** The value of "name=value" in a line the example printed, null when absent. */
    public static String field(String line, String name) {
        for (String part : line.split(" ")) {
            if (part.startsWith(name + "=")) {
                return part.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** The payment state after the submission and after each poll. */
    public static List<String> states(List<String> out) {
        List<String> states = new ArrayList<>();
        for (String line : out) {
            states.add(field(line, "state"));
        }
        return states;
    }

    /** A job's lines with more lines after them. */
    public static String[] with(String[] job, String... more) {
        String[] lines = Arrays.copyOf(job, job.length + more.length);
        System.arraycopy(more, 0, lines, job.length, more.length);
        return lines;
    }

    public static String last(List<String> out) {
        return out.get(out.size() - 1);
    }

    @Override
    public void close() {
        bank.stop();
    }
}
