package oracle.diagram.sdm.xmlef.example;

import ilog.views.sdm.model.IlvSDMNode;

import oracle.diagram.sdm.xmlef.filter.d2x.D2XFilter;

/**
 * D->X filter of the sample: notes and attachments are the diagram's own, and of the properties
 * only the label is kept in the XML (positions are the diagram's own).
 */
public class SampleD2XFilter implements D2XFilter {
  /**
   * @return false for notes and attachments
   */
  public boolean accept(Object dataObject) {
    String tag = ((IlvSDMNode)dataObject).getTag();
    return !"note".equals(tag) && !"attachment".equals(tag);
  }

  /**
   * @return true only for the label
   */
  public boolean accept(Object dataObject, String property) {
    return "label".equals(property);
  }
}
