/*
 * Checks the localized strings in English and Japanese: the five transaction names read by id from
 * the XmlSDMArb bundle, and the extension name and owner from the ExtensionResources bundles.
 */
package oracle.diagram.sdm.xmlef.resources;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.ide.util.ArrayResourceBundle;

import org.junit.Test;

/**
 * The transaction names and the extension's name and owner, in English and Japanese.
 */
public class LocalizedStringsTest {
  @Test
  public void transactionNamesInEnglishAndJapanese() {
    String[] english = { "Add Diagram Object", "Remove Diagram Object",
                         "Change Diagram Link Source", "Change Diagram Link Destination",
                         "Change Diagram Object Property" };
    String[] japanese = { "ダイアグラム・オブジェクトの追加", "ダイアグラム・オブジェクトの削除",
                          "ダイアグラム・リンク・ソースの変更", "ダイアグラム・リンク先の変更",
                          "ダイアグラム・オブジェクト・プロパティの変更" };
    // The Japanese bundle is loaded explicitly and read with getStringImpl, while English comes
    // from the static getString.
    ArrayResourceBundle ja = (ArrayResourceBundle)ResourceBundle.getBundle(
      XmlSDMArb.class.getName(), Locale.JAPANESE);
    // Ids serve directly as indices into both arrays, so the loop needs the ids from add to
    // change-property to run consecutively within 0 to 4.
    for (int id = XmlSDMArb.TRANSACTION_NAME_ADD_DIAGRAM_OBJECT;
         id <= XmlSDMArb.TRANSACTION_NAME_CHANGE_DIAGRAM_OBJECT_PROPERTY; id++) {
      assertEquals(english[id], XmlSDMArb.getString(id));
      assertEquals(japanese[id], ja.getStringImpl(id));
    }
  }

  @Test
  public void extensionNameAndOwnerInEnglishAndJapanese() {
    ResourceBundle en = ResourceBundle.getBundle(ExtensionResources.class.getName(), Locale.ENGLISH);
    ResourceBundle ja = ResourceBundle.getBundle(ExtensionResources.class.getName(), Locale.JAPANESE);
    assertEquals("Diagram to XMLEF Bridge", en.getString(ExtensionResources.EXTENSION_NAME));
    assertEquals("Oracle", en.getString(ExtensionResources.EXTENSION_OWNER));
    // The Japanese keys come from the ExtensionResources_ja constants; the owner is the same
    // string in both locales.
    assertEquals("XMLEFブリッジへのダイアグラム", ja.getString(ExtensionResources_ja.EXTENSION_NAME));
    assertEquals("Oracle", ja.getString(ExtensionResources_ja.EXTENSION_OWNER));
  }
}
