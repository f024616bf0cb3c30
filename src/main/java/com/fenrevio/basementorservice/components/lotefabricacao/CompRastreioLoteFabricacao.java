package com.fenrevio.basementorservice.components.lotefabricacao;

import com.fenrevio.basementor.constants.enums.rastreiolotefabricacao.EnumConstTipoRastreioLoteFabricacao;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;
import java.util.List;

public class CompRastreioLoteFabricacao {

    public List<DTORastreioLoteFabricacao> rastreabilidadeLoteFabricacaoEntradas(List<Long> list, EnumConstTipoRastreioLoteFabricacao enumConstTipoRastreioLoteFabricacao) {
        // DRAFT-BODY
        return null;
    }
}
