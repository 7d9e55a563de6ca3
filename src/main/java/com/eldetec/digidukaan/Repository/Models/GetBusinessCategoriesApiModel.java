package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the business category list. code, msg and data have no annotation, so their JSON
 * keys must match these field names exactly, case included.
 */
public class GetBusinessCategoriesApiModel {
    private int code;

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {return code;}

    /**
     * Gets msg.
     *
     * @return the msg
     */
    public String getMsg() {return msg;}

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<CategoryData> getData() {return data;}

    private String msg;

    private List<CategoryData> data;

    /**
     * The type Category data.
     */
    public class CategoryData{

        /**
         * Matched by field name as "id"; it is a separate value from categoryId, which comes from
         * "cat_id".
         */
        private int id;

        @SerializedName("cat_id")
        private int categoryId;

        @SerializedName("cat_name")
        private String categoryName;

        @SerializedName("cat_url")
        private String categoryUrl;

        /**
         * Integer flag; an absent key leaves 0, which reads the same as a sent 0.
         */
        @SerializedName("is_active")
        private int isActive;

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("updated_at")
        private String updatedAt;

        /**
         * Gets id.
         *
         * @return the id
         */
        public int getId() {
            return id;
        }

        /**
         * Gets category id.
         *
         * @return the category id
         */
        public int getCategoryId() {
            return categoryId;
        }

        /**
         * Gets category name.
         *
         * @return the category name
         */
        public String getCategoryName() {
            return categoryName;
        }

        /**
         * Gets category url.
         *
         * @return the category url
         */
        public String getCategoryUrl() {
            return categoryUrl;
        }

        /**
         * Gets is active.
         *
         * @return the is active
         */
        public int getIsActive() {
            return isActive;
        }

        /**
         * Gets created at.
         *
         * @return the created at
         */
        public String getCreatedAt() {
            return createdAt;
        }

        /**
         * Gets updated at.
         *
         * @return the updated at
         */
        public String getUpdatedAt() {
            return updatedAt;
        }
    }
}
