package parts;

/** One row of the moments list: its id, its tag and its text. */
public final class ListItem {
    public int itemType;
    public String py_id = "";
    public String py_xcx_id = "";
    public String py_title = "";
}
