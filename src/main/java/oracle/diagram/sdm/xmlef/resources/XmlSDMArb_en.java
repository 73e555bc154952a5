package oracle.diagram.sdm.xmlef.resources;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Manages all of the localized resources for the XmlSDM extension.
 * 
 */
public final class XmlSDMArb_en extends ArrayResourceBundle
{
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Order follows the XmlSDMArb contents, because the array index is the resource ID. Reordering
   * or dropping an entry shifts every later ID to the wrong text.
   */
  private static final Object[] contents =
  { // Begin  localized string list
    "Add Diagram Object"                 , // TRANSACTION_NAME_ADD_DIAGRAM_OBJECT         0
    "Remove Diagram Object"              , // TRANSACTION_NAME_REMOVE_DIAGRAM_OBJECT      1
    "Change Diagram Link Source"         , // TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_SOURCE 2
    "Change Diagram Link Destination"    , // TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_DESTINATION 3
    "Change Diagram Object Property"        // TRANSACTION_NAME_CHANGE_DIAGRAM_OBJECT_PROPERTY   4
  }; // End of localized string list

  /** Transaction names */
  public static final int TRANSACTION_NAME_ADD_DIAGRAM_OBJECT                        = 0;
  /**
   * These values repeat those in XmlSDMArb and must stay equal to them for the shared IDs to
   * select the same strings.
   */
  public static final int TRANSACTION_NAME_REMOVE_DIAGRAM_OBJECT                     = 1;
  public static final int TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_SOURCE                = 2;
  public static final int TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_DESTINATION           = 3;
  public static final int TRANSACTION_NAME_CHANGE_DIAGRAM_OBJECT_PROPERTY            = 4;
}
