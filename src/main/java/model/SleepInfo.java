package model;

/** The texts of the plan's next sleep or feed: label, clock time and "in ..." line. */
public final class SleepInfo {
    public String labelText;
    public String timeText;
    public String inText;
    public boolean approx;
    public boolean awake;
}
