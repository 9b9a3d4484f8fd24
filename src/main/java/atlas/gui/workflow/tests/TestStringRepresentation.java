/*
 * Parses one fixed STREAM declaration into a StreamEntity by hand, then prints both the text and
 * the entity. It reads the name from the text before the first '(' and then name and type pairs
 * from the field list. Last it reads the ORDER BY columns and the SOURCE value. The field pairs
 * come from a StringTokenizer, and a whitespace split of the same text finds the word where the
 * field list ends, so the rest can be tokenized again from that point.
 */
package atlas.gui.workflow.tests;

import atlas.gui.workflow.logic.StreamEntity;
import atlas.gui.workflow.utility.Couple;

import java.util.StringTokenizer;

public class TestStringRepresentation
{
	public static void main(String args[])
	{
		StreamEntity stream = new StreamEntity();
		String streamString="STREAM OpenaAuction (itemID int, sellerID char(10)\n"+
							"price real, start_time timestamp)\n"+
							"ORDER BY (start_time, sellerID)\n"+
							"SOURCE 'port4455';";
		
		System.out.println(streamString+"\n---------------------------");
		// Only the last character is dropped, so this expects the ';' to end the text, as it does
		// here.
		if(streamString.indexOf(";")!=-1)
			streamString=streamString.substring(0,streamString.length()-1);
		
		StringTokenizer st=new StringTokenizer(streamString);
		
		Couple<String,String> coupleIS=new Couple<String,String>("","");
		if(st.hasMoreTokens())
		{
			// Passing "(" sets that as the delimiter set for this tokenizer's later calls, and the
			// call returns the text before the first '('.
			String heading=st.nextToken("("); // stream heading STREAM OpenaAuction
			StringTokenizer stHeading=new StringTokenizer(heading," (");
			stHeading.nextToken(); // STREAM
			stream.setNameEntity(stHeading.nextToken().trim()); // stream name OpenaAuction
			
			// -----------------------------------------------
			// (itemID int, sellerID char(10)  ...
			// -----------------------------------------------

			String isString=streamString.substring(streamString.indexOf("(")+1);
			
			// For the sample this gives the words itemID, int,, sellerID, char(10), price, real,,
			// start_time, timestamp), ORDER, BY, and so on, each word counted by index.
			String[] array=isString.split("\\s");
			
			StringTokenizer stIS= new StringTokenizer(isString);
			String tmp1;
			String tmp2;
			boolean stop=false;
			String nextString="";
			int stopInt=0;
			// Each pass reads a name and a type, and a name with no token after it makes nextToken
			// throw NoSuchElementException.
			while(stIS.hasMoreTokens() && stop==false)
			{
				tmp1=stIS.nextToken();
				
				if(tmp1.indexOf("(")!=-1)
					tmp1=tmp1.substring(tmp1.indexOf("(")+1).trim();
				System.out.println("tmp1="+tmp1);
				
				tmp2=stIS.nextToken();
				if(tmp2.indexOf(",")!=-1)
					tmp2=tmp2.substring(0,tmp2.indexOf(","));
				
				// A ')' with no '(' ends the list: "timestamp)" stops the loop and is stored as
				// "timestamp".
				if(tmp2.indexOf(")")!=-1 && tmp2.indexOf("(")==-1) // without (
				{
					stop=true;
					// This finds the name and type pair in the split words: start_time at 6 and
					// timestamp) at 7 give stopInt 8, which is the index of ORDER.
					for(int i=1; i<array.length; i++)
					{
						if(tmp1.equals(array[i-1]) && tmp2.equals(array[i]))
						{
							stopInt=i+1;
							break;
						}
					}
					tmp2=tmp2.substring(0,tmp2.indexOf(")"));
				}
				
				else if(tmp2.indexOf(")")!=-1 && tmp2.indexOf("(")!=-1) // contains all ()
				{
					// Two ')' in one word, as in "char(10))", mean a CHAR type closes the list;
					// the type keeps its own ')' and the loop stops.
					if(tmp2.lastIndexOf(")")!=tmp2.indexOf(")"))
					{
						stop=true;
						for(int i=1; i<array.length; i++)
						{
							if(tmp1.equals(array[i-1]) && tmp2.equals(array[i]))
							{
								stopInt=i+1;
								break;
							}
						}
						tmp2=tmp2.substring(0,tmp2.indexOf(")")+1);
					}
					else
						tmp2=tmp2.substring(0,tmp2.indexOf(")")+1);
				}
				System.out.println("tmp2="+tmp2);
				coupleIS=new Couple<String,String>(tmp1,tmp2);
				stream.getFields().add(coupleIS);
				
			}
			//-----------------------------
			// remaining clauses: ORDER BY and SOURCE
			//-----------------------------
			for(int i=stopInt; i<array.length; i++)
				nextString=nextString+array[i]+" ";
			// For the sample, nextString is "ORDER BY (start_time, sellerID) SOURCE 'port4455' ".
			StringTokenizer st2=new StringTokenizer(nextString);
			while(st2.hasMoreTokens())
			{
				tmp1=st2.nextToken();
				if(tmp1.equalsIgnoreCase("ORDER"))
				{
					st2.nextToken(); // BY
					stop=false;
					tmp2="";
					while(st2.hasMoreTokens() && stop==false)
					{
						// The delimiters become "(, ", so this returns start_time and then
						// "sellerID)", whose ')' marks the last column.
						tmp2=st2.nextToken("(, ");
						// If SOURCE comes before a closing ')', tmp1 is set so the SOURCE branch
						// below runs in the same pass.
						if(tmp2.trim().equalsIgnoreCase("SOURCE"))
						{
							tmp1="SOURCE";
							break;
						}
						
						else if(tmp2.indexOf(")")!=-1)
						{
							tmp2=tmp2.substring(0,tmp2.indexOf(")"));
							stop=true;
						}
						stream.getOrderBy_clause().add(tmp2);
					}
				}
				
				
				if(tmp1.equalsIgnoreCase("SOURCE"))
				{
					stream.setSource(st2.nextToken("' ")); // the quotes are delimiters too
				}
			}
			
		}
		System.out.println(stream);
	}
}
