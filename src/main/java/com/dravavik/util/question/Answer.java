package com.dravavik.util.question;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p> Answer allows you to add 0 or more answers to a question.  If more than
 * one is added, they may be retrieved by using answers() to get an enumeration
 * over the question answers, or getAnswers() to get a Vector that contains 
 * the question answers.</p>
 */
public class Answer implements Serializable {
    
    /**The separator used to divide answers in a toString.*/
    private static final String defaultDelimiter = "::";

    /**The set of answers for a question*/
    private Vector answers;

    public Answer() {
			super();
			answers = new Vector();
		}
		public String getAnswer() {
			return getAnswer(defaultDelimiter);
		}
    /**Returns a string containing all the answers for a question
     * delimited by the separator string del*/
    public String getAnswer(String del) {
        // An empty string doubles as the "no answers yet" flag, so an answer that is itself empty
        // gets no delimiter before the next one; "a", "", "b" with "::" gives "a::b".
        String ret = new String();
        for (Enumeration e = answers.elements(); e.hasMoreElements();) {
            if (!(ret.length() == 0)) ret += del;
            ret += (String) e.nextElement();
        }
        return ret;
    }

    /**Gets a vector containing the question answers*/
    public Vector getAnswers() {
			return answers;
		}

    /**Adds a single answer to a question*/
    void addAnswer(String ans) {
        answers.addElement(ans);
    }

    /**Removes all answers from a question*/
    void clear() {
			answers = new Vector();
		}

    /**Returns a list of answers for a question as an enumeration*/
    public Enumeration answers() {
			return getAnswers().elements();
		}

    public String toString() {
        return getAnswer();
    }

    /**
     * Copies the vector, but the answer strings are shared, which is enough because strings are
     * immutable.
     */
    public Object clone() {
	Answer newa = new Answer();
	newa.answers = (Vector)answers.clone();
	return newa;
    }
}
