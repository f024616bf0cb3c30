/*
 * Calls API v2 for addresses and for city and state lookups by IBGE code. Each method builds a new
 * ApiWebReceita from the config and VERSAO_API and returns the typed reply; path and query values
 * pass through ApiWebReceita.q first. Register and update share one body type, DTOEnderecoV2, and
 * one reply type, DTOEnderecoResV2.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.outros;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOConsultaCidadeResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOConsultaUFResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOEnderecoResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOEnderecoV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;

/**
 * Cities, states and addresses of the prescription service, API v2.
 */
public class WebReceitaOutrosV2 {

    private static final String VERSAO_API = "v2";

    public WebReceitaOutrosV2() {
    }

    /**
     * PUT /enderecos/&lt;id&gt;.
     */
    public DTOEnderecoResV2 atualizarEndereco(WebReceitaConfig c, String id, DTOEnderecoV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // DTOEnderecoV2 has no id field, so the address to update is named only by the id in the
        // path.
        return new ApiWebReceita(c, VERSAO_API).put("/enderecos/" + ApiWebReceita.q(id), dto, DTOEnderecoResV2.class);
    }

    /**
     * POST /enderecos.
     */
    public DTOEnderecoResV2 cadastrarEndereco(WebReceitaConfig c, DTOEnderecoV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // The owner link travels in DTOEnderecoV2.idAgentePessoa; the new address id comes back in
        // DTOEnderecoResV2.
        return new ApiWebReceita(c, VERSAO_API).post("/enderecos", dto, DTOEnderecoResV2.class);
    }

    /**
     * GET /cidades?ibge=: the city of an IBGE code.
     */
    public DTOConsultaCidadeResV2 getCidade(WebReceitaConfig c, String codigoIbge) throws ExceptionIO, ExceptionValidacaoDados {
        // The reply is a list in results; an unmatched code is not treated as an error here.
        return new ApiWebReceita(c, VERSAO_API).get("/cidades?ibge=" + ApiWebReceita.q(codigoIbge), DTOConsultaCidadeResV2.class);
    }

    /**
     * GET /ufs?ibge=: the state of an IBGE code.
     */
    public DTOConsultaUFResV2 getUF(WebReceitaConfig c, String codigoIbge) throws ExceptionIO, ExceptionValidacaoDados {
        // Same query shape as getCidade, on /ufs, with states in results.
        return new ApiWebReceita(c, VERSAO_API).get("/ufs?ibge=" + ApiWebReceita.q(codigoIbge), DTOConsultaUFResV2.class);
    }
}
