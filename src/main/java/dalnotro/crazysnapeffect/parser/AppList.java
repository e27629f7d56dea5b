/*
 * Holds three strings for one listed app. They are set once by the constructor and then only read,
 * since the class has getters and no setters.
 */
package dalnotro.crazysnapeffect.parser;

public class AppList {
    private String appName;
    private String appImage;
    private String appUrl;

    public AppList(String appName, String appImage, String appUrl) {
        this.appName = appName;
        this.appImage = appImage;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
