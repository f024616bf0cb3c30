/*
 * Registers, updates and looks up rural producers, their properties, property addresses and plots
 * through API v2. Each method builds a new ApiWebReceita from the config and VERSAO_API and sends
 * one request; path and query values pass through ApiWebReceita.q. The create bodies link by id:
 * DTOPropriedadeProdRuralV2.idProdutor, DTOPropriedadeProdRuralEndV2.idPropriedade and
 * DTOTalhaoProdRuralV2.propriedade hold the parent's id. A caller building a new tree therefore
 * registers the producer first, then the property, then its addresses and plots, feeding each
 * returned id to the next call. Only consultarPropriedade changes how failures reach the caller.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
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
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;

/**
 * Rural producers, their properties, addresses and plots (talhões), API v2.
 */
public class WebReceitaProdutorV2 {

    private static final String VERSAO_API = "v2";

    public WebReceitaProdutorV2() {
    }

    /**
     * PUT /propriedades/enderecos/&lt;id&gt;.
     */
    public DTOPropriedadeProdRuralEndResV2 atualizarEnderecoPropriedade(WebReceitaConfig c, String id, DTOPropriedadeProdRuralEndV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // Update and register of a property address share DTOPropriedadeProdRuralEndV2 and its
        // reply type; here the id is a String in the path, while the reply id is a Long.
        return new ApiWebReceita(c, VERSAO_API).put("/propriedades/enderecos/" + ApiWebReceita.q(id), dto, DTOPropriedadeProdRuralEndResV2.class);
    }

    /**
     * PUT /produtores.
     */
    public DTOProdutorRuralResUpdateV2 atualizarProdutor(WebReceitaConfig c, DTOProdutorRuralUpdateV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // Unlike properties, addresses and plots, no id goes in the path: the producer is named by
        // DTOProdutorRuralUpdateV2.id, so that field must be set.
        return new ApiWebReceita(c, VERSAO_API).put("/produtores", dto, DTOProdutorRuralResUpdateV2.class);
    }

    /**
     * PUT /propriedades/&lt;id&gt;.
     */
    public DTOPropriedadeProdRuralResV2 atualizarPropriedadeProd(WebReceitaConfig c, String id, DTOPropriedadeProdRuralV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // The same body type serves register and update; the property is named by the path id, not
        // by a field of the body.
        return new ApiWebReceita(c, VERSAO_API).put("/propriedades/" + ApiWebReceita.q(id), dto, DTOPropriedadeProdRuralResV2.class);
    }

    /**
     * PUT /talhoes/&lt;id&gt;.
     */
    public DTOTalhaoProdRuralResV2 atualizarTalhao(WebReceitaConfig c, String id, DTOTalhaoProdRuralV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // The plot is named by the path id; DTOTalhaoProdRuralV2.propriedade still names its
        // property.
        return new ApiWebReceita(c, VERSAO_API).put("/talhoes/" + ApiWebReceita.q(id), dto, DTOTalhaoProdRuralResV2.class);
    }

    /**
     * POST /propriedades/enderecos.
     */
    public DTOPropriedadeProdRuralEndResV2 cadastrarEnderecoPropriedade(WebReceitaConfig c, DTOPropriedadeProdRuralEndV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // idPropriedade in the body must hold an id returned by cadastrarPropriedade or read
        // through consultarPropriedade.
        return new ApiWebReceita(c, VERSAO_API).post("/propriedades/enderecos", dto, DTOPropriedadeProdRuralEndResV2.class);
    }

    /**
     * POST /produtores.
     */
    public DTOProdutorRuralResV2 cadastrarProdutor(WebReceitaConfig c, DTOProdutorRuralV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // The returned DTOProdutorRuralResV2.id is the value later calls use as idProdutor.
        return new ApiWebReceita(c, VERSAO_API).post("/produtores", dto, DTOProdutorRuralResV2.class);
    }

    /**
     * POST /propriedades.
     */
    public DTOPropriedadeProdRuralResV2 cadastrarPropriedade(WebReceitaConfig c, DTOPropriedadeProdRuralV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // idProdutor in the body links the property to a producer registered before.
        return new ApiWebReceita(c, VERSAO_API).post("/propriedades", dto, DTOPropriedadeProdRuralResV2.class);
    }

    /**
     * POST /talhoes.
     */
    public DTOTalhaoProdRuralResV2 cadastrarTalhao(WebReceitaConfig c, DTOTalhaoProdRuralV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // propriedade in the body takes the property id returned by cadastrarPropriedade.
        return new ApiWebReceita(c, VERSAO_API).post("/talhoes", dto, DTOTalhaoProdRuralResV2.class);
    }

    /**
     * GET /produtores?cpfCnpj=.
     */
    public DTOProdutorRuralResConsultaV2 consultarProdutor(WebReceitaConfig c, String cpfCnpj) throws ExceptionIO, ExceptionValidacaoDados {
        // Replies with a list of matches in results, each with id, name and inscricao, not one
        // producer.
        return new ApiWebReceita(c, VERSAO_API).get("/produtores?cpfCnpj=" + ApiWebReceita.q(cpfCnpj), DTOProdutorRuralResConsultaV2.class);
    }

    /**
     * GET /propriedades?produtor=: the properties of a producer. A refused query is reported as
     * ExceptionIO carrying the refusal, since this read is part of a synchronisation that only
     * expects failures of the service.
     */
    public DTOPropriedadeProdRuralConsV2 consultarPropriedade(WebReceitaConfig c, String idProdutor) throws ExceptionIO {
        // Only ExceptionValidacaoDados is caught; ExceptionIO from the request leaves the method
        // as it is.
        try {
            // The producer id is a String here, while registration replies carry it as a Long, so
            // callers convert it.
            return new ApiWebReceita(c, VERSAO_API).get("/propriedades?produtor=" + ApiWebReceita.q(idProdutor), DTOPropriedadeProdRuralConsV2.class);
        } catch (ExceptionValidacaoDados ex) {
            // The new ExceptionIO takes ApiWebReceita.RECUSADO as its message, the caught
            // exception as cause and its details, so callers keep what the service refused.
            throw new ExceptionIO(ApiWebReceita.RECUSADO, ex, ex.getDetails());
        }
    }
}
