package com.fenrevio.basementorversao.service.impl.versoes;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementorversao.model.temp.DTOInfoVersao;

public class ServiceVersaoVersoesImpl {

    public DTOInfoVersao getVersaoSistema(EnumConstTipoSistemasTouch enumConstTipoSistemasTouch) {
        // DRAFT-BODY
        return null;
    }
}
