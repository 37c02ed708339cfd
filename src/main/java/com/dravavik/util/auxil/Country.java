/*
 * Holds a fixed, in-memory table of countries and resolves free-form input to one of them. Each
 * country carries a display name, a two-letter abbreviation, a three-letter abbreviation and a
 * three-digit numeric code. The static block fills two Hashtables once, when the class loads: the
 * main table keyed by three-letter abbreviation, with extra keys ending in _1 for alternate
 * spellings, and a small table of local-language names. getInstance tries the input as an
 * abbreviation, then as a numeric code, then as a name, and moves on whenever the previous step
 * yields an empty Country. Every lookup passes its outcome through checkNull, which falls back to
 * the local-name table and then to a Country with four empty fields, so callers get a non-null
 * result and test it with isEmpty.
 */
package com.dravavik.util.auxil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

/**********************************************************************************************************************
This class is a list of countries with abbreviations according to both ISO 3166-1 alpha-2
and ISO 3166-1 alpha-3 and ISO 3166-1 numeric
<LI>CALL getInstance or getCountries</LI>
<LI>getInstance returns a Country. use getName(), getAbbrev(), or getCode() on the
returned Country Object</LI>
*********************************************************************************************************************/
public class Country
{
	/**
	 * Main lookup table. Each key is an upper-case three-letter abbreviation, or that abbreviation
	 * plus _1 for an alternate spelling, and each value is the matching Country. An alternate key
	 * such as BHS_1 is five characters long, so getInstanceByAbbrev never hits it directly; it is
	 * reached only by the scans over names, two-letter abbreviations and codes.
	 */
	private static Hashtable cih = new Hashtable();
	/**
	 * Fallback table keyed by an upper-case local-language country name; checkNull consults it
	 * only after a lookup in the main table has found nothing.
	 */
	private static Hashtable localizedCountries = new Hashtable();

	//Initialize the Country Hashtable
	static
	{
                //keys with a _1 suffix hold alternate names for the same country

		cih.put(new String("AFG"), new Country("AFGHANISTAN", "AF", "AFG", "004"));
		// Arguments run name, two-letter abbreviation, three-letter abbreviation, numeric code. A
		// primary key repeats the third argument, which is what lets the exact key lookup in
		// getInstanceByAbbrev return the entry whose getAbbrev matches the input.
		cih.put(new String("ALA"), new Country("ALAND ISLANDS", "AX", "ALA", "248"));
		cih.put(new String("ALB"), new Country("ALBANIA", "AL", "ALB", "008"));
		cih.put(new String("DZA"), new Country("ALGERIA", "DZ", "DZA", "012"));
		cih.put(new String("ASM"), new Country("AMERICAN SAMOA", "AS", "ASM", "016"));
		cih.put(new String("AND"), new Country("ANDORRA", "AD", "AND", "020"));
		cih.put(new String("AGO"), new Country("ANGOLA", "AO", "AGO", "024"));
		cih.put(new String("AIA"), new Country("ANGUILLA", "AI", "AIA", "660"));
		cih.put(new String("ATA"), new Country("ANTARCTICA", "AQ", "ATA", "010"));
		cih.put(new String("ATG"), new Country("ANTIGUA AND BARBUDA", "AG", "ATG", "028"));
		cih.put(new String("ARG"), new Country("ARGENTINA", "AR", "ARG", "032"));
		cih.put(new String("ARM"), new Country("ARMENIA", "AM", "ARM", "051"));
		cih.put(new String("ABW"), new Country("ARUBA", "AW", "ABW", "533"));
		cih.put(new String("AUS"), new Country("AUSTRALIA", "AU", "AUS", "036"));
		cih.put(new String("AUT"), new Country("AUSTRIA", "AT", "AUT", "040"));
		cih.put(new String("AZE"), new Country("AZERBAIJAN", "AZ", "AZE", "031"));

		cih.put(new String("BHS"), new Country("BAHAMAS", "BS", "BHS", "044"));
		// BHS and BHS_1 carry the same codes, so a scan by two-letter abbreviation or numeric code
		// (for example "BS" or "044") may return either spelling, depending on the order in which
		// the Hashtable enumerates its keys.
		cih.put(new String("BHS_1"), new Country("BAHAMAS, THE", "BS", "BHS", "044"));
		cih.put(new String("BHR"), new Country("BAHRAIN", "BH", "BHR", "048"));
		cih.put(new String("BGD"), new Country("BANGLADESH", "BD", "BGD", "050"));
		cih.put(new String("BRB"), new Country("BARBADOS", "BB", "BRB", "052"));
		cih.put(new String("BLR"), new Country("BELARUS", "BY", "BLR", "112"));
		cih.put(new String("BEL"), new Country("BELGIUM", "BE", "BEL", "056"));
		// Identical in every field to the BEL entry, so a name scan for BELGIUM returns the same
		// values whichever of the two it ends on.
		cih.put(new String("BEL_1"), new Country("BELGIUM", "BE", "BEL", "056"));
		cih.put(new String("BLZ"), new Country("BELIZE", "BZ", "BLZ", "084"));
		cih.put(new String("BEN"), new Country("BENIN", "BJ", "BEN", "204"));
		cih.put(new String("BMU"), new Country("BERMUDA", "BM", "BMU", "060"));
		cih.put(new String("BTN"), new Country("BHUTAN", "BT", "BTN", "064"));
		cih.put(new String("BOL"), new Country("BOLIVIA", "BO", "BOL", "068"));
		cih.put(new String("BIH"), new Country("BOSNIA AND HERZEGOWINA", "BA", "BIH", "070"));
		cih.put(new String("BWA"), new Country("BOTSWANA", "BW", "BWA", "072"));
		cih.put(new String("BVT"), new Country("BOUVET ISLAND", "BV", "BVT", "074"));
		cih.put(new String("BRA"), new Country("BRAZIL", "BR", "BRA", "076"));
		cih.put(new String("IOT"), new Country("BRITISH INDIAN OCEAN TERRITORY", "IO", "IOT", "086"));

		cih.put(new String("BRN"), new Country("BRUNEI DARUSSALAM", "BN", "BRN", "096"));
		cih.put(new String("BRN_1"), new Country("BRUNEI", "BN", "BRN", "096"));
		cih.put(new String("BGR"), new Country("BULGARIA", "BG", "BGR", "100"));
		cih.put(new String("BFA"), new Country("BURKINA FASO", "BF", "BFA", "854"));
		cih.put(new String("BDI"), new Country("BURUNDI", "BI", "BDI", "108"));

		cih.put(new String("KHM"), new Country("CAMBODIA", "KH", "KHM", "116"));
		cih.put(new String("CMR"), new Country("CAMEROON", "CM", "CMR", "120"));
		cih.put(new String("CAN"), new Country("CANADA", "CA", "CAN", "124"));
		cih.put(new String("CPV"), new Country("CAPE VERDE", "CV", "CPV", "132"));
		cih.put(new String("CYM"), new Country("CAYMAN ISLANDS", "KY", "CYM", "136"));
		cih.put(new String("CAF"), new Country("CENTRAL AFRICAN REPUBLIC", "CF", "CAF", "140"));
		cih.put(new String("TCD"), new Country("CHAD", "TD", "TCD", "148"));
		cih.put(new String("CHL"), new Country("CHILE", "CL", "CHL", "152"));
		cih.put(new String("CHN"), new Country("CHINA", "CN", "CHN", "156"));
		cih.put(new String("CXR"), new Country("CHRISTMAS ISLAND", "CX", "CXR", "162"));
		cih.put(new String("CCK"), new Country("COCOS (KEELING) ISLANDS", "CC", "CCK", "166"));
		cih.put(new String("COL"), new Country("COLOMBIA", "CO", "COL", "170"));
		cih.put(new String("COM"), new Country("COMOROS", "KM", "COM", "174"));
		cih.put(new String("COG"), new Country("CONGO", "CG", "COG", "178"));
		cih.put(new String("COD"), new Country("CONGO, THE DEMOCRATIC REPUBLIC OF THE", "CD", "COD", "180"));
		cih.put(new String("COK"), new Country("COOK ISLANDS", "CK", "COK", "184"));
		cih.put(new String("CRI"), new Country("COSTA RICA", "CR", "CRI", "188"));
		cih.put(new String("CIV"), new Country("COTE D'IVOIRE", "CI", "CIV", "384"));
		cih.put(new String("HRV"), new Country("CROATIA (LOCAL NAME: HRVATSKA)", "HR", "HRV", "191"));
		cih.put(new String("HRV_1"), new Country("CROATIA", "HR", "HRV", "191"));
		cih.put(new String("CUB"), new Country("CUBA", "CU", "CUB", "192"));
		cih.put(new String("CYP"), new Country("CYPRUS", "CY", "CYP", "196"));
		cih.put(new String("CZE"), new Country("CZECH REPUBLIC", "CZ", "CZE", "203"));

		cih.put(new String("DNK"), new Country("DENMARK", "DK", "DNK", "208"));
		cih.put(new String("DJI"), new Country("DJIBOUTI", "DJ", "DJI", "262"));
		cih.put(new String("DMA"), new Country("DOMINICA", "DM", "DMA", "212"));
		cih.put(new String("DOM"), new Country("DOMINICAN REPUBLIC", "DO", "DOM", "214"));

		cih.put(new String("ECU"), new Country("ECUADOR", "EC", "ECU", "218"));
		cih.put(new String("EGY"), new Country("EGYPT", "EG", "EGY", "818"));
		cih.put(new String("SLV"), new Country("EL SALVADOR", "SV", "SLV", "222"));

		cih.put(new String("GNQ"), new Country("EQUATORIAL GUINEA", "GQ", "GNQ", "226"));

		cih.put(new String("ERI"), new Country("ERITREA", "ER", "ERI", "232"));
		cih.put(new String("EST"), new Country("ESTONIA", "EE", "EST", "233"));
		cih.put(new String("ETH"), new Country("ETHIOPIA", "ET", "ETH", "231"));

		cih.put(new String("FLK"), new Country("FALKLAND ISLANDS (MALVINAS)", "FK", "FLK", "238"));
		cih.put(new String("FLK_1"), new Country("FALKLAND ISLANDS (ISLAS MALVINAS)", "FK", "FLK", "238"));

		cih.put(new String("FRO"), new Country("FAROE ISLANDS", "FO", "FRO", "234"));
		cih.put(new String("FJI"), new Country("FIJI", "FJ", "FJI", "242"));
		cih.put(new String("FIN"), new Country("FINLAND", "FI", "FIN", "246"));
		cih.put(new String("FRA"), new Country("FRANCE", "FR", "FRA", "250"));
		cih.put(new String("FXX"), new Country("FRANCE, METROPOLITAN", "FX", "FXX", "249"));
		cih.put(new String("GUF"), new Country("FRENCH GUIANA", "GF", "GUF", "254"));
		cih.put(new String("PYF"), new Country("FRENCH POLYNESIA", "PF", "PYF", "258"));
		cih.put(new String("ATF"), new Country("FRENCH SOUTHERN TERRITORIES", "TF", "ATF", "260"));

		cih.put(new String("GAB"), new Country("GABON", "GA", "GAB", "266"));
		cih.put(new String("GMB"), new Country("GAMBIA", "GM", "GMB", "270"));
		cih.put(new String("GMB_1"), new Country("GAMBIA, THE", "GM", "GMB", "270"));
		cih.put(new String("GEO"), new Country("GEORGIA", "GE", "GEO", "268"));
		cih.put(new String("DEU"), new Country("GERMANY", "DE", "DEU", "276"));
		cih.put(new String("GHA"), new Country("GHANA", "GH", "GHA", "288"));
		cih.put(new String("GIB"), new Country("GIBRALTAR", "GI", "GIB", "292"));
		cih.put(new String("GRC"), new Country("GREECE", "GR", "GRC", "300"));
		cih.put(new String("GRL"), new Country("GREENLAND", "GL", "GRL", "304"));
		cih.put(new String("GRD"), new Country("GRENADA", "GD", "GRD", "308"));
		cih.put(new String("GLP"), new Country("GUADELOUPE", "GP", "GLP", "312"));
		cih.put(new String("GUM"), new Country("GUAM", "GU", "GUM", "316"));
		cih.put(new String("GTM"), new Country("GUATEMALA", "GT", "GTM", "320"));
		cih.put(new String("GGY"), new Country("GUERNSEY", "GG", "GGY", "831"));
		cih.put(new String("GIN"), new Country("GUINEA", "GN", "GIN", "324"));
		cih.put(new String("GNB"), new Country("GUINEA-BISSAU", "GW", "GNB", "624"));
		cih.put(new String("GUY"), new Country("GUYANA", "GY", "GUY", "328"));

		cih.put(new String("HTI"), new Country("HAITI", "HT", "HTI", "332"));
		cih.put(new String("HMD"), new Country("HEARD AND MC DONALD ISLANDS", "HM", "HMD", "334"));
		cih.put(new String("VAT"), new Country("HOLY SEE (VATICAN CITY STATE)", "VA", "VAT", "336"));
		cih.put(new String("VAT_1"), new Country("VATICAN CITY", "VA", "VAT", "336"));
		cih.put(new String("HND"), new Country("HONDURAS", "HN", "HND", "340"));
		cih.put(new String("HKG"), new Country("HONG KONG", "HK", "HKG", "344"));
		cih.put(new String("HKG_1"), new Country("HONG KONG SAR", "HK", "HKG", "344"));
		cih.put(new String("HUN"), new Country("HUNGARY", "HU", "HUN", "348"));

		cih.put(new String("ISL"), new Country("ICELAND", "IS", "ISL", "352"));
		cih.put(new String("IND"), new Country("INDIA", "IN", "IND", "356"));
		cih.put(new String("IDN"), new Country("INDONESIA", "ID", "IDN", "360"));
		cih.put(new String("IRN"), new Country("IRAN (ISLAMIC REPUBLIC OF)", "IR", "IRN", "364"));
		cih.put(new String("IRN_1"), new Country("IRAN", "IR", "IRN", "364"));
		cih.put(new String("IRQ"), new Country("IRAQ", "IQ", "IRQ", "368"));
		cih.put(new String("IRL"), new Country("IRELAND", "IE", "IRL", "372"));
		cih.put(new String("IMN"), new Country("ISLE OF MAN", "IM", "IMN", "833"));
		cih.put(new String("ISR"), new Country("ISRAEL", "IL", "ISR", "376"));
		cih.put(new String("ITA"), new Country("ITALY", "IT", "ITA", "380"));

		cih.put(new String("JAM"), new Country("JAMAICA", "JM", "JAM", "388"));
		cih.put(new String("JPN"), new Country("JAPAN", "JP", "JPN", "392"));
		cih.put(new String("JEY"), new Country("JERSEY", "JE", "JEY", "832"));
		cih.put(new String("JOR"), new Country("JORDAN", "JO", "JOR", "400"));

		cih.put(new String("KAZ"), new Country("KAZAKHSTAN", "KZ", "KAZ", "398"));
		cih.put(new String("KEN"), new Country("KENYA", "KE", "KEN", "404"));
		cih.put(new String("KIR"), new Country("KIRIBATI", "KI", "KIR", "296"));
		cih.put(new String("PRK"), new Country("KOREA, DEMOCRATIC PEOPLE'S REPUBLIC OF", "KP", "PRK", "408"));
		cih.put(new String("PRK_1"), new Country("NORTH KOREA", "KP", "PRK", "408"));

		cih.put(new String("KOR"), new Country("KOREA, REPUBLIC OF", "KR", "KOR", "410"));
		cih.put(new String("KOR_1"), new Country("SOUTH KOREA", "KR", "KOR", "410"));

		cih.put(new String("KWT"), new Country("KUWAIT", "KW", "KWT", "414"));
		cih.put(new String("KGZ"), new Country("KYRGYZSTAN", "KG", "KGZ", "417"));

		cih.put(new String("LAO"), new Country("LAO PEOPLE'S DEMOCRATIC REPUBLIC", "LA", "LAO", "418"));
		cih.put(new String("LAO_1"), new Country("LAOS", "LA", "LAO", "418"));
		cih.put(new String("LVA"), new Country("LATVIA", "LV", "LVA", "428"));
		cih.put(new String("LBN"), new Country("LEBANON", "LB", "LBN", "422"));
		cih.put(new String("LSO"), new Country("LESOTHO", "LS", "LSO", "426"));
		cih.put(new String("LBR"), new Country("LIBERIA", "LR", "LBR", "430"));
		cih.put(new String("LBY"), new Country("LIBYAN ARAB JAMAHIRIYA", "LY", "LBY", "434"));
		cih.put(new String("LBY_1"), new Country("LIBYA", "LY", "LBY", "434"));

		cih.put(new String("LIE"), new Country("LIECHTENSTEIN", "LI", "LIE", "438"));
		cih.put(new String("LTU"), new Country("LITHUANIA", "LT", "LTU", "440"));
		cih.put(new String("LUX"), new Country("LUXEMBOURG", "LU", "LUX", "442"));

		cih.put(new String("MAC"), new Country("MACAO", "MO", "MAC", "446"));
		cih.put(new String("MAC_1"), new Country("MACAO SAR", "MO", "MAC", "446"));
		cih.put(new String("MKD"), new Country("MACEDONIA, THE FORMER YUGOSLAV REPUBLIC OF", "MK", "MKD", "807"));
		cih.put(new String("MKD_1"), new Country("MACEDONIA, FORMER YUGOSLAV REPUBLIC OF", "MK", "MKD", "807"));
		cih.put(new String("MDG"), new Country("MADAGASCAR", "MG", "MDG", "450"));
		cih.put(new String("MWI"), new Country("MALAWI", "MW", "MWI", "454"));
		cih.put(new String("MYS"), new Country("MALAYSIA", "MY", "MYS", "458"));
		cih.put(new String("MDV"), new Country("MALDIVES", "MV", "MDV", "462"));
		cih.put(new String("MLI"), new Country("MALI", "ML", "MLI", "466"));
		cih.put(new String("MLT"), new Country("MALTA", "MT", "MLT", "470"));
		cih.put(new String("MHL"), new Country("MARSHALL ISLANDS", "MH", "MHL", "584"));
		cih.put(new String("MTQ"), new Country("MARTINIQUE", "MQ", "MTQ", "474"));
		cih.put(new String("MRT"), new Country("MAURITANIA", "MR", "MRT", "478"));
		cih.put(new String("MUS"), new Country("MAURITIUS", "MU", "MUS", "480"));
		cih.put(new String("MYT"), new Country("MAYOTTE", "YT", "MYT", "175"));

		cih.put(new String("MEX"), new Country("MEXICO", "MX", "MEX", "484"));
		cih.put(new String("FSM"), new Country("MICRONESIA, FEDERATED STATES OF", "FM", "FSM", "583"));
		cih.put(new String("MDA"), new Country("MOLDOVA, REPUBLIC OF", "MD", "MDA", "498"));
		cih.put(new String("MCO"), new Country("MONACO", "MC", "MCO", "492"));
		cih.put(new String("MNG"), new Country("MONGOLIA", "MN", "MNG", "496"));
		cih.put(new String("MNE"), new Country("MONTENEGRO", "ME", "MNE", "499"));
		cih.put(new String("MSR"), new Country("MONTSERRAT", "MS", "MSR", "500"));
		cih.put(new String("MAR"), new Country("MOROCCO", "MA", "MAR", "504"));
		cih.put(new String("MOZ"), new Country("MOZAMBIQUE", "MZ", "MOZ", "508"));
		cih.put(new String("MMR"), new Country("MYANMAR", "MM", "MMR", "104"));

		cih.put(new String("NAM"), new Country("NAMIBIA", "NA", "NAM", "516"));
		cih.put(new String("NRU"), new Country("NAURU", "NR", "NRU", "520"));
		cih.put(new String("NPL"), new Country("NEPAL", "NP", "NPL", "524"));
		cih.put(new String("NLD"), new Country("NETHERLANDS", "NL", "NLD", "528"));
		cih.put(new String("ANT"), new Country("NETHERLANDS ANTILLES", "AN", "ANT", "530"));
		cih.put(new String("NCL"), new Country("NEW CALEDONIA", "NC", "NCL", "540"));
		cih.put(new String("NZL"), new Country("NEW ZEALAND", "NZ", "NZL", "554"));
		cih.put(new String("NIC"), new Country("NICARAGUA", "NI", "NIC", "558"));
		cih.put(new String("NER"), new Country("NIGER", "NE", "NER", "562"));
		cih.put(new String("NGA"), new Country("NIGERIA", "NG", "NGA", "566"));
		cih.put(new String("NIU"), new Country("NIUE", "NU", "NIU", "570"));
		cih.put(new String("NFK"), new Country("NORFOLK ISLAND", "NF", "NFK", "574"));
                //dupe, with plural 'islands'
                cih.put(new String("NFK_1"), new Country("NORFOLK ISLANDS", "NF", "NFK", "574"));
		cih.put(new String("MNP"), new Country("NORTHERN MARIANA ISLANDS", "MP", "MNP", "580"));
		cih.put(new String("NOR"), new Country("NORWAY", "NO", "NOR", "578"));

		cih.put(new String("OMN"), new Country("OMAN", "OM", "OMN", "512"));
		cih.put(new String("PAK"), new Country("PAKISTAN", "PK", "PAK", "586"));
		cih.put(new String("PLW"), new Country("PALAU", "PW", "PLW", "585"));
		cih.put(new String("PSE"), new Country("PALESTINIAN TERRITORY, OCCUPIED", "PS", "PSE", "275"));
		cih.put(new String("PAN"), new Country("PANAMA", "PA", "PAN", "591"));
		cih.put(new String("PNG"), new Country("PAPUA NEW GUINEA", "PG", "PNG", "598"));
		cih.put(new String("PRY"), new Country("PARAGUAY", "PY", "PRY", "600"));
		cih.put(new String("PER"), new Country("PERU", "PE", "PER", "604"));
		cih.put(new String("PHL"), new Country("PHILIPPINES", "PH", "PHL", "608"));
		cih.put(new String("PCN"), new Country("PITCAIRN", "PN", "PCN", "612"));
		cih.put(new String("POL"), new Country("POLAND", "PL", "POL", "616"));
		cih.put(new String("PRT"), new Country("PORTUGAL", "PT", "PRT", "620"));
		cih.put(new String("PRI"), new Country("PUERTO RICO", "PR", "PRI", "630"));

		cih.put(new String("QAT"), new Country("QATAR", "QA", "QAT", "634"));

		cih.put(new String("REU"), new Country("REUNION", "RE", "REU", "638"));
		cih.put(new String("ROU"), new Country("ROMANIA", "RO", "ROU", "642"));
		cih.put(new String("RUS"), new Country("RUSSIA", "RU", "RUS", "643"));
		cih.put(new String("RUS_1"), new Country("RUSSIAN FEDERATION", "RU", "RUS", "643"));

		cih.put(new String("RWA"), new Country("RWANDA", "RW", "RWA", "646"));
		cih.put(new String("KNA"), new Country("SAINT KITTS AND NEVIS", "KN", "KNA", "659"));
		cih.put(new String("KNA_1"), new Country("ST. KITTS AND NEVIS", "KN", "KNA", "659"));
		cih.put(new String("LCA"), new Country("SAINT LUCIA", "LC", "LCA", "662"));
		cih.put(new String("LCA_1"), new Country("ST. LUCIA", "LC", "LCA", "662"));
		cih.put(new String("VCT"), new Country("SAINT VINCENT AND THE GRENADINES", "VC", "VCT", "670"));
		cih.put(new String("VCT_1"), new Country("ST. VINCENT AND THE GRENADINES", "VC", "VCT", "670"));
		cih.put(new String("WSM"), new Country("SAMOA", "WS", "WSM", "882"));
		cih.put(new String("SMR"), new Country("SAN MARINO", "SM", "SMR", "674"));
		cih.put(new String("STP"), new Country("SAO TOME AND PRINCIPE", "ST", "STP", "678"));
		cih.put(new String("BLM"), new Country("SAINT BARTHELEMY", "BL", "BLM", "652"));
		cih.put(new String("BLM_1"), new Country("ST. BARTHELEMY", "BL", "BLM", "652"));

		cih.put(new String("SAU"), new Country("SAUDI ARABIA", "SA", "SAU", "682"));
		cih.put(new String("SEN"), new Country("SENEGAL", "SN", "SEN", "686"));
		cih.put(new String("SRB"), new Country("SERBIA", "RS", "SRB", "688"));
		cih.put(new String("SYC"), new Country("SEYCHELLES", "SC", "SYC", "690"));
		cih.put(new String("SLE"), new Country("SIERRA LEONE", "SL", "SLE", "694"));
		cih.put(new String("SGP"), new Country("SINGAPORE", "SG", "SGP", "702"));
		cih.put(new String("SVK"), new Country("SLOVAKIA (SLOVAK REPUBLIC)", "SK", "SVK", "703"));
		cih.put(new String("SVN"), new Country("SLOVENIA", "SI", "SVN", "705"));
		cih.put(new String("SLB"), new Country("SOLOMON ISLANDS", "SB", "SLB", "090"));
		cih.put(new String("SOM"), new Country("SOMALIA", "SO", "SOM", "706"));
		cih.put(new String("ZAF"), new Country("SOUTH AFRICA", "ZA", "ZAF", "710"));
		cih.put(new String("SGS"), new Country("SOUTH GEORGIA AND THE SOUTH SANDWICH ISLANDS", "GS", "SGS", "239"));

		cih.put(new String("ESP"), new Country("SPAIN", "ES", "ESP", "724"));
		cih.put(new String("LKA"), new Country("SRI LANKA", "LK", "LKA", "144"));
		cih.put(new String("SHN"), new Country("SAINT HELENA", "SH", "SHN", "654"));
		cih.put(new String("SHN_1"), new Country("ST HELENA", "SH", "SHN", "654"));

		cih.put(new String("MAF"), new Country("SAINT MARTIN", "MF", "MAF", "663"));
		cih.put(new String("MAF_1"), new Country("ST. MARTIN", "MF", "MAF", "663"));

		cih.put(new String("SPM"), new Country("SAINT PIERRE AND MIQUELON", "PM", "SPM", "666"));
		cih.put(new String("SPM_1"), new Country("ST. PIERRE AND MIQUELON", "PM", "SPM", "666"));

		cih.put(new String("SDN"), new Country("SUDAN", "SD", "SDN", "736"));
		cih.put(new String("SUR"), new Country("SURINAME", "SR", "SUR", "740"));
		cih.put(new String("SJM"), new Country("SVALBARD AND JAN MAYEN ISLANDS", "SJ", "SJM", "744"));
		cih.put(new String("SWZ"), new Country("SWAZILAND", "SZ", "SWZ", "748"));
		cih.put(new String("SWE"), new Country("SWEDEN", "SE", "SWE", "752"));
		cih.put(new String("CHE"), new Country("SWITZERLAND", "CH", "CHE", "756"));
		cih.put(new String("SYR"), new Country("SYRIAN ARAB REPUBLIC", "SY", "SYR", "760"));
		cih.put(new String("SYR_1"), new Country("SYRIA", "SY", "SYR", "760"));

		cih.put(new String("TWN"), new Country("TAIWAN, PROVINCE OF CHINA", "TW", "TWN", "158"));
		cih.put(new String("TWN_1"), new Country("TAIWAN", "TW", "TWN", "158"));

		cih.put(new String("TJK"), new Country("TAJIKISTAN", "TJ", "TJK", "762"));
		cih.put(new String("TZA"), new Country("TANZANIA, UNITED REPUBLIC OF", "TZ", "TZA", "834"));
		cih.put(new String("THA"), new Country("THAILAND", "TH", "THA", "764"));
		cih.put(new String("TLS"), new Country("TIMOR-LESTE", "TL", "TLS", "626"));
		cih.put(new String("TGO"), new Country("TOGO", "TG", "TGO", "768"));
		cih.put(new String("TKL"), new Country("TOKELAU", "TK", "TKL", "772"));
		cih.put(new String("TON"), new Country("TONGA", "TO", "TON", "776"));
		cih.put(new String("TTO"), new Country("TRINIDAD AND TOBAGO", "TT", "TTO", "780"));
		cih.put(new String("TUN"), new Country("TUNISIA", "TN", "TUN", "788"));
		cih.put(new String("TUR"), new Country("TURKEY", "TR", "TUR", "792"));
		cih.put(new String("TKM"), new Country("TURKMENISTAN", "TM", "TKM", "795"));
		cih.put(new String("TCA"), new Country("TURKS AND CAICOS ISLANDS", "TC", "TCA", "796"));
		cih.put(new String("TUV"), new Country("TUVALU", "TV", "TUV", "798"));

		cih.put(new String("UGA"), new Country("UGANDA", "UG", "UGA", "800"));
		cih.put(new String("UKR"), new Country("UKRAINE", "UA", "UKR", "804"));
		cih.put(new String("ARE"), new Country("UNITED ARAB EMIRATES", "AE", "ARE", "784"));
		cih.put(new String("GBR"), new Country("UNITED KINGDOM", "GB", "GBR", "826"));
		cih.put(new String("USA"), new Country("UNITED STATES", "US", "USA", "840"));
		cih.put(new String("UMI"), new Country("UNITED STATES MINOR OUTLYING ISLANDS", "UM", "UMI", "581"));
		cih.put(new String("URY"), new Country("URUGUAY", "UY", "URY", "858"));
		cih.put(new String("UZB"), new Country("UZBEKISTAN", "UZ", "UZB", "860"));

		cih.put(new String("VUT"), new Country("VANUATU", "VU", "VUT", "548"));
		cih.put(new String("VEN"), new Country("VENEZUELA", "VE", "VEN", "862"));
		cih.put(new String("VNM"), new Country("VIET NAM", "VN", "VNM", "704"));
		cih.put(new String("VNM_1"), new Country("VIETNAM", "VN", "VNM", "704"));

		cih.put(new String("VGB"), new Country("VIRGIN ISLANDS (BRITISH)", "VG", "VGB", "092"));
		cih.put(new String("VGB_1"), new Country("VIRGIN ISLANDS, BRITISH", "VG", "VGB", "092"));
		cih.put(new String("VIR"), new Country("VIRGIN ISLANDS (U.S)", "VI", "VIR", "850"));
		cih.put(new String("VIR_1"), new Country("VIRGIN ISLANDS, U.S", "VI", "VIR", "850"));

		cih.put(new String("WLF"), new Country("WALLIS AND FUTUNA ISLANDS", "WF", "WLF", "876"));
		cih.put(new String("ESH"), new Country("WESTERN SAHARA", "EH", "ESH", "732"));

		cih.put(new String("YEM"), new Country("YEMEN", "YE", "YEM", "887"));
		cih.put(new String("YUG"), new Country("YUGOSLAVIA", "YU", "YUG", "891"));

		cih.put(new String("ZMB"), new Country("ZAMBIA", "ZM", "ZMB", "894"));
		cih.put(new String("ZWE"), new Country("ZIMBABWE", "ZW", "ZWE", "716"));


        //localized Country names, checked when the primary list has no match
        localizedCountries.put(new String("DEUTSCHLAND"), new Country("ANGOLA", "AO", "AGO", "024"));
        // Keys here are matched whole against the upper-cased input, so they are stored in upper
        // case and without accents, as OSTERREICH and ESPANA are; input written with accented
        // letters does not match them.
        localizedCountries.put(new String("OSTERREICH"), new Country("AUSTRIA", "AT", "AUT", "040"));
        localizedCountries.put(new String("BELGIQUE"), new Country("BELGIUM", "BE", "BEL", "056"));
        localizedCountries.put(new String("BRASIL"), new Country("BRAZIL", "BR", "BRA", "076"));
        localizedCountries.put(new String("DANMARK"), new Country("DENMARK", "DK", "DNK", "208"));
        localizedCountries.put(new String("SUOMI"), new Country("FINLAND", "FI", "FIN", "246"));
        localizedCountries.put(new String("DEUTSCHLAND"), new Country("GERMANY", "DE", "DEU", "276"));
        localizedCountries.put(new String("ELLAS"), new Country("GREECE", "GR", "GRC", "300"));
        localizedCountries.put(new String("ITALIA"), new Country("ITALY", "IT", "ITA", "380"));
        // Because every lookup method calls checkNull, getInstance("luxembourg") resolves here
        // during its abbreviation step. "LUXEMBOURG" has ten characters, so it leaves ci null, and
        // the local-name hit is returned before the name scan ever runs.
        localizedCountries.put(new String("LUXEMBOURG"), new Country("LUXEMBOURG", "LU", "LUX", "442"));
        localizedCountries.put(new String("NEDERLAND"), new Country("NETHERLANDS", "NL", "NLD", "528"));
        localizedCountries.put(new String("NORGE"), new Country("NORWAY", "NO", "NOR", "578"));
        localizedCountries.put(new String("ESPANA"), new Country("SPAIN", "ES", "ESP", "724"));
        localizedCountries.put(new String("SVERIGE"), new Country("SWEDEN", "SE", "SWE", "752"));
        localizedCountries.put(new String("SUISSE"), new Country("SWITZERLAND", "CH", "CHE", "756"));
        localizedCountries.put(new String("T'AIWAN"), new Country("TAIWAN, PROVINCE OF CHINA", "TW", "TWN", "158"));


	}

	/**
	 * Resolves input of any kind by trying abbreviation, then numeric code, then name. For "840":
	 * the input has three characters, so the abbreviation step looks up key 840, finds none and
	 * returns an empty Country; isEmpty is then true, and the code scan matches UNITED STATES. A
	 * local name such as "Suomi" is resolved by the first step, because that step already applies
	 * checkNull.
	 */
	public static Country getInstance(String input)
	{
		// This step costs a single hash lookup for three-letter input; the later steps each walk
		// every entry of the table.
		Country ci = getInstanceByAbbrev(input);
		if (isEmpty(ci))
		{
			// Reached only when nothing matched as an abbreviation or a local name; the legacy
			// values 1, 2 and 3 are handled inside this step.
			ci = getInstanceByCode(input);
			// Name matching comes last and needs the full stored name, so a partial input such as
			// "AMERICAN" falls through all three steps to an empty Country.
			if (isEmpty(ci))
                                ci = getInstanceByName(input);
		}
		return checkNull(ci, input);
	}

	/**
	 * Returns the entry whose stored name equals the upper-cased input; spaces and punctuation
	 * must match exactly. The scan visits every key and keeps the last match, so when two keys
	 * share a name, as BEL and BEL_1 do, the enumeration order decides which object is returned.
	 * Without a match, checkNull tries the local-name table with the upper-cased input and then
	 * falls back to an empty Country.
	 */
	public static Country getInstanceByName(String name)
	{
		Country ci = null;
		Country ciTemp = null;

		if (name != null)
		{
			// Stored names are all upper case, so this makes the comparison case-insensitive. The
			// upper-cased value is also what checkNull uses as the local-name key.
			name = name.toUpperCase();
			Enumeration keys = cih.keys();
			while (keys.hasMoreElements())
			{
				ciTemp = (Country) cih.get((String) keys.nextElement());
				if (ciTemp.getName().equals(name))
					ci = ciTemp;
			}
		}
		return checkNull(ci, name);
	}

	/**
	 * Accepts either abbreviation form, chosen by length after upper-casing. Three characters
	 * means a direct key lookup. Two characters means a scan of every entry comparing getAbbrev2,
	 * keeping the last match, so "vg" yields the VGB or VGB_1 entry, which hold the same codes.
	 * Any other length skips both branches and leaves ci null for checkNull.
	 */
	public static Country getInstanceByAbbrev(String abbrev)
	{
		Country ci = null;
		Country ciTemp = null;

		if (abbrev != null)
		{
			abbrev = abbrev.toUpperCase();
			Enumeration keys = cih.keys();

			if (abbrev.length() == 3)
			{
				// This is an exact key hit on the primary entry. For example, "bel" becomes "BEL"
				// and returns the BEL entry, never the BEL_1 entry.
				ci = (Country) cih.get(abbrev);
			}
			else if (abbrev.length() == 2)
			{
				// A two-letter input that is no known abbreviation, such as "ZZ", leaves ci null
				// after the loop, and checkNull decides the result.
				while (keys.hasMoreElements())
				{
					ciTemp = (Country) cih.get((String) keys.nextElement());
					if (ciTemp.getAbbrev2().equals(abbrev))
						ci = ciTemp;
				}
			}
		}
		// checkNull receives the upper-cased value, so a local name typed in mixed case, such as
		// "Norge", still finds the NORGE key.
		return checkNull(ci, abbrev);
	}

	/**
	 * Matches the numeric code as a string, so leading zeros count: "036" finds AUSTRALIA, but
	 * "36" does not. The scan keeps the last match, which for a code shared with an _1 entry may
	 * be either spelling. After the scan, the single-digit legacy values return their entries
	 * directly and bypass checkNull.
	 */
	public static Country getInstanceByCode(String code)
	{
		Country ci = null;
		Country ciTemp = null;

		if (code != null)
		{
			// Codes are digits, so upper-casing leaves them unchanged; it matters only for the
			// local-name fallback in checkNull, whose keys are upper case.
			code = code.toUpperCase();
			Enumeration keys = cih.keys();
			while (keys.hasMoreElements())
			{
				ciTemp = (Country)cih.get((String)keys.nextElement());
				if (ciTemp.getCode().equals(code))
					ci = ciTemp;
			}

			//legacy codes 1, 2 and 3 map to AUSTRALIA, CANADA and UNITED STATES
			if (code.equals("1"))
				return (Country)cih.get("AUS");
			if (code.equals("2"))
				return (Country)cih.get("CAN");
			if (code.equals("3"))
				return (Country)cih.get("USA");
		}

		// Input that is neither a stored code nor a legacy value can still match a local-name key
		// here, as in every lookup method.
		return checkNull(ci, code);
	}

	/**
	 * Turns a lookup outcome into a non-null Country. A null name yields an empty Country at once,
	 * which keeps the Hashtable get below from receiving a null key, since Hashtable throws
	 * NullPointerException for one. Otherwise a null ci is retried against the local-name table
	 * using name as given, and if that also misses, an empty Country is returned.
	 */
	private static Country checkNull(Country ci, String name)
	{

		if (name == null)
		{
			ci = new Country("", "", "", "");
		}

		if (ci == null) {
			//if there were no results in the primary list, check the localizations...
			ci = (Country)localizedCountries.get(name);
		}

		if (ci == null)
		{
			// An empty Country has all four fields set to an empty string, which is exactly the
			// state isEmpty reports as empty.
			ci = new Country("", "", "", "");
		}
		return ci;
	}

	/**
	 * Set once by the private constructor and never changed afterwards, since the class has no
	 * setters; the only instances come from the static tables and from checkNull.
	 */
	private String myName;
	private String myAbbrev2;
	private String myAbbrev3;
	private String myCode;

	/**
	 * Private, so outside code obtains instances only through the lookup methods, and every
	 * Country is either a table entry or an empty result.
	 */
	private Country(String inName, String inAbbrev2, String inAbbrev3, String inCode)
	{
		myName = inName;
		myAbbrev2 = inAbbrev2;
		myAbbrev3 = inAbbrev3;
		myCode = inCode;
	}

	public String getName()
	{
		return myName;
	}

	public String getAbbrev2()
	{
		return myAbbrev2;
	}

	/**
	 * Returns the three-letter abbreviation, not the two-letter one. For table entries it equals
	 * the primary key without any _1 suffix, even for alternate entries.
	 */
	public String getAbbrev()
	{
		return myAbbrev3;
	}

	/**
	 * The numeric code is kept as a string, so leading zeros, as in 004, survive.
	 */
	public String getCode()
	{
		return myCode;
	}

	/**
	 * Returns the main table itself, not a copy. It includes the _1 alternate entries, so
	 * iterating yields some countries more than once, and changes made through the returned Map
	 * affect every later lookup. The local-name table is not included.
	 */
	public static Map getCountries()
	{
		return cih;
	}

	/**
	 * True for null or for a Country whose four fields are all blank after trimming; a single
	 * non-blank field makes it false. getInstance relies on this to decide when to move to the
	 * next step, since the lookup methods return an empty Country rather than null on a miss.
	 */
	public static boolean isEmpty(Country ci)
	{
		if (ci != null && (!"".equals(ci.getAbbrev().trim()) || !"".equals(ci.getAbbrev2().trim())
			|| !"".equals(ci.getCode().trim()) || !"".equals(ci.getName().trim())))
				return false;
		return true;
	}

	/**
	 * Exercises each path of getInstance and prints the name, two-letter, three-letter and numeric
	 * values of each result.
	 */
	public static void main(String args[])
	{
		// Resolves by name: the input has fourteen characters, so the abbreviation step finds
		// nothing, no code matches, and the upper-cased name scan finds AMERICAN SAMOA.
		Country ci = Country.getInstance("AmeRicaN samOA");
		System.out.println(ci.getName() + " " + ci.getAbbrev2() + " " + ci.getAbbrev() + " " + ci.getCode());

		// Two characters, so the abbreviation scan matches VG; either the VGB or the VGB_1
		// spelling may print, with the same codes.
		ci = Country.getInstance("vg");
		System.out.println(ci.getName() + " " + ci.getAbbrev2() + " " + ci.getAbbrev() + " " + ci.getCode());

		// Upper-cased to CAN, a direct key hit on CANADA.
		ci = Country.getInstance("CaN");
		System.out.println(ci.getName() + " " + ci.getAbbrev2() + " " + ci.getAbbrev() + " " + ci.getCode());

		// Key 840 does not exist, so the code scan resolves UNITED STATES.
		ci = Country.getInstance("840");
		System.out.println(ci.getName() + " " + ci.getAbbrev2() + " " + ci.getAbbrev() + " " + ci.getCode());

		// No entry has code 1, so the legacy rule in getInstanceByCode returns AUSTRALIA.
		ci = Country.getInstance("1");
		System.out.println(ci.getName() + " " + ci.getAbbrev2() + " " + ci.getAbbrev() + " " + ci.getCode());
	}
}
