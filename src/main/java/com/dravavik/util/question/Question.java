package com.dravavik.util.question;

import java.io.Serializable;
import java.util.Vector;

/**<p>
 * Question presents a question to be asked an answer that applies. It keeps track
 * of the wording of the question and possible choices, the possible type of question asked,
 * and the validator that checks the validity of the answer.  </p>
 */
public abstract class Question implements MutableQuestion, Serializable {
    /**Question is free form and can take any answer without validation*/
    public static final String QTYPE_FREE_FORM = "free form";
    /* The Question must be an integer number and if validation is set, it must
     * be verified as such.*/
    public static final String QTYPE_NUMERIC = "numeric";
    /**QTYPE_NUMERIC with special decoration for a monetary answer.*/
    public static final String QTYPE_MONETARY = "monetary";
    /**The Question has a number of different choices represented as QuestionChoice objects, and
     * only one of them can be chosen.*/
    // XXX-this should have its own class
    public static final String QTYPE_CHOICED_SINGLE = "single choice";
    /**The Question has a number of different choices represented as QuestionChoice objects, and
     * many of them can be chosen.*/
    // XXX-this should have its own class
    public static final String QTYPE_CHOICED_MULTIPLE = "multiple choice";
    /**The Question has a number of different choices represented as QuestionChoice objects, where
     * one of the choices may be NULL.  It is assumed that a null answer means that no answer was
     * made.  Therefore, no answer is valid in this case.  Only one of the choices can be chosen.*/
    // XXX-this should have its own class
    public static final String QTYPE_CHOICED_SING_OPT = "optional single choice";
    /**The Question has a number of different choices represented as QuestionChoice objects, where
     * one of the choices may be NULL.  It is assumed that a null answer means that no answer was
     * made.  Therefore, no answer is valid in this case.  Multiple choices may be chosen.*/
    // XXX-this should have its own class
    public static final String QTYPE_CHOICED_MULT_OPT = "optional multiple choice";
    /**The Question is not being asked*/
    protected static final String QSTATE_NOT_ASKING = "not asking";
    /**The Question is currently being prompted*/
    protected static final String QSTATE_IS_ASKING = "is asking";
    /**The Question as already been asked, and may not be the focus of the current dialog*/
    protected static final String QSTATE_WAS_ASKING = "was asking";

    /**Unique ID for this question**/
    protected String id = "XXXX";
    /**The getType of question--free text, monetary, etc.*/
    protected String type = QTYPE_FREE_FORM;
    /**The state of this Q--being asked, not being asked, already asked.*/
    protected String state = QSTATE_NOT_ASKING;
    /**This is already included in QSTATE_WAS_ASKING, but it's easier to have it here**/
    protected boolean asked = false;
    /**If this Q is inside of a questionnaire, the questionnaire.*/
    protected Questionnaire questionnaire;
    /**The validator used to check validity of answers */
    protected ValidatorIF validator;
    /**The User available representation of the answer*/
    protected MutableQuestion question = new BasicQuestion();

    
    /**Allows you to create a new question and set all the attributes at once.
     * Validate is a special attribute that tells whether or not to automatically
     * create a ServerValidator in the object.
     * @param type must be a type as defined in this class, such as
     * QTYPE_FREE_FORM, etc.
     * @throws UnknownQuestionTypeException if type is not a known value
     * @throws QIllegalIdException if the ID is invalid
     */
    public static Question newInstance(String id, String type, String prompt, boolean validate) throws UnknownQuestionTypeException, QIllegalIdException {
        Question q;
        // XXX: Big hack-depends on type-checking in setType
        if (type.equals(QTYPE_CHOICED_SINGLE) ||
            type.equals(QTYPE_CHOICED_MULTIPLE) ||
            type.equals(QTYPE_CHOICED_SING_OPT) ||
            type.equals(QTYPE_CHOICED_MULT_OPT))
            q = new ChoicedQuestion(prompt);
        else 
            q = new UnchoicedQuestion(prompt);
        // The id is checked before the type, so a bad id is reported even when the type is bad
        // too.
        if (validate) q.setValidator(new ServerValidator());
        q.setId(id);
        q.setType(type);
        return q;
    }
    
    /**  Constructor for Question, should only be used from subclass.*/
    protected Question() {
        super();
    }
    /**  Constructor that takes a single argument, which is the initial prompt
     * for the Question object.
     */    
    protected Question(String prompt) {
        question = new BasicQuestion(prompt);
    }

    /**Return the question wording*/
    public String getQuestion() { 
        return question.getQuestion();
    }

    /**Set the question wording*/
    public void setQuestion(String q) {
        if (q == null) return;
        question.setQuestion(q);
    }

    public String getId() {
			return id;
		}
		/**Sets the ID of the Question if the ID doesn't have the ID_SEPARATOR in it,
		 * otherwise throws a QIllegalIdException.  This ID may be passed 
		 * to the questionnaire or choice attributes to create a hierarchical ID structure.*/
		public void setId(String id) throws QIllegalIdException {
			if (id == null) return;
			// check and make sure that id doesn't have ID_SEPARATOR
			if (id.indexOf(Questionnaire.ID_SEPARATOR) != -1)
				throw new QIllegalIdException("the question id " + id +
											  " contains the questionnaire separator " +
											  Questionnaire.ID_SEPARATOR);
			this.id = id;
		}

    /**
		 * Returns the unique id for this Question.  If this is a question in a Questionnaire
		 * the uniqueID is the questionnaire ID plus ID_SEPARATOR plus question ID.
		 * If there is no questionnaire or it has no ID, returns null.
		 */
		public String getUniqueId() { 
		    if (questionnaire == null) return null;
		    if (questionnaire.getUniqueId() == null) return null;
			return  questionnaire.getUniqueId()+ Questionnaire.ID_SEPARATOR + 
					this.id;
		}

    public String getType() {
			return type;
		}

    /**
     * Non-short-circuit | is harmless here because equals never throws on null; a null type is
     * refused.
     */
    public void setType(String t) throws UnknownQuestionTypeException {
			// only the types defined in this class may be set
			if (QTYPE_FREE_FORM.equals(t) |
					 QTYPE_NUMERIC.equals(t) |
					 QTYPE_MONETARY.equals(t) |
					 QTYPE_CHOICED_SINGLE.equals(t) |
					 QTYPE_CHOICED_MULTIPLE.equals(t) |
					 QTYPE_CHOICED_SING_OPT.equals(t) |
					 QTYPE_CHOICED_MULT_OPT.equals(t)) type = t;
			else throw new UnknownQuestionTypeException("unknown question type: " + t);
		}

    private ValidatorIF getValidator() {
			return validator;
		}
    
    /**Sets the validator used to check answers.*/
    public void setValidator(ValidatorIF v) {
        validator = v;
    }
       
    /**Adds a possible choice to the question*/
    public abstract void addChoice(QuestionChoice c) throws DuplicateChoiceException;

    protected abstract void removeChoice(QuestionChoice c);

    /**Returns the QuestionChoice that has the ID chID or null if no such QuestionChoice exists*/
    public abstract QuestionChoice getChoice(String chId);

    /**Returns a Vector that holds QuestionChoices*/
    public abstract Vector getChoices();


    public Answer getAnswer() {
			return question.getAnswer();
		}

    /**Set the potentially valid answer for a question*/
    public void setAnswer(String a) {
        clearAnswers();
        addAnswer(a);
    }

    public abstract void addAnswer(String a);

    /**Removes all the answers for the question*/
    public void clearAnswers() {
			question.clearAnswers();
		}

    /**Returns true if choice chID is an option for this question and has been answered.
     * Always returns false for a question type that is not a choicedQuestion*/
    public abstract boolean hasAnswered(String chId);

    /**Returns a vector of all the answer codes for this question*/
    public abstract Vector getCodes();
    
    public abstract Vector getLocalCodes();

    /**This tells whether an answer to a question is truly valid.
     * @return Returns true if the question has no validator*/
    public boolean isValid() {
			if (validator == null) return true;
			return validator.isValid(this);
		}

    /**Returns the completed question, or throws if the answer is invalid.*/
    protected CompletedQuestion completed() throws InvalidAnswerException {
        if (!isValid()) {
            // getAnswer() never returns null with the built-in BasicQuestion, so this branch is
            // only reached through another MutableQuestion.
            if (getAnswer() == null)
                throw new InvalidAnswerException("The question "+this+" is invalid because it has no "+
                                                 "answer!");
            throw new InvalidAnswerException("The answer '" + getAnswer() + 
                                             "' is an invalid answer for "+
                                             "question '"+ this + "'");
        }
        return question;
    }
    /**Gets the questionnaire  that this question belongs to.*/
    protected Questionnaire getQuestionnaire() {return questionnaire;}
    /**Sets the questionnaire that this question belongs to.*/
    protected void setQuestionnaire(Questionnaire q) {questionnaire = q;}
    
    /**Returns the question state, as defined by QSTATE_NOT_ASKING, etc.*/
    protected String getState() {return state;}
    /**Sets the question state to one of QSTATE_NOT_ASKING, etc.*/
    protected void setState(String newState) throws UnknownQuestionStateException {
        // try to set the valid state
        if (!((newState == QSTATE_NOT_ASKING) ||
              (newState == QSTATE_IS_ASKING) ||
              (newState == QSTATE_WAS_ASKING)))
            throw new UnknownQuestionStateException("invalid question state: " + newState);
        this.state = newState;
        // asked never goes back to false, even when the state returns to QSTATE_NOT_ASKING.
        if (state == QSTATE_WAS_ASKING) asked = true;
    }
    
    /**Returns whether or not a question was asked.**/
    public boolean getAsked() { return asked; }

    public abstract Object clone();

    /**
     * Prints the wording, which is what the exception messages show.
     */
    public String toString() {
        return question.toString();
    }
}
