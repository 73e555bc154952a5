// Stand-in for the host's BundleLoader: loads a resource bundle in the default locale.
package oracle.javatools.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads resource bundles.
 */
public final class BundleLoader {
  private BundleLoader() {
  }

  /**
   * @param name the bundle's base name
   * @param loader the class loader to load it with
   * @return the bundle for the default locale
   */
  public static ResourceBundle getBundle(String name, ClassLoader loader) {
    return ResourceBundle.getBundle(name, Locale.getDefault(), loader);
  }
}
