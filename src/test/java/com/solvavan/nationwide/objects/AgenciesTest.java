/*
 * Unmarshals agencies.xml from the classpath into the JAXB Agencies model, marshals it to a string
 * and reads that string back. Every assertion therefore checks a value that survived a full round
 * trip. They cover the language lists, nested locations, office hours, agents and links, and the
 * boolean flags on locations, agents and independent locations.
 */
package com.solvavan.nationwide.objects;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/**
 * Reading and writing an agencies file through the JAXB model.
 */
class AgenciesTest {

	@Test
	void readAndWriteAgencies() throws Exception {
		JAXBContext jc = JAXBContext.newInstance(Agencies.class);
		// The file is located on the test classpath by getResource.
		Agencies all = (Agencies) jc.createUnmarshaller().unmarshal(getClass().getResource("/agencies.xml"));
		StringWriter out = new StringWriter();
		jc.createMarshaller().marshal(all, out);
		// The checks below read this second, reparsed copy, so they also check marshalling.
		all = (Agencies) jc.createUnmarshaller().unmarshal(new StringReader(out.toString()));

		Agency agency = all.getAgency().get(0);
		// Languages come back as a list in file order.
		assertEquals("[English, Spanish]", agency.getAgencyLanguages().getLanguage().toString());
		Location location = agency.getLocation().get(0);
		assertTrue(location.isOysCenter());
		assertEquals("17:00", location.getOfficeHours().getMonday().getEnd24HourClock());
		Agent ann = location.getAgents().getLicensedStaff().get(0);
		assertEquals("[English, Korean]", ann.getLanguagesSpoken().getLanguage().toString());
		Link link = ann.getBusinessLinks().getLink().get(0);
		assertEquals("http://blog.example/ann", link.getUrl());
		assertTrue(ann.isOysCertified());
		// The second licensed agent has the certification flag false, so both values of the flag
		// are checked.
		assertFalse(location.getAgents().getLicensedStaff().get(1).isOysCertified());
		IndependentLocation.Agents independents = agency.getIndependentLocation().get(0).getAgents();
		// An independent location carries two separate flags, and the test expects one true and
		// the other false.
		assertTrue(independents.areIndependentAgentsIndependent());
		assertFalse(independents.areIndependentAgentsAidco());
	}
}
