package com.solvavan.geocode;

import com.google.gson.Gson;
import com.dravavik.util.user.PostalAddress;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * <p>
 * Geocoder is a single object used for geocoding addresses. It is initialized
 * with a base url and access authorization key used for going to the
 * Geocoding service.
 * </p>
 * 
 * <p>
 * Addresses to be geocoded can be in two formats. The first is a single string
 * and the second is where each component of the address (ie street, city, etc)
 * is in its own designated string.
 * </p>
 * 
 *  
 */
public class Geocoder {

    /**
     * The HTTP context added to the base URL for the multi-line geocoding
     * method.
     */
    public static final String MULTI_LINE_URL_CONTEXT = "/components";

    /**
     * The HTTP query parameter for the address in the single-line geocoding
     * method.
     */
    public static final String SINGLE_LINE_QUERY_PARAMETER = "q";

    /**
     * The HTTP query parameter for the street in the multi-line geocoding
     * method.
     */
    public static final String MULTI_LINE_QUERY_PARAMETER_STREET = "street";

    /**
     * The HTTP query parameter for the city in the multi-line geocoding method.
     */
    public static final String MULTI_LINE_QUERY_PARAMETER_CITY = "locality";

    /**
     * The HTTP query parameter for the state in the multi-line geocoding method.
     */
    public static final String MULTI_LINE_QUERY_PARAMETER_STATE = "adminArea1";

    /**
     * The HTTP query parameter for the postal code in the multi-line geocoding
     * method.
     */
    public static final String MULTI_LINE_QUERY_PARAMETER_POSTAL = "postal";

    /**
     * The HTTP query parameter for the country name in the multi-line geocoding
     * method.
     */
    public static final String MULTI_LINE_QUERY_PARAMETER_COUNTRY = "country";

    /**
     * The HTTP query parameter for the API key in the geocoding method.
     */
    public static final String ACCESS_KEY_PARAMETER = "key";

    /**
     * The text format passed to PostalAddress.toText for building a single
     * string from the elements of a postal address.
     */
    public static final String POSTAL_ADDRESS_TEXT_FORMAT = "{0} {1} {2} {3} {5} {7} {4} {6}";

    /**
     * Used both for single-line lookups and, with "/components" appended, for component lookups.
     */
    private final String baseUrl;

    private final String accessKey;

    private final Gson gson;
    
    private final Quality quality;

    /**
     * Default constructor. Sets the baseUrl and accessKey. These values cannot
     * be changed once the Geocoder object is created.
     * 
     * @param theBaseUrl The base URL for the Geocoding service
     * @param theAccessKey The authorization key used by the Geocoding client
     * @param qualityScoresFile The file to use for quality level information
     */
    public Geocoder(final String theBaseUrl, final String theAccessKey, final String qualityScoresFile) {
        baseUrl = theBaseUrl;
        accessKey = theAccessKey;
        gson = new Gson();
        quality = new Quality(qualityScoresFile);
    }

    /**
     * Geocode the passed in address as one full string. This is typically how
     * users enter addresses directly or how a stored address is displayed.
     * 
     * @param address a string that is a complete address to be geocoded
     * @return the set of results returned to the client from the Geocoding
     *         service
     * @throws IOException If an I/O error occurs
     * @throws URISyntaxException If an issue occurs building the URI for the
     *             geocoding method
     */
    public GeoResults geocode(final String address) throws IOException, URISyntaxException {
        // A null or blank address returns empty results without making a network call.
        if (address == null || address.trim().length() == 0) {
            return new GeoResults();
        } else {
            final URIBuilder builder = new URIBuilder(baseUrl);
            // URIBuilder encodes the address when it builds the URI, so spaces and commas can be
            // passed as they are.
            builder.addParameter(SINGLE_LINE_QUERY_PARAMETER, address);
            builder.addParameter(ACCESS_KEY_PARAMETER, accessKey);
            return getGeocodeResults(builder.build());
        }
    }

    /**
     * <p>
     * Geocode the passed in postal address. This method needs to build a string
     * to geocode with that is accomplished by calling geocode(String) after
     * defining the text format and elements of the postal address.
     * </p>
     * 
     * <p>
     * In addition, if the PostalAddress has a fullAddress string, this is used
     * instead of the other elements.
     * </p>
     * 
     * @param address The PostalAddress to geocode
     * @return the results of the geocoding
     * @throws IOException If an I/O error occurs
     * @throws URISyntaxException If an issue occurs building the URI for the
     *             geocoding method
     * @see #geocode(String)
     */
    public GeoResults geocode(final PostalAddress address) throws IOException,
            URISyntaxException {
        // A null address formats to "", so this returns empty results with no HTTP call.
        return geocode(formatAddress(address));
    }
    
    /**
     * Geocode the passed in parameters as components.
     * 
     * @param street The street component of the address
     * @param city The city component of the address
     * @param state The state component of the address
     * @param postal The postal component of the address
     * @param country The country component of the address
     * @return the results of the geocoding
     * @throws IOException If an I/O error occurs
     * @throws URISyntaxException If an issue occurs building the URI for the
     *             geocoding method
     * @see #geocode(PostalAddress)
     */
    public GeoResults geocode(final String street, final String city, final String state, final String postal, final String country)
    throws IOException, URISyntaxException {
        // This path has no blank-input check, so every component is sent even when empty, and the
        // request always goes out.
        final URIBuilder builder = new URIBuilder(baseUrl + MULTI_LINE_URL_CONTEXT);
        builder.addParameter(MULTI_LINE_QUERY_PARAMETER_STREET, street);
        builder.addParameter(MULTI_LINE_QUERY_PARAMETER_CITY, city);
        builder.addParameter(MULTI_LINE_QUERY_PARAMETER_STATE, state);
        builder.addParameter(MULTI_LINE_QUERY_PARAMETER_POSTAL, postal);
        builder.addParameter(MULTI_LINE_QUERY_PARAMETER_COUNTRY, country);
        builder.addParameter(ACCESS_KEY_PARAMETER, accessKey);
        
        return getGeocodeResults(builder.build());
    }

    /**
     * Builds the web service call and returns the geocode results.
     * 
     * @param uri The full uri for the Geocoding service method call
     * @return the GeoResults for the call
     * @throws URISyntaxException If an issue occurs building the URI for the
     *             geocoding method
     * @throws IOException If an I/O error occurs
     */
    protected GeoResults getGeocodeResults(final URI uri) throws URISyntaxException, IOException {
        // A new client is created for each call, and the finally block shuts its connection
        // manager down whether or not the request succeeds.
        final HttpClient httpclient = new DefaultHttpClient();
        final HttpGet httpget = new HttpGet(uri);

        GeoResults results = null;
        String responseBody = "";
        try {
            // Create a response handler
            final ResponseHandler<String> responseHandler = new BasicResponseHandler();
            // BasicResponseHandler throws for responses with status 300 or above, so only
            // successful bodies reach Gson.
            responseBody = httpclient.execute(httpget, responseHandler);
            results = gson.fromJson(responseBody, GeoResults.class);
        } finally {
            // Shut down the client instance
            httpclient.getConnectionManager().shutdown();
        }
        // Set quality for all candidates
        for (Candidate candidate : results.getCandidates()) {
        	// Each candidate gets its rank from the quality file, keyed by its entity type.
        	candidate.setQuality(quality.getQuality(candidate.getEntityType()));
        }

        return results;
    }

    /**
     * Formats a PostalAddress into a single string to send to the geocoder.
     * 
     * @param address The address to format
     * @return the PostalAddress' formatted string.
     */
    public static String formatAddress(final PostalAddress address) {
        if (address == null) {
            return "";
        }
        String line = "";
        // A fullAddress that is not blank takes priority over the separate fields.
        if (address.getFullAddress() != null && !address.getFullAddress().trim().isEmpty()) {
            line = address.getFullAddress();
        } else {
            // The format places placeholders 5 and 7 before 4 and 6, so the text order differs
            // from the PostalAddress field indexes.
            line = address.toText(POSTAL_ADDRESS_TEXT_FORMAT);
        }

        return line;
    }
}
