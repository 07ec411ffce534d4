/** Stand-in for AndroidAutoSize's AutoSizeConfig (the served library needs androidx): does nothing; screen-density adaptation only changes rendering. */
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public void restart() {
    }
}
