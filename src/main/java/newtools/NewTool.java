package newtools;

import tools.Tool;

/**
 * The tool chosen from SDK 34 on.
 */
public class NewTool extends Tool {
}
