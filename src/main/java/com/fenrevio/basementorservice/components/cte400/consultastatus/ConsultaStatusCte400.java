/*
 * Asks the CT-e 4.00 status web service whether the service is operating for a given UF, signing
 * with the company's certificate for the configured environment, and attaches a readable summary
 * to the reply.
 */
package com.fenrevio.basementorservice.components.cte400.consultastatus;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfClienteWebservice;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.cte.cte400.consultastatuscte400.impl.UtilConsultaStatusCte;
import com.fenrevio.basementorclientwebservices.cte.cte400.consultastatuscte400.model.ConsultaStatusCte;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class ConsultaStatusCte400 {

    /**
     * The uf argument is passed to the service as given, while the certificate's UF code is taken
     * separately from the company address; certificate or service errors reach the caller.
     */
    public ConsultaStatusCte consultarStatusCte(OpcoesFaturamentoTransp opcoesFaturamentoTransp, String uf) throws Exception {
        ConsultaStatusCte c = new UtilConsultaStatusCte().consultarStatusCte400(getCertificado(opcoesFaturamentoTransp), uf);
        c.setMensagemProcessada(criarMensagemProcessada(c));
        return c;
    }

    /**
     * Same steps as the CT-e query: check the certificate, build parameters for the environment
     * code, then pair them with the company's UF IBGE code, which throws on any null link in the
     * address chain.
     */
    private CertificadoConfigCTe getCertificado(OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionCertificado {
        ConfiguracaoCertificado certificado = ConfApplicationContext.getBean(ServiceConfiguracaoCertificadoImpl.class).getByEmpresa(opcoesFaturamentoTransp.getEmpresa());
        new CertificadoConfClienteWebservice().checaCertificado(certificado);
        ParamsCertificado params = ConfApplicationContext.getBean(HelperConfiguracaoCertificado.class).build(certificado).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamentoTransp.getTipoAmbiente().toString()));
        return new CertificadoConfigCTe(params, opcoesFaturamentoTransp.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
    }

    /**
     * Lines are joined with "\n" after a fixed heading, and the Observação line is added only when
     * the reply carries a non-null observation, so the text has five or six lines.
     */
    private String criarMensagemProcessada(ConsultaStatusCte c) {
        String mensagemProcessada = "Resultado da consulta de status servico:";
        mensagemProcessada += "\nStatus: " + c.getCodigoStatus();
        mensagemProcessada += "\nUF: " + c.getUf().getCodigo();
        mensagemProcessada += "\nTipo Ambiente: " + c.getAmbiente().getDescricao();
        mensagemProcessada += "\nMotivo: " + c.getMotivo();
        if (ToolMethods.isNotNull(c.getObservacao())) {
            mensagemProcessada += "\nObservação: " + c.getObservacao();
        }
        return mensagemProcessada;
    }

}
