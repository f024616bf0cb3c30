package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOProdutorRuralResConsultaV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOProdutorRuralResUpdateV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOProdutorRuralResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOProdutorRuralUpdateV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOProdutorRuralV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOPropriedadeProdRuralConsV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOPropriedadeProdRuralEndResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOPropriedadeProdRuralEndV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOPropriedadeProdRuralResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOPropriedadeProdRuralV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOTalhaoProdRuralResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOTalhaoProdRuralV2;

public class WebReceitaProdutorV2 {

    public WebReceitaProdutorV2() {
    }

    public DTOPropriedadeProdRuralEndResV2 atualizarEnderecoPropriedade(WebReceitaConfig webReceitaConfig, String texto, DTOPropriedadeProdRuralEndV2 dTOPropriedadeProdRuralEndV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOProdutorRuralResUpdateV2 atualizarProdutor(WebReceitaConfig webReceitaConfig, DTOProdutorRuralUpdateV2 dTOProdutorRuralUpdateV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOPropriedadeProdRuralResV2 atualizarPropriedadeProd(WebReceitaConfig webReceitaConfig, String texto, DTOPropriedadeProdRuralV2 dTOPropriedadeProdRuralV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOTalhaoProdRuralResV2 atualizarTalhao(WebReceitaConfig webReceitaConfig, String texto, DTOTalhaoProdRuralV2 dTOTalhaoProdRuralV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOPropriedadeProdRuralEndResV2 cadastrarEnderecoPropriedade(WebReceitaConfig webReceitaConfig, DTOPropriedadeProdRuralEndV2 dTOPropriedadeProdRuralEndV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOProdutorRuralResV2 cadastrarProdutor(WebReceitaConfig webReceitaConfig, DTOProdutorRuralV2 dTOProdutorRuralV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOPropriedadeProdRuralResV2 cadastrarPropriedade(WebReceitaConfig webReceitaConfig, DTOPropriedadeProdRuralV2 dTOPropriedadeProdRuralV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOTalhaoProdRuralResV2 cadastrarTalhao(WebReceitaConfig webReceitaConfig, DTOTalhaoProdRuralV2 dTOTalhaoProdRuralV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOProdutorRuralResConsultaV2 consultarProdutor(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
        return null;
    }

    public DTOPropriedadeProdRuralConsV2 consultarPropriedade(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
        return null;
    }
}
