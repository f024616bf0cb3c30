package com.fenrevio.basementorservice.components.nfe.consultacadastropessoa;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.consultacadastro.UtilConsultaCadastro;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultacadastro.NFeConsultaCadastro;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.consultacadastro.NFeConsultaCadastroRet;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.touchvomodel.vo.consultacadastropessoa.web.DTOConsultaCadastroPessoa;

import org.springframework.stereotype.Component;

@Component
public class CompConsultaCadastroPessoa {

    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final UtilConsultaCadastro utilConsultaCadastro;

    public CompConsultaCadastroPessoa(HelperConfiguracaoCertificado helperConfigCertificado, UtilConsultaCadastro utilConsultaCadastro) {
        this.helperConfigCertificado = helperConfigCertificado;
        this.utilConsultaCadastro = utilConsultaCadastro;
    }

    /**
     * Realiza a consulta cadastral de uma pessoa com base nos parâmetros informados
     * Se a consulta não for bem sucedida o retorno será nulo.
     *
     * @param cnpj                  Cnpj a ser consultado
     * @param inscEst               Inscricao estadual a ser consultada
     * @param codUF                 UF do cnpj / insc estadual
     * @param configCert            Configuração de certificado a ser usada
     * @return DTOConsultaCadastroPessoa
     */
    public DTOConsultaCadastroPessoa consultaCadastro(String cnpj, String inscEst, String codUF, ConfiguracaoCertificado configCert) throws Exception {
        // codUF, cnpj and inscEst are passed on as given. No format check is done here.
        NFeConsultaCadastro cad = new NFeConsultaCadastro();
        cad.setCodigoUf(codUF);
        cad.setCnpj(cnpj);
        cad.setInscEst(inscEst);

        // Always uses the PRODUCAO parameters built from configCert, whatever environment the
        // certificate configuration holds.
        ParamsCertificado config = helperConfigCertificado.build(configCert).getParamsCertificado(ConstAmbiente.PRODUCAO);
        // Queries with layout version 4.00. A null return is passed on to the caller as null
        // instead of raising an error.
        NFeConsultaCadastroRet ret = utilConsultaCadastro.consultaCadastro(
            config, EnumConstNFeVersao.VERSAO_4_00, cad);
        if (ret == null) {
            return null;
        }
        // Copies the fields of the return into the DTO through ToolDTOBuilder, typed by the
        // runtime class of ret.
        ToolDTOBuilder<NFeConsultaCadastroRet, DTOConsultaCadastroPessoa> builder = new ToolDTOBuilder(ret.getClass(), DTOConsultaCadastroPessoa.class);
        return builder.toDTO(ret);
    }
}
