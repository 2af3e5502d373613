/*
 * Immutable pair of category and image name. The one-argument constructor leaves the category
 * null, which is enough for lookups and deletes that match by image name alone.
 */
package app.data.db;

public class Favorite {
    private final String categoryName, imageName;

    public Favorite(String categoryName, String imageName) {
        this.categoryName = categoryName;
        this.imageName = imageName;
    }

    public Favorite(String imageName) {
        this(null, imageName);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageName() {
        return imageName;
    }
}
