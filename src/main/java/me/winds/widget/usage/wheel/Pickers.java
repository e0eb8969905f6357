package me.winds.widget.usage.wheel;

/**
 * One choice of a wheel: the text shown and the id it stands for.
 */
public class Pickers {
    /**
     * Both values are set once in the constructor; there are no setters.
     */
    private final String showContent;
    private final String showId;

    public Pickers(String showContent, String showId) {
        this.showContent = showContent;
        this.showId = showId;
    }

    public String getShowContent() {
        return showContent;
    }

    public String getShowId() {
        return showId;
    }
}
