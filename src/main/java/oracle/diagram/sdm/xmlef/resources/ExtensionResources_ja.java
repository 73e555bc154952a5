package oracle.diagram.sdm.xmlef.resources;

import java.util.ListResourceBundle;

/**
 * Localized strings for just extensions of the diagram framework.
 */
public class ExtensionResources_ja extends ListResourceBundle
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
   * Each row pairs a key with its text. The keys must match those in the other locale bundles so
   * that lookups resolve in every locale.
   */
  static final Object[][] contents =
  {
    { EXTENSION_NAME    , "XMLEFブリッジへのダイアグラム" }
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
