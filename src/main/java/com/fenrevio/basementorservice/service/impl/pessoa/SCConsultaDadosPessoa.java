/*
 * Runs a person registration lookup for a company through WEBConsultaPessoas. The provider and API
 * token come from the third-party service configuration for person lookups. The company's
 * certificate supplies the certificate parameters, and the caller's CNPJ, state registration and
 * state code form the query.
 */
package com.fenrevio.basementorservice.service.impl.pessoa;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsConsultaDadosPessoas;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.consultapessoas.WEBConsultaPessoas;
import com.fenrevio.basementorclientwebservices.consultapessoas.constants.ConstEnumConsultaPessoasProvider;
import com.fenrevio.basementorclientwebservices.consultapessoas.model.DTOConsultaPessoaParams;
import com.fenrevio.basementorclientwebservices.consultapessoas.model.DTOConsutalPessoaResp;
import com.fenrevio.basementorclientwebservices.nfe.impl.consultacadastro.UtilConsultaCadastro;
import com.fenrevio.basementorservice.helpers.impl.configservicosterceiros.HelperConfigServicosTerceiros;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;

import org.springframework.stereotype.Service;

@Service
public class SCConsultaDadosPessoa extends ServiceGenericImpl {

    /**
     * Helpers wrap a loaded configuration entity to read values from it. The two services load the
     * certificate and third-party configuration entities.
     */
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final HelperConfigServicosTerceiros helperConfigServicosTerceiros;
    private final UtilConsultaCadastro utilConsultaCadastro;

    private final ServiceConfiguracaoCertificadoImpl serviceConfiguracaoCertificadoImpl;
    private final ServiceConfigServicosTerceirosImpl serviceConfigServicosTerceirosImpl;

    public SCConsultaDadosPessoa(HelperConfiguracaoCertificado helperConfigCertificado, HelperConfigServicosTerceiros helperConfigServicosTerceiros, UtilConsultaCadastro utilConsultaCadastro, ServiceConfiguracaoCertificadoImpl serviceConfiguracaoCertificadoImpl, ServiceConfigServicosTerceirosImpl serviceConfigServicosTerceirosImpl) {
        this.helperConfigCertificado = helperConfigCertificado;
        this.helperConfigServicosTerceiros = helperConfigServicosTerceiros;
        this.utilConsultaCadastro = utilConsultaCadastro;
        this.serviceConfiguracaoCertificadoImpl = serviceConfiguracaoCertificadoImpl;
        this.serviceConfigServicosTerceirosImpl = serviceConfigServicosTerceirosImpl;
    }

    /**
     * The company's certificate configuration is loaded first, through getByEmpresaOrThrow.
     */
    public DTOConsutalPessoaResp consultaCadastro(String cnpj, String inscEst, String codUF, Empresa empresa) throws Exception {
        ConfiguracaoCertificado configCert = serviceConfiguracaoCertificadoImpl.getByEmpresaOrThrow(empresa);
        ConfigServicosTerceiros configServ = serviceConfigServicosTerceirosImpl.get(EnumConstConfigServicosTerceiros.CONSULTA_CADASTROS_PESSOAS);

        WEBConsultaPessoas.Config config = new WEBConsultaPessoas.Config();
        ConstEnumConsultaPessoasProvider prov = null;

        // Without a person-lookup configuration, no token is set and the provider stays
        // unresolved.
        if (configServ != null) {
            // A new helper is built for each key read, once for the provider name and once for the
            // token.
            String provedor = helperConfigServicosTerceiros.build(configServ).getValue(ConstantsConsultaDadosPessoas.PROVEDOR.getChave());
            String token = helperConfigServicosTerceiros.build(configServ).getValue(ConstantsConsultaDadosPessoas.API_TOKEN.getChave());
            prov = ConstEnumConsultaPessoasProvider.get(provedor);
            config.setToken(token);
        }

        // SEFAZ is the default when there is no configuration or when
        // ConstEnumConsultaPessoasProvider.get returns null for the configured name.
        if (prov == null) {
            prov = ConstEnumConsultaPessoasProvider.SEFAZ;
        }
        config.setProvider(prov);

        // Certificate parameters are always taken for the production environment, whatever
        // provider was chosen.
        ParamsCertificado paramCert = helperConfigCertificado.build(configCert).getParamsCertificado(ConstAmbiente.PRODUCAO);
        WEBConsultaPessoas consulta = new WEBConsultaPessoas();
        config.setParamsCertificado(paramCert);
        // The query passes the caller's values through unchanged; no formatting or validation
        // happens here.
        DTOConsultaPessoaParams param = new DTOConsultaPessoaParams();
        param.setCodigoUF(codUF);
        param.setCpfCnpj(cnpj);
        param.setInscricaoEstadual(inscEst);
        return consulta.consultaDados(param, config);
    }


}
