/*
 * Covers a prescription at the service: create it for an agronomist and a producer, add product
 * items, issue it, read it back and delete it. The ids link the calls: inserirReceita answers with
 * sucesso.idReceita as a Long, which an item's receita and excluirReceita also take as a Long,
 * while the issue body and consultarReceita take it as a String. Each method builds a new
 * ApiWebReceita from the caller's configuration and v1 and passes its exceptions on.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.receita;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgro;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroEmissao;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroEmissaoResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroItem;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroItemResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroResultDelete;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;

/**
 * Agronomic prescriptions, API v1: create, add items, issue, read, delete.
 */
public class WebReceitaReceita {

    private static final String VERSAO_API = "v1";

    public WebReceitaReceita() {
    }

    /**
     * GET /receitas/&lt;id&gt;.
     */
    public DTOReceitaAgroEmissaoResult consultarReceita(WebReceitaConfig c, String id) throws ExceptionIO, ExceptionValidacaoDados {
        // The id is a String here but a Long in excluirReceita; both go through ApiWebReceita.q
        // before joining the path. The answer is read into the same type emitirReceita returns.
        return new ApiWebReceita(c, VERSAO_API).get("/receitas/" + ApiWebReceita.q(id), DTOReceitaAgroEmissaoResult.class);
    }

    /**
     * POST /receitas/emissao: issues the prescription.
     */
    public DTOReceitaAgroEmissaoResult emitirReceita(WebReceitaConfig c, DTOReceitaAgroEmissao dto) throws ExceptionIO, ExceptionValidacaoDados {
        // The body carries the prescription id and the issue date. The answer gives the last
        // prescription number issued and the linked ART.
        return new ApiWebReceita(c, VERSAO_API).post("/receitas/emissao", dto, DTOReceitaAgroEmissaoResult.class);
    }

    /**
     * DELETE /receitas/&lt;id&gt;.
     */
    public DTOReceitaAgroResultDelete excluirReceita(WebReceitaConfig c, Long id) throws ExceptionIO, ExceptionValidacaoDados {
        return new ApiWebReceita(c, VERSAO_API).delete("/receitas/" + ApiWebReceita.q(id), DTOReceitaAgroResultDelete.class);
    }

    /**
     * POST /receitas/itens.
     */
    public DTOReceitaAgroItemResult inserirItemReceita(WebReceitaConfig c, DTOReceitaAgroItem dto) throws ExceptionIO, ExceptionValidacaoDados {
        return new ApiWebReceita(c, VERSAO_API).post("/receitas/itens", dto, DTOReceitaAgroItemResult.class);
    }

    /**
     * POST /receitas.
     */
    public DTOReceitaAgroResult inserirReceita(WebReceitaConfig c, DTOReceitaAgro dto) throws ExceptionIO, ExceptionValidacaoDados {
        return new ApiWebReceita(c, VERSAO_API).post("/receitas", dto, DTOReceitaAgroResult.class);
    }
}
