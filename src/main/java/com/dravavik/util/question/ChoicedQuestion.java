package com.dravavik.util.question;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <p> The ChoicedQuestion class is used to allow a user to choose 1 or more responses
 * from a known list.  Each QuestionChoice has a unique identifier and displayed text.</p>
 * 
 * <p> To get the list of question choices, call getChoices().</p>
 */
public class ChoicedQuestion extends Question {

    /**The answer codes for a question.*/
    protected Vector answerCodes;
    /**The available QuestionChoices for a ChoicedQuestion*/
    protected Vector choices; // QuestionChoices for this Question

    /**Constructor for ChoicedQuestion that should only be called from Question, the parent object.*/
    protected ChoicedQuestion() {
        super();
        answerCodes = new Vector();
        choices = new Vector();
    }

    /**Constructor for ChoicedQuestion that should only be called from Question, the parent object.*/
    protected ChoicedQuestion(String prompt){
        super(prompt);
        answerCodes = new Vector();
        choices = new Vector();
    }

    /**Adds a new choice to a question and assures that the ID is unique.  Also tells the 
     * QuestionChoice object that the current question is the owner.  If the choice
     * already is a part of another question, removes it from that question before adding it
     * to the ChoicedQuestion.*/ 
    public void addChoice(QuestionChoice c) throws DuplicateChoiceException {
        if (c == null) return;
        // check to make sure that ID is unique
        String cId = c.getId();
        for (Enumeration e = choices.elements(); e.hasMoreElements();) {
            QuestionChoice curCh = (QuestionChoice)e.nextElement();
            if (curCh.getId().equals(cId)) {
                throw new DuplicateChoiceException("The question choice " + curCh +
                                                " already has the ID " + cId);
            }
        }
        // Detach first so a choice never sits in two questions' vectors at once.
        if (c.getQuestion() != null)
            c.getQuestion().removeChoice(c); // remove choice from old question
        // slam in new guy
        c.setQuestion(this);
        choices.addElement(c);
    }

    /**Removes a QuestionChoice from this ChoicedQuestion and sets the Question to null in the
     * object being removed*/
    protected void removeChoice(QuestionChoice c) {
			if (c == null) return;
			// search for object--can't use equals because maybe two deep
			// structures are the same.
			for (int i = 0; i < choices.size(); ++i) {
				if (c == (QuestionChoice)choices.elementAt(i)) {
					choices.removeElementAt(i);
					c.setQuestion(null);
					return;
				}
			}
    }

    /**Returns the QuestionChoice that has the ID chID or null if no such QuestionChoice exists*/
    public QuestionChoice getChoice(String chId) {
        if (chId == null) return null;
        for (Enumeration e = choices.elements(); e.hasMoreElements();) {
            QuestionChoice qc = (QuestionChoice)e.nextElement();
            if (chId.equals(qc.getId())) return qc;
        }
        return null;
    }

    /**Returns a Vector that holds QuestionChoices*/
    public Vector getChoices() {
	return choices;
    }

    /**
     * Choices are re-added through addChoice so each copy is owned by the new question; setId
     * restores the id that QuestionChoice.clone() drops.
     */
    public Object clone() {
	// create a new object
	ChoicedQuestion newq = new ChoicedQuestion(question.getQuestion());
	try {
	if (validator != null)
	    newq.setValidator((ValidatorIF)validator.clone());
	// Any QuestionException here means a type or id that was already accepted was later refused,
	// which is treated as a program error.
	newq.setType(type);
	newq.setId(getId());
	// Copies the code vector so the clone's answers can change on their own, and copies the
	// displayed answer text for each code so the clone's codes and getAnswer() agree.
	newq.answerCodes = (Vector)answerCodes.clone();
	for (Enumeration a = answerCodes.elements(); a.hasMoreElements();) {
	    String code = (String)a.nextElement();
	    for (Enumeration c = choices.elements(); c.hasMoreElements();) {
		QuestionChoice qc = (QuestionChoice)c.nextElement();
		if (code.equals(qc.getUniqueId())) newq.question.addAnswer(qc.toString());
	    }
	}
	Enumeration e = choices.elements();
	while (e.hasMoreElements()) {
	    QuestionChoice qc = (QuestionChoice)e.nextElement();
	    QuestionChoice newqc = (QuestionChoice)qc.clone();
	    newqc.setId(qc.getId());
	    newq.addChoice(newqc);
	}
	} catch (QuestionException qe) {
	    // abort because the default code is broken
	    throw new RuntimeException("program error!--problem with clone: " + 
				       qe.getMessage());
	}
	return newq;
    }
    
    /**
     * <p>Adds the choice whose unique ID is s as an answer, unless that choice
     * has already been answered.  Does nothing if no choice has that unique ID.</p>
     * 
	* @param s The uniqueID of one of the QuestionChoice's of this question.
	*/
    public void addAnswer(String s) {
        if (s == null) return;
        Enumeration e = choices.elements();
        for (;e.hasMoreElements();) {
            QuestionChoice qc = (QuestionChoice)e.nextElement();
            if (s.equals(qc.getUniqueId()) && !(hasAnswered(s)))
                                    {
                                    question.addAnswer(qc.toString());
                answerCodes.addElement(s);
				break;
            }
        }
    }
    
    /**
     * Both answer stores must be reset together, or the codes and the displayed answers drift
     * apart.
     */
    public void clearAnswers() {
        super.clearAnswers();
        answerCodes = new Vector();
    }
    /**Returns true if option chID was selected via addAnswer*/
    public boolean hasAnswered(String chId) {
        if (chId == null) return false;
        for (Enumeration e = answerCodes.elements(); e.hasMoreElements();) {
            String code = (String)e.nextElement();
            if (code.equals(chId)) return true;
        }
        return false;    
    }
    /**Gets a vector containing the question answer codes*/
    public Vector getCodes() {
			return answerCodes;
		}
    
        /**
         * Strips the questionnaire and question parts from each code: "q1__age__young" gives
         * "young". A code with fewer than two separators is skipped.
         */
        public Vector getLocalCodes() {
        Vector v = new Vector();
        for (Enumeration e = answerCodes.elements();e.hasMoreElements();) {
            String id = (String)e.nextElement();
            // find the answer local choice id
            int first_sep = id.indexOf(Questionnaire.ID_SEPARATOR);
            if (first_sep == -1) continue;
            int sec_sep = id.indexOf(Questionnaire.ID_SEPARATOR, 
                                     first_sep+Questionnaire.ID_SEPARATOR.length());
            if (sec_sep == -1) continue;
            v.add(id.substring(sec_sep+Questionnaire.ID_SEPARATOR.length()));
        }
        return v;
      }
}
