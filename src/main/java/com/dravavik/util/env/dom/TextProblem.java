package com.dravavik.util.env.dom;

import java.io.Serializable;

/**
 * A general Problem in the Environment.
 * <p>
 * A TextProblem represents an arbitrary problem in the Environment,
 * unassociated with any resource bundles.
 */
public class TextProblem extends Problem implements Serializable {

	private int severity;
	private String message;
	private String description;
	private Throwable exception;

	/**
	 * Construct a Problem.
	 * <p> 
	 * The severity will be set to BAD, and the description and
	 * exception will be null.
	 *
	 * @param message The non-null message for the Problem.
	 */
	public TextProblem(String message) {
		// A message-only problem defaults to BAD severity.
		this(BAD,message,null,null);
	}
	/**
	 * Construct a Problem.
	 * <p>
	 * The description and exception will be set to null.
	 * 
	 * @param severity The severity of the Problem.
	 * @param message The non-null message for the Problem.
	 */
	public TextProblem(int severity,String message) {
		this(severity,message,null,null);
	}
	/**
	 * Construct a Problem.
	 * <p>
	 * The exception will be set to null.
	 *
	 * @param severity The severity of the Problem.
	 * @param message The non-null message for the Problem.
	 * @param description A possibly null longer description.
	 */
	public TextProblem(int severity,String message,String description) {
		this(severity,message,description,null);
	}
	/**
	 * Construct a Problem.
	 *
	 * @param severity The severity of the Problem.
	 * @param message The non-null message for the Problem.
	 * @param description A possibly null longer description.
	 * @param exc A possibly null Exception.
	 */
	public TextProblem(int severity,String message,String description,Throwable exc) {
		// The severity is not range-checked; any int is accepted, though Problem defines 0 (WORST)
		// through 4 (INFO).
		this.severity = severity;
		this.message = message;
		this.description = description;
		this.exception = exc;
	}

	public int getSeverity() {
		return this.severity;
	}
	public String getMessage() {
		return this.message;
	}
	public String getDescription() {
		return this.description;
	}
	public Throwable getException() {
		return this.exception;
	}

} // end of class
