/*
 * Turns one raw monitoring record into an MPacket and hands it to every frame dispatcher. A record
 * needs at least three "||"-separated fields: a type code, a buffer identifier and the data. The
 * buffer identifier is swapped for a query entity's name when one matches.
 */
package atlas.gui.workflow.gui.monitoring;

import atlas.gui.workflow.gui.monitoring.componentFrame.MComponentFrameDispatcher;
import atlas.gui.workflow.gui.monitoring.library.MGlobal;
import atlas.gui.workflow.gui.monitoring.library.MPacket;
import atlas.gui.workflow.logic.QueryEntity;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MMainDispatcher 
{
	private MComponentFrameDispatcher[] _dispatchers;
	
	public MMainDispatcher(MComponentFrameDispatcher[] dispatchers)
	{
		// A null argument becomes an empty array, so the fan-out loop needs no null check.
		if(dispatchers == null)
		{
			_dispatchers = new MComponentFrameDispatcher[0];
		}
		else
		{
			_dispatchers = dispatchers;
		}
	}
	
	public void DispatchData(String rawData, Set<Map.Entry<String, QueryEntity>> querySet)
	{
		// Tokenize the raw monitoring data
		String[] toks = rawData.split("\\|\\|");
		for(int i = 0; i < toks.length; i++)
		{
			toks[i] = toks[i].trim();
		}
		// Shorter records are dropped silently, and fields after the third are ignored.
		if(toks.length < 3)
		{
			return;
		}
		
		// Get the data type
		int dataType = MGlobal.GetDataType(toks[0]);
		String data = toks[2];
		String bufName = null;
		if(dataType == 1 || dataType == 2 ||
			dataType == 3 || dataType == 4)
		{
			bufName = toks[1];
		}
		else
		{
			bufName = toks[1];
		}

		// Replace the id (after a 7-character prefix) with the matching entity name
		Iterator<Map.Entry<String, QueryEntity>> it = querySet.iterator();
    	while(it.hasNext())
    	{
    		QueryEntity e = it.next().getValue();
    		// Example: a buffer token of "prefix_q1" compares "q1" with each entity id. A token
    		// shorter than seven characters makes substring throw. If no id matches, the raw token
    		// is kept.
    		if(e.getId().equals(bufName.substring(7)))
    		{
    			bufName = e.getNameEntity();
    			break;
    		}
    	}
    	
		for(int i = 0; i < _dispatchers.length; i++)
		{
			// Each dispatcher receives its own MPacket instance.
			_dispatchers[i].AddMonitoringPacket(new MPacket(dataType, bufName, data));
		}
	}
}
