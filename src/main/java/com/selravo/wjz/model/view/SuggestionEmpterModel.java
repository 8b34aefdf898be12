package com.selravo.wjz.model.view;

import java.io.Serializable;

/**
 * Marker type for the empty suggestion state. It has no fields.
 */
public class SuggestionEmpterModel implements Serializable {

}
