package oracle.diagram.sdm.xmlef.resources;

/**
 * Localized strings for just extensions of the diagram framework.
 */
public class ExtensionResources_en extends ExtensionResources
{

}
