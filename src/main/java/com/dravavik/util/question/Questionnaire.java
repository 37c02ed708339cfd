package com.dravavik.util.question;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Questionnaire allows you to create completed questions and add them to a
 * Vector.  You then, when the questionnaire is done, get an enumeration of the
 * completed questions.
 */
public class Questionnaire implements Serializable {
    /**Defines a unique string that is used to separate
     * Questionnaire:question:choice in a unique ID string.*/
    public static final String ID_SEPARATOR = "__";
    /**Tells you what questionnaire this is if you are inside of a hierarchical
     * structure in a QuestionAnswer.*/
    private String id = new String("XXXX");
    /**The collection of questions for the questionnaire*/
    protected Vector questions;
    public Questionnaire() {
			super();
			questions = new Vector();
		}

    /**
     * Unlike setId, this constructor skips the separator check and accepts null.
     */
    public Questionnaire(String id) {
	this();
	this.id = id;
    }
    /**Adds a new question to the questionnaire and assures that the ID is unique.  Also tells the 
     * Question object that the current questionnaire is the owner.  If the question
     * already is a part of another questionnaire, removes it from the original questionnaire
     * before adding it to the new one.*/
    public void addQuestion(Question q) throws DuplicateQuestionException {
			if (q == null) return;
			// check to make sure that ID is unique
			String qId = q.getId();
			for (Enumeration e = questions.elements(); e.hasMoreElements();) {
				Question curQ = (Question)e.nextElement();
				if (curQ.getId().equals(qId)) {
					throw new DuplicateQuestionException("The question " + 
																							 curQ + " already has the ID " + qId);
				}
			}
        if (q.getQuestionnaire() != null)
            q.getQuestionnaire().removeQuestion(q); // remove question from old questionnaire
			// slam in new guy
			q.setQuestionnaire(this);
			questions.addElement(q);
    }

    /**Removes a question from consideration in the questionnaire*/
    public void removeQuestion(String qId) {
	if (qId == null) return;
	for (int i = 0; i < questions.size(); ++i) {
	    Question vq = (Question)questions.elementAt(i);
	    if (qId.equals(vq.getId())) {
		questions.removeElementAt(i);
		return;
	    }
	}
    }

    /**Removes a Question from this Questionnaire.*/
    protected void removeQuestion(Question q) {
	if (q == null) return;
	// search for object--can't use equals because maybe two deep
	// structures are the same.
	for (int i = 0; i < questions.size(); ++i) {
	    if (q == (Question)questions.elementAt(i)) {
		questions.removeElementAt(i);
		q.setQuestion(null);
		return;
	    }
	}
    }

    /**Returns the Question that has the ID qID or null if no such Question exists*/
    public Question getQuestion(String qId) {
	if (qId == null) return null;
	for (Enumeration e = questions.elements(); e.hasMoreElements();) {
	    Question vq = (Question)e.nextElement();
	    if (qId.equals(vq.getId())) return vq;
	}
	return null;
    }

    /**Returns a Vector containing the Question objects for the questionnaire*/
    public Vector getQuestions() { return questions;}

    /**Returns the unique identifier of the questionnaire.  This ID gets embedded
     * directly into the unique IDs of the questions and choices for those questions*/
    protected String getID() { return id; }

    /**Set the identifier of a questionnaire, but only if the ID doesn't contain
     * the ID_SEPARATOR.*/
    public void setId(String id) throws QIllegalIdException {
	if (id == null) return;
	// check and make sure that id doesn't have ID_SEPARATOR
	if (id.indexOf(ID_SEPARATOR) != -1)
	    throw new QIllegalIdException("the questionnaire id " + id +
					  " contains the questionnaire " +
					  "separator " + ID_SEPARATOR);
	this.id = id;
    }

    /**A questionnaire can have a unique ID when it's nested inside another
     * object.  Returns that ID.*/
    public String getUniqueId() { return id;}

    /**Returns the invalid questions that were actually asked 
     * of the candidate.*/
    public Vector getAskedInvalids() {
			Vector ret = new Vector();
			for (Enumeration e = questions.elements(); e.hasMoreElements();) {
				Question q = (Question)e.nextElement();
				if (!(q.isValid()) && q.getAsked()) 
						ret.addElement(q);
			}
			return ret;
    }

    /**Returns the invalid questions that are in the QSTATE_WAS_ASKING state.*/
    public Vector getAskingInvalids() {
			Vector ret = new Vector();
			for (Enumeration e = questions.elements(); e.hasMoreElements();) {
				Question q = (Question)e.nextElement();
				if (!(q.isValid()) && q.getState().equals(Question.QSTATE_WAS_ASKING)) 
                    ret.addElement(q);
			}
			return ret;
    }

    /**Returns a list of questions that are invalid.
     * This is where if you have a set of questions, you can tell if all is right with the world.*/
    public Vector getInvalids() {
			Vector ret = new Vector();
			for (Enumeration e = questions.elements(); e.hasMoreElements();) {
				Question q = (Question)e.nextElement();
				if (!(q.isValid())) 
						ret.addElement(q);
			}
			return ret;
    }

    /**Returns a list of questions in the questionnaire that have not been asked*/
    public Vector getUnasked() {
			Vector ret = new Vector();
			for (Enumeration e = questions.elements(); e.hasMoreElements();) {
				Question q = (Question)e.nextElement();
				if (!(q.getAsked())) 
						ret.addElement(q);
			}
			return ret;
    }

    /**
     * The clone keeps the default id, not this questionnaire's id, so the unique ids of its
     * questions and choices differ.
     */
    public Object clone() {
	Questionnaire ret = new Questionnaire();
	try {
	Enumeration e = questions.elements();
	while (e.hasMoreElements()) {
	    Question q = (Question)e.nextElement();
	    Question newq = (Question)q.clone();
	    newq.setId(q.getId());
	    ret.addQuestion(newq);
	}
	} catch (QuestionException qe) {
	// abort because the default code is broken
	    throw new RuntimeException(qe.getMessage()+"program error--" +
				       "problem with clone");
	}
	return ret;
    }

    /**
     * Collects every invalid question before throwing, so the message lists them all; an empty
     * questionnaire completes with no questions.
     */
    public CompletedQuestionnaire completed() throws InvalidAnswerException {
			BasicQuestionnaire cq = new BasicQuestionnaire();
			String invalidStr = new String();
			boolean isInvalid = false;
			for (Enumeration e = questions.elements(); e.hasMoreElements();) {
					Question q = (Question)e.nextElement();
					if (!q.isValid()) {
							invalidStr += "\nquestion '" + q + "' has an invalid answer '" +
							q.getAnswer() + "'";
							isInvalid = true;
					} else cq.addQuestion(q.completed());
			} if (isInvalid) throw new InvalidAnswerException("Cannot create completed questionnaire:" + invalidStr);
			return cq;
    }

    /**Returns a list of the questions in a questionnaire as an enumeration*/
    public Enumeration questions() {
	return questions.elements();
    }
    
    /**Sets the question state to QSTATE_IS_ASKING.  If qId is null, does nothing
     * @param qId The ID of the question that you wish to ask.
     * @see Question*/
    public void ask(String qId) {
	try {
	    if (qId == null) return;
	    Question qstn = this.getQuestion(qId);
	    if (qstn != null) qstn.setState(Question.QSTATE_IS_ASKING);
	} catch (UnknownQuestionStateException qse) {
	    throw new RuntimeException(qse.getMessage()+"program error: "+
				       "QSTATE_IS_ASKING should be a valid question "+
				       "state");
	}
    }
    
    /**Goes through all the questions in a questionnaire; questions in the state
     * QSTATE_IS_ASKING have their answers cleared and go to QSTATE_WAS_ASKING, and
     * questions in the state QSTATE_WAS_ASKING go to QSTATE_NOT_ASKING.*/
    public void doneAsking() {
	finishAsking(true);
    }
    
    public void startAsking() {
			finishAsking(false);
	    }
    /**
     * Only doneAsking (clear=true) moves an IS_ASKING question to WAS_ASKING and wipes its
     * answers; startAsking drops it back to NOT_ASKING with answers kept. WAS_ASKING always goes
     * to NOT_ASKING, so a question stays in WAS_ASKING for one round only.
     */
    private void finishAsking(boolean clear) {
				try {
					for (Enumeration e =questions.elements(); e.hasMoreElements();) {
						Question qstn = (Question)e.nextElement();
						if (qstn.getState().equals(Question.QSTATE_IS_ASKING)) {
							if (clear) { qstn.clearAnswers();
							qstn.setState(Question.QSTATE_WAS_ASKING); }
							else qstn.setState(Question.QSTATE_NOT_ASKING);
						} else if (qstn.getState().equals(Question.QSTATE_WAS_ASKING)) {				
							qstn.setState(Question.QSTATE_NOT_ASKING);
            }
            
        }
    } catch (UnknownQuestionStateException qse) {
	throw new RuntimeException(qse.getMessage()+"programming error: "+
				   "QSTATE_WAS_ASKING and QSTATE_NOT_ASKING "+
				   "should always be valid question states.");
			}
    }
}
