/*
 * One row of the online-time level table: the minutes of use at which a level is reached.
 */
package analytics;

public class LevelEntry {
    public final int minutes;
    public final int level;

    public LevelEntry(int minutes, int level) {
        this.minutes = minutes;
        this.level = level;
    }
}
