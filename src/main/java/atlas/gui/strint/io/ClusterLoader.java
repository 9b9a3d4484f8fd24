/*
 * Two entry points that stream tabular data into an EM-based cluster view. Each builds a
 * MasterStream schema whose attribute order must match the column order of the input. Each then
 * builds a DataCollectorClusterWK over that schema and feeds it rows one at a time, as split
 * string arrays, through addInstance. main0 reads an ARFF file with Weka's ArffLoader and declares
 * eleven attributes, while main reads a plain comma-separated file with two numeric columns. Any
 * exception during setup or reading is printed and ends the run.
 */
package atlas.gui.strint.io;

import atlas.gui.strint.component.DataCollectorClusterWK;
import atlas.gui.strint.data.SIAttributeNominal;
import atlas.gui.strint.data.SIAttributeNumeric;
import atlas.gui.strint.data.WekaClustererType;
import atlas.gui.strint.stream.MasterStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.JFrame;

import weka.core.Instance;
import weka.core.Instances;
import weka.core.converters.ArffLoader;

public class ClusterLoader {

	public static void main0(String[] args) {

		DataCollectorClusterWK dataCollectorCluster = null;


		// Attributes are added in the ARFF column order, since each row reaches the collector as a
		// positional array of strings.
		MasterStream masterStream = new MasterStream("Bank", "");
		masterStream.addAttribute(new SIAttributeNumeric("age"));

		// Each nominal attribute gets a freshly created list, so no two attributes are handed the
		// same list object.
		ArrayList<String> nominalValues = new ArrayList<String>(2);
		nominalValues.add("FEMALE");
		nominalValues.add("MALE");
		masterStream.addAttribute(new SIAttributeNominal("sex", nominalValues));

		nominalValues = new ArrayList<String>(4);
		nominalValues.add("INNER_CITY");
		nominalValues.add("TOWN");
		nominalValues.add("RURAL");
		nominalValues.add("SUBURBAN");
		masterStream.addAttribute(new SIAttributeNominal("region", nominalValues));

		masterStream.addAttribute(new SIAttributeNumeric("income"));

		nominalValues = new ArrayList<String>(2);
		nominalValues.add("NO");
		nominalValues.add("YES");
		masterStream.addAttribute(new SIAttributeNominal("married", nominalValues));

		nominalValues = new ArrayList<String>(4);
		nominalValues.add("0");
		nominalValues.add("1");
		nominalValues.add("2");
		nominalValues.add("3");
		masterStream.addAttribute(new SIAttributeNominal("children", nominalValues));

		nominalValues = new ArrayList<String>(2);
		nominalValues.add("NO");
		nominalValues.add("YES");
		masterStream.addAttribute(new SIAttributeNominal("car", nominalValues));

		nominalValues = new ArrayList<String>(2);
		nominalValues.add("NO");
		nominalValues.add("YES");
		masterStream.addAttribute(new SIAttributeNominal("save_act", nominalValues));
		
		nominalValues = new ArrayList<String>(2);
		nominalValues.add("NO");
		nominalValues.add("YES");
		masterStream.addAttribute(new SIAttributeNominal("current_act", nominalValues));

		nominalValues = new ArrayList<String>(2);
		nominalValues.add("NO");
		nominalValues.add("YES");
		masterStream.addAttribute(new SIAttributeNominal("mortgage", nominalValues));

		// Unlike the other yes/no attributes, pep lists YES before NO.
		nominalValues = new ArrayList<String>(2);
		nominalValues.add("YES");
		nominalValues.add("NO");
		masterStream.addAttribute(new SIAttributeNominal("pep", nominalValues));
		
		try{
			dataCollectorCluster = new DataCollectorClusterWK(WekaClustererType.EM, masterStream, 6, 200, 0, 3, "Bank", JFrame.EXIT_ON_CLOSE);
			dataCollectorCluster.setDelay(200);

			ArffLoader loader = new ArffLoader();
			loader.setFile(new File("C:/Program Files (x86)/Weka-3-6/data/bank.arff"));
			// getStructure reads the header first, so getNextInstance can then return data rows
			// one by one until it yields null at the end of the file.
			Instances structure = loader.getStructure();
			Instance current;

			while ((current  = loader.getNextInstance(structure)) != null){
				// Instance.toString writes the values comma-separated, so splitting recovers one
				// string per attribute in schema order.
				String arffValues[] = current.toString().split(",");
				dataCollectorCluster.addInstance(arffValues);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * JVM entry point. It uses only two numeric attributes read from a plain comma-separated file,
	 * named by args[0] if given.
	 */
	public static void main(String[] args) {

		DataCollectorClusterWK dataCollectorCluster = null;

		// With only these two numeric attributes, each input line must carry age and income in
		// that order.
		MasterStream masterStream = new MasterStream("Bank", "");
		masterStream.addAttribute(new SIAttributeNumeric("age"));
		masterStream.addAttribute(new SIAttributeNumeric("income"));
		
		FileReader fr = null;
		BufferedReader br = null;

		try{
			dataCollectorCluster = new DataCollectorClusterWK(WekaClustererType.EM, masterStream, 6, 200, 0, 1, "Bank", JFrame.EXIT_ON_CLOSE);
			dataCollectorCluster.setRetrainEvery(50);
			dataCollectorCluster.setSize(640,480);
			dataCollectorCluster.setDelay(200);

			File f;
			String line;
			// The same file is read ten times over, so the collector receives ten back-to-back
			// copies of every row. The reader is closed at the end of each pass.
			for (int i = 0; i < 10; i++) {
				f = new File(args.length > 0 ? args[0] : "c:/temp/bankSM_redux.data");
				fr = new FileReader(f);
				br = new BufferedReader(fr); 
				line = br.readLine();
				while (line != null){
					// No trimming or checking is done: a line "35,21000" becomes the array ["35",
					// "21000"].
					String arffValues[] = line.split(",");
					dataCollectorCluster.addInstance(arffValues);
					line = br.readLine();
				}
				br.close();
			}

		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// Each close sits in its own try, so a null or already closed reader cannot stop the
			// other close or raise an error.
			try{fr.close();}catch(Exception e){}
			try{br.close();}catch(Exception e){}
		}

	}//end method main


}
