package com.fenrevio.basementorclientwebservices.webreceita.v1.receita;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgro;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroEmissao;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroEmissaoResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroItem;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroItemResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroResultDelete;

public class WebReceitaReceita {

    public WebReceitaReceita() {
    }

    public DTOReceitaAgroEmissaoResult consultarReceita(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
        return null;
    }

    public DTOReceitaAgroEmissaoResult emitirReceita(WebReceitaConfig webReceitaConfig, DTOReceitaAgroEmissao dTOReceitaAgroEmissao) {
        // DRAFT-BODY
        return null;
    }

    public DTOReceitaAgroResultDelete excluirReceita(WebReceitaConfig webReceitaConfig, Object value) {
        // DRAFT-BODY
        return null;
    }

    public DTOReceitaAgroItemResult inserirItemReceita(WebReceitaConfig webReceitaConfig, DTOReceitaAgroItem dTOReceitaAgroItem) {
        // DRAFT-BODY
        return null;
    }

    public DTOReceitaAgroResult inserirReceita(WebReceitaConfig webReceitaConfig, DTOReceitaAgro dTOReceitaAgro) {
        // DRAFT-BODY
        return null;
    }
}
