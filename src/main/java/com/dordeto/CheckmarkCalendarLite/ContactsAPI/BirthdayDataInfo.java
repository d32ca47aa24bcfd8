/*
 * Keeps a list of birthday entries and converts it to and from an XML string. The XML has a
 * DateItems root with one DateItem element per entry, and BirthdayData writes and reads each
 * element's attributes. The output of writeToXmlString is the input that readFromXmlString
 * expects, and reading replaces the whole list.
 */
package com.dordeto.CheckmarkCalendarLite.ContactsAPI;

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
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class BirthdayDataInfo {
	public List<BirthdayData> mItemList;

	public BirthdayDataInfo() {
		mItemList = new ArrayList<BirthdayData>();
	}

	public String writeToXmlString() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "DateItems");
			for (BirthdayData data : mItemList) {
				serializer.startTag("", "DateItem");
				data.writeToXmlString(serializer);
				serializer.endTag("", "DateItem");
			}
			serializer.endTag("", "DateItems");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException iae) {
			System.out.println("Error while writing xml data" + iae);
		} catch (IOException ioe) {
			System.out.println("Error while writing xml data" + ioe);
		} catch (IllegalStateException ise) {
			System.out.println("Error while writing xml data" + ise);
		}
		// Reached only after a caught serializer error, which is printed; an empty string is
		// returned instead of partial XML.
		return "";
	}

	public void readFromXmlString(String strXmlData) {
		// The list is cleared first, so a parse failure leaves it empty rather than holding
		// earlier entries.
		mItemList.clear();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Don't expand entity references from the parsed data
		dbf.setExpandEntityReferences(false);
		try {
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			InputSource inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(strXmlData));
			Document dom = docBuilder.parse(inStream);
			// getElementsByTagName matches DateItem elements at any depth below the root, in
			// document order.
			NodeList lstNode = dom.getDocumentElement().getElementsByTagName(
					"DateItem");
			int numOfItems = lstNode.getLength();
			for (int i = 0; i < numOfItems; i++) {
				NamedNodeMap attribs = lstNode.item(i).getAttributes();
				BirthdayData data = new BirthdayData();
				// Errors from one item's attributes, such as a missing Name or a non-numeric ID,
				// are not caught here. They propagate with the earlier items already added.
				data.readFromXmlString(attribs);
				mItemList.add(data);
			}
		} catch (ParserConfigurationException pce) {
			System.out
					.println("Error while trying to instantiate DocumentBuilder."
							+ pce);
		} catch (SAXException se) {
			System.out.println("Error while parsing xml data" + se);
		} catch (IOException ioe) {
			System.out.println("Error while parsing xml data" + ioe);
		}
	}
}
