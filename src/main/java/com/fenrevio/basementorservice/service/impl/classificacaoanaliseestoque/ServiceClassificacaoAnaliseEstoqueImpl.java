package com.fenrevio.basementorservice.service.impl.classificacaoanaliseestoque;

import com.fenrevio.basementor.model.vo.ClassificacaoAnaliseEstoque;

public class ServiceClassificacaoAnaliseEstoqueImpl {

    public ClassificacaoAnaliseEstoque get(Long longValue) {
        // DRAFT-BODY
        return null;
    }
}
