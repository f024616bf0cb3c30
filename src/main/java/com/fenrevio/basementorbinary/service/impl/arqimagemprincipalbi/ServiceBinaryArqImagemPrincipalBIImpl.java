package com.fenrevio.basementorbinary.service.impl.arqimagemprincipalbi;

import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementorbinary.model.ArqImagemPrincipalBI;
import java.util.List;

public class ServiceBinaryArqImagemPrincipalBIImpl {

    public List<ArqImagemPrincipalBI> search(Long[] longValue, EnumConstTipoRepositorioBI enumConstTipoRepositorioBI) {
        // DRAFT-BODY
        return null;
    }
}
