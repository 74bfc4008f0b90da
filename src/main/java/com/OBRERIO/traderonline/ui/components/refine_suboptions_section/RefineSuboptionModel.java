package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

/**
 * One choice in a refine sub-option list. A negative count hides the count, an image id of 0
 * shows no image, and a range carries the bounds of a range choice (null otherwise). A header row
 * only titles the group under it.
 */
public class RefineSuboptionModel {

    public static class Range {
        private final int min;
        private final int max;

        public Range(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }

    private final String id;
    private final String name;
    private final String parentName;
    private final int count;
    private final int imageId;
    private final Range range;
    private boolean selected;
    private final boolean header;

    public RefineSuboptionModel(String id, String name, String parentName, int count, int imageId, Range range, boolean selected, boolean header) {
        this.id = id;
        this.name = name;
        this.parentName = parentName;
        this.count = count;
        this.imageId = imageId;
        this.range = range;
        this.selected = selected;
        this.header = header;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public int getCount() {
        return count;
    }

    public int getImageId() {
        return imageId;
    }

    /**
     * 0 when the choice has no range.
     */
    public int getMin() {
        return range != null ? range.min : 0;
    }

    public int getMax() {
        return range != null ? range.max : 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHeader() {
        return header;
    }
}
