package com.dravavik.util.html.form;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <code>FormUtil</code> provides static utility methods for 
 * dealing with FormContent objects.
 * @see FormContent
 **/
public class FormUtil {

	/**
	* Private constructor - prevents instantiation.
	**/
	private FormUtil () {

	}

	/**
	* Gets the form content associated with the current request.
	* This only works for a form with a content which has been set
	* by a previous form submission by <code>FormSubmitServlet</code>.
	* @see FormSubmitServlet
	* @see FormContent
	* @param request HTTP servlet request
	* @return form content
	**/
   	public static FormContent getFormContent(
			ServletRequest request) {

		String name = request.getParameter("com.dravavik.form.formName");

		if (name != null) {
			return getFormContent(request, name);
		} else {
			return null;
		}
	}

	/**
	* Gets the specified form content.
   * @param request HTTP servlet request
	* @param name name of the form content in question
	* @return form content
	**/
   	public static FormContent getFormContent(
			ServletRequest request, String name) {

		HttpSession session = ((HttpServletRequest)request).getSession();

		return (FormContent) session.getAttribute(
				"com.dravavik.forms." + name
				);
	}

	/**
	* Clears the current form content.  In JSP code,
	* this might be done by
	* <pre>
	* &lt;c:remove var="content" scope="session"/&gt;     
    * </pre>
	* where "content" is the name the form content is
	* exported into.
   * @param request HTTP servlet request
	**/
   	public static void clearFormContent(
			ServletRequest request) {

		String name = request.getParameter("com.dravavik.form.formName");

		if (name != null) {
			clearFormContent(request, name);
		}
	}

	/**
	* Clears the specified form content.
	* In JSP code,
	* this might be done by
	* <pre>
	* &lt;c:remove var="content" scope="session"/&gt;     
    * </pre>
	* where "content" is the name the form content is
	* exported into.
   * @param request HTTP servlet request
	* @param name name of the form content in question
	**/
   	public static void clearFormContent(
			ServletRequest request, String name) {

		HttpSession session = ((HttpServletRequest)request).getSession();

		session.removeAttribute("com.dravavik.forms." + name);
	}
}
