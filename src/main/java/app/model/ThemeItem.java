package app.model;

public class ThemeItem {
    public String themeName;

    /**
     * Only themeName and themePath are stored; the other constructor arguments are accepted and
     * dropped.
     */
    public ThemeItem(int adapterType, String themeName, String themePath, int available, int reorderable) {
        this.themeName = themeName;
        this.themePath = themePath;
    }

    public String themePath;
}
