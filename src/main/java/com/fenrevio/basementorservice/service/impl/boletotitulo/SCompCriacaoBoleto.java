package com.fenrevio.basementorservice.service.impl.boletotitulo;

import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.Usuario;
import java.util.List;

public class SCompCriacaoBoleto {

    public ResultProcessGerBol.Result getBoletoTituloPDF(BoletoTitulo boletoTitulo, Object value, Object value2) {
        // DRAFT-BODY
        return null;
    }

    public ResultProcessGerBol getOrCreateBoletoTitulo(List<Titulo> list) {
        // DRAFT-BODY
        return null;
    }

    public ResultProcessGerBol getOrCreateBoletoTitulo(List<Titulo> list, Usuario usuario, Grupo grupo) {
        // DRAFT-BODY
        return null;
    }

    public ResultProcessGerBol getOrCreateBoletoTituloPDF(List<Titulo> list, Usuario usuario, Grupo grupo) {
        // DRAFT-BODY
        return null;
    }
}
