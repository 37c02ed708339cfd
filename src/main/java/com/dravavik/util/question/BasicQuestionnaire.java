/*
 * Collects completed questions in the order they are added; Questionnaire.completed fills one
 * through addQuestion, and clone rebuilds a new instance from each question's own clone.
 */
package com.dravavik.util.question;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**Represents a basic questionnaire.  Assures that questions
 * are serializable*/
class BasicQuestionnaire implements CompletedQuestionnaire, Serializable {
    private Vector questions; // the set of questions

    public BasicQuestionnaire() {
        questions = new Vector();
    }
    
    /**
     * Returns the live Vector, so changes made by callers alter this questionnaire.
     */
    public Vector getQuestions() {return questions;}

    public void addQuestion(CompletedQuestion q) {
        questions.addElement(q);
    }

    public Object clone() {
	BasicQuestionnaire ret = new BasicQuestionnaire();
	for (Enumeration e = questions.elements(); e.hasMoreElements();) {
	    CompletedQuestion q = ((CompletedQuestion)e.nextElement());
	    // How deep the copy goes depends on each question's clone method.
	    ret.addQuestion((CompletedQuestion)q.clone());
	}
	return ret;
    }
}
