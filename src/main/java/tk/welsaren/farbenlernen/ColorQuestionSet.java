/*
 * Builds the deck of color words and the spoken prompts the game plays. Each item links a raw
 * sound clip and a matching integer resource to a name, a label and either a fill color or a
 * button image. Each prompt method returns an ordered Quantity array, which the caller hands to
 * the sound queue to play clip by clip. Random choices vary the wording of the wrong-answer,
 * praise and next-question prompts.
 */
package tk.welsaren.farbenlernen;

import android.app.Activity;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

import tk.welsaren.learning.LearningDeck;
import tk.welsaren.learning.LearningItem;
import tk.welsaren.learning.Quantity;

public final class ColorQuestionSet extends LearningDeck {
    /**
     * Shared source for the coin flips in wrongPrompt and andNowPrompt; rightPrompt draws from
     * Math.random instead.
     */
    Random random = new Random();

	public ColorQuestionSet(final Activity context) {
		super(context);
	}

	@Override
	public final void loadSounds() {
        // Colors are ARGB ints; in literals such as 0xff8B4513 the leading ff is a fully opaque
        // alpha, and the remaining six hex digits are red, green and blue.
        this.addItemIndexed(R.raw.black, R.integer.black, R.string.black, "black", Color.BLACK);
        this.addItemIndexed(R.raw.blue, R.integer.blue, R.string.blue, "blue", Color.BLUE);
        this.addItemIndexed(R.raw.brown, R.integer.brown, R.string.brown, "brown", 0xff8B4513);
        this.addItemIndexed(R.raw.green, R.integer.green, R.string.green, "green", Color.GREEN);
        this.addItemIndexed(R.raw.grey, R.integer.grey, R.string.grey, "grey", Color.GRAY);
        this.addItemIndexed(R.raw.orange, R.integer.orange, R.string.orange, "orange", 0xffff9500);
        this.addItemIndexed(R.raw.pink, R.integer.pink, R.string.pink, "pink", 0xfff52887);
        this.addItemIndexed(R.raw.purple, R.integer.purple, R.string.purple, "purple", 0xff800080);
        this.addItemIndexed(R.raw.red, R.integer.red, R.string.red, "red", Color.RED);
        this.addItemIndexed(R.raw.rose, R.integer.rose, R.string.rose, "rose", 0xffEEB4B4);
        this.addItemIndexed(R.raw.turquoise, R.integer.turquoise, R.string.turquoise, "tourquise", Color.CYAN);
        this.addItemIndexed(R.raw.white, R.integer.white, R.string.white, "white", Color.WHITE);
        this.addItemIndexed(R.raw.yellow, R.integer.yellow, R.string.yellow, "yellow", Color.YELLOW);
        // Gold and silver take a drawable button image through addItem instead of a flat fill
        // color.
        this.addItem(R.drawable.button_gold, R.raw.gold, R.integer.gold, R.string.gold, "gold");
        this.addItem(R.drawable.button_silver, R.raw.silver, R.integer.silver, R.string.silver, "silver");
    }

	@Override
	public final Quantity[] pressPrompt(final LearningItem itemToPress) {
        // The prompt is the press clip followed by the target item's own sound, for example
        // "press" then "blue".
        ArrayList<Quantity> quantities = new ArrayList<Quantity>();
        quantities.add(makeQuantity(R.raw.press, R.integer.press));
        quantities.add(itemToPress.getSound());
        return quantities.toArray(new Quantity[quantities.size()]);
	}

    @Override
    public final Quantity[] wrongPrompt(final LearningItem itemPressed,
            final LearningItem itemToPress) {
        ArrayList<Quantity> quantities = new ArrayList<Quantity>();
        quantities.add(makeQuantity(R.raw.wrong, R.integer.wrong));

        // Picks one of two correction phrasings with equal chance. The second phrasing adds one
        // more clip after the sound of the pressed item.
        if (random.nextBoolean()) {
            quantities.add(makeQuantity(R.raw.oops_you_pressed, R.integer.oops_you_pressed));
            quantities.add(itemPressed.getSound());
        }
        else {
            quantities.add(makeQuantity(R.raw.no_you_have, R.integer.no_you_have));
            quantities.add(itemPressed.getSound());
            quantities.add(makeQuantity(R.raw.pressed, R.integer.pressed));
        }
        // A silence clip separates the correction from the repeated request that follows it.
        quantities.add(makeQuantity(R.raw.silence, R.integer.silence));
        quantities.add(makeQuantity(R.raw.press, R.integer.press));
        quantities.add(itemToPress.getSound());

        return quantities.toArray(new Quantity[quantities.size()]);
    }

    @Override
    public final Quantity[] rightPrompt() {
        ArrayList<Quantity> quantities = new ArrayList<Quantity>();

        quantities.add(makeQuantity(R.raw.right, R.integer.right));
        // Math.random() * 3, truncated to an int, gives 0, 1 or 2 with equal chance. For example,
        // 0.7 * 3 = 2.1 truncates to 2 and takes the default branch.
        switch((int)(Math.random() * 3)) {
        case 0:
            quantities.add(makeQuantity(R.raw.fine, R.integer.fine));
            break;
        case 1:
            quantities.add(makeQuantity(R.raw.great, R.integer.great));
            break;
        default:
            quantities.add(makeQuantity(R.raw.wonderful, R.integer.wonderful));
            break;
        }

        return quantities.toArray(new Quantity[quantities.size()]);
    }

	@Override
	public final Quantity[] andNowPrompt(final LearningItem itemToPress) {
        ArrayList<Quantity> quantities = new ArrayList<Quantity>();
        // Either the plain press clip or the "and now press" clip, chosen with equal chance,
        // followed by the target's sound.
        if (random.nextBoolean()) {
            quantities.add(makeQuantity(R.raw.press, R.integer.press));
        }
        else {
            quantities.add(makeQuantity(R.raw.and_now_press, R.integer.and_now_press));
        }
        quantities.add(itemToPress.getSound());
		return quantities.toArray(new Quantity[quantities.size()]);
	}
}
