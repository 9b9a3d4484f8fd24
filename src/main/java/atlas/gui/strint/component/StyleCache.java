/*
 * Caches Weka FastVector lists for plotting: one of Boolean true values and one per ShapeType
 * holding that shape's index, each resized to the requested length on every call. The same vector
 * object is returned and changed in place each time, so an earlier result changes with the next
 * request.
 */
package atlas.gui.strint.component;

import atlas.gui.strint.visualization.ShapeType;

import java.util.HashMap;
import java.util.Map;

import weka.core.FastVector;

public class StyleCache
{
  private FastVector booleanVector;
  private Map<ShapeType, FastVector> shapeMap;

  public StyleCache()
  {
    this.booleanVector = new FastVector();
    this.shapeMap = new HashMap<ShapeType, FastVector>();
  }
  public FastVector getBooleanVector(int size)
  {
    while(booleanVector.size() < size)
      booleanVector.addElement(new Boolean(true));
    while(booleanVector.size() > size)
      booleanVector.removeElementAt(booleanVector.size()-1);
    return booleanVector;
  }
  public FastVector getShapeVector(ShapeType shapeType, int size)
  {
    FastVector fastVector = shapeMap.get(shapeType);
    if(fastVector == null)
    {
      fastVector = new FastVector();
      shapeMap.put(shapeType, fastVector);
    }
    while(fastVector.size() < size)
      fastVector.addElement(new Integer(shapeType.index()));
    while(fastVector.size() > size)
      fastVector.removeElementAt(fastVector.size()-1);
    return fastVector;
  }
}
