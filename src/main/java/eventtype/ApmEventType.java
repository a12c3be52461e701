/*
 * The kind of an APM event: the business type uploaded with it and the tag in its log file's name.
 */
package eventtype;

public class ApmEventType {
    public final String businessType;
    public final String fileTag;

    public ApmEventType(String businessType, String fileTag) {
        this.businessType = businessType;
        this.fileTag = fileTag;
    }
}
