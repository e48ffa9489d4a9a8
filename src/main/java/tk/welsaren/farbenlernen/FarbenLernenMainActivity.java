/*
 * Color game screen, which plugs the color deck into the shared learning activity through
 * createQuestionSet.
 */
package tk.welsaren.farbenlernen;

import tk.welsaren.learning.LA_LearningAppActivity;
import tk.welsaren.learning.LearningDeck;

public class FarbenLernenMainActivity extends LA_LearningAppActivity {
    @Override
	public final LearningDeck createQuestionSet() {
		return new ColorQuestionSet(this);
	}
}
