/*
 * Exposes one picture-upload entry point that takes a list of strings.
 */
package com.norvario.education.preview.pager.presenter;

import java.util.List;

public class PreStudyPresenter {
    public void uploadPicture(List<String> arrayList ){
    }
}
