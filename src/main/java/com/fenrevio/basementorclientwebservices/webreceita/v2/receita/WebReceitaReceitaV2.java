package com.fenrevio.basementorclientwebservices.webreceita.v2.receita;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model.DTOReceitaAgroItemResultV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model.DTOReceitaAgroItemV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model.DTOReceitaAgroResultV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model.DTOReceitaAgroV2;

public class WebReceitaReceitaV2 {

    public WebReceitaReceitaV2() {
    }

    public void cancelarReceita(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
    }

    public DTOReceitaAgroResultV2 consultarReceita(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
        return null;
    }

    public void emitirReceita(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
    }

    public byte[] imprimirAnexos(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
        return null;
    }

    public byte[] imprimirReceita(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
        return null;
    }

    public byte[] imprimirReceitaAssinada(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
        return null;
    }

    public DTOReceitaAgroItemResultV2 inserirItemReceita(WebReceitaConfig webReceitaConfig, DTOReceitaAgroItemV2 dTOReceitaAgroItemV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOReceitaAgroResultV2 inserirReceita(WebReceitaConfig webReceitaConfig, DTOReceitaAgroV2 dTOReceitaAgroV2) {
        // DRAFT-BODY
        return null;
    }
}
