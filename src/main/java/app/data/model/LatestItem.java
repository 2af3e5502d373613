/*
 * Mutable holder for one server image's category and image name, filled through setters while the
 * JSON list is parsed and read back by LatestGridAdapter.
 */
package app.data.model;

public class LatestItem {
    private String categoryName, imageName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
