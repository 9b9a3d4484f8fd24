/*
 * Holds a named group of tuples and keeps running sums and squared sums of two chosen attributes.
 * This makes the centroid and the population standard deviation on each axis available without
 * rescanning the members. Adding or removing a member updates the sums and recomputes the centroid
 * as sum divided by the new size. The axis indices default to -1 and must be set before the first
 * addInstance.
 */
package atlas.gui.strint.data;

import java.awt.Color;
import java.util.ArrayList;

import weka.core.Instance;

public class Cluster
{
	private String name;
	private ArrayList<Instance> instances;
	
	private int xAxisIndex;
	private int yAxisIndex;
	
	private double centroidX;
	private double centroidY;
	
	// Standard Deviation caches
	private double sumXAxis;
	private double sumYAxis;
	private double squaredSumXAxis;
	private double squaredSumYAxis;
	
	private Color color;
	
	public Cluster(String name)
	{
		this.name = name;
		this.instances = new ArrayList<Instance>();
		
		this.centroidX = 0.0;
		this.centroidY = 0.0;
		
		this.xAxisIndex = -1;
		this.yAxisIndex = -1;
		
		this.sumXAxis = 0.0;
		this.sumYAxis = 0.0;
		
		this.squaredSumXAxis = 0.0;
		this.squaredSumYAxis = 0.0;
	}
	
	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void addInstance(Instance instance)
	{
		this.instances.add(instance);
		
		this.sumXAxis += instance.value(this.xAxisIndex);
		this.squaredSumXAxis += Math.pow(instance.value(this.xAxisIndex), 2.0);
		this.centroidX = this.sumXAxis / this.size();
		
		this.sumYAxis += instance.value(this.yAxisIndex);
		this.centroidY = this.sumYAxis / this.size();
		this.squaredSumYAxis += Math.pow(instance.value(this.yAxisIndex), 2.0);
	}
	
	public Instance getInstance(int index)
	{
		return this.instances.get(index);
	}
	
	/**
	 * Removes by position and subtracts that member's values, so the sums stay correct only if the
	 * axis indices are unchanged since it was added.
	 */
	public Instance removeInstance(int index)
	{
		Instance removed = this.instances.remove(index);
		
		this.sumXAxis -= removed.value(this.xAxisIndex);
		this.squaredSumXAxis -= Math.pow(removed.value(this.xAxisIndex), 2.0);
		this.centroidX = this.sumXAxis / this.size();
		
		this.sumYAxis -= removed.value(this.yAxisIndex);
		this.squaredSumYAxis -= Math.pow(removed.value(this.yAxisIndex), 2.0);
		this.centroidY = this.sumYAxis / this.size();
		
		return removed;
	}
	
	public double getXStdDev()
	{
		double n = this.size();
		// Population formula: for x values 1 and 3, n=2, sum=4 and squared sum=10, so
		// sqrt(2*10-16)=2, and 2/2 gives 1.
		double stdDev = (1 / n) * Math.sqrt((n * this.squaredSumXAxis) - Math.pow(this.sumXAxis, 2.0));
		
		return stdDev;
	}
	
	public double getYStdDev()
	{
		double n = this.size();
		double stdDev = (1 / n) * Math.sqrt((n * this.squaredSumYAxis) - Math.pow(this.sumYAxis, 2.0));
		
		return stdDev;
	}
	
	/**
	 * Returns the live list; adding or removing through it bypasses the running sums.
	 */
	public ArrayList<Instance> getInstances()
	{
		return this.instances;
	}
	
	public int size()
	{
		return this.instances.size();
	}
	
	public void empty()
	{
		this.instances.clear();
		this.centroidX = 0.0;
		this.centroidY = 0.0;
		this.sumXAxis = 0.0;
		this.sumYAxis = 0.0;
		this.squaredSumXAxis = 0.0;
		this.squaredSumYAxis = 0.0;
	}

	public double getCentroidX()
	{
		return centroidX;
	}

	/**
	 * An explicit centroid holds only until the next add or remove recomputes it from the sums.
	 */
	public void setCentroidX(double centroidX)
	{
		this.centroidX = centroidX;
	}

	public double getCentroidY()
	{
		return centroidY;
	}

	public void setCentroidY(double centroidY)
	{
		this.centroidY = centroidY;
	}

	public int getxAxisIndex()
	{
		return xAxisIndex;
	}
	
	public void setxAxisIndex(int xAxisIndex)
	{
		this.xAxisIndex = xAxisIndex;
	}

	public int getyAxisIndex()
	{
		return yAxisIndex;
	}

	public void setyAxisIndex(int yAxisIndex)
	{
		this.yAxisIndex = yAxisIndex;
	}
}
