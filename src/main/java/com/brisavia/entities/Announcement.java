/*
 * Holds the content of one announcement linked to a meal: title, two subtitle lines, description,
 * button text and two photo URLs. The @Parcel annotation lets it be wrapped for Parcel transfer.
 * That wrapper reads and writes the public fields directly, so the getters and setters here are
 * bypassed there.
 */
package com.brisavia.entities;

import org.parceler.Parcel;

@Parcel
public class Announcement {
    /**
     * Public with snake_case names; the Parcel wrapper refers to each field by name, so renaming
     * one means changing the wrapper too.
     */
    public int meal_id;

    public String title;

    public String subtitle_line1;

    public String subtitle_line2;

    public String description;

    public String button_text;

    public String main_photo_url;

    public String background_photo_url;

    /**
     * The announcement's own id, separate from meal_id.
     */
    public int id;

    public int getMealId() {
        return meal_id;
    }

    /**
     * Setters only assign; no value is checked or normalised.
     */
    public void setMealId(int meal_id) {
        this.meal_id = meal_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitleLine1() {
        return subtitle_line1;
    }

    public void setSubtitleLine1(String subtitle_line1) {
        this.subtitle_line1 = subtitle_line1;
    }

    public String getSubtitleLine2() {
        return subtitle_line2;
    }

    public void setSubtitleLine2(String subtitle_line2) {
        this.subtitle_line2 = subtitle_line2;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonText() {
        return button_text;
    }

    public void setButtonText(String button_text) {
        this.button_text = button_text;
    }

    public String getMainPhotoUrl() {
        return main_photo_url;
    }

    public void setMainPhotoUrl(String main_photo_url) {
        this.main_photo_url = main_photo_url;
    }

    public String getBackgroundPhotoUrl() {
        return background_photo_url;
    }

    public void setBackgroundPhotoUrl(String background_photo_url) {
        this.background_photo_url = background_photo_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
