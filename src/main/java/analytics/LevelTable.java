/*
 * Lazily builds a fixed table of thirty LevelEntry pairs on the first getLevels call and returns
 * that same list to every later caller, so any change one caller makes to it is seen by all.
 */
package analytics;

import java.util.ArrayList;

public class LevelTable {
    private static final LevelTable instance = new LevelTable();
    private ArrayList<LevelEntry> levels;

    public static LevelTable getInstance() {
        return instance;
    }

    public ArrayList<LevelEntry> getLevels() {
        if (this.levels != null) {
            return this.levels;
        }
        // Capacity 30 matches the thirty entries added below, so the backing array never grows
        // here.
        this.levels = new ArrayList<>(30);
        // First arguments rise strictly from 1 to 30000 while second arguments count 1 to 30 in
        // order, so index i holds the entry whose second value is i + 1; for example index 9 holds
        // (300, 10).
        this.levels.add(new LevelEntry(1, 1));
        this.levels.add(new LevelEntry(5, 2));
        this.levels.add(new LevelEntry(10, 3));
        this.levels.add(new LevelEntry(15, 4));
        this.levels.add(new LevelEntry(20, 5));
        this.levels.add(new LevelEntry(30, 6));
        this.levels.add(new LevelEntry(40, 7));
        this.levels.add(new LevelEntry(60, 8));
        this.levels.add(new LevelEntry(120, 9));
        this.levels.add(new LevelEntry(300, 10));
        this.levels.add(new LevelEntry(600, 11));
        this.levels.add(new LevelEntry(900, 12));
        this.levels.add(new LevelEntry(1200, 13));
        this.levels.add(new LevelEntry(1500, 14));
        this.levels.add(new LevelEntry(1800, 15));
        this.levels.add(new LevelEntry(2400, 16));
        this.levels.add(new LevelEntry(3000, 17));
        this.levels.add(new LevelEntry(3600, 18));
        this.levels.add(new LevelEntry(4200, 19));
        this.levels.add(new LevelEntry(5400, 20));
        this.levels.add(new LevelEntry(6600, 21));
        this.levels.add(new LevelEntry(7800, 22));
        this.levels.add(new LevelEntry(9000, 23));
        this.levels.add(new LevelEntry(12000, 24));
        this.levels.add(new LevelEntry(15000, 25));
        this.levels.add(new LevelEntry(18000, 26));
        this.levels.add(new LevelEntry(21000, 27));
        this.levels.add(new LevelEntry(24000, 28));
        this.levels.add(new LevelEntry(27000, 29));
        this.levels.add(new LevelEntry(30000, 30));
        return this.levels;
    }
}
