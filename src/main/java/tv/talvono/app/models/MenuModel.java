package tv.talvono.app.models;

/**
 * One drawer entry: its name and icon.
 */
public class MenuModel {

    private String name;
    private int icon;

    public MenuModel(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
