package com.fenrevio.touchvomodel.vo.gradeformulaproduto.web;

import com.fenrevio.basementortools.model.string.StringToken;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The formulation of a product grade.
 */
public class DTOGradeFormulaProduto {

    /**
     * An item of the formulation, with the tokens of the expression that gives its quantity.
     */
    @Getter
    @Setter
    public static class DTOItemGradeFormulaProduto {

        private List<StringToken> tokensExpressao;
    }
}
