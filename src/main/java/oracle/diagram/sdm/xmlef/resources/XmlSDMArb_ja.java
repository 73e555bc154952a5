package oracle.diagram.sdm.xmlef.resources;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Manages all of the localized resources for the XmlSDM extension.
 * 
 */
public final class XmlSDMArb_ja extends ArrayResourceBundle
{
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Each position holds the Japanese text for the same ID as in XmlSDMArb, from 0 to 4. Keeping
   * the same order and length keeps every ID pointing at the matching transaction name.
   */
  private static final Object[] contents =
  { // Begin  localized string list
    "ダイアグラム・オブジェクトの追加"                          , // TRANSACTION_NAME_ADD_DIAGRAM_OBJECT         0
    "ダイアグラム・オブジェクトの削除"                          , // TRANSACTION_NAME_REMOVE_DIAGRAM_OBJECT      1
    "ダイアグラム・リンク・ソースの変更"                        , // TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_SOURCE 2
    "ダイアグラム・リンク先の変更"                              , // TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_DESTINATION 3
    "ダイアグラム・オブジェクト・プロパティの変更"                   // TRANSACTION_NAME_CHANGE_DIAGRAM_OBJECT_PROPERTY   4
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
