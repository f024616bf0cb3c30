package com.fenrevio.basementorclientwebservices.certificado;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.TipoEmissaoNFe;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;

public class ConfigCertificateNFe {

    public ConfigCertificateNFe(UnidadeFederativa unidadeFederativa, OpcoesFaturamento opcoesFaturamento, TipoEmissaoNFe tipoEmissaoNFe, ConfiguracaoCertificado configuracaoCertificado) {
        // DRAFT-BODY
    }
}
