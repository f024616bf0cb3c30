/*
 * Cancels the NFS-e of an RPS through ApiFocusNFe. It builds a JSON body holding only the
 * justification, sends a DELETE on the RPS identifier, and turns the answer into either a result
 * with the status or an ExceptionInvalidData. ApiFocusNFe already throws on a missing token, a 5xx
 * or an unreadable body, so the status check only ever sees a parsed 2xx–4xx answer.
 */
package com.fenrevio.basementorclientwebservices.nfse.impl.cancelarnota;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorclientwebservices.nfse.impl.focus.ApiFocusNFe;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultCancelamento;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;

/**
 * Cancels the NFS-e of an RPS in the NFS-e API (DELETE /v2/nfse/&lt;ref&gt; with the
 * justification).
 */
public class UtilCancelaNFSe {

    public UtilCancelaNFSe() {
    }

    /**
     * A refusal (status other than "cancelado") throws with the API's message.
     */
    public NFSeResultCancelamento cancelar(ConfigServicosTerceiros configServicosTerceiros, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe, Rps rps, String justificativa) throws ExceptionInvalidData {
        // Building the client throws before any request when the configuration has no TOKEN item.
        ApiFocusNFe api = new ApiFocusNFe(configServicosTerceiros);
        // Jackson escapes the justification text, so quotes or line breaks in it keep the body
        // valid JSON.
        String corpo = api.getMapper().createObjectNode().put("justificativa", justificativa).toString();
        // The reference is the RPS identifier, the same one UtilEnviaNFSe posted under, so this
        // targets the note sent for this RPS.
        JsonNode r = api.chamar("DELETE", "/v2/nfse/" + rps.getIdentificador(), corpo);
        String status = ApiFocusNFe.texto(r, "status");
        // The comparison is exact and case-sensitive, unlike ConstStatusApiNFSe.get. A null
        // status, as in an error body without one, also lands here.
        if (!"cancelado".equals(status)) {
            // A missing mensagem becomes the text "null". With mensagem "A" and errors "B" and
            // "C", the final text is "A; B; C".
            StringBuilder erros = new StringBuilder(String.valueOf(ApiFocusNFe.texto(r, "mensagem")));
            if (r.has("erros")) {
                for (JsonNode e : r.get("erros")) {
                    erros.append("; ").append(ApiFocusNFe.texto(e, "mensagem"));
                }
            }
            throw new ExceptionInvalidData(ApiFocusNFe.ERRO_API, status, erros.toString());
        }
        NFSeResultCancelamento c = new NFSeResultCancelamento();
        c.setStatus(status);
        return c;
    }
}
