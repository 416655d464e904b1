/*
 * Keeps form parts in the order they were added and passes model-to-form or form-to-model updates
 * to each one in that order; a part added twice is updated twice.
 */
package cz.veldenia.letenky.view.form;

import java.util.LinkedList;
import java.util.List;

public class FormGroup {

    private List<FormPart> mParts = new LinkedList<FormPart>();

    public void addPart(FormPart part) {
        mParts.add(part);
    }

    public void updateFormFromModel() {
        for (FormPart part : mParts) {
            part.updateFormFromModel();
        }
    }

    public void updateModelFromForm() {
        for (FormPart part : mParts) {
            part.updateModelFromForm();
        }
    }
}
