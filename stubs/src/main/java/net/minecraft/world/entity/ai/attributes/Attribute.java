// Stand-in for net.minecraft.world.entity.ai.attributes.Attribute: a default value and its range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue, min, max;

    protected Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    /** getDefaultValue */
    public double m_22082_() { return defaultValue; }
    /** sanitizeValue: clamps into the range */
    public double m_6740_(double value) { return Math.max(min, Math.min(max, value)); }
    /** getDescriptionId */
    public String m_22087_() { return descriptionId; }
}
