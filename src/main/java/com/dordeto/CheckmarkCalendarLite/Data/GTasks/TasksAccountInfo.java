package com.dordeto.CheckmarkCalendarLite.Data.GTasks;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

// data structure class for storing the list of accounts for tasks
public class TasksAccountInfo
{
	// member variables
	public List<TasksAccount> mTasksAccountList = new ArrayList<TasksAccount>();
	
	// write the data to xml string
	public String writeToXMLString()
	{
		// Builds a whole document: a TasksAccounts root with one TasksAccount element per entry,
		// in list order. On any serializer error it logs and returns an empty string, which
		// readFromXMLString ignores.
		XmlSerializer serializer;
		StringWriter writer;
		
		// create xml serializer to serialize the data and writer to get the string
		serializer = Xml.newSerializer();
		writer = new StringWriter();
		
		try
		{
			serializer.setOutput(writer);		
			// <?xml version='1.0' encoding='UTF-8' standalone='yes' ?>	    
			serializer.startDocument("UTF-8", true);
			
			serializer.startTag("", "TasksAccounts");
						
			// write data for each record
			for (TasksAccount acct : this.mTasksAccountList)
			{
				serializer.startTag("", "TasksAccount");
				// null, because accounts have no parent data.
				acct.writeToXMLString(null, serializer);
				serializer.endTag("", "TasksAccount");
			}
			
			serializer.endTag("", "TasksAccounts");
			serializer.endDocument();	
			
			// Read after endDocument, which closes open tags and flushes the output.
			return writer.toString();
		}
		catch (IllegalArgumentException iae) {
			System.out.println("Error while writing xml data" + iae);
		}
		catch (IOException ioe) {
			System.out.println("Error while writing xml data" + ioe);	
		} 
		catch (IllegalStateException ise) {
			System.out.println("Error while writing xml data" + ise);
		}
		   
		return "";
	}
	
	// loads the task accounts data from an xml string
	public void readFromXMLString(String strXmlData)
	{
		// verify data under processing
		if ((strXmlData != null) && !(strXmlData.equals("")))
		{		
			// Process XML Data
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			
			// Null or empty input, or a parse failure, leaves the current list as it was, because
			// the list is cleared only after parsing succeeds.
			try {
				DocumentBuilder docBuilder = dbf.newDocumentBuilder();
				InputSource inStream = new InputSource();
				inStream.setCharacterStream(new StringReader(strXmlData));
				Document dom = docBuilder.parse(inStream);
				Element nodeRoot = dom.getDocumentElement();        
						
				// Load data
				NodeList lstNode = nodeRoot.getElementsByTagName("TasksAccount");
				int numOfItems = lstNode.getLength();
				TasksAccount acct;
									
				// clear list
				mTasksAccountList.clear();
			
				for (int i = 0; i < numOfItems; i++) {							
					acct = new TasksAccount();								
					acct.readFromXMLString(lstNode.item(i));
					mTasksAccountList.add(acct);
				}
			}
			catch (ParserConfigurationException pce) {
				System.out.println("Error while trying to instantiate DocumentBuilder." + pce);
			}
			catch (SAXException se) {
				System.out.println("Error while parsing xml data" + se);
			}
			catch (IOException ioe) {
				System.out.println("Error while parsing xml data" + ioe);	
			}    		
 		}	
	}
}
