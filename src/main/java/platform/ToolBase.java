package platform;

import tools.Tool;

/**
 * Chooses the tool instance; subclasses pick another one by platform.
 */
public class ToolBase {
    /**
     * Returns a new Tool on every call; nothing is kept.
     */
    public Tool createDefault() {
        return new Tool();
    }
}
