import java.awt.event.ActionEvent;

/**
 * The event ImageSelectorCanvas sends when the pointer enters a thumbnail (its index) or leaves
 * all of them (-1).
 */
class MouseOverEvent extends ActionEvent {
    protected int m_index;

    public MouseOverEvent(Object source, int id, int index, String command) {
        super(source, id, command);
        m_index = index;
    }

    public int getIndex() {
        return m_index;
    }
}
