package oracle.diagram.sdm.xmlef.resources;

import java.util.ListResourceBundle;

/**
 * Localized strings for just extensions of the diagram framework (the default locale).
 */
public class ExtensionResources extends ListResourceBundle
{
  /**
   * Name of extension.
   */
  public static final String EXTENSION_NAME       = "EXTENSION_NAME";

  /**
   * Owner of extension.
   */
  public static final String EXTENSION_OWNER      = "EXTENSION_OWNER";

  /**
   * Each row pairs a key with its text; the locale bundles use the same keys.
   */
  static final Object[][] contents =
  {
    { EXTENSION_NAME    , "Diagram to XMLEF Bridge" }
  , { EXTENSION_OWNER   , "Oracle"      }
  };

  /**
   * Returns the contents of this ListResourceBundle.
   *
   * @return The contents.
   */
  @Override
  public Object[][] getContents()
  {
    return contents;
  }
}
