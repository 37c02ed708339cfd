/*
 * Builds a three-question questionnaire, shows which answers fail validation, and shows that
 * completed() throws until all of them pass. It then checks the id rules. Choice answers are codes
 * that join the questionnaire, question and choice ids with "__".
 */
package com.dravavik.util.question;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The questionnaire engine: questions checked by the ServerValidator, then completed.
 */
class QuestionnaireTest {

	@Test
	void answerValidateAndComplete() throws Exception {
		Questionnaire survey = new Questionnaire("visit");
		Question name = Question.newInstance("name", Question.QTYPE_FREE_FORM, "Your name?", true);
		Question age = Question.newInstance("age", Question.QTYPE_NUMERIC, "Your age?", true);
		Question size = Question.newInstance("size", Question.QTYPE_CHOICED_SINGLE, "Party size?", true);
		size.addChoice(new QuestionChoice("one", "Just me"));
		size.addChoice(new QuestionChoice("many", "A group"));
		survey.addQuestion(name);
		survey.addQuestion(age);
		survey.addQuestion(size);

		// A blank name, a non-numeric age and a bare choice id each fail, giving three invalid
		// questions.
		name.setAnswer("   ");
		age.setAnswer("forty");
		size.setAnswer("many");                    // a local id is not an answer code
		assertEquals(3, survey.getInvalids().size());
		// completed() throws InvalidAnswerException while any question is invalid.
		assertThrows(InvalidAnswerException.class, survey::completed);

		name.setAnswer("Ann");
		// "41.5" passes as numeric, so decimals are allowed.
		age.setAnswer("41.5");
		size.setAnswer("visit__size__many");
		// addAnswer adds a second code, which a single-choice question rejects; setAnswer then
		// replaces both with one code.
		size.addAnswer("visit__size__one");
		assertFalse(size.isValid());               // single choice takes one code
		size.setAnswer("visit__size__many");
		assertTrue(survey.getInvalids().isEmpty());
		// getLocalCodes strips the prefix: "visit__size__many" gives "many".
		assertEquals("[many]", size.getLocalCodes().toString());

		Vector done = survey.completed().getQuestions();
		assertEquals(3, done.size());
		// Completed questions keep the order they were added in, so index 1 is the age question.
		// The choice answer is the choice's text, "A group", not its id.
		assertEquals("Your age?", ((CompletedQuestion) done.get(1)).getQuestion());
		assertEquals("A group", ((CompletedQuestion) done.get(2)).getAnswer().getAnswer());
	}

	/** Ids may not hold the separator; ids are unique within a question and a questionnaire. */
	@Test
	void choiceIdRules() throws Exception {
		Question q = Question.newInstance("q", Question.QTYPE_CHOICED_MULTIPLE, "Pick", true);
		// The "__" separator is refused in choice ids and in question ids alike.
		assertThrows(QIllegalIdException.class, () -> new QuestionChoice().setId("a__b"));
		assertThrows(QIllegalIdException.class, () -> q.setId("x__y"));
		q.addChoice(new QuestionChoice("a", "A"));
		assertThrows(DuplicateChoiceException.class, () -> q.addChoice(new QuestionChoice("a", "other A")));
		// A choice has no unique id until its question belongs to a questionnaire; after that it
		// is "s__q__a".
		assertNull(q.getChoice("a").getUniqueId());    // no questionnaire yet
		Questionnaire qn = new Questionnaire("s");
		qn.addQuestion(q);
		assertEquals("s__q__a", q.getChoice("a").getUniqueId());
		// A question id may occur only once in a questionnaire, even with a different type and
		// text.
		assertThrows(DuplicateQuestionException.class,
				() -> qn.addQuestion(Question.newInstance("q", Question.QTYPE_FREE_FORM, "Again", false)));
	}
}
