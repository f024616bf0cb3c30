package com.fenrevio.basementorrules.impostos.contsocial;

import com.fenrevio.basementorrules.impostos.contsocial.model.ContSocialCalculado;
import com.fenrevio.basementorrules.impostos.contsocial.model.ContSocialParams;

public class CompImpostoContSocial {

    public static ContSocialCalculado calcularContSocial(ContSocialParams contSocialParams) {
        // DRAFT-BODY
        return null;
    }
}
