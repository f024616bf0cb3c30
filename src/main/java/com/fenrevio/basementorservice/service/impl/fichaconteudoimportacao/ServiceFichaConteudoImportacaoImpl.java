package com.fenrevio.basementorservice.service.impl.fichaconteudoimportacao;

import com.fenrevio.basementor.model.vo.Produto;
import java.util.Map;

public class ServiceFichaConteudoImportacaoImpl {

    public Map findDadosProdutoFCI(Produto produto) {
        // DRAFT-BODY
        return null;
    }
}
