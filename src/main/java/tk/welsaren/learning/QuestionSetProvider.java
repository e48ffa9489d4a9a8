/*
 * Lets the game activity get a new deck, which it requests on every resume.
 */
package tk.welsaren.learning;

interface QuestionSetProvider {
    LearningDeck createQuestionSet();
}
