package com.dravavik.util.html.form;

import com.dravavik.util.log.Logger;

import java.beans.Beans;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Paths;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.jstl.core.Config;

/**
 * <code>FormSubmitServlet</code> provides a generic mechanism for
 * handling HTML forms.  The form handling itself is done by
 * <code>handleForm</code>, which can also be called from other code.
 * <p>
 * Consider the following example HTML form:
 * <pre>
 * &lt;FORM ACTION="checkedform.jsp" METHOD="post"&gt;
 * enter your name:
 * &lt;INPUT TYPE="text" NAME="yourname" SIZE="40"&gt;&lt;BR&gt;
 * &lt;INPUT TYPE="checkbox" NAME="fooyooserven"&gt;fooyooserven&lt;BR&gt;
 * 
 * &lt;INPUT TYPE="submit" NAME="button0" VALUE="Submit"&gt;
 * &lt;INPUT TYPE="reset" VALUE="Reset"&gt;
 * &lt;INPUT TYPE="hidden" NAME="com.dravavik.form.thisPage"
              VALUE="checkedform.jsp"&gt;
 * &lt;INPUT TYPE="hidden" NAME="com.dravavik.form.nextPage"
              VALUE="checkedform_results.jsp"&gt;
 * &lt;INPUT TYPE="hidden" NAME="com.dravavik.form.onError"
              VALUE="CONTINUE"&gt;
 * &lt;INPUT TYPE="hidden" NAME="com.dravavik.form.formName"
              VALUE="foobar"&gt;
 * &lt;INPUT TYPE="hidden" NAME="com.dravavik.form.elements"
              VALUE="yourname"&gt;
 * &lt;INPUT TYPE="hidden" NAME="com.dravavik.form.validator"
              VALUE="com.dravavik.util.html.form.DefaultValidator"&gt;
 * &lt;INPUT TYPE="hidden" NAME="yourname.required" VALUE="true"&gt;
 * &lt;INPUT TYPE="hidden" NAME="yourname.format" VALUE="re,.*foo.*"&gt;
 * &lt;/FORM&gt;
 * </pre>
 * This form asks for a name, and contains one checkbox.
 * <code>FormSubmitServlet</code> expects the form to contain
 * a number hidden elements beginning with the string 
 * "com.dravavik.form.".  The parameter <tt>com.dravavik.form.thisPage</tt>
 * needs to contain the URL of the form's source, which is "checkedform.jsp"
 * in this case.  The parameter <tt>com.dravavik.form.nextPage</tt> needs
 * to contain the URL of the next desired page.
 * <p>
 * The parameter <code>com.dravavik.form.onError</code> can be set to 
 * one of "CONTINUE", "FIRST_ERROR", or "ERR_PAGE".  If 
 * "ERR_PAGE" is specified then the parameter
 * called <code>com.dravavik.form.errPage</code> should be specified,
 * otherwise it can be omitted.  "CONTINUE" means continue onto the
 * next page specified by the parameter <tt>com.dravavik.form.nextPage</tt>,
 * in the case of errors on a submitted form.  The contents of the form
 * are stored in the session.  "FIRST_ERROR"
 * means to continue onto the first page in an error state.  This implies
 * that forms created in this manner require a form to which they 
 * are submitted each time.  "ERR_PAGE" means to jump to the page specified
 * by the value of the <tt>com.dravavik.form.errPage</tt> parameter in cases
 * of form errors.
 * <p>
 * The <tt>com.dravavik.form.formName</tt> parameter should contain the
 * name of the form.  Different forms can have different names, which are
 * used to separate the elements contained in each form.
 * <p>
 * The <tt>com.dravavik.form.elements</tt> parameter needs to contain a
 * comma-separated list of all the relevant parameters.  This is needed
 * because different form elements are added for the different types
 * (<i>ex.</i> checkboxes might produce a value more than once).
 * <p>
 * For each element named in the <tt>com.dravavik.form.elements</tt> parameter
 * there should be a <i>elementname</i>.required and/or <i>elementname</i>.format
 * parameter set (example format would be "date,short").
 * <p>
 * In the JSP code checking the form, for elements with a name of
 * <tt><i>element</i></tt>, the following JSTL fragments might be used:
 * <pre>
 * &lt;c:if test="${content.isErrorField(<i>element</i>)}"&gt;
 * &lt;font color="red"&gt;*&lt;/font&gt;
 * &lt;/c:if&gt;
 * &lt;c:if test="${data.values.<i>element</i> != null}"&gt;
 * &lt;c:set var="yval" value="${data.values.<i>element</i>}"/&gt;
 * &lt;INPUT TYPE="text" NAME="yourname" SIZE="40" VALUE="${yval}"&gt;
 * &lt;/c:if&gt;
 * &lt;c:if test="${data.submitted.<i>element</i> != null}"&gt;
 * &lt;INPUT TYPE="checkbox" NAME="fooyooserven" checked&gt;fooyooserven&lt;BR&gt;
 * &lt;/c:if&gt;
 * </pre>
 * where <tt>content</tt> is the result of <code>FormUtil.getFormContent</code>
 * and <tt>data</tt> is the result of the JSP code
 * <pre>
 * &lt;jsp:useBean id="fd" scope="session" class="com.dravavik.util.html.form.FormData"/&gt;
 * &lt;% fd.setData(com.dravavik.util.html.form.FormUtil.getFormContent(request)); %&gt;
 * </pre>
 *
 * @see FormContent
 * @see ElementInfo 
 * @see FormData
 * @see FormUtil
 * @see Validator 
 * @see DefaultValidator
 **/
public class FormSubmitServlet extends HttpServlet {

    /**
     * Logger.
     **/
    protected static Logger log = new Logger("FormSubmitServlet");


    /**
     * Process "GET" form action.
     * @param request HTTP servlet request
     * @param response HTTP servlet response
     * @throws ServletException could not service the request 
     * @throws IOException I/O error while servicing the request 
     **/
    public void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        doOutput(request, response);
    }

    /**
     * Process "POST" form action.
     * @param request HTTP servlet request 
     * @param response HTTP servlet response 
     * @throws ServletException could not service the request 
     * @throws IOException I/O error while servicing the request 
     **/
    public void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        doOutput(request, response);
    }


    /**
     * Process incoming HTTP request.
     * @param req HTTP servlet request 
     * @param res HTTP servlet response 
     * @throws ServletException could not service the request 
     * @throws IOException I/O error while servicing the request 
     **/
    public void doOutput(HttpServletRequest req,
            HttpServletResponse res) throws ServletException, IOException {

        String valClass = getServletConfig().getServletContext().getInitParameter(
                "validator-class"
                );

        String url = handleForm(req, res, valClass);

        RequestDispatcher rd = (url == null || isInternal(req, url)) ? null : req.getRequestDispatcher(url);

        if (rd == null) {
            res.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }

        rd.forward(req, res);
    }

    /**
     * Does the page lie in WEB-INF or META-INF, which a client may not reach?
     * The form's pages come from its parameters, so they are checked as
     * the container resolves them: decoded, without path parameters,
     * relative to this servlet's path and normalized.
     * @param req HTTP servlet request
     * @param url the page to forward to
     * @return is the page internal?
     * @throws IOException the page cannot be decoded
     **/
    private static boolean isInternal(HttpServletRequest req, String url) throws IOException {
        String path = URLDecoder.decode(url.split("\\?")[0].replace("+", "%2B"), "UTF-8").replaceAll(";[^/]*", "");
        if (!path.startsWith("/")) {
            path = req.getServletPath() + "/../" + path;
        }
        path = Paths.get(path).normalize().toString().toUpperCase(Locale.ROOT) + "/";
        return path.startsWith("/WEB-INF/") || path.startsWith("/META-INF/");
    }

    /**
     * Handles all form processing;  used by this form servlet or can be
     * used by a custom form servlet.
     * @param req HTTP servlet request
     * @param res HTTP servlet response
     * @param valClass name of the validator class
     * @return the next page to use
     * @throws ServletException could not handle the request
     * @throws IOException I/O error while handling the request
     * @see DefaultValidator
     **/
    public static String handleForm(HttpServletRequest req,
            HttpServletResponse res, 
            String valClass) throws ServletException, IOException {

        HttpSession session = req.getSession();

        String name = req.getParameter("com.dravavik.form.formName");

        String nextPage = req.getParameter("com.dravavik.form.nextPage");

        if (name == null) {
            return nextPage;
        }

        boolean firstPage = "true".equals(req.getParameter("com.dravavik.form.firstPage"));
        String thisPage = req.getParameter("com.dravavik.form.thisPage");
        String errPage = req.getParameter("com.dravavik.form.errPage");
        String onError = req.getParameter("com.dravavik.form.onError");

        String formVal = req.getParameter("com.dravavik.form.validator");

        if (formVal != null) {
            valClass = formVal;
        }

        String[] elms = req.getParameter("com.dravavik.form.elements").split(
                ","
                );

        FormContent content = (FormContent) session.getAttribute("com.dravavik.forms." +
                name);

        if (firstPage || (content == null)) {
            content = new FormContent();
            content.setName(name);
            session.setAttribute("com.dravavik.forms." + name, content);
        }

        setContent(req, content, elms);

        if (hasError(content, elms, req, valClass)) {
            content.addErrorPage(thisPage);

            String url;

            if ("FIRST_ERROR".equals(onError)) {
                url = content.firstError();
            } else if ("CONTINUE".equals(onError)) {
                url = nextPage;
            } else if ("ERR_PAGE".equals(onError)) {
                url = errPage;
            } else {
                throw new ServletException(
                        "onError of Form is not recognized: " + onError);
            }

            return url;
        }

        content.removeErrorPage(thisPage);

        return nextPage;
    }

    /**
     * Do we have error on the form data?
     * @param content form content
     * @param elms elements on the form
     * @param req HTTP servlet request
     * @param valClass name of validator class
     * @return is there an error somewhere?
     * @throws ServletException creating validator failed
     **/
    private static boolean hasError(FormContent content, String[] elms,
            HttpServletRequest req, 
            String valClass) throws ServletException {

        boolean errorFound = false;

        for (int i = 0; i < elms.length; i++) {

            Validator val;

            try {
                val = getValidator(valClass);
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new ServletException("unable to find validator", 
                        e);
            }

            val.setLocale(findLocale(req));

            ElementInfo info = constructInfo(elms[i], content, req);

            boolean good;

            try {
                good = val.isGood(elms[i], content, info);
            } catch (IllegalFormatException ife) {
                log.warn(
                        "FormSubmitServlet: hasError: found illegal format", 
                        ife);
                good = false;
            }

            if (!good) {
                content.addErrorField(elms[i]);
                errorFound = true;
            } else {
                content.removeErrorField(elms[i]);
            }
        	}

    		return errorFound;
    	}

  	/**
	* Finds an appropriate Locale.
   * @param req HTTP Servlet Request
	* @return the appropriate locale
	**/
	private static Locale findLocale(HttpServletRequest req) {
		HttpSession session = req.getSession();

		Locale locale = (Locale)
				Config.get(session, "javax.servlet.jsp.jstl.fmt.locale");

		if (locale == null) 
			locale = Locale.US;

		return locale;
	}

	/**
	* Construct an ElementInfo.
   * @param elm form element
   * @param content form content
   * @param req HTTP servlet request
	* @return constructed ElementInfo
	**/
	private static ElementInfo constructInfo(String elm, FormContent content, HttpServletRequest req) {
		ElementInfo inf = new ElementInfo();

		inf.setRequired("true".equals(req.getParameter(elm + ".required")));

		inf.setFormat(req.getParameter(elm + ".format"));

		return inf;
	}

  	/**
	* Sets values associated with elements in a FormContent.
   * @param request HTTP servlet request
   * @param content form content
   * @param elms elements on this form
	**/
	private static void setContent(HttpServletRequest request, FormContent content, String[] elms) {
    	for (int i = 0; i < elms.length; i++) {
    		String[] vals = request.getParameterValues(elms[i]);
			content.setValue(elms[i], null);

			// if no values, store a blank string
			if (vals == null || vals.length == 0) {
				content.addValue(elms[i], "");
			} else 
			for (int j = 0; j < vals.length; j++) 
				content.addValue(elms[i], vals[j]);
		}
	}

	/**
	* Returns an instance of the specified validator class.
   * @param valCName validator class name 
	* @return instance of the specified validator class.
	**/
	private static Validator getValidator(String valCName) throws Exception {

		if ((valCName == null) || valCName.equals(
				"com.dravavik.util.html.form.DefaultValidator")
				) {
			return new DefaultValidator();
		} else {
			ClassLoader ccl = (ClassLoader) AccessController.doPrivileged(
					new PrivilegedAction() {
						public Object run() {
							return Thread.currentThread()
								.getContextClassLoader();
						}
					}
					);

			return (Validator)Beans.instantiate(ccl, valCName);
		}
	}

}
