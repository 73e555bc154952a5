package oracle.diagram.sdm.xmlef.resources;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Manages all of the localized resources for the XmlSDM extension.
 * 
 */
public final class XmlSDMArb extends ArrayResourceBundle
{
  /**
   * The bundle is loaded once, when the class is initialised, through this class's own loader.
   * getInstance and every static getter share this single instance.
   */
  private final static ArrayResourceBundle resources = 
    (ArrayResourceBundle) BundleLoader.getBundle(
      XmlSDMArb.class.getName(), XmlSDMArb.class.getClassLoader());

  public final static ArrayResourceBundle getInstance()
  {
    return resources;
  }

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Gets the resource object associated with the resID.
   * @param resID Identifies the particular resource to load.
   * @return An instance of <code>String</code>.
   */
  public static String getString(int resID)
  {
    // The cast requires the entry at resID to be a String. The IDs are the TRANSACTION_NAME
    // constants below.
    return (String) resources.getStringImpl(resID);
  } // getString

  /**
   * Gets the resource object associated with the resID.
   * @param resID Identifies the particular resource to load.
   * @return An instance of <code>char</code>.
   */
  public static char getChar(int resID)
  {
    return resources.getCharImpl(resID);
  } // getChar

  /**
   * Gets the resource object associated with the resID.
   * @param resID Identifies the particular resource to load.
   * @return An instance of <code>Integer</code>.
   */
  public static Integer getInteger(int resID)
  {
    return (Integer)resources.getIntegerImpl(resID);
  } // getInteger

  /**
   * An entry's position in this array is its resource ID, so entry order must match the
   * TRANSACTION_NAME values: "Add Diagram Object" is at index 0 and "Change Diagram Object
   * Property" at index 4. The locale bundles must keep the same order and length.
   */
  private static final Object[] contents =
  { // Begin  localized string list
    "Add Diagram Object"                , // TRANSACTION_NAME_ADD_DIAGRAM_OBJECT          0
    "Remove Diagram Object"             , // TRANSACTION_NAME_REMOVE_DIAGRAM_OBJECT       1
    "Change Diagram Link Source"        , // TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_SOURCE  2  
    "Change Diagram Link Destination"   , // TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_DESTINATION  3
    "Change Diagram Object Property"      // TRANSACTION_NAME_CHANGE_DIAGRAM_OBJECT_PROPERTY    4
  }; // End of localized string list

  /** Transaction names */
  public static final int TRANSACTION_NAME_ADD_DIAGRAM_OBJECT                        = 0;
  /**
   * These values index into contents, so a new string is appended to the array and given the next
   * number, 5, here and in every locale bundle.
   */
  public static final int TRANSACTION_NAME_REMOVE_DIAGRAM_OBJECT                     = 1;
  public static final int TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_SOURCE                = 2;
  public static final int TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_DESTINATION           = 3;
  public static final int TRANSACTION_NAME_CHANGE_DIAGRAM_OBJECT_PROPERTY            = 4;
}
