package me.winds.widget.usage.wheel;

/**
 * One choice of a select list: the text shown and the id it stands for.
 */
public class TempleSelectVo {
    /**
     * Public, changeable fields, unlike Pickers, which holds the same pair.
     */
    public String txt;
    public String id;

    public TempleSelectVo(String txt, String id) {
        this.txt = txt;
        this.id = id;
    }
}
