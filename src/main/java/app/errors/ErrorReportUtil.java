/*
 * Turns a Throwable into a flat key/value array for error reporting. The array holds the class
 * simple name, the message and the printed stack trace, plus an error code when a provider is
 * given.
 */
package app.errors;

import android.text.TextUtils;
import android.util.Pair;

import com.digitalturbine.ignite.authenticator.events.c_2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

abstract public class ErrorReportUtil {
    // set params exception_name, description and stack_trace
    public static Object[] buildErrorParams(Throwable exception, c_2 errorCodeProvider) {
        // Capacity 3 is only a size hint; a fourth pair is appended when errorCodeProvider is
        // non-null.
        List<Pair<String, String>> extra = new ArrayList<Pair<String, String>>(3);

        extra.add(new Pair<String, String>("exception_name", exception.getClass().getSimpleName()));
        // getMessage() can be null, and the pair stores that null as is.
        extra.add(new Pair<String, String>("description", exception.getMessage()));

        StringWriter stackTraceString = new StringWriter();
        PrintWriter pw = new PrintWriter(stackTraceString);
        exception.printStackTrace(pw);
        String stackTrace = stackTraceString.getBuffer().toString();
        if (!TextUtils.isEmpty(stackTrace)) {
            extra.add(new Pair<String, String>("stack_trace", stackTrace));
        }

        if (errorCodeProvider != null) {
            extra.add(new Pair<String, String>("error_code", errorCodeProvider.a()));
        }

        // Pairs are laid out as key, value, key, value. With all four pairs present the array has
        // eight slots: exception_name, name, description, message, stack_trace, trace, error_code,
        // code.
        Object[] reportParams = new Object[2 * extra.size()];
        int keyIdx = 0;
        int valIdx = keyIdx + 1;
        for (int i = 0; i < extra.size(); ++i) {
            Pair<String, String> entry = extra.get(i);
            reportParams[keyIdx] = entry.first;
            reportParams[valIdx] = entry.second;

            keyIdx += 2;
            valIdx += 2;
        }

        return reportParams;
    }
}
