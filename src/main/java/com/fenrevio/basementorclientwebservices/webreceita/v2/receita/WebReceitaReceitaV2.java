/*
 * Drives a prescription through API v2: inserirReceita creates it and returns its id,
 * inserirItemReceita adds items that carry that id, emitirReceita and cancelarReceita act on it by
 * id, and the three print methods fetch files. Each method builds a new ApiWebReceita from the
 * config and VERSAO_API and sends one request; the id in each path passes through ApiWebReceita.q.
 * The class keeps no state, so the order of calls is set only by the ids the caller passes.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.receita;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model.DTOReceitaAgroItemResultV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model.DTOReceitaAgroItemV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model.DTOReceitaAgroResultV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model.DTOReceitaAgroV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;

/**
 * Agronomic prescriptions, API v2: create, add items, issue, cancel, read and print.
 */
public class WebReceitaReceitaV2 {

    private static final String VERSAO_API = "v2";

    public WebReceitaReceitaV2() {
    }

    /**
     * POST /receitas/&lt;id&gt;/cancelar.
     */
    public void cancelarReceita(WebReceitaConfig c, String id) throws ExceptionIO, ExceptionValidacaoDados {
        // No body is sent and no reply type is given, so nothing from the reply is returned;
        // success is shown only by the absence of an exception.
        new ApiWebReceita(c, VERSAO_API).post("/receitas/" + ApiWebReceita.q(id) + "/cancelar", null, null);
    }

    /**
     * GET /receitas/&lt;id&gt;.
     */
    public DTOReceitaAgroResultV2 consultarReceita(WebReceitaConfig c, String id) throws ExceptionIO, ExceptionValidacaoDados {
        // The reply gives id, number and status, so a status change made through emitirReceita or
        // cancelarReceita shows up here.
        return new ApiWebReceita(c, VERSAO_API).get("/receitas/" + ApiWebReceita.q(id), DTOReceitaAgroResultV2.class);
    }

    /**
     * POST /receitas/&lt;id&gt;/emitir.
     */
    public void emitirReceita(WebReceitaConfig c, String id) throws ExceptionIO, ExceptionValidacaoDados {
        // Same form as cancelarReceita: POST with no body and no reply read.
        new ApiWebReceita(c, VERSAO_API).post("/receitas/" + ApiWebReceita.q(id) + "/emitir", null, null);
    }

    /**
     * GET /receitas/&lt;id&gt;/anexos: the attachments as one PDF.
     */
    public byte[] imprimirAnexos(WebReceitaConfig c, String id) throws ExceptionIO, ExceptionValidacaoDados {
        // arquivo returns the reply as raw bytes; the three print methods differ only in the path
        // suffix.
        return new ApiWebReceita(c, VERSAO_API).arquivo("/receitas/" + ApiWebReceita.q(id) + "/anexos");
    }

    /**
     * GET /receitas/&lt;id&gt;/pdf.
     */
    public byte[] imprimirReceita(WebReceitaConfig c, String id) throws ExceptionIO, ExceptionValidacaoDados {
        // Same call as imprimirAnexos on the /pdf suffix.
        return new ApiWebReceita(c, VERSAO_API).arquivo("/receitas/" + ApiWebReceita.q(id) + "/pdf");
    }

    /**
     * GET /receitas/&lt;id&gt;/pdf-assinado: the prescription signed by the technician.
     */
    public byte[] imprimirReceitaAssinada(WebReceitaConfig c, String id) throws ExceptionIO, ExceptionValidacaoDados {
        // Same call on /pdf-assinado; only the suffix tells the signed file from the plain one.
        return new ApiWebReceita(c, VERSAO_API).arquivo("/receitas/" + ApiWebReceita.q(id) + "/pdf-assinado");
    }

    /**
     * POST /receitas/itens.
     */
    public DTOReceitaAgroItemResultV2 inserirItemReceita(WebReceitaConfig c, DTOReceitaAgroItemV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // The item names its prescription by DTOReceitaAgroItemV2.idReceita, so inserirReceita
        // must have run first and returned that id.
        return new ApiWebReceita(c, VERSAO_API).post("/receitas/itens", dto, DTOReceitaAgroItemResultV2.class);
    }

    /**
     * POST /receitas.
     */
    public DTOReceitaAgroResultV2 inserirReceita(WebReceitaConfig c, DTOReceitaAgroV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // The returned DTOReceitaAgroResultV2.id is the id every other method here takes.
        return new ApiWebReceita(c, VERSAO_API).post("/receitas", dto, DTOReceitaAgroResultV2.class);
    }
}
