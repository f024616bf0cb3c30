package com.fenrevio.basementorclientwebservices.nfse.impl.consultacertificado;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementorclientwebservices.nfse.impl.focus.ApiFocusNFe;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.consultacertificado.NFSeResultDadosEmpresa;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;

/**
 * Reads the company registered at the NFS-e API by its CNPJ (GET /v2/empresas/&lt;cnpj&gt;) to
 * learn until when the certificate sent to it is valid.
 */
public class UtilConsultaCertificadoNFSe {

    public UtilConsultaCertificadoNFSe() {
    }

    /**
     * Null when the API does not know the company.
     */
    public NFSeResultDadosEmpresa validarCertificado(Empresa empresa, ConfigServicosTerceiros configServicosTerceiros, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe) throws ExceptionInvalidData {
        ApiFocusNFe api = new ApiFocusNFe(configServicosTerceiros);
        String cnpj = empresa.getPessoa().getComplemento().getCnpj().replaceAll("\\D", "");
        JsonNode r = api.chamar("GET", "/v2/empresas/" + cnpj, null);
        if (ApiFocusNFe.texto(r, "cnpj") == null && ApiFocusNFe.texto(r, "id") == null) {
            return null;
        }
        NFSeResultDadosEmpresa d = new NFSeResultDadosEmpresa();
        d.setCertificadoValidoAte(ApiFocusNFe.texto(r, "certificado_valido_ate"));
        return d;
    }
}
