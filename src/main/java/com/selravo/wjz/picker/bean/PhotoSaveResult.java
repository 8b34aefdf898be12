/*
 * Plain result of a photo save: a success flag with the saved path, or failure with a message,
 * assembled through the nested Builder.
 */
package com.selravo.wjz.picker.bean;

public class PhotoSaveResult {

    public boolean isSuccess;

    public String saveFilePath;

    public String error_message;

    public static class Builder {

        private boolean isSuccess;
        private String saveFilePath;
        private String error_message;

        /**
         * Success and failure share one builder, so whichever of the two is called last sets
         * isSuccess; any path or message set earlier is still copied by build.
         */
        public Builder buildFailure(String error_message) {
            this.error_message = error_message;
            this.isSuccess = false;
            return this;
        }

        public Builder buildSuccess(String saveFilePath) {
            this.saveFilePath = saveFilePath;
            this.isSuccess = true;
            return this;
        }

        public PhotoSaveResult build() {
            PhotoSaveResult result = new PhotoSaveResult();
            result.isSuccess = this.isSuccess;
            result.saveFilePath = this.saveFilePath;
            result.error_message = this.error_message;
            return result;
        }
    }
}
