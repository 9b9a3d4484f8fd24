/*
 * Reads a tag-delimited text file of daily stock prices line by line and keeps only rows for one
 * hard-coded stock symbol. It plots their high, low and close prices against date in a
 * DataCollector2D. A MasterStream declares four attributes in the order high, low, close, date.
 * Three DrawableStreams each take the date attribute for x and one price for y, each with its own
 * colour and marker. Each matching row is cut into a four-string array in that same order and
 * passed to plotInstance. Exceptions while reading are printed, after which both readers are
 * closed.
 */
package atlas.gui.strint.io;

import atlas.gui.strint.component.DataCollector2D;
import atlas.gui.strint.component.expire.SimpleExpire;
import atlas.gui.strint.component.update.SmoothedUpdate;
import atlas.gui.strint.data.SIAttributeDate;
import atlas.gui.strint.data.SIAttributeNumeric;
import atlas.gui.strint.stream.DrawableStream;
import atlas.gui.strint.stream.MasterStream;
import atlas.gui.strint.visualization.ColorPicker;
import atlas.gui.strint.visualization.ShapeType;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JFrame;

/**
 * Loads data and plots it using a DataCollector2D 
 *
 */
public class Data2DLoader {

	/**
	 * args[0], if given, names the file to plot.
	 * Declares Exception because the close calls in the finally block are not wrapped.
	 */
	public static void main (String[] args) throws Exception {

		FileReader fr = null;
		BufferedReader br = null;

		DataCollector2D dataCollector = null;

		// One array is refilled for every matching row; its slots follow the MasterStream
		// attribute order, so index 3 always holds the date.
		String values[] = new String[4];

		MasterStream masterStream = new MasterStream("Nasdaq", "");
		masterStream.addAttribute(new SIAttributeNumeric("high"));
		masterStream.addAttribute(new SIAttributeNumeric("low"));
		masterStream.addAttribute(new SIAttributeNumeric("close"));
		// The pattern matches the year-month-day text found between the date tags of each row.
		masterStream.addAttribute(new SIAttributeDate("date", "yyyy-MM-dd"));

		// The second argument is the x attribute index and the third the y index: here x is 3, the
		// date, and y is 1, the low price.
		DrawableStream lowStream = new DrawableStream("low", 3, 1);
		DrawableStream highStream = new DrawableStream("high", 3, 0);
		DrawableStream closeStream = new DrawableStream("close", 3, 2);

		// Colours are drawn from the picker in turn, one per stream.
		ColorPicker colorPicker = new ColorPicker(4);
		lowStream.setColor(colorPicker.getNextColor());
		highStream.setColor(colorPicker.getNextColor());
		closeStream.setColor(colorPicker.getNextColor());

		lowStream.setConnectedPoints(true);
		highStream.setConnectedPoints(true);
		closeStream.setConnectedPoints(true);

		lowStream.setShape(ShapeType.TRIANGLEDOWN_SHAPE);
		highStream.setShape(ShapeType.TRIANGLEUP_SHAPE);
		closeStream.setShape(ShapeType.X_SHAPE);

		try{
			//we have 3 streams
			double[] smoothing = new double[3];
			// One smoothing factor per stream, handed to SmoothedUpdate together with the count 3:
			// the first is 0.8 and the other two are 1.
			smoothing[0] = 0.8;
			smoothing[1] = 1;
			smoothing[2] = 1;

			dataCollector = new DataCollector2D(masterStream, 200, 20, "Daily low, high, close prices for DAGM", 
					new SmoothedUpdate(3, smoothing), new SimpleExpire(), JFrame.EXIT_ON_CLOSE);

			dataCollector.setPlotSlides(true);
			dataCollector.setDelay(200);

			dataCollector.setxAxisName("Day");
			dataCollector.setyAxisName("Price");

			dataCollector.addDrawable(lowStream);
			dataCollector.addDrawable(highStream);			
			dataCollector.addDrawable(closeStream);

			fr = new FileReader (args.length > 0 ? args[0] : "C:/Users/jdoe/Documents/UCLA/StreamMill/stocks_yahoo_NASDAQ_daily_prices_D.csv.xml");
			br = new BufferedReader(fr); 

			String line = br.readLine();
			//line format: <row>	<stock_symbol>DAGM</stock_symbol> <date>1991-06-27</date>	 <high>9.125</high>	 <low>9.125</low>	 <close>9.125</close>	 <volume>184000</volume>	 <adjclose>9.125</adjclose>	 <source>nasdaq</source> </row>
			while (line != null){
				// Lines without the symbol tag, including any header or footer lines, are skipped.
				boolean correctSymbol = line.indexOf("<stock_symbol>DAGM</stock_symbol>")>-1;
				if (correctSymbol){

					// Each value is the text between its opening and closing tags. For
					// "<high>9.125</high>", the start is just past "<high>" and the end is the
					// index of "</high>", giving "9.125". A matching line that lacks a tag makes
					// substring throw, which leaves the loop through the catch below.
					int startIndex = line.indexOf("<date>")+"<date>".length();
					int endIndex = line.indexOf("</date>");
					values[3] = line.substring(startIndex, endIndex);

					startIndex = line.indexOf("<high>")+"<high>".length();
					endIndex = line.indexOf("</high>");
					values[0] = line.substring(startIndex, endIndex);

					startIndex = line.indexOf("<low>")+"<low>".length();
					endIndex = line.indexOf("</low>");
					values[1] = line.substring(startIndex, endIndex);

					startIndex = line.indexOf("<close>")+"<close>".length();
					endIndex = line.indexOf("</close>");
					values[2] = line.substring(startIndex, endIndex);

					dataCollector.plotInstance(values);
				}

				line = br.readLine();
			}



		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{//close 
			if (fr != null) fr.close();
			if (br != null) br.close();
		}




	}


}
