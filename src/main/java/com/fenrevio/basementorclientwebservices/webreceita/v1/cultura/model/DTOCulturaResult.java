/*
 * Answer of GET /culturas in WebReceitaCultura: a status and the crops, read into the shared
 * RecAgroCulturasRes type.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.cultura.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementorclientwebservices.webreceita.model.RecAgroCulturasRes;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Every crop of the service (API v1).
 */
@Getter
@Setter
public class DTOCulturaResult {

    private EnumConstantsMentorStatus status;
    /**
     * Starts as an empty list, which stays in place when the answer has no cultura field.
     */
    private List<RecAgroCulturasRes> cultura = new ArrayList<>();
}
