package com.fenrevio.basementorclientwebservices.nfse.impl.consultacertificado;

import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.consultacertificado.NFSeResultDadosEmpresa;

public class UtilConsultaCertificadoNFSe {

    public UtilConsultaCertificadoNFSe() {
    }

    public NFSeResultDadosEmpresa validarCertificado(Empresa empresa, ConfigServicosTerceiros configServicosTerceiros, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe) {
        // DRAFT-BODY
        return null;
    }
}
