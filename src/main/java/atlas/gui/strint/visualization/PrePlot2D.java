/*
 * Draws the decorations that a Weka Plot2D asks its Plot2DCompanion for: a centered title, a
 * name-sorted legend box in the top right, optional axis labels, optional slide outlines, and
 * finally a user-defined painter. Every call to prePlot reads names, sizes and streams afresh from
 * the DataCollector2D, so the only state kept here is the two flags and the optional painter.
 * plotSlides walks the points in steps of the slide size and outlines each slide's x range and y
 * extent.
 */
package atlas.gui.strint.visualization;

import atlas.gui.strint.component.DataCollector2D;
import atlas.gui.strint.stream.DrawableStream;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Arrays;

import weka.core.Instances;
import weka.gui.visualize.Plot2D;
import weka.gui.visualize.Plot2DCompanion;

public class PrePlot2D implements Plot2DCompanion{
	
	private Plot2D mainPlot;        //Plot2D object
	private DataCollector2D dataCollector;  
	
	/**
	 * Slides are drawn only when this is true and the slide size is above one.
	 */
	private boolean plotSlides;
	private boolean plotLegend;
	
	/**
	 * Legend layout in pixels: right margin, row height, sample line length, box top, box padding
	 * and the gap between line and text.
	 */
	private static final int RIGHT_MARGIN = 20;
	private static final int TEXT_V_SPACING = 20;
	private static final int LINE_LENGTH = 50;
	private static final int UPPER_MARGIN = 10;
	private static final int RECT_MARGIN = 10;
	private static final int MIN_LINE_TEXT_SPACING = 10;
	private static final float BASIC_STROKE = 1.5f;
	
	private UserDefined2D userDefined2D;
	
	/**
	 * Pairs a stream's name with its color so the legend can be sorted by name while each color
	 * stays with its name; the ordering is String's case-sensitive order.
	 */
	private class NameColor implements Comparable<NameColor> {
		
		private String name;
		private Color color;
		
		public NameColor(String name, Color color) {
			this.name = name;
			this.color = color;
		}
		
		public String getName() {
			return this.name;
		}
		
		public Color getColor() {
			return this.color;
		}

		@Override
		public int compareTo(NameColor o) {
			return this.name.compareTo(o.name);
		}
	}
	
	/** Creates new PrePlot2D object */
	public PrePlot2D(Plot2D mainPlot, DataCollector2D dataCollector) {
		this.mainPlot = mainPlot;
		this.dataCollector = dataCollector;
		
		this.plotSlides = false;
		this.plotLegend = true;
		
		this.userDefined2D = null;
	}
	
	/**
	 * Passing null turns the extra painting off.
	 */
	public void setUserDefined2D(UserDefined2D userDefined2D) {
		this.userDefined2D = userDefined2D;
	}
	
	@Override
	public void prePlot(Graphics g) {
		
		// The font is set before the metrics are taken, so measured widths match the drawn text.
		g.setFont(new Font("Arial",Font.BOLD, 12));
		
		FontMetrics fontMetrics = g.getFontMetrics();          
				
		// For name "S", window 100 and slide 10 the title becomes "S (window size [100], slide
		// size [10])"; with slide 1 it is "S (window size [100])".
		StringBuilder sb = new StringBuilder(dataCollector.getName()).append(" (window size [").append(dataCollector.getWindowSize());
				
		int slideSize = dataCollector.getSlideSize();
		
		//plot the slide size only if it is greater than one (non-damped window)
		if(slideSize > 1)
			sb.append("], slide size [").append(slideSize);
		
		sb.append("])");
		
		String out = sb.toString();
		
		//make the stroke thicker for drawing lines, rectangles, etc...
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
		
		g2.setStroke(new BasicStroke(BASIC_STROKE));
		
		// Centered horizontally on the plot, with its baseline 20 px from the top.
		g2.drawString(out, (mainPlot.getWidth() - fontMetrics.stringWidth(out)) / 2, 20);
		
		if(plotLegend) {
			// Right edge for the right-aligned names, 30 px in from the plot's right side.
			int marginRight = mainPlot.getWidth() - RIGHT_MARGIN - UPPER_MARGIN;		
			int maxStringLen=Integer.MIN_VALUE;
					
			// First row baseline; rows are TEXT_V_SPACING apart, and the line loop restarts here
			// so row i of lines matches row i of names.
			int yOffset = 25;
			
			NameColor[] nc = new NameColor[dataCollector.getDrawableStreams().size()];
			
			int i = 0;
			
			for(DrawableStream drawableStream : dataCollector.getDrawableStreams()) {
				nc[i]=new NameColor(drawableStream.getName(), drawableStream.getColor());
				i++;
			}
			
			Arrays.sort(nc);
			
			for(NameColor item : nc) {
				int stringWidth = fontMetrics.stringWidth(item.getName());
				
				if(stringWidth > maxStringLen)
					maxStringLen = stringWidth;
				
				g2.setColor(Color.BLACK);
				g2.drawString(item.getName(), marginRight - stringWidth, yOffset);
				
				yOffset += TEXT_V_SPACING;
			}
												
			yOffset=25;
			
			// With plot width 600 (marginRight 570) and widest name 60, this gives 440; lines then
			// run from 450 to 500, at least 10 px left of any name.
			int rectLeftSide = marginRight - maxStringLen - LINE_LENGTH - RECT_MARGIN - MIN_LINE_TEXT_SPACING;
			int lineYOffset = 0;
			
			for(NameColor item : nc) {			
				// Lifts the line by a third of the font height so it sits near the middle of the
				// text.
				lineYOffset = yOffset - fontMetrics.getHeight()/3;
								
				g2.setColor(item.getColor());						
				g2.drawLine(rectLeftSide + RECT_MARGIN, lineYOffset, rectLeftSide + RECT_MARGIN + LINE_LENGTH, lineYOffset);
				
				yOffset = yOffset + TEXT_V_SPACING;						
			}
										
			g2.setColor(Color.BLACK);						
			// The box spans maxStringLen + 80 px, ending 10 px past marginRight, and is one row
			// high per stream from y 10.
			g2.drawRect(rectLeftSide, UPPER_MARGIN, maxStringLen + LINE_LENGTH + RECT_MARGIN + RIGHT_MARGIN, TEXT_V_SPACING*dataCollector.getDrawableStreams().size());			
		}
			
					
		// Placed near the collector's own bottom-right corner, not the plot's.
		if(dataCollector.getxAxisName()!=null)
			g2.drawString(dataCollector.getxAxisName(), dataCollector.getWidth() - fontMetrics.stringWidth(dataCollector.getxAxisName()) - 80, dataCollector.getHeight() - 5);
							
		if(dataCollector.getyAxisName()!=null)
			g2.drawString(dataCollector.getyAxisName(), 100, 15);
					
		if(slideSize > 1 && plotSlides) {				
			plotSlides(g2);
		}
		
		if(userDefined2D != null) {
			userDefined2D.paint(g2);
			
			// Puts the 1.5 stroke back in case the user painter changed it.
			g2.setStroke(new BasicStroke(BASIC_STROKE));			
		}
	}
	
	//it draws the slides on the graphic context
	private void plotSlides(Graphics2D g) {
			
		// Extremes start inverted so the first point's y replaces both.
		double maxY = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		
		double sideA = 0;
		double sideB = 0;		
		
		for(int i = 0; i<this.dataCollector.getMasterInstance().numInstances(); i++) {
			
			// With slide size 10: at i 0 the left edge is taken; at i 10 the slide for points 0 to
			// 9 is drawn, since the y extremes are updated only after this check. A left edge of 0
			// counts as not yet set.
			if( i % this.dataCollector.getSlideSize() == 0) {
								
				if(sideA==0) {
					sideA = this.dataCollector.getDrawableInstances().get(0).instance(i).toDoubleArray()[0];										
				} else {					
					sideB = this.dataCollector.getDrawableInstances().get(0).instance(i).toDoubleArray()[0];
				
					// Both orders of x are handled so the rectangle width stays positive.
					if(sideA<sideB) {
						
						// Height is negated because panel y grows downward, so maxY maps above
						// minY.
						g.drawRect((int)mainPlot.convertToPanelX(sideA), (int)mainPlot.convertToPanelY(maxY), 
												 (int)(mainPlot.convertToPanelX(sideB)-mainPlot.convertToPanelX(sideA)),
												 (int)-(mainPlot.convertToPanelY(maxY)-mainPlot.convertToPanelY(minY)));
						
						// Once enough points fill the window, the first slide is filled as the one
						// expiring next.
						if((this.dataCollector.getMasterInstance().numInstances() >= ( this.dataCollector.getWindowSize() - this.dataCollector.getSlideSize()))
							&& i == this.dataCollector.getSlideSize()) {
							fillExpiringSlide(g, (int)mainPlot.convertToPanelX(sideA)+1, (int)mainPlot.convertToPanelY(maxY)+1,									  
										  (int)(mainPlot.convertToPanelX(sideB)-mainPlot.convertToPanelX(sideA)-1),
										  (int)-(mainPlot.convertToPanelY(maxY)-mainPlot.convertToPanelY(minY))-1);
						}
						
					} else {
						
						g.drawRect((int)this.mainPlot.convertToPanelX(sideB), (int)this.mainPlot.convertToPanelY(maxY), 
								 (int)(this.mainPlot.convertToPanelX(sideA)-this.mainPlot.convertToPanelX(sideB)),
								 (int)-(this.mainPlot.convertToPanelY(maxY)-this.mainPlot.convertToPanelY(minY)));
						
						if((this.dataCollector.getMasterInstance().numInstances() >= (this.dataCollector.getWindowSize() - this.dataCollector.getSlideSize()))
							&& i == this.dataCollector.getSlideSize()) {
							fillExpiringSlide(g, (int)mainPlot.convertToPanelX(sideB)+1, (int)mainPlot.convertToPanelY(maxY)+1,									  
										  (int)(mainPlot.convertToPanelX(sideA)-mainPlot.convertToPanelX(sideB)-1),
										  (int)-(mainPlot.convertToPanelY(maxY)-mainPlot.convertToPanelY(minY))-1);
						}
											
					}
												
					//reset max & min
					maxY = -Double.MAX_VALUE;
					minY = Double.MAX_VALUE;
					
					// The closing edge opens the next slide; a trailing slide with no later
					// boundary is never outlined.
					sideA = this.dataCollector.getDrawableInstances().get(0).instance(i).toDoubleArray()[0];
					sideB = 0;
				}					
			}
						
			//update max and min
			for(Instances instances : this.dataCollector.getDrawableInstances()) {
				// y is attribute 1 of every drawable set at index i, while x comes only from
				// attribute 0 of the first set.
				if(instances.instance(i).toDoubleArray()[1] > maxY)
					maxY = instances.instance(i).toDoubleArray()[1];
									
				if(instances.instance(i).toDoubleArray()[1] < minY)
					minY = instances.instance(i).toDoubleArray()[1];
			}
		}
	}
	
	//the x,y coordinates and width and height are related to the Panel
	private void fillExpiringSlide(Graphics2D g, int x, int y, int width, int height) {
		// Filled 1 px inside the outline, then black is restored for the next border.
		g.setColor(new Color(243, 107, 107));
		g.fillRect(x, y, width, height);
		g.setColor(Color.BLACK);
	}
		
	public boolean isPlotSlides() {
		return plotSlides;
	}

	public void setPlotSlides(boolean plotSlides) {
		this.plotSlides = plotSlides;
	}
		
	public boolean isPlotLegend() {
		return plotLegend;
	}

	public void setPlotLegend(boolean plotLegend) {
		this.plotLegend = plotLegend;
	}

}
