/*
 * Represents an APM log event whose content is stored in a file on the device. Its id is either a
 * fresh random UUID or taken from the name of an existing log file. writeLog opens the target file
 * on its first call, creating `<eventId>_<fileTag>.log` under the app files directory when no path
 * is known yet. It keeps the RandomAccessFile in logWriter so that later calls append to the same
 * file. fieldsToJson adds the id and business type to the inherited upload fields before
 * delegating to the base class.
 */
package com.common.apm.bean;

import android.content.Context;
import android.text.TextUtils;

import eventtype.ApmEventType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import org.json.JSONObject;

public final class FileLogEvent extends EventBean {

    public RandomAccessFile logWriter; //log文件写入

    public final String eventId;//日志id

    public String filePath;//日志路径

    /**
     * Used for a new event that has no file yet; writeLog later creates the file and names it
     * after this random id.
     */
    public FileLogEvent(ApmEventType logType) {
        this.eventName = "apm_event";
        this.eventId = UUID.randomUUID().toString();
        this.eventType = logType;
    }

    public FileLogEvent(ApmEventType logType, String filePath) {
        this.eventName = "apm_event";
        if (!TextUtils.isEmpty(filePath)) {
            // The id is the text between the last separator and the first underscore:
            // "/files/ab12_crash.log" gives name "/ab12_crash.log" and id "ab12". The separator is
            // kept in name, which is why the substring starts at index 1.
            String name = filePath.substring(filePath.lastIndexOf(File.separator));
            this.eventId = name.substring(1, name.indexOf("_"));
            this.filePath = filePath;
        } else {
            this.eventId = UUID.randomUUID().toString();
        }
        this.eventType = logType;
    }

    @Override
    public JSONObject fieldsToJson() {
        // These keys are written into the inherited uploadFields map before the base serialisation
        // runs, so they appear in the returned JSON.
        uploadFields.put("message_id", eventId);
        uploadFields.put("business_type", eventType.businessType);
        return super.fieldsToJson();
    }

    @Override
    public String getCrashFilePath() {
        return filePath;
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    // 将内容用标签包裹后追加写入日志文件
    public void writeLog(Context context, String firstTag, String str) {
        // The file is opened only on the first call. Later calls reuse the same writer and its
        // current position.
        if (logWriter == null) {
            File logFile = null;
            if (TextUtils.isEmpty(filePath)) {
                String fileNameWithNoFormat = eventId + "_" + eventType.fileTag;
                String fileName = fileNameWithNoFormat + ".log";
                String filePath = context.getFilesDir() + File.separator + "";
                File logFileDir = new File(filePath);
                if (!logFileDir.exists()) {
                    logFileDir.mkdir();
                }
                logFile = new File(logFileDir, fileName);
                // Any existing file with this name is deleted, so a new event's log always starts
                // empty.
                if (logFile.exists()) {
                    logFile.delete();
                }
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    logFile = null;
                }
                if (logFile != null) {
                    this.filePath = logFile.getAbsolutePath();
                }
            } else {
                logFile = new File(filePath);
            }
            if (logFile != null) {
                try {
                    logWriter = new RandomAccessFile(logFile, "");
                    // Seeks to the end so that writes append after any existing content, such as a
                    // file passed to the second constructor.
                    logWriter.seek(logWriter.length());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // With firstTag "crash", a call writes "<crash>\n", then the text, then "</crash>\n\n";
        // the blank line separates consecutive entries.
        String firstTagLog = "<" + firstTag + ">\n";
        String endTagLog = "</" + firstTag + ">\n\n";
        try {
            logWriter.write(firstTagLog.getBytes("UTF-8"));
            // A null or empty str still writes the opening and closing tags.
            if (!TextUtils.isEmpty(str)) {
                logWriter.write(str.getBytes("UTF-8"));
            }
            logWriter.write(endTagLog.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
