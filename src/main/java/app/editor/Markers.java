package app.editor;

/**
 * Attribute keys shared by the editors.
 */
public final class Markers
{
  /** Attribute map key; Boolean.TRUE marks a detached editor. */
  public static final String ATTR_DETACHED = "Markers.detached";
}
