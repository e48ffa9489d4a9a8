/*
 * Contract for a deck: loads its items, then builds the Quantity sequences for the first request,
 * a wrong answer, praise and the next request.
 */
package tk.welsaren.learning;

public interface QuestionPromptSource {
    void loadSounds();
    Quantity[] pressPrompt(LearningItem itemToPress);
    Quantity[] wrongPrompt(LearningItem itemPressed, LearningItem itemToPress);
    Quantity[] rightPrompt();
    Quantity[] andNowPrompt(LearningItem itemToPress);
}
