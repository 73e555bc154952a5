package oracle.diagram.sdm.xmlef.example;

import java.awt.datatransfer.DataFlavor;

import oracle.bali.xml.model.XmlUsage;
import oracle.diagram.sdm.xmlef.editor.XmlSDMDiagram;

/**
 * The sample's diagram: its adapter factories, one D->X filter for events and refreshes, and
 * XML strings accepted by drops.
 */
public class SampleDiagram extends XmlSDMDiagram {
  /**
   * Sets up the diagram's factories, filters and data flavors.
   */
  public SampleDiagram() {
    super(new XmlUsage("sample"));
    setX2DAdapterFactory(new SampleX2DAdapterFactory());
    setD2XAdapterFactory(new SampleD2XAdapterFactory());
    SampleD2XFilter filter = new SampleD2XFilter();
    setD2XEventFilter(filter);
    setD2XRefreshFilter(filter);
    setDataFlavors(new DataFlavor[] { DataFlavor.stringFlavor });
  }
}
