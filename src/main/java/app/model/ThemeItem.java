package app.model;

public class ThemeItem {
    public String photoPath;

    /**
     * Only photoPath and themePath are stored; the other constructor arguments are accepted and
     * dropped.
     */
    public ThemeItem(int cropId, String photoPath, String themePath, int available, int reorderable) {
        this.photoPath = photoPath;
        this.themePath = themePath;
    }

    public String themePath;
}
