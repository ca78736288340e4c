package com.norvanix.life.recipe.editor;

/** Recipe edit failure; messageKey is a translation key. */
public class RecipeEditException extends Exception {
    private final String messageKey;

    public RecipeEditException(String messageKey) {
        // The key doubles as the exception message, so logs show the untranslated key.
        super(messageKey);
        this.messageKey = messageKey;
    }

    public String getMessageKey() {
        return this.messageKey;
    }
}
