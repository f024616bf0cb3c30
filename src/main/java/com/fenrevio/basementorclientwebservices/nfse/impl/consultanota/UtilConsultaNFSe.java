/*
 * Reads the state of an RPS's NFS-e through ApiFocusNFe and copies the answer's fields into an
 * NFSeResultConsulta, folding every error into one text. The String overload does the work. The
 * Long overload converts the identifier and delegates to it. A refused query does not throw: it
 * comes back with a null status and the errors filled in.
 */
package com.fenrevio.basementorclientwebservices.nfse.impl.consultanota;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementorclientwebservices.nfse.impl.focus.ApiFocusNFe;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultConsulta;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import java.util.ArrayList;
import java.util.List;

/**
 * Situation of an RPS in the NFS-e API (GET /v2/nfse/&lt;ref&gt;).
 */
public class UtilConsultaNFSe {

    public UtilConsultaNFSe() {
    }

    public NFSeResultConsulta consultar(ConfigServicosTerceiros configServicosTerceiros, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe, String referencia) throws ExceptionInvalidData {
        ApiFocusNFe api = new ApiFocusNFe(configServicosTerceiros);
        // ApiFocusNFe returns 4xx bodies as JSON, so an unknown reference arrives here instead of
        // raising.
        JsonNode r = api.chamar("GET", "/v2/nfse/" + referencia, null);
        NFSeResultConsulta c = new NFSeResultConsulta();
        // texto gives null for an absent or JSON-null field, so each setter gets null for whatever
        // the API has not filled yet.
        c.setStatus(ApiFocusNFe.texto(r, "status"));
        c.setNumero(ApiFocusNFe.texto(r, "numero"));
        c.setNumeroRps(ApiFocusNFe.texto(r, "numero_rps"));
        c.setSerieRps(ApiFocusNFe.texto(r, "serie_rps"));
        c.setCodigoVerificacao(ApiFocusNFe.texto(r, "codigo_verificacao"));
        c.setDataEmissao(ApiFocusNFe.texto(r, "data_emissao"));
        c.setCaminhoXmlNotaFiscal(ApiFocusNFe.texto(r, "caminho_xml_nota_fiscal"));
        c.setUrlDanfse(ApiFocusNFe.texto(r, "url_danfse"));
        List<String> erros = new ArrayList<>();
        // The isArray check skips an "erros" that is not a list. Each entry becomes "codigo -
        // mensagem", and a missing part shows as "null".
        if (r.has("erros") && r.get("erros").isArray()) {
            for (JsonNode e : r.get("erros")) {
                erros.add(ApiFocusNFe.texto(e, "codigo") + " - " + ApiFocusNFe.texto(e, "mensagem"));
            }
        }
        // A top-level mensagem with no status means the query itself was refused. It is added
        // after the listed errors.
        if (ApiFocusNFe.texto(r, "status") == null && ApiFocusNFe.texto(r, "mensagem") != null) {
            erros.add(ApiFocusNFe.texto(r, "codigo") + " - " + ApiFocusNFe.texto(r, "mensagem"));
        }
        // Lines are joined by newlines. The result is null rather than empty when there are no
        // errors, so callers can test for null.
        c.setErrosProcessados(erros.isEmpty() ? null : String.join("\n", erros));
        return c;
    }

    public NFSeResultConsulta consultar(ConfigServicosTerceiros configServicosTerceiros, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe, Long identificadorRps) throws ExceptionInvalidData {
        // A null identifier becomes the text "null" in the path.
        return consultar(configServicosTerceiros, opcoesFaturamentoNFSe, String.valueOf(identificadorRps));
    }
}
