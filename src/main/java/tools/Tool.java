package tools;

/**
 * The tool that platform.ToolBase gives by default.
 */
public class Tool {
}
